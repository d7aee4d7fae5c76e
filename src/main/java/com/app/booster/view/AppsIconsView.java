/*
 * Plays a sequence of app icons. setAppsIcons copies the app list and starts at index 0. Each
 * showNext call shows one icon, animates it away, and chains the next index from the animation's
 * end action. Past the last icon, the image is cleared and the listener, if set, is told the
 * sequence ended.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.ad.AppItem;

// Shows the icons of the apps being stopped one after another, each shrinking away.
public class AppsIconsView extends ImageView {
    /**
     * This is per icon, so a run of three icons lasts about 900 ms. getAnimationDuration returns
     * this per-icon value, not the total.
     */
    private static final long ICON_DURATION = 300L;
    private final List<AppItem> icons = new ArrayList<>();
    private OnAnimationEndListener listener;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public AppsIconsView(Context context) {
        super(context);
    }

    public AppsIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getAnimationDuration() {
        return ICON_DURATION;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    public void setAppsIcons(List<AppItem> apps) {
        // Copying into the view's own list means later changes to the caller's list don't affect
        // the running sequence. An empty list ends at once and fires the listener immediately.
        icons.clear();
        icons.addAll(apps);
        showNext(0);
    }

    private void showNext(int index) {
        if (index >= icons.size()) {
            setImageDrawable(null);
            if (listener != null) listener.onAnimationEnd();
            return;
        }
        setImageDrawable(icons.get(index).icon);
        // The previous icon ended at scale 0.2 and alpha 0, so these lines reset the view before
        // the next icon animates.
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        animate().scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(ICON_DURATION).withEndAction(() -> showNext(index + 1));
    }
}
