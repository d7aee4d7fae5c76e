package app.ad;

import android.app.Activity;

import com.fun.ad.sdk.ChannelNativeAds;
import com.fun.ad.sdk.FunAdInteractionListener;

// Passes a feed ad's show events on, tagged with the scene they came from.
public class AdShowListener implements FunAdInteractionListener {
    private final Activity activity;
    private final ChannelNativeAds channelAds;
    private final String scene;
    private final FunAdInteractionListener listener;

    public AdShowListener(Activity activity, ChannelNativeAds channelAds, String scene, FunAdInteractionListener listener) {
        this.activity = activity;
        this.channelAds = channelAds;
        this.scene = scene;
        this.listener = listener;
    }

    public String getScene() {
        return scene;
    }

    @Override
    public void onAdShow(String sid) {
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
