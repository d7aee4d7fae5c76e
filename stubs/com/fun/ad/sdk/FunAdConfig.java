// Stand-in for the Fun ad SDK's configuration: holds the values, nothing reads them.
package com.fun.ad.sdk;

import android.content.Context;

public class FunAdConfig {
    public final Context context;
    public final String appName;
    public final String appId;
    public final String userId;

    private FunAdConfig(Builder builder) {
        context = builder.context;
        appName = builder.appName;
        appId = builder.appId;
        userId = builder.userId;
    }

    public static class Builder {
        private final Context context;
        private String appName;
        private String appId;
        private String userId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub drops the theme, and the next four setters likewise drop their values, unlike
         * the SDK's builder, which keeps such settings in the config it builds.
         */
        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public Builder setUseTextureView(boolean use) {
            return this;
        }

        public Builder setVideoSoundEnable(boolean enable) {
            return this;
        }

        public Builder setLogEnabled(boolean enabled) {
            return this;
        }

        public Builder setUseCloudAdConfiguration(boolean use) {
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public FunAdConfig build() {
            return new FunAdConfig(this);
        }
    }
}
