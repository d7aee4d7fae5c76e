/*
 * A FrameLayout that serves as its own ad container. It holds the metadata callers set, a refresh
 * counter, and optional content data that bindCpuData turns into a NativeCPUView child. The usual
 * cycle is setIBasicCPUData then bindCpuData to show content, release to count it, and resetAd to
 * empty the frame.
 */
package com.app.booster.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.booster.view.NativeCPUView;
import com.baidu.mobads.sdk.api.IBasicCPUData;

// The app's ad slot: a plain frame the ad manager shows an ad in, counting how often it was refreshed.
public class AutoRefreshAdView extends FrameLayout {
    public int itemPosition;
    private int firstItemPosition = 0;
    /**
     * With these defaults the position range runs from 0 to Integer.MAX_VALUE; no method here
     * changes either bound.
     */
    private int lastItemPosition = Integer.MAX_VALUE;
    private int refreshCounts;
    private boolean refreshPaused;
    private String adId;
    private String adSource;
    private String adType;
    private IBasicCPUData cpuData;

    public AutoRefreshAdView(Context context) {
        super(context);
    }

    public AutoRefreshAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdInfo(String adId, String adSource) {
        this.adId = adId;
        this.adSource = adSource;
    }

    public ViewGroup getAdContainer() {
        return this;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getRefreshCounts() {
        return refreshCounts;
    }

    // The shown ad is done with: the next one counts as a refresh.
    public void release() {
        // Once pauseRefresh has run, releases stop counting, and no method here clears the flag
        // again.
        if (!refreshPaused) {
            refreshCounts++;
        }
    }

    public void pauseRefresh() {
        refreshPaused = true;
    }

    public void resetAd() {
        // The data is dropped too, so a later bindCpuData does nothing until new data is set.
        removeAllViews();
        cpuData = null;
    }

    public int getFirstItemPosition() {
        return firstItemPosition;
    }

    public int getLastItemPosition() {
        return lastItemPosition;
    }

    public void setIBasicCPUData(IBasicCPUData cpuData) {
        this.cpuData = cpuData;
    }

    public void bindCpuData() {
        // Without data the current children stay as they are.
        if (cpuData == null) {
            return;
        }
        NativeCPUView cpuView = new NativeCPUView(getContext());
        cpuView.setData(cpuData, null);
        // The old children are removed only after the new view is built, so the frame ends with
        // exactly one child.
        removeAllViews();
        addView(cpuView);
    }
}
