/*
 * Starts an analytics session by sending a session_start event that carries the current time in
 * milliseconds.
 */
package app.ad;

import android.content.Context;

/** Starts the analytics session when the app starts. */
public class AnalyticsCollector {
    private static final AnalyticsCollector instance = new AnalyticsCollector();

    public static AnalyticsCollector getInstance() {
        return instance;
    }

    public void start(Context context) {
        AnalyticsTracker.getInstance(context).startSession();
    }
}
