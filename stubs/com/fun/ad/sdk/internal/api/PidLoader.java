// Stand-in for the Fun ad SDK (not served by any registry): a loader for one ad placement id.
package com.fun.ad.sdk.internal.api;

public interface PidLoader {
}
