// Stand-in for the Fun ad SDK (not served by any registry).
package com.fun.ad.sdk;

public interface FunAdLoadListener {
    void onAdLoaded(String sid);

    void onError(String sid);
}
