/*
 * Base for scan screens. It derives a page name from the class name, times the span from
 * recordStartTime to onDestroy and reports it as a JSON analytics event. It can add a one-time
 * ListView header that holds an auto-refreshing native ad above a 1 dp divider. Ad loading is
 * deferred through the container's message queue, and a failed load hides the container.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.view.CleanResultNativeAdView;
import com.fl.ad.FLAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConfig2;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.AdViewHolder;
import app.ad.AnalyticsTracker;
import app.ad.DimenUtil;
import app.ad.RiskConfigManager;
import app.ad.StringDecoder;

public class BaseScanActivity extends BaseActivity {
    private static final String TAG = BaseScanActivity.class.getSimpleName();
    public static final String KEY_DURING_TIME = StringDecoder.decode("");
    private long startTime;
    public FrameLayout headerContainer;
    private FrameLayout headerAdContainer;
    private AutoRefreshAdView adView;
    private String pageName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getClass().getSimpleName();
        // Drops the last 8 characters of the simple class name, e.g. FooScanActivity gives
        // FooScan; a name shorter than 8 characters throws StringIndexOutOfBoundsException.
        pageName = className.substring(0, className.length() - 8);
    }

    @Override
    public void onDestroy() {
        try {
            // Whole seconds by integer division, e.g. 95400 ms gives 95; if recordStartTime never
            // ran, startTime is 0 and this is seconds since the epoch.
            long takeTime = (System.currentTimeMillis() - startTime) / 1000;
            JSONObject eventValue = new JSONObject();
            eventValue.put(KEY_DURING_TIME, takeTime);
            AnalyticsTracker.getInstance(getApplicationContext()).trackJsonEvent(pageName + StringDecoder.decode(""), eventValue);
        } catch (JSONException ignore) {
        }
        AdManager.getInstance().destroyAd("");
        AdManager.getInstance().destroyAd("");
        adView = null;
        headerAdContainer = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void addAdHeader(ListView listView, String adName, String adConfigId) {
        // Only the first call builds the header; later calls do nothing.
        if (headerContainer == null) {
            headerContainer = new FrameLayout(this);
            headerContainer.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                headerAdContainer = new FrameLayout(getApplicationContext());
                headerContainer.addView(headerAdContainer);
                // The header holding the ad is added before the divider, so the divider shows
                // below the ad.
                listView.addHeaderView(headerContainer);

                AbsListView.LayoutParams divLayout = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(1));
                View divider = new View(this);
                divider.setLayoutParams(divLayout);
                divider.setBackgroundColor(0xfff5f5f5);
                listView.addHeaderView(divider);
                loadAdDelayed(headerAdContainer);
            } catch (IllegalStateException ignored) {
                headerContainer.setVisibility(View.GONE);
                headerContainer = null;
            }
        }
    }

    public void showAd(String adName, String adConfigId) {
        AnalyticsTracker.getInstance(getApplicationContext()).trackEvent(StringDecoder.decode(""), pageName);
        AdManager.getInstance().showSimpleAd(this, adView, adName, adConfigId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager.getInstance().destroyAd("");
    }

    public void recordStartTime() {
        // Must run before onDestroy for the reported duration to be meaningful.
        startTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance(getApplicationContext()).trackEvent(StringDecoder.decode(""), pageName + StringDecoder.decode(""));
    }

    private void loadAd(ViewGroup adContainer) {
        FLAdLoader flAdLoader = new FLAdLoader.Builder(this)
                .setExpressWidth(DimenUtil.getScreenWidth())
                .setSlotId("")
                .setPosition(StringDecoder.decode(""))
                .build();
        flAdLoader.setCallback(new AdListener() {
            @Override
            public void onAdFailed(AdInfo2 error) {
                super.onAdFailed(error);
                // Hides the container so a failed load leaves no empty space in the list header.
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdShown(AdInfo2 ad) {
                super.onAdShown(ad);
            }
        });
        // Uses the screen width as express width, builds views through createCleanResultAdView and
        // takes the no-risk strategy from RiskConfigManager.
        flAdLoader.loadWithAutoRefresh(this, adContainer, this::createCleanResultAdView, RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK));
    }

    private AdViewHolder createCleanResultAdView() {
        CleanResultNativeAdView adView = new CleanResultNativeAdView(this);
        return new AdViewHolder(adView);
    }

    private void loadAdDelayed(final ViewGroup adContainer) {
        // post defers loading to a later UI-thread pass, after addAdHeader has attached the
        // header.
        adContainer.post(() -> loadAd(adContainer));
    }

}
