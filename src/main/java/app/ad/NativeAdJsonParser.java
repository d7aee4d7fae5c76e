/*
 * Turns a JSON object into a RippedAd through that type's constructor, with no parsing of its own.
 */
package app.ad;

import com.fun.ad.sdk.internal.api.ripper.RippedAd;

import org.json.JSONObject;

public class NativeAdJsonParser {
    public static RippedAd parse(JSONObject json) {
        return new RippedAd(json);
    }
}
