// Stand-in for the Fun ad SDK (not served by any registry): reads the content out of a loaded ad.
package com.fun.ad.sdk.internal.api.ripper;

import com.fun.ad.sdk.internal.api.config.Ssp;

public abstract class BaseAdRipper {
    protected final Ssp.Pid pid;

    public BaseAdRipper(Ssp.Pid pid) {
        this.pid = pid;
    }

    public abstract RippedAd getRippedAdInternal(Object ad);
}
