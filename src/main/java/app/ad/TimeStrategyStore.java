/*
 * Keeps time-strategy values as static accessors over one private SharedPreferences file. init
 * must open that file before any getter or setter runs, since prefs is null until then and every
 * accessor would throw a NullPointerException. Getters fall back to 0 for the app-used and
 * last-elapsed times, to DEFAULT_TIME for the old used time and for arbitrary long keys, and to an
 * empty string for positions. Setters write through apply, which persists asynchronously.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeStrategyStore {
    private static final String PREFS_NAME = "time_strategy";

    public static final String KEY_APPEND = "art_append";
    public static final String KEY_START = "art_start";
    public static final long DEFAULT_TIME = -11;
    private static final String KEY_APP_USED_TIME = "art_app_used_time";
    private static final String KEY_LAST_SYS_ELAP_TIME = "art_last_sys_elap_time";
    private static final String KEY_OLD_APP_USED_TIME = "art_old_app_used_time";

    private static SharedPreferences prefs;

    public static long getAppUsedTime() {
        return prefs.getLong(KEY_APP_USED_TIME, 0);
    }

    public static long getLastSysElapTime() {
        return prefs.getLong(KEY_LAST_SYS_ELAP_TIME, 0);
    }

    /**
     * Position keys get the pos_ prefix, so getPosition and setPosition share a namespace apart
     * from the long keys.
     */
    public static String getPosition(String key) {
        return prefs.getString("pos_" + key, "");
    }

    public static long getLongByKey(String key) {
        return prefs.getLong(key, DEFAULT_TIME);
    }

    public static long getOldAppUsedTime() {
        return prefs.getLong(KEY_OLD_APP_USED_TIME, DEFAULT_TIME);
    }

    /**
     * Uses the application context so the store does not keep a reference to a shorter-lived
     * context passed in.
     */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setAppUsedTime(long time) {
        prefs.edit().putLong(KEY_APP_USED_TIME, time).apply();
    }

    public static void setLastSysElapTime(long time) {
        prefs.edit().putLong(KEY_LAST_SYS_ELAP_TIME, time).apply();
    }

    public static void setPosition(String key, String value) {
        prefs.edit().putString("pos_" + key, value).apply();
    }

    public static void setLongByKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void setOldAppUsedTime(long time) {
        prefs.edit().putLong(KEY_OLD_APP_USED_TIME, time).apply();
    }
}
