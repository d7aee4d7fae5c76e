// Stand-in for the Fun ad SDK (not served by any registry): it never fills. A load answers the
// listener's failure callback on the main thread; nothing is ever ready, so show does nothing.
package com.fun.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FunAdFactory {
    public void loadAd(Context context, FunAdSlot slot, FunAdLoadListener listener) {
        final String sid = slot == null ? null : slot.getSid();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(sid));
        }
    }

    public boolean isAdReady(String sid) {
        return false;
    }

    public FunNativeAd getNativeAd(Context context, String sid) {
        return null;
    }

    public FunNativeAd2 getNativeAd2(Context context, String sid) {
        return null;
    }

    public void showAd(Activity activity, ViewGroup container, String sid, FunAdInteractionListener listener) {
    }

    public void showAd(Activity activity, String sid, FunAdInteractionListener listener, FunNativeAdInflater inflater) {
    }

    public void destroyAd(String sid) {
    }
}
