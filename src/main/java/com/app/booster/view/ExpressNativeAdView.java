/*
 * A FrameLayout that adds nothing and has only the Context constructor, so it is created in code.
 */
package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

// The frame an express (template) ad renders into.
public class ExpressNativeAdView extends FrameLayout {
    public ExpressNativeAdView(Context context) {
        super(context);
    }
}
