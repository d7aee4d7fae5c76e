// Stand-in for the Fun ad SDK (not served by any registry). The stand-in never fills, so no ad exists.
package com.fun.ad.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface FunNativeAd extends FunNativeInfo {
    enum InteractionType {
        TYPE_UNKNOW, TYPE_BROWSE, TYPE_DOWNLOAD, TYPE_DIAL
    }

    void show(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, FunAdInteractionListener listener);
}
