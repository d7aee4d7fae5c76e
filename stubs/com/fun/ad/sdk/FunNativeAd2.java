// Stand-in for the Fun ad SDK (not served by any registry). The stand-in never fills, so no ad exists.
package com.fun.ad.sdk;

import android.app.Activity;

public interface FunNativeAd2 {
    enum NativeType {
        NATIVE, EXPRESS, BOTH
    }

    FunNativeInfo getNativeInfo();

    NativeType getNativeType();

    void show(Activity activity, FunNativeAd2Inflater inflater, String sid, FunAdInteractionListener listener);
}
