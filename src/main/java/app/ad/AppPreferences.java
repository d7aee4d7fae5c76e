/*
 * Lazily created singleton over the app_preferences store, offering typed get and put by key plus
 * a few named settings. The preferences are fetched from the running application on each call, so
 * no SharedPreferences reference is held. Writes use apply: readers see them at once, and the disk
 * is updated later.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

/** General key/value store of the app, with its launch and push times. */
public class AppPreferences {
    private static final String PREFS = "app_preferences";
    private static final String KEY_LAUNCH_TIME = "launch_time";
    private static final String KEY_LAST_PUSH_TIME = "last_push_time";
    private static final String KEY_REPORT_INSTALLER = "report_installer";
    private static AppPreferences instance;
    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private AppPreferences(Context context) {
        // the preferences are read from the running application on each call
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(BoostApplication.getInstance());
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key was stored with a
     * different type, so each key must keep one type.
     */
    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void setLaunchTime(long time) {
        putLong(KEY_LAUNCH_TIME, time);
    }

    /**
     * Gives 0 when no push time has ever been stored.
     */
    public long getLastPushTime() {
        return getLong(KEY_LAST_PUSH_TIME, 0L);
    }

    public boolean shouldReportInstaller() {
        // Defaults to true, so the installer is reported until setShouldReportInstaller(false) is
        // stored.
        return prefs().getBoolean(KEY_REPORT_INSTALLER, true);
    }

    public void setShouldReportInstaller(boolean report) {
        prefs().edit().putBoolean(KEY_REPORT_INSTALLER, report).apply();
    }
}
