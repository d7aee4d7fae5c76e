/*
 * Keeps the Ssp.Pid placement given at construction in a final field; the class has no other state
 * or behaviour.
 */
package app.ad;

import com.fun.ad.sdk.internal.api.PidLoader;
import com.fun.ad.sdk.internal.api.config.Ssp;

// Loader for a Baidu placement; the Baidu SDK is not on hand, so it holds the placement only.
public class BaiduNativeCpuLoader implements PidLoader {
    private final Ssp.Pid pid;

    public BaiduNativeCpuLoader(Ssp.Pid pid) {
        this.pid = pid;
    }
}
