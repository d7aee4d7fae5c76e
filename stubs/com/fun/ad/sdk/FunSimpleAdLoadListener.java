// Stand-in for the Fun ad SDK (not served by any registry).
package com.fun.ad.sdk;

public class FunSimpleAdLoadListener implements FunAdLoadListener {
    @Override
    public void onAdLoaded(String sid) {
    }

    @Override
    public void onError(String sid) {
    }
}
