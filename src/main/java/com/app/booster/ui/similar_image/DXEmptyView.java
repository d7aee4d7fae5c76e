/*
 * A text view for the empty state, created from layout XML through the two-argument constructor.
 * setTips only sets its text from a string resource.
 */
package com.app.booster.ui.similar_image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// Shown in place of an empty list.
public class DXEmptyView extends AppCompatTextView {
    public DXEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTips(int resId) {
        setText(resId);
    }
}
