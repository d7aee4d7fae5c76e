/*
 * Places an app-owned view into an ad container. The native and view inflaters put the holder's
 * view into the container, and the express inflater only empties the container. Each inflate
 * returns the container itself, so the SDK renders into the same group the screen supplied.
 */
package app.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fun.ad.sdk.FunNativeAd2;
import com.fun.ad.sdk.FunNativeAd2Inflater;
import com.fun.ad.sdk.FunNativeAdInflater;

// Holds the app's own ad view that a loaded native ad is laid out in.
public class AdViewHolder {
    public final View adView;

    public AdViewHolder(View adView) {
        this.adView = adView;
    }

    // Puts the holder's view (or the ad's own view) into the container.
    static void host(ViewGroup container, View view) {
        // A null container or view makes this a no-op, leaving the container's current content in
        // place.
        if (container == null || view == null) {
            return;
        }
        // Android refuses to add a view that still has a parent, so the view is first detached
        // from wherever it was shown before.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing first keeps exactly one ad view in the container when the same container is
        // reused.
        container.removeAllViews();
        container.addView(view);
    }

    public static class NativeInflater implements FunNativeAd2Inflater {
        public final FunNativeAd2 nativeAd;
        public final Activity activity;
        public final ViewGroup container;
        public final AdViewHolder holder;

        public NativeInflater(FunNativeAd2 nativeAd, Activity activity, ViewGroup container, AdViewHolder holder) {
            this.nativeAd = nativeAd;
            this.activity = activity;
            this.container = container;
            this.holder = holder;
        }

        public ViewGroup inflate() {
            host(container, holder.adView);
            return container;
        }
    }

    public static class ExpressInflater implements FunNativeAd2Inflater {
        public final FunNativeAd2 nativeAd;
        public final ViewGroup container;

        public ExpressInflater(FunNativeAd2 nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }

        public ViewGroup inflate() {
            // Returns the emptied container for the SDK to fill with its own express view.
            container.removeAllViews();
            return container;
        }
    }

    public static class ViewInflater implements FunNativeAdInflater {
        public final Activity activity;
        public final ViewGroup container;
        public final AdViewHolder holder;

        public ViewInflater(Activity activity, ViewGroup container, AdViewHolder holder) {
            this.activity = activity;
            this.container = container;
            this.holder = holder;
        }

        public ViewGroup inflate() {
            host(container, holder.adView);
            return container;
        }
    }
}
