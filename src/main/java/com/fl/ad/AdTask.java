/*
 * Wraps a loader call as a Runnable so it can be queued and run later. Whether a container is
 * present picks the path. With one, run loads a native ad into it using the activity and the view
 * holder; without one, it calls the plain load.
 */
package com.fl.ad;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.AdViewHolder;

// One queued load of a SyncFLAdLoader: a plain load, or a load that shows into a container.
public class AdTask implements Runnable {
    public final SyncFLAdLoader loader;
    private final Activity activity;
    private final ViewGroup container;
    private final AdViewHolder adViewHolder;

    public AdTask(SyncFLAdLoader loader) {
        // Leaves the container, activity and holder null, so run takes the plain loadAd path.
        this(loader, null, null, null);
    }

    public AdTask(SyncFLAdLoader loader, Activity activity, ViewGroup container, AdViewHolder adViewHolder) {
        this.loader = loader;
        this.activity = activity;
        this.container = container;
        this.adViewHolder = adViewHolder;
    }

    @Override
    public void run() {
        if (container != null) {
            loader.loadNativeAd(activity, container, adViewHolder);
        } else {
            loader.loadAd();
        }
    }
}
