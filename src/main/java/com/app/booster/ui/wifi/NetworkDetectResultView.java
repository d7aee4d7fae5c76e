/*
 * Declares only the Context constructor, so instances are created in code; inflating this view
 * from a layout would fail.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.widget.FrameLayout;

/** The ad card on the network test result page: a plain container the ad loader fills. */
public class NetworkDetectResultView extends FrameLayout {

    public NetworkDetectResultView(Context context) {
        super(context);
    }
}
