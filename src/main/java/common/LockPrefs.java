/*
 * Wraps the lock's SharedPreferences, obtained from LockStore, behind one shared instance. It
 * holds no state of its own: every getter reads the store and every setter applies an edit, so
 * later reads in this process see new values at once. Password and lock type are saved together.
 * The ad count and time, the last unlocked package, and generic boolean and string keys live in
 * the same store.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

// The app lock's password (or pattern digits), its type and the lock screen's counters.
public class LockPrefs {
    /**
     * These values are stored under KEY_TYPE; with nothing stored, getLockType returns
     * TYPE_PASSWORD.
     */
    public static final int TYPE_PATTERN = 0;
    public static final int TYPE_PASSWORD = 1;
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TYPE = "lock_type";
    private static final String KEY_PATTERN_HIDDEN = "pattern_hidden";
    private static final String KEY_AD_COUNT = "ad_show_count";
    private static final String KEY_AD_TIME = "ad_show_time";
    private static final String KEY_UNLOCKED = "last_unlocked";
    private static final String KEY_UNLOCKED_TIME = "last_unlocked_time";
    private static final LockPrefs instance = new LockPrefs();

    public static LockPrefs getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return LockStore.prefs(BoostApplication.getInstance());
    }

    public String getPassword() {
        // An empty string means no password, and hasPassword and checkPassword depend on this
        // default.
        return prefs().getString(KEY_PASSWORD, "");
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    public void setPassword(String password, int type) {
        // A single edit writes password and type together, so they never disagree after a save.
        prefs().edit().putString(KEY_PASSWORD, password).putInt(KEY_TYPE, type).apply();
    }

    public boolean checkPassword(String input) {
        // With nothing stored, no input matches, not even an empty one. With "1234" stored, only
        // "1234" passes.
        return hasPassword() && getPassword().equals(input);
    }

    public int getLockType() {
        return prefs().getInt(KEY_TYPE, TYPE_PASSWORD);
    }

    public boolean isPatternHidden() {
        return prefs().getBoolean(KEY_PATTERN_HIDDEN, false);
    }

    public void setPatternHidden(boolean hidden) {
        prefs().edit().putBoolean(KEY_PATTERN_HIDDEN, hidden).apply();
    }

    // 0: pattern, 1: password (the lock screen offers to hide the pattern only in mode 0)
    public int getUnlockMode() {
        // Returns the same value as getLockType, so the mode is 1 when no type was saved.
        return getLockType();
    }

    public int getAdShowCount() {
        return prefs().getInt(KEY_AD_COUNT, 0);
    }

    public void increaseAdShowCount() {
        // The count is read, then written back one higher: a stored 2 becomes 3.
        prefs().edit().putInt(KEY_AD_COUNT, getAdShowCount() + 1).apply();
    }

    public long getLastAdShowTime() {
        // 0 means never recorded; otherwise it is the wall-clock millisecond value written by
        // updateAdShowTime.
        return prefs().getLong(KEY_AD_TIME, 0);
    }

    public void updateAdShowTime() {
        prefs().edit().putLong(KEY_AD_TIME, System.currentTimeMillis()).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        // Looking the key up through getAll avoids the ClassCastException that getBoolean throws
        // when the key holds another type. A missing or non-boolean value gives def.
        Object value = prefs().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void removeLockedApp(Context context, String packageName) {
        LockStore.unlockPackage(context, packageName);
    }

    public static void markUnlocked(Context context, String packageName) {
        // Package and time are saved in one edit and overwritten by each call, so only the latest
        // unlock is kept. This uses the given context rather than the application instance.
        LockStore.prefs(context).edit().putString(KEY_UNLOCKED, packageName)
                .putLong(KEY_UNLOCKED_TIME, System.currentTimeMillis()).apply();
    }
}
