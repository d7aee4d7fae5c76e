// Stand-in for the Fun ad SDK (not served by any registry): what a ripper reads out of an ad.
package com.fun.ad.sdk.internal.api.ripper;

import org.json.JSONObject;

public class RippedAd {
    public final JSONObject raw;

    public RippedAd(JSONObject raw) {
        this.raw = raw;
    }
}
