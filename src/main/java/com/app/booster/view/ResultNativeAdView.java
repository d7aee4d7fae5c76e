/*
 * A FrameLayout that adds nothing and has only the Context constructor, so it is created in code.
 */
package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

// The frame a native ad on a result page renders into.
public class ResultNativeAdView extends FrameLayout {
    public ResultNativeAdView(Context context) {
        super(context);
    }
}
