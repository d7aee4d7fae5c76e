// Stand-in for the Fun ad SDK (not served by any registry): what the factory's showAd lays a native ad out with.
package com.fun.ad.sdk;

public interface FunNativeAdInflater {
}
