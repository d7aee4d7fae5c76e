// Stand-in for the Fun mango video SDK: holds its settings; it has no content to play here.
package com.fun.mango.video.sdk;

import android.content.Context;

public class VideoSdk {
    private static final VideoSdk INSTANCE = new VideoSdk();
    private VideoConfig config;
    private IReporter reporter;
    private String loadingText;
    private boolean adEnable;
    private float videoStartAdConfig;

    public static VideoSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VideoConfig config) {
        this.config = config;
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    public void setReporter(IReporter reporter) {
        this.reporter = reporter;
    }

    public void setAdEnable(boolean enable) {
        adEnable = enable;
    }

    public void setVideoStartAdConfig(float ratio) {
        videoStartAdConfig = ratio;
    }
}
