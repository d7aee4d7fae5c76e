/*
 * Holds SDK settings that are fixed once built. A Builder collects the application context, keys,
 * base URL, flags, callback, user id and timeout, validates them in build and copies them into a
 * new instance. The built instance has no setters, so its values stay as they were at build time.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkConfig {
    private Context context;//上下文
    private int retryCount;
    private String apiKey;
    private String apiSecret;
    private String baseUrl;
    private boolean debugEnabled;
    private boolean loggingEnabled;
    private DataCallback callback;
    private String userId;
    private boolean networkListen;
    private int timeout;

    /**
     * Private, so instances come only from Builder.build.
     */
    private SdkConfig() {
    }


    /**
     * Setters return the builder for chaining; fields left unset keep Java defaults (null, false,
     * 0).
     */
    public static class Builder {
        private final Context context;//上下文
        private int retryCount;
        private String apiKey;
        private String apiSecret;
        private String baseUrl;
        private boolean debugEnabled;
        private boolean loggingEnabled;
        private DataCallback callback;
        private String userId;
        private boolean networkListen;
        private int timeout;

        public Builder(@NonNull Context context) {
            // Storing the application context avoids holding a short-lived component such as an
            // Activity; a null argument throws NullPointerException here.
            this.context = context.getApplicationContext();
        }

        public SdkConfig build() {
            // build throws a RuntimeException when the context is null, the API key is null or
            // empty, or the retry count is still 0; a negative count passes the check.
            if (this.context == null)
                throw new RuntimeException(StringDecoder.decode(""));
            if (TextUtils.isEmpty(this.apiKey))
                throw new RuntimeException(StringDecoder.decode(""));
            if (this.retryCount == 0)
                throw new RuntimeException(StringDecoder.decode(""));

            // Every builder field is copied, so later changes to the builder do not affect a
            // config that is already built.
            SdkConfig config = new SdkConfig();
            config.context = this.context;
            config.apiKey = this.apiKey;
            config.apiSecret = this.apiSecret;
            config.baseUrl = this.baseUrl;
            config.callback = this.callback;
            config.retryCount = this.retryCount;
            config.debugEnabled = this.debugEnabled;
            config.loggingEnabled = this.loggingEnabled;
            config.userId = this.userId;
            config.networkListen = this.networkListen;
            config.timeout = this.timeout;
            return config;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setBaseUrl(@Nullable String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setCallback(@Nullable DataCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setApiKey(@NonNull String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Alias for setApiKey; both write the same field, so whichever call comes last wins.
         */
        public Builder setAppKey(@NonNull String appKey) {
            return setApiKey(appKey);
        }

        public Builder setNetworkListen(boolean networkListen) {
            this.networkListen = networkListen;
            return this;
        }

        /**
         * No range is checked, so 0 and negative values are accepted.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Alias for setDebugEnabled.
         */
        public Builder setDebug(boolean debug) {
            return setDebugEnabled(debug);
        }

        public Builder setApiSecret(@Nullable String apiSecret) {
            this.apiSecret = apiSecret;
            return this;
        }
    }

    public Context getContext() {
        return context;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public DataCallback getCallback() {
        return callback;
    }


}
