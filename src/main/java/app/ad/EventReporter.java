/*
 * Sends analytics events through AnalyticsTracker. The singleton, built on the application
 * context, passes ready JSON to track via report(). EventBuilder collects key-value pairs into a
 * JSONObject, and its send() logs them and tracks them through the BoostApplication instance
 * rather than the singleton. Each static report helper builds one event from a name, a source and
 * two or three strings. reportThrottled also keeps one timestamp shared across all calls and drops
 * events that come within 500 ms of the last one sent.
 */
package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private static long lastReportTime = 0;

    private static final String EVENT_KEY = StringDecoder.decode("");

    private static EventReporter instance;
    private final Context context;

    private EventReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    public void report(String event, JSONObject params) {
        AnalyticsTracker.getInstance(context).track(event, params);
    }

    public static class EventBuilder {

        /**
         * Public and mutable, so callers can add fields directly. Every put method writes into
         * this object, and a repeated key replaces the earlier value.
         */
        public JSONObject params = new JSONObject();

        public EventBuilder() {

        }

        public EventBuilder(String eventName) {
            this();
            putString(StringDecoder.decode(""), eventName);
        }

        public EventBuilder putString(String key, String value) {
            // A failed put is dropped silently and the builder is still returned, so a chain never
            // stops on a bad key or value.
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }

            return this;
        }

        public EventBuilder putInt(String key, int value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }

            return this;
        }

        public EventBuilder putLong(String key, long value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }

            return this;
        }

        public EventBuilder putBoolean(String key, boolean value) {
            try {
                params.put(key, value);
            } catch (JSONException ignored) {
            }

            return this;
        }

        public EventBuilder setSource(String source) {
            putString(StringDecoder.decode(""), source);
            return this;
        }

        public EventBuilder setEvent(String event) {
            putString(StringDecoder.decode(""), event);
            return this;
        }

        /**
         * Nothing clears params, so calling send again on the same builder tracks the same fields
         * again.
         */
        public void send() {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + params.toString());

            AnalyticsTracker.getInstance(BoostApplication.getInstance()).track(StringDecoder.decode(""), params);
        }
    }

    /**
     * 限流上报 500ms 内只上报一次
     *
     * @param name event
     */
    public static void reportThrottled(String name, String value1, String value2) {
        long now = System.currentTimeMillis();
        // The window counts from the last event actually sent, not the last attempt, and every
        // event name shares it. For example, after a send at 1000 ms, a call at 1400 ms is dropped
        // (400 is not over 500) and a call at 1501 ms is sent.
        if (now - lastReportTime > 500) {
            new EventReporter.EventBuilder(name)
                    .setSource(StringDecoder.decode(""))
                    .putString(StringDecoder.decode(""), value1)
                    .putString(StringDecoder.decode(""), value2)
                    .send();
            lastReportTime = now;
        }
    }

    /**
     * value1 is stored through setEvent, then value3 and value2 go under two further keys in that
     * order.
     */
    public static void reportWithAdSource(String name, String value1, String value2, String value3) {
        new EventReporter.EventBuilder(name)
                .setSource(StringDecoder.decode(""))
                .setEvent(value1)
                .putString(StringDecoder.decode(""), value3)
                .putString(StringDecoder.decode(""), value2)
                .send();
    }

    public static void reportAdStatus(String name, String value1, String value2) {
        new EventReporter.EventBuilder(name)
                .setSource(StringDecoder.decode(""))
                .putString(StringDecoder.decode(""), value1)
                .putString(StringDecoder.decode(""), value2)
                .send();
    }

    public static void reportAdAction(String name, String value1, String value2) {
        new EventReporter.EventBuilder(name)
                .setSource(StringDecoder.decode(""))
                .putString(StringDecoder.decode(""), value1)
                .putString(StringDecoder.decode(""), value2)
                .send();
    }

    public static void reportWithTwoExtras(String name, String value1, String value2, String value3) {
        new EventReporter.EventBuilder(name)
                .setSource(StringDecoder.decode(""))
                .setEvent(value1)
                .putString(StringDecoder.decode(""), value2)
                .putString(StringDecoder.decode(""), value3)
                .send();
    }

    public static void reportAdError(String name, String value1, String value2) {
        new EventBuilder(name).setSource(StringDecoder.decode(""))
                .putString(StringDecoder.decode(""), value1)
                .putString(StringDecoder.decode(""), value2)
                .send();
    }
}
