/*
 * Describes one ad event record. A nested Builder collects the app's package and version, the
 * event name, the ad source, two ids and two optional free-form strings. build() passes the
 * builder to a private constructor that checks the required fields and then copies them. The event
 * and source setters reject unknown values immediately, while a missing required field only fails
 * at build(). The timestamp is not part of the builder: it stays 0 until setTimestamp is called on
 * the built object, and it is the only field that can change afterwards.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class AdInfo {
    /**
     * These six EVENT constants are the only values setAdEvent accepts. Matching uses
     * TextUtils.equals, which is exact and case-sensitive, so "show" is rejected while "Show"
     * passes.
     */
    public static final String EVENT_LOAD = "Load";

    public static final String EVENT_SHOW = "Show";

    public static final String EVENT_CLICK = "Click";

    public static final String EVENT_CLOSE = "Close";

    public static final String EVENT_DOWNLOADED = "Downloaded";

    public static final String EVENT_INSTALLED = "Installed";

    /**
     * setAdSource accepts only a value equal to one of these four SOURCE constants.
     */
    public static final String SOURCE_CSJ = "";

    public static final String SOURCE_KS = "";

    public static final String SOURCE_GDT = "";

    public static final String SOURCE_BAIDU = "Baidu";

    private String packageName;

    private String versionName;

    private String versionCode;

    private String adEvent;

    private String adSource;

    private String adPid;

    private String adSid;

    private String adParam;

    private String adExtra;

    private long timestamp;

    public String getAdExtra() {
        return adExtra;
    }

    public String getAdEvent() {
        return adEvent;
    }

    public String getAdPid() {
        return adPid;
    }

    public String getAdSid() {
        return adSid;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdParam() {
        return adParam;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    private AdInfo() {

    }

    private AdInfo(Builder builder) {
        if (TextUtils.isEmpty(builder.packageName)) {
            throw new RuntimeException("packageName can not be null");
        }

        if (TextUtils.isEmpty(builder.versionName)) {
            throw new RuntimeException("versionName can not be null");
        }

        if (TextUtils.isEmpty(builder.versionCode)) {
            throw new RuntimeException("versionCode can not be null");
        }

        if (TextUtils.isEmpty(builder.adEvent)) {
            throw new RuntimeException("adEvent can not be null");
        }

        if (TextUtils.isEmpty(builder.adSource)) {
            throw new RuntimeException("adSource can not be null");
        }

        if (TextUtils.isEmpty(builder.adPid)) {
            throw new RuntimeException("adPid can not be null");
        }

        if (TextUtils.isEmpty(builder.adSid)) {
            throw new RuntimeException("adSid can not be null");
        }

        this.packageName = builder.packageName;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.adEvent = builder.adEvent;
        this.adSource = builder.adSource;
        this.adPid = builder.adPid;
        this.adSid = builder.adSid;
        this.adParam = builder.adParam;
        this.adExtra = builder.adExtra;
    }

    public static class Builder {
        private String packageName;

        private String versionName;

        private String versionCode;

        private String adEvent;

        private String adSource;

        private String adPid;

        private String adSid;

        private String adParam;

        private String adExtra;

        /**
         * Each call creates a new AdInfo from the builder's current values, so the same builder
         * can be reused after changing a field.
         */
        public AdInfo build() {
            return new AdInfo(this);
        }

        public Builder setAdExtra(String adExtra) {
            this.adExtra = adExtra;
            return this;
        }

        /**
         * Runs all six comparisons and throws unless at least one matched. A rejected value leaves
         * the field unchanged, so the builder keeps any earlier valid event.
         */
        public Builder setAdEvent(@NonNull String adEvent) {
            boolean isLegal = false;
            if (TextUtils.equals(adEvent, EVENT_SHOW)) {
                isLegal = true;
            }

            if (TextUtils.equals(adEvent, EVENT_CLICK)) {
                isLegal = true;
            }

            if (TextUtils.equals(adEvent, EVENT_LOAD)) {
                isLegal = true;
            }

            if (TextUtils.equals(adEvent, EVENT_CLOSE)) {
                isLegal = true;
            }

            if (TextUtils.equals(adEvent, EVENT_DOWNLOADED)) {
                isLegal = true;
            }

            if (TextUtils.equals(adEvent, EVENT_INSTALLED)) {
                isLegal = true;
            }

            if (!isLegal) {
                throw new RuntimeException("adEvent must be Load or Show or Click or Close or Downloaded or Installed");
            }

            this.adEvent = adEvent;
            return this;
        }

        public Builder setAdPid(@NonNull String adPid) {
            this.adPid = adPid;
            return this;
        }

        public Builder setAdSid(@NonNull String adSid) {
            this.adSid = adSid;
            return this;
        }

        /**
         * Follows the same pattern as setAdEvent, checking against the four SOURCE constants. A
         * rejected value throws before the field is assigned.
         */
        public Builder setAdSource(@NonNull String adSource) {
            boolean isLegal = false;
            if (TextUtils.equals(adSource, SOURCE_CSJ)) {
                isLegal = true;
            }

            if (TextUtils.equals(adSource, SOURCE_KS)) {
                isLegal = true;
            }

            if (TextUtils.equals(adSource, SOURCE_GDT)) {
                isLegal = true;
            }

            if (TextUtils.equals(adSource, SOURCE_BAIDU)) {
                isLegal = true;
            }

            if (!isLegal) {
                throw new RuntimeException("adSource must be Csj or Ks or Gdt or Baidu");
            }

            this.adSource = adSource;
            return this;
        }

        public Builder setAdParam(String adParam) {
            this.adParam = adParam;
            return this;
        }

        public Builder setPackageName(@NonNull String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * versionCode is kept as a String, and build() only checks that it is non-empty, not that
         * it is numeric.
         */
        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(@NonNull String versionName) {
            this.versionName = versionName;
            return this;
        }
    }
}
