/*
 * Only the Context constructor is declared, so the card is created in code, not inflated from a
 * layout.
 */
package com.app.booster.view.render;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad card on the network check result: a plain container the ad loader fills. */
public class WifiTestResultAdView extends FrameLayout {

    public WifiTestResultAdView(Context context) {
        super(context);
    }
}
