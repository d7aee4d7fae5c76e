/*
 * Forwards each ad event of a native ad, with its sid unchanged, to the wrapped listener. The
 * context, channel ads and position are held next to it for the loader's use. No event is filtered
 * or reordered, so the listener sees exactly what the SDK reports.
 */
package adcore;

import android.content.Context;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

// Passes a native ad's events on to the loader's listener, knowing which channel delivered the ad.
public class DeliveryListener implements FunAdInteractionListener {
    private final Context context;
    private final ChannelNativeAds channelNativeAds;
    private final String position;
    private final FunAdInteractionListener listener;

    public DeliveryListener(Context context, ChannelNativeAds channelNativeAds, String position, FunAdInteractionListener listener) {
        this.context = context;
        this.channelNativeAds = channelNativeAds;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onAdShow(String sid) {
        // The wrapped listener is called without a null check, so it must be supplied at
        // construction.
        listener.onAdShow(sid);
    }

    @Override
    public void onAdClicked(String sid) {
        listener.onAdClicked(sid);
    }

    @Override
    public void onAdClose(String sid) {
        listener.onAdClose(sid);
    }

    @Override
    public void onAdError(String sid) {
        listener.onAdError(sid);
    }

    @Override
    public void onRewardedVideo(String sid) {
        listener.onRewardedVideo(sid);
    }
}
