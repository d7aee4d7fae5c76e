/*
 * Pulls ad data out of a NativeUnifiedADDataAdapter by reading a chain of private fields through
 * reflection until it reaches a JSONObject, which NativeAdJsonParser turns into a RippedAd. Any
 * missing link in the chain yields null instead of a result.
 */
package app.ad;

import com.fun.ad.sdk.internal.api.config.Ssp;
import com.fun.ad.sdk.internal.api.ripper.BaseAdRipper;
import com.fun.ad.sdk.internal.api.ripper.RippedAd;
import com.fun.ad.sdk.internal.api.utils.LogPrinter;
import com.qq.e.ads.nativ.NativeUnifiedADDataAdapter;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class NativeAdRipper extends BaseAdRipper {

    public NativeAdRipper(Ssp.Pid pid) {
        super(pid);
    }

    @Override
    public RippedAd getRippedAdInternal(Object ad) {

        if (ad == null) {
            return null;
        }

        try {
            // Only this adapter type is handled, so any other ad object returns null.
            if (!(ad instanceof NativeUnifiedADDataAdapter)) return null;
            NativeUnifiedADDataAdapter adapter = (NativeUnifiedADDataAdapter)ad;

            // Walk the adapter's private fields by reflection down to the raw ad JSON.
            Field adFieldField = adapter.getClass().getDeclaredField("a");
            adFieldField.setAccessible(true);
            Object adField = adFieldField.get(adapter);
            if (adField == null) {
                return null;
            }
            Field tField = adField.getClass().getDeclaredField("t");
            tField.setAccessible(true);
            Object t = tField.get(adField);
            if (t == null) {
                return null;
            }
            // "E" is looked up on the superclass of t's runtime class. If it is not declared
            // there, getDeclaredField throws NoSuchFieldException, which the catch below handles.
            Field eField = t.getClass().getSuperclass().getDeclaredField("E");
            if (eField == null) {
                return null;
            }
            eField.setAccessible(true);
            Object e = eField.get(t);
            if (!(e instanceof JSONObject)) {
                return null;
            }

            return NativeAdJsonParser.parse((JSONObject)e);

        } catch (Exception e) {
            LogPrinter.e(e);
        }
        return null;
    }


}
