// Stand-in for the Fun ad SDK (not served by any registry).
package com.fun.ad.sdk;

public interface FunAdInteractionListener {
    void onAdShow(String sid);

    void onAdClicked(String sid);

    void onAdClose(String sid);

    void onAdError(String sid);

    void onRewardedVideo(String sid);
}
