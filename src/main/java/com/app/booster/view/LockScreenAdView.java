/*
 * A FrameLayout that adds nothing and has only the Context constructor, so it is created in code.
 */
package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

// The frame a native ad on the lock screen renders into.
public class LockScreenAdView extends FrameLayout {
    public LockScreenAdView(Context context) {
        super(context);
    }
}
