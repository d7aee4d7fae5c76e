// Stand-in for the Fun mango video SDK's configuration: keeps what it is given.
package com.fun.mango.video.sdk;

import android.widget.ImageView;

public class VideoConfig {
    public interface ImageLoader {
        void load(ImageView view, String uri, int error, int wDp, int hDp);
    }

    ImageLoader imageLoader;
    String downloadPath;
    boolean logEnable;
    boolean adEnable;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder setImageLoader(ImageLoader loader) {
            config.imageLoader = loader;
            return this;
        }

        public Builder setDownloadPath(String path) {
            config.downloadPath = path;
            return this;
        }

        public Builder setLogEnable(boolean enable) {
            config.logEnable = enable;
            return this;
        }

        public Builder setAdEnable(boolean enable) {
            config.adEnable = enable;
            return this;
        }

        /**
         * This stub ignores the ad placement id, and each ad setter below likewise drops its id,
         * interval or ratio, unlike the SDK's builder, which keeps these ad settings in the
         * config.
         */
        public Builder setVideoListAdConfig(String sid) {
            return this;
        }

        public Builder setVideoDetailAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartOrEndAdConfig(String sid, int interval) {
            return this;
        }

        public Builder setVideoStartAdConfig(float ratio) {
            return this;
        }

        public Builder setVideoDownloadAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoDrawAdConfig(String sid) {
            return this;
        }

        public Builder setTinyVideoPlayingConfig(String sid, float ratio) {
            return this;
        }

        public Builder setVideoPlayingAdConfig(String sid, int interval) {
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
