// Stand-in for the Fun ad SDK (not served by any registry). The stand-in never fills, so no info exists.
package com.fun.ad.sdk;

import android.view.View;

import java.util.List;

public interface FunNativeInfo {
    String getDescription();

    String getIconUrl();

    FunNativeAd.InteractionType getInteractionType();

    View getVideoView();

    List<String> getImageUrls();

    ChannelNativeAds getChannelNativeAds();
}
