/*
 * Builds a new slot description for the given sid on each call.
 */
package app.ad;

import com.fun.ad.sdk.FunAdSlot;

public class AdUnitIds {
    public static FunAdSlot getUnitId(String sid) {
        return new FunAdSlot.Builder().setSid(sid).build();
    }
}
