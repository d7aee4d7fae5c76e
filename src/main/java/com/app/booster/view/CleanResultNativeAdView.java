/*
 * Adds no behaviour to FrameLayout and has only the Context constructor, so instances are created
 * in code.
 */
package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

// The frame a native ad on a result page renders into.
public class CleanResultNativeAdView extends FrameLayout {
    public CleanResultNativeAdView(Context context) {
        super(context);
    }
}
