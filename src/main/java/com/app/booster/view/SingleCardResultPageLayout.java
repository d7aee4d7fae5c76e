/*
 * A ResultPage with no added behaviour. Its two constructors pass straight through, so it can be
 * built in code or inflated from layouts.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;

import com.app.booster.ui.wifi.ResultPage;

/** A result page that shows a single card. */
public class SingleCardResultPageLayout extends ResultPage {

    public SingleCardResultPageLayout(Context context) {
        super(context);
    }

    public SingleCardResultPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
