/*
 * A callback that receives one native ad once it is ready.
 */
package app.ad;

import com.fun.ad.sdk.FunNativeAd;

public interface NativeAdConsumer {
    void onAdReady(FunNativeAd ad);
}
