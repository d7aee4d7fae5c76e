// Stand-in for the Fun ad SDK's entry point (not served by any registry): init completes at once,
// its factory never fills (see FunAdFactory) and no ad platform id is known.
package com.fun.ad.sdk;

public class FunAdSdk {
    private static final FunAdFactory factory = new FunAdFactory();

    public interface SdkInitializeCallback {
        void onComplete();
    }

    public static void init(FunAdConfig config, FunAdCallbackWithBasePrice callback, SdkInitializeCallback initCallback) {
        if (initCallback != null) {
            initCallback.onComplete();
        }
    }

    public static FunAdFactory getAdFactory() {
        return factory;
    }

    public static String getPlatformId(String platform) {
        return null;
    }
}
