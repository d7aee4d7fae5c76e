/*
 * A horizontal progress bar with two helpers: one tints it from an rgb array, one sets the
 * maximum.
 */
package com.app.booster.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// A horizontal progress bar whose colour is given as {r, g, b}.
public class FLProgressBar extends ProgressBar {
    public FLProgressBar(Context context) {
        this(context, null);
    }

    public FLProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as defStyleAttr gives the horizontal bar for both
        // constructors, because the one-argument form delegates here.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressColor(int[] rgb) {
        // The array needs at least three entries, each from 0 to 255. Color.rgb makes the colour
        // opaque, so {76, 175, 80} becomes 0xFF4CAF50.
        setProgressTintList(ColorStateList.valueOf(Color.rgb(rgb[0], rgb[1], rgb[2])));
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }
}
