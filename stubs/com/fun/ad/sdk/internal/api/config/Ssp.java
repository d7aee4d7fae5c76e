// Stand-in for the Fun ad SDK (not served by any registry): the ad network's placement config.
package com.fun.ad.sdk.internal.api.config;

public class Ssp {
    public static class Pid {
        public String type;
    }
}
