/*
 * Static settings with in-memory defaults: forceConfig -1, news on, and the rest false, 0 or null.
 * Only the lock-screen switch is persisted, in the app_config preferences, and load must run
 * before a stored value takes effect.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** The app's remote settings (defaults until a server answers; a user in a blacklisted city counts as organic); the lock screen switch is kept. */
public class AppConfig2 {
    private static final String PREFS = "app_config";
    private static final String KEY_LOCK_SCREEN = "lock_screen_enabled";
    private static int forceConfig = -1;
    private static boolean cityBlocked;
    private static boolean newsEnabled = true;
    private static boolean moreHidden;
    private static int entryMode;
    private static int entrySwitch;
    private static String configValue;
    private static boolean lockScreenEnabled = true;

    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void load() {
        lockScreenEnabled = prefs().getBoolean(KEY_LOCK_SCREEN, true);
    }

    public static int getForceConfig() {
        return forceConfig;
    }

    /**
     * The Boolean is unboxed on assignment, so callers must not pass null.
     */
    public static void setCityBlocked(Boolean blocked) {
        cityBlocked = blocked;
    }

    public static boolean isOrganicUser() {
        return cityBlocked;
    }

    public static boolean isNewsEnabled() {
        return newsEnabled;
    }

    public static boolean isMoreHidden() {
        return moreHidden;
    }

    public static int getEntryMode() {
        return entryMode;
    }

    public static int getEntrySwitch() {
        return entrySwitch;
    }

    public static String getConfigValue() {
        return configValue;
    }

    public static boolean isLockScreenEnabled() {
        return lockScreenEnabled;
    }

    public static void setLockScreenEnabled(boolean enabled) {
        lockScreenEnabled = enabled;
        // The field changes at once, while apply writes to disk in the background.
        prefs().edit().putBoolean(KEY_LOCK_SCREEN, enabled).apply();
    }

    /**
     * Removes only the stored value; the field keeps its current value until the next load, which
     * then reads the default true.
     */
    public static void resetLockScreen() {
        prefs().edit().remove(KEY_LOCK_SCREEN).apply();
    }
}
