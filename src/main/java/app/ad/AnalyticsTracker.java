/*
 * A lazily created singleton that sends every event to the analytics SDK as a one-entry map from
 * the event name to the value's string form. A null value is sent as "null". Every alias method
 * routes to track, so they differ only in name. The context given on the first getInstance call is
 * the one kept; later contexts are ignored. The static helpers use the application as that
 * context.
 */
package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/** The app's event tracker: hands every event with its value to the analytics SDK. */
public class AnalyticsTracker {
    private static AnalyticsTracker instance;
    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            // Created under the class lock, so concurrent first calls still produce one instance.
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    public static AnalyticsTracker with(Context context) {
        return getInstance(context);
    }

    public static void reportClick(String event) {
        // Sends the event with the fixed value "click"; trackPage likewise sends "page".
        getInstance(BoostApplication.getInstance()).track(event, "click");
    }

    public static void trackPage(String page) {
        getInstance(BoostApplication.getInstance()).track(page, "page");
    }

    public void track(String event, Object value) {
        // Example: track("page_home", 3) sends event "page_home" with the map {page_home: "3"}.
        MobclickAgent.onEvent(context, event, Collections.singletonMap(event, String.valueOf(value)));
    }

    public void trackEvent(String event, Object value) {
        track(event, value);
    }

    public void trackValue(String event, Object value) {
        track(event, value);
    }

    public void trackJson(String event, Object value) {
        track(event, value);
    }

    public void trackJsonEvent(String event, Object value) {
        track(event, value);
    }

    public void onEvent(String event, Object value) {
        track(event, value);
    }

    public void onEventWithData(String event, Object value) {
        track(event, value);
    }

    public void logEvent(String event, Object value) {
        track(event, value);
    }

    public void logEventWithParams(String event, Object value) {
        track(event, value);
    }

    public void logJson(String event, Object value) {
        track(event, value);
    }

    public void report(String event, Object value) {
        track(event, value);
    }

    public void reportEvent(String event, Object value) {
        track(event, value);
    }

    public void reportJsonEvent(String event, Object value) {
        track(event, value);
    }

    public void start() {
        // Start, session and active events carry the current time in milliseconds as their value.
        track("app_start", System.currentTimeMillis());
    }

    public void startSession() {
        track("session_start", System.currentTimeMillis());
    }

    public void reportActive() {
        track("active", System.currentTimeMillis());
    }

    public void flush() {
        // events go to the SDK as they come: nothing is held back
    }
}
