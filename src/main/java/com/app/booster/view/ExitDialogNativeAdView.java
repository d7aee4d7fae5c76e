/*
 * A FrameLayout that adds nothing and has only the Context constructor, so it is created in code.
 */
package com.app.booster.view;

import android.content.Context;
import android.widget.FrameLayout;

// The frame the exit dialog's native ad renders into.
public class ExitDialogNativeAdView extends FrameLayout {
    public ExitDialogNativeAdView(Context context) {
        super(context);
    }
}
