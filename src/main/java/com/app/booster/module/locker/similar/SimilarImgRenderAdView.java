package com.app.booster.module.locker.similar;

import android.content.Context;
import android.widget.FrameLayout;

// The frame the similar-pictures screen's ad renders into.
public class SimilarImgRenderAdView extends FrameLayout {
    public SimilarImgRenderAdView(Context context) {
        super(context);
    }
}
