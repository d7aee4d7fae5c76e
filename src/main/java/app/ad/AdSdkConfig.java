/*
 * Keeps the builder passed to init as the SDK settings and derives the user id from the device's
 * ANDROID_ID. getConfig returns null before init.
 */
package app.ad;

import android.content.Context;
import android.provider.Settings;

/** Settings of the ad SDK layer and the user id it reports. */
public class AdSdkConfig {
    private static AdSdkConfigBuilder config;

    public static class AdSdkConfigBuilder {
        public Context context;
        public boolean multiProcess;
        public boolean testMode;
        public String channel;
        public boolean logEnabled;
        public String appKey;
        public String appSecret;
    }

    public static void init(AdSdkConfigBuilder builder) {
        // Keeps the reference itself, so later changes to the builder's fields are visible through
        // getConfig.
        config = builder;
    }

    public static AdSdkConfigBuilder getConfig() {
        return config;
    }

    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
