/*
 * The activity serves as the context and the scene as the position string of the parent listener,
 * which forwards each event unchanged.
 */
package app.ad;

import android.app.Activity;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

import adcore.DeliveryListener;

// Passes a feed ad's show events on, as the loader's DeliveryListener does.
public class AdShowListener extends DeliveryListener {
    public AdShowListener(Activity activity, ChannelNativeAds channelAds, String scene, FunAdInteractionListener listener) {
        super(activity, channelAds, scene, listener);
    }
}
