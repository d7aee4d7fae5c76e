/*
 * Builds analytics events as JSON parameter sets and hands them to EventReporter. It also runs a
 * few one-time checks driven by stored preferences. Each log method creates an EventBuilder with
 * the event name, chains typed puts into its JSONObject and calls send. Several short-named
 * methods just forward to those with the same arguments. checkVersionUpgrade and recordAdShow
 * share AppPrefs state: recordAdShow raises the usage count, and checkVersionUpgrade reports
 * certain counts once each. logLaunchEvent can also send a duration event through MobclickAgent.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    /**
     * Time in ms of the most recent logEventIgnoreFrequent call, 0 until the first call; it is a
     * static shared by every caller and is not synchronized.
     */
    private static long lastEventTime = 0;
    private static final String logTag = BoostApplication.class.getSimpleName();

    /**
     * Sends the event name, the setEventName value and eventParamValue under one key, with nothing
     * else.
     */
    public static void logEvent(String eventName, String eventParamValue) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putString(StringDecoder.decode(""), eventParamValue).send();
    }

    /**
     * Marks the permission flag true first, then fires each one-time report at most once, because
     * each report's flag is set before its event is sent.
     */
    public static void checkVersionUpgrade() {
        AppPrefs.init();
        AppPrefs.getInstance().setHasPermission(true);
        // Moves a verified but not yet ready state to ready and reports it; once ready is true
        // this block is skipped on every later call.
        if (AppPrefs.getInstance().isVerified() && !AppPrefs.getInstance().isReady()) {
            Logger2.log(logTag, StringDecoder.decode(""));
            AppPrefs.getInstance().setReady(true);
            AdTracker.getInstance().sendEvent(StringDecoder.decode(""));
        }
        // Milestones match only on exact equality, so a count of 4 fires neither the 3 nor the 5
        // report. If the count passes a milestone between two calls, that milestone is never
        // reported. The flag is set before sending, so a failed send is not retried.
        if (AppPrefs.getUsageCount() == 3 && !AppPrefs.isUsage3Reported()) {
            AppPrefs.setUsage3Reported();
            AdTracker.getInstance().sendEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getUsageCount() == 5 && !AppPrefs.isUsage5Reported()) {
            AppPrefs.setUsage5Reported();
            AdTracker.getInstance().sendEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getUsageCount() == 8 && !AppPrefs.isUsage8Reported()) {
            AppPrefs.setUsage8Reported();
            AdTracker.getInstance().sendEvent(StringDecoder.decode(""));
        }
        if (AppPrefs.getUsageCount() == 10 && !AppPrefs.isUsage10Reported()) {
            AppPrefs.setUsage10Reported();
            AdTracker.getInstance().sendEvent(StringDecoder.decode(""));
        }
        // Opts out once the stored hint and the verified state are both set; the isOptedOut check
        // keeps repeated calls from writing again.
        if (AppPrefs.getInstance().getStoredMaxTriesHint() && AppPrefs.getInstance().isVerified() && !AppPrefs.getInstance().isOptedOut()) {
            AppPrefs.getInstance().setOptedOut(true);
        }
    }

    /**
     * Adds the call source through addPage, then the package name, the flag and the value, each
     * under its own key.
     */
    public static void logEventWithFlag(String eventName, String callSource, String packageName, String eventParamValue, boolean flag) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).addPage(callSource).putString(StringDecoder.decode(""), packageName).putBoolean(StringDecoder.decode(""), flag).putString(StringDecoder.decode(""), eventParamValue).send();
    }

    // Events following the previous one within 500 ms are dropped.
    public static void logEventIgnoreFrequent(String eventName, String eventParamPackage, String eventParamClass) {
        // lastEventTime is updated on every call, sent or dropped, so calls keep being dropped
        // while they arrive less than 500 ms apart. Calls at t, t+300 and t+700 send only the
        // first, because each gap is measured from the call just before it.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastEventTime > 500) {
            // Also records whether AdRequestHandler is active at the moment of sending.
            new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putString(StringDecoder.decode(""), eventParamPackage).putString(StringDecoder.decode(""), eventParamClass).putBoolean(StringDecoder.decode(""), AdRequestHandler.isActive()).send();
        }
        lastEventTime = currentTime;
    }

    public static void logEventWithTypeAndFlag(String eventName, String eventParamName, String eventParamType, boolean eventParamFlag, int eventParamCount) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putString(StringDecoder.decode(""), eventParamName).putBoolean(StringDecoder.decode(""), eventParamFlag).putString(StringDecoder.decode(""), eventParamType).putInt(StringDecoder.decode(""), eventParamCount).send();
    }

    /**
     * Same keys as logEventWithFlag, plus packageCount as an int.
     */
    public static void logEventWithPackageCountAndFlag(String eventName, String callSource, String packageName, String eventParamValue, boolean flag, int packageCount) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).addPage(callSource).putString(StringDecoder.decode(""), packageName).putBoolean(StringDecoder.decode(""), flag).putString(StringDecoder.decode(""), eventParamValue).putInt(StringDecoder.decode(""), packageCount).send();
    }

    public static void logLaunchEvent(String eventName, String callSource, String foreground, boolean isCold, boolean isHot, int packageCount, long duration) {
        // Duration goes into the main event as a decimal string, so receivers see text rather than
        // a number.
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), isCold).putString(StringDecoder.decode(""), foreground).putBoolean(StringDecoder.decode(""), isHot).putString(StringDecoder.decode(""), callSource).putInt(StringDecoder.decode(""), packageCount).putString(StringDecoder.decode(""), duration + "").send();
        // For the two event names checked here, the duration is also sent to MobclickAgent as a
        // one-entry string map and logged.
        if (eventName.equals("") || eventName.equals("")) {
            // Local HashMap subclass whose instance initializer adds the single duration entry
            // when it is constructed.
            final class EventParams extends HashMap<String, String> {
                {
                    this.put(StringDecoder.decode(""), String.valueOf(duration));
                }
            }
            MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), new EventParams());
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + duration);
        }
        // consumePendingFlag is called on every launch event, and only a true result is logged.
        if (AppPrefs.getInstance().consumePendingFlag()) {
            Logger2.log(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Sends only the event name and the setEventName value, with no other parameters.
     */
    public static void logRegisterEvent(String eventName) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).send();
    }

    public static void logUpdateEvent(String eventName) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).send();
    }

    /**
     * Like logEventWithTypeAndFlag, but also adds eventParamValue as the page through addPage.
     */
    public static void logEventWithSource(String eventName, String eventParamValue, String eventParamName, String eventParamType, boolean eventParamFlag, int eventParamCount) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).addPage(eventParamValue).putString(StringDecoder.decode(""), eventParamName).putBoolean(StringDecoder.decode(""), eventParamFlag).putString(StringDecoder.decode(""), eventParamType).putInt(StringDecoder.decode(""), eventParamCount).send();
    }

    public static void logEventWithSampling(String eventName, String eventParamName, String eventParamType, boolean eventParamFlag, int eventParamCount) {
        // Reads AdRequestHandler.isActive() at send time and stores it alongside the caller's
        // values.
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), eventParamFlag).putString(StringDecoder.decode(""), eventParamType).putString(StringDecoder.decode(""), eventParamName).putBoolean(StringDecoder.decode(""), AdRequestHandler.isActive()).putInt(StringDecoder.decode(""), eventParamCount).send();
    }

    public static void logEventWithSamplingOnly(String eventName, String eventParamName, String eventParamType, boolean eventParamFlag) {
        new EventBuilder(eventName).setEventName(StringDecoder.decode("")).putBoolean(StringDecoder.decode(""), eventParamFlag).putString(StringDecoder.decode(""), eventParamName).putString(StringDecoder.decode(""), eventParamType).send();
    }

    /**
     * Forwards as is: reason becomes the call source, position the package name and type the
     * string value.
     */
    public static void logFullEvent(String eventName, String reason, String position, String type, boolean flag, int count) {
        logEventWithPackageCountAndFlag(eventName, reason, position, type, flag, count);
    }

    public static void logEventWithCountAndFlag(String eventName, String reason, String position, String type, boolean flag, int count) {
        // reason goes in as the page, position as the name and type as the type.
        logEventWithSource(eventName, reason, position, type, flag, count);
    }

    public static void logFlagEvent(String eventName, String position, String type, boolean flag) {
        logEventWithSamplingOnly(eventName, position, type, flag);
    }

    public static void logSampledEvent(String eventName, String position, String type, boolean flag, int count) {
        logEventWithSampling(eventName, position, type, flag, count);
    }

    public static void logThrottledEvent(String eventName, String position, String type) {
        // Goes through the 500 ms throttle of logEventIgnoreFrequent and shares its last-call time
        // with direct callers.
        logEventIgnoreFrequent(eventName, position, type);
    }

    public static void logCountEvent(String eventName, String position, String type, boolean flag, int count) {
        logEventWithTypeAndFlag(eventName, position, type, flag, count);
    }

    /**
     * Increments the stored usage count that checkVersionUpgrade compares against its milestones.
     */
    public static void recordAdShow() {
        AppPrefs.setUsageCount(AppPrefs.getUsageCount() + 1);
    }

    /**
     * Maps a channel string to a fixed label by prefix; null or empty input and input matching no
     * prefix both give null.
     */
    @Nullable
    public static String getChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        // Prefixes are tested in order and the first match wins, so a channel matching two
        // prefixes gets the earlier label.
        if (channel.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (channel.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (channel.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (channel.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (channel.startsWith(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return null;
    }

    /**
     * Collects event parameters in a JSONObject; every put returns the builder for chaining, and a
     * key written twice keeps the last value.
     */
    public static class EventBuilder {

        /**
         * Public, and send does not reset it, so it still holds every parameter after sending.
         */
        public JSONObject params;

        public EventBuilder() {
            this.params = new JSONObject();
        }

        /**
         * Stores the event name under a fixed key as the first parameter.
         */
        public EventBuilder(String eventName) {
            this();
            this.putString(StringDecoder.decode(""), eventName);
        }

        public EventBuilder addPage(String name) {
            putString(StringDecoder.decode(""), name);
            return this;
        }

        public EventBuilder putBoolean(String paramKey, boolean paramValue) {
            // JSONException is swallowed, so a rejected put leaves params unchanged and the chain
            // carries on.
            try {
                params.put(paramKey, paramValue);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public EventBuilder putInt(String paramKey, int paramValue) {
            try {
                params.put(paramKey, paramValue);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public EventBuilder putLong(String paramKey, long paramValue) {
            try {
                params.put(paramKey, paramValue);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public EventBuilder putString(String paramKey, String paramValue) {
            // With JSONObject.put, a null value removes any existing entry for the key instead of
            // storing null.
            try {
                params.put(paramKey, paramValue);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public void send() {
            // Reports the current params under one fixed name through the EventReporter for the
            // application instance.
            EventReporter.getInstance(BoostApplication.getInstance()).report(StringDecoder.decode(""), params);
        }

        public EventBuilder setEventName(String eventName) {
            // Adds the name under a fixed key; if that key already holds a value, the new one
            // replaces it.
            putString(StringDecoder.decode(""), eventName);
            return this;
        }
    }
}
