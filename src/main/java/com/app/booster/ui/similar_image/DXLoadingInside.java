/*
 * A text view for the loading line, created from layout XML through the two-argument constructor.
 * setLoadingText only puts a string resource in it.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// The loading line shown while the scan starts.
public class DXLoadingInside extends AppCompatTextView {
    public DXLoadingInside(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(int resId) {
        setText(resId);
    }
}
