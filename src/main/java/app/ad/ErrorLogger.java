/*
 * Shared logger over android.util.Log: log(tag, message) writes at info level under the caller's
 * tag, log(Throwable) writes at warning level, and report writes at error level with the full
 * stack trace as text.
 */
package app.ad;

import android.util.Log;

/** Writes caught errors and diagnostic lines to the log. */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    private static final ErrorLogger instance = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return instance;
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void log(Throwable e) {
        Log.w(TAG, e);
    }

    public void report(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
