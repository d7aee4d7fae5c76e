/*
 * It has only the Context constructor, so it can be created in code but not inflated from a layout
 * file.
 */
package com.app.booster.module.locker;

import android.content.Context;
import android.widget.FrameLayout;

// The frame the lock screen's ad renders into.
public class LockAppAdView extends FrameLayout {
    public LockAppAdView(Context context) {
        super(context);
    }
}
