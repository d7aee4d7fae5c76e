/*
 * Static wrappers over android.util.Log. Calls without a tag use "Booster".
 */
package app.ad;

import android.util.Log;

/** The app's log helper. */
public class Logger2 {
    private static final String DEFAULT_TAG = "Booster";
    /**
     * No method here reads this flag; every call logs regardless.
     */
    public static boolean enabled = false;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, String extra) {
        // extra is appended with no separator, so "a" and "b" log as "ab".
        Log.i(tag, msg + extra);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
