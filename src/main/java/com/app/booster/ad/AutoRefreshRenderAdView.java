/*
 * Asks its listener for an ad each time it is attached to a window. It also asks at once when a
 * listener is set on a view that is already attached, so attaching and setting the listener can
 * happen in either order. refresh is the single gate: it needs a listener, an activity from setup
 * that is neither finishing nor destroyed, and a strategy that allows the request or no strategy
 * at all.
 */
package com.app.booster.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import app.ad.RiskConfigManager;

// The frame a loader renders native ads into; it asks for an ad when it is attached.
public class AutoRefreshRenderAdView extends FrameLayout {
    private Activity activity;
    private RiskConfigManager.RiskStrategy strategy;
    private OnRefreshListener refreshListener;

    public AutoRefreshRenderAdView(Context context) {
        super(context);
    }

    public void setup(Activity activity, RiskConfigManager.RiskStrategy strategy) {
        this.activity = activity;
        this.strategy = strategy;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        if (isAttachedToWindow()) {
            refresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    private void refresh() {
        // A null strategy does not block, but a null activity does, so setup must run before any
        // ad can be requested.
        if (refreshListener == null || (strategy != null && !strategy.isAllowed())
                || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        refreshListener.onRefresh();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
