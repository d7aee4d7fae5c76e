/*
 * Carries one loaded feed ad in either express or self-rendered form; neither field is checked for
 * null.
 */
package app.ad;

import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

// A loaded feed ad: an express one or a self-rendered one.
public class AdData {
    private final FunNativeAd2 expressAd;
    private final FunNativeAd nativeAd;

    public AdData(FunNativeAd2 expressAd, FunNativeAd nativeAd) {
        this.expressAd = expressAd;
        this.nativeAd = nativeAd;
    }

    public FunNativeAd2 getExpressAd() {
        return expressAd;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
