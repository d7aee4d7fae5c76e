// Stand-in for the Fun ad SDK (not served by any registry): what FunNativeAd2.show lays the ad out with.
package com.fun.ad.sdk;

public interface FunNativeAd2Inflater {
}
