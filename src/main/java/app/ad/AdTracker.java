/*
 * Forwards ad events to the analytics tracker and keeps the options given at init, a channel-user
 * flag and a revenue total. refresh always resets the flag to false. Show and click events send
 * the channel as the event name and the placement id as its value. Plain events send an empty
 * value.
 */
package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/** Reports ad and attribution events; a user counts as a channel user once the attribution service says so. */
public class AdTracker {
    private static final AdTracker instance = new AdTracker();
    private SdkConfig config;
    private boolean channelUser;
    /**
     * Added to only by trackRevenue under the instance lock.
     */
    private double revenue;

    public static AdTracker getInstance() {
        return instance;
    }

    public void init(Context context, SdkConfig options) {
        config = options;
    }

    public boolean isChannelUser() {
        return channelUser;
    }

    public void refresh() {
        // no attribution service answers here, so the user stays organic
        channelUser = false;
    }

    public void track(String event) {
        AnalyticsTracker.getInstance(BoostApplication.getInstance()).track(event, "");
    }

    public void sendEvent(String event) {
        track(event);
    }

    public void trackShow(String channel, String placementId) {
        AnalyticsTracker.getInstance(BoostApplication.getInstance()).track(channel, placementId);
    }

    public void trackClick(String channel, String placementId) {
        AnalyticsTracker.getInstance(BoostApplication.getInstance()).track(channel, placementId);
    }

    public synchronized void trackRevenue(double adRevenue) {
        revenue += adRevenue;
    }
}
