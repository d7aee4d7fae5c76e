// Stand-in for the Fun ad SDK's global ad callback: the SDK never fills here, so nothing calls it.
package com.fun.ad.sdk;

public class FunAdCallbackWithBasePrice {
    public void onAdLoad(String placementId, String adType, String adNetwork, double basePrice) {
    }

    public void onAdLoaded(String placementId, String adType, String adNetwork, double basePrice) {
    }

    public void onAdLoadError(String placementId, String adType, String adNetwork, double basePrice, int errCode, String err) {
    }

    public void onAdShow(String placementId, String adType, String adNetwork, double basePrice) {
    }

    public void onAdShowError(String placementId, String adType, String adNetwork, double basePrice, int errCode, String err) {
    }

    public void onAdClicked(String placementId, String adType, String adNetwork, double basePrice) {
    }

    public void onAdClose(String placementId, String adType, String adNetwork, double basePrice) {
    }

    public void onRewardedVideo(String placementId, String adType, String adNetwork, double basePrice) {
    }
}
