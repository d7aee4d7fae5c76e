// Stand-in for the Fun ad SDK (not served by any registry): the frame a native ad is shown in; a plain FrameLayout.
package com.fun.ad.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class FunNativeView extends FrameLayout {
    public FunNativeView(Context context) {
        super(context);
    }

    public static FunNativeView inflate(Context context, View content) {
        FunNativeView view = new FunNativeView(context);
        view.addView(content);
        return view;
    }
}
