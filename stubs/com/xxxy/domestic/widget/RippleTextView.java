// Stand-in for the RippleTextView of an SDK no registry serves: a plain TextView button without the ripple.
package com.xxxy.domestic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RippleTextView extends TextView {
    public RippleTextView(Context context) {
        super(context);
    }

    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
    }
}
