/*
 * Chooses a loader class for an ad placement by matching the placement's type string against five
 * supported names.
 */
package app.ad;

import com.fun.ad.sdk.internal.api.PidLoader;
import com.fun.ad.sdk.internal.api.PidLoaderCreator;
import com.fun.ad.sdk.internal.api.config.Ssp;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;

public class PidLoaderFactory implements PidLoaderCreator {

    @Override
    public PidLoader create(Ssp.Pid pid) {
        // A switch on a null type throws NullPointerException. Any other unknown type is logged
        // and yields null, so the result can be null.
        switch (pid.type) {
            case "baiduFeed":
                return new BaiduFeedLoader(pid);
            case "baiduSplash":
                return new BaiduSplashLoader(pid);
            case "baiduFullScreenVideo":
                return new BaiduFullScreenVideoLoader(pid);
            case "baiduNativeCpu":
                return new BaiduNativeCpuLoader(pid);
            case "baiduRewardVideo":
                return new BaiduRewardVideoLoader(pid);
            default:
                LogPrinter.e("Not supported pid.type:%s", pid.type);
                return null;
        }
    }
}
