// Stand-in for the SweetCandy lock-screen ad SDK (not served by any registry): its ad card view.
package com.lemon.sweetcandy.ad.extra;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseCardView extends FrameLayout {
    private Object clickListener;

    public BaseCardView(Context context) {
        super(context);
    }

    public void setDXClickListener(Object listener) {
        this.clickListener = listener;
    }
}
