/*
 * Runs a network check screen: when a connection exists, a tester chosen by network type is
 * started, and its per-item callbacks reach the UI thread, where a checklist marks each item as
 * checking and then as passed or failed while a Lottie animation plays. Once every expected result
 * has arrived, the animation is stopped and hidden, the background turns white, the ad area and
 * tip are revealed, and ads are shown and loaded. setupWindow must run before setContentView, and
 * source must be read before initViews because the titles depend on it.
 */
package com.app.booster.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.render.WifiTestResultAdView;
import com.fl.ad.FLAdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.AdViewHolder;
import app.ad.AnalyticsTracker;
import app.ad.CheckingListHelper;
import app.ad.NetResultItem;
import app.ad.NetTestListener;
import app.ad.NetTester;
import app.ad.NetTesterFactory;
import app.ad.NetUtils;
import app.ad.RiskConfigManager;
import app.ad.AdScenes;
import app.ad.StringDecoder;

public class WifiTestActivity extends BaseActivity {

    /**
     * Null when the device had no connection at creation; initViews then skips the test, so the
     * completion branch that reveals the result views never runs.
     */
    private NetTester netTester;
    private CheckingListHelper checkList;
    private LottieAnimationView wifiAnimView;
    private FrameLayout adContainer;
    private ConstraintLayout rootView, tipLayout;
    /**
     * Read from the launching intent in onCreate; it picks which title initViews puts in both
     * header bars.
     */
    private String source;

    private void tryShowAd() {
        // No ad is loaded when the strategy is missing or does not allow it.
        RiskConfigManager.RiskStrategy strategy = RiskConfigManager.getStrategy(AdScenes.ScenarioKind.NO_RISK);
        if (strategy == null || !strategy.isAllowed())
            return;
        // Deferred with post so loadAd runs after the current UI work, which has just made the
        // container visible; loadAd sizes the ad from the container's width and height.
        adContainer.post(this::loadAd);
    }

    private void startNetworkTest() {
        netTester.setListener(new NetTestListener() {
            private boolean changed;
            // Counts received results. It is only touched inside runOnUiThread, so no locking is
            // needed.
            private int done = 0;
            // Captured once when the listener is created. If it is 0, the pre-incremented done
            // never equals it, so the completion branch never runs. The branch also fires at most
            // once, because done only grows past total.
            private final int total = netTester.getItemCount();

            @Override
            public void onItemPrepare(int index) {
            }

            @Override
            public void onItemStart(int index) {
                // Callbacks touch views, so they are forwarded with runOnUiThread. It runs at once
                // when already on the UI thread and posts otherwise.
                runOnUiThread(() -> updateItemProgress(index));
            }

            @Override
            public void onItemProgress(int index, NetResultItem item) {
            }

            @Override
            public void onItemResult(int index, NetResultItem item) {
                runOnUiThread(() -> updateItemResult(item, index));
            }

            private void updateItemResult(NetResultItem item, int index) {
                // item.value must hold a Boolean. A null value would throw on unboxing, and any
                // other type would throw on the cast.
                boolean passed = (Boolean) item.value;
                changed |= (Boolean) item.value;
                checkList.setResult(index, passed);
                // All checks finished: stop the animation and reveal the result views
                if (++done == total) {
                    wifiAnimView.setVisibility(View.GONE);
                    wifiAnimView.cancelAnimation();
                    rootView.setBackgroundColor(Color.WHITE);
                    adContainer.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.VISIBLE);
                    AdManager.getInstance().showSimpleAd(WifiTestActivity.this, null, "", StringDecoder.decode(""));
                    tryShowAd();
                    AnalyticsTracker.getInstance(WifiTestActivity.this).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            private void updateItemProgress(int index) {
                checkList.setChecking(index);
            }
        });
        netTester.start();
    }

    // Lets the layout draw behind a transparent status bar
    private void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void initNetTester() {
        if (NetUtils.isNetworkConnected(this)) {
            // The tester implementation is chosen from the current network type.
            netTester = NetTesterFactory.create(NetUtils.getNetworkType(this));
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.cl_wifi_test_root_view);
        wifiAnimView = findViewById(R.id.lav_wifi_detect);
        tipLayout = findViewById(R.id.fl_wifi_test_tip);
        adContainer = findViewById(R.id.fl_ad_container);
        checkList = new CheckingListHelper(findViewById(R.id.checking_list));

        // Both header bars always get the same title, and which one depends on source.
        if (StringDecoder.decode("").equals(source)) {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.network_detect);// 网络检测
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.network_detect);// 网络检测
        } else {
            ((TextView) findViewById(R.id.header_bar).findViewById(R.id.title_text)).setText(R.string.net_test);//网速测试
            ((TextView) findViewById(R.id.header_bar1).findViewById(R.id.title_text)).setText(R.string.net_test);// 网速测试
        }

        findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);

        findViewById(R.id.header_bar1).findViewById(R.id.back_btn).setOnClickListener(this::onHeaderBackClick);

        // Issued before the test starts, ahead of the showSimpleAd call made once all results are
        // in.
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        if (netTester != null) {
            startNetworkTest();
        }
        rootView.setBackground(ContextCompat.getDrawable(this, R.drawable.home_sidebar_bg));
        wifiAnimView.playAnimation();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHeaderBackClick(View view) {
        finish();
    }

    private AdViewHolder createAdView() {
        return new AdViewHolder(new WifiTestResultAdView(this));
    }

    private void loadAd() {
        // The ad is sized from the container's laid-out size, which is why this only runs after
        // the container has been made visible.
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressWidth(adContainer.getWidth())
                .setExpressHeight(adContainer.getHeight())
                .setSlotId("")
                .setPosition(StringDecoder.decode(""))
                .build();

        loader.setCallback(new AdListener() {

            private final AtomicBoolean reported = new AtomicBoolean(false);

            @Override
            public void onAdShown(AdInfo2 info) {
                super.onAdShown(info);
                if (!reported.get()) {
                    reported.set(true);
                }
            }
        });

        // Loads into adContainer and keeps refreshing. Each ad view is built through createAdView,
        // and the same strategy checked in tryShowAd is applied.
        loader.loadWithAutoRefresh(this, adContainer, this::createAdView, RiskConfigManager.getStrategy(AdScenes.ScenarioKind.NO_RISK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_wifi_test);
        source = getIntent().getStringExtra(StringDecoder.decode(""));
        // initViews starts the test only if this call created a tester, so it must come first.
        initNetTester();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animation can still be running if the test never completed. The null check covers an
        // activity destroyed before initViews assigned the view.
        if (wifiAnimView != null && wifiAnimView.isAnimating()) {
            wifiAnimView.cancelAnimation();
        }
    }
}
