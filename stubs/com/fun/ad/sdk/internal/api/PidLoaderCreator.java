// Stand-in for the Fun ad SDK (not served by any registry).
package com.fun.ad.sdk.internal.api;

import com.fun.ad.sdk.internal.api.config.Ssp;

public interface PidLoaderCreator {
    PidLoader create(Ssp.Pid pid);
}
