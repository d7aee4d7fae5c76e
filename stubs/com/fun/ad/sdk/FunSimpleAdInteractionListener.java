// Stand-in for the Fun ad SDK (not served by any registry).
package com.fun.ad.sdk;

public class FunSimpleAdInteractionListener implements FunAdInteractionListener {
    @Override
    public void onAdShow(String sid) {
    }

    @Override
    public void onAdClicked(String sid) {
    }

    @Override
    public void onAdClose(String sid) {
    }

    @Override
    public void onAdError(String sid) {
    }

    @Override
    public void onRewardedVideo(String sid) {
    }
}
