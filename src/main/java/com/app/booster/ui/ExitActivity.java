/*
 * Shows an exit screen. If an ad is ready and the network is connected, the ad is shown; otherwise
 * a looping animation plays while ExitHandler polls every 200 ms. Polling switches to the ad if
 * one becomes ready, or after the configured wait turns the screen to a closing background and
 * finishes one second later. A shown ad finishes the activity when it closes or errors, or after a
 * 5 second fallback. Back presses are ignored until closeActivity sets canExit.
 */
package com.app.booster.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;

import java.lang.ref.WeakReference;

import app.ad.AdCallback;
import app.ad.AdConfig2;
import app.ad.AdEventHelper;
import app.ad.AdManager;
import app.ad.NetUtils;
import app.ad.PreferenceStore;
import app.ad.RiskConfigManager;
import app.ad.StringDecoder;
import app.ad.ViewUtils;

public class ExitActivity extends BaseActivity {
    private static final String adPlacement = StringDecoder.decode("");
    public static final int SECOND = 1000;
    private static final int MSG_CHECK = 0;
    private static final int MSG_CLOSE = 1;
    private static final int MSG_FINISH = 2;

    private LottieAnimationView animationView;
    private ConstraintLayout contentLayout;
    private TextView exitingText, bottomExitText, thanksText;
    private ImageView smallIcon;
    private AutoRefreshAdView adView;
    private FrameLayout exitBackground;
    /**
     * Base for measuring the configured wait in MSG_CHECK.
     */
    private long startTime;
    private ExitHandler handler;

    private boolean canExit = false;

    private void startExitAnimation() {
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_7AC3FF));
        animationView.setVisibility(View.VISIBLE);
        exitingText.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        startTime = System.currentTimeMillis();
        // The first check runs after 200 ms and reschedules itself while waiting.
        handler.sendEmptyMessageDelayed(MSG_CHECK, 200);
    }

    public void closeActivity() {
        animationView.pauseAnimation();
        animationView.setVisibility(View.GONE);
        exitingText.setVisibility(View.GONE);
        // Removing pending checks stops the polling before the 1 second close is scheduled.
        handler.removeMessages(MSG_CHECK);
        adView.setVisibility(View.GONE);
        exitBackground.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_112682));
        handler.sendEmptyMessageDelayed(MSG_CLOSE, SECOND);
        canExit = true;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until closeActivity has run.
        if (canExit) {
            super.onBackPressed();
        }
    }

    private void showAdOnce() {
        showAdSplash();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        animationView = findViewById(R.id.lottieAnimationView);
        contentLayout = findViewById(R.id.cl_content);
        exitingText = findViewById(R.id.tv_exitding);
        bottomExitText = findViewById(R.id.tv_bottom_exit);
        thanksText = findViewById(R.id.tv_thanks);
        smallIcon = findViewById(R.id.iv_small);
        adView = findViewById(R.id.ad_view);
        exitBackground = findViewById(R.id.fl_exit_bg);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setSpeed(1.0f);
        handler = new ExitHandler(this);
        if (AdManager.getInstance().isAdReady("") && NetUtils.isNetworkConnected(this)) {
            // The ad is shown through ViewUtils.runWhenLaidOut with adView instead of directly.
            ViewUtils.runWhenLaidOut(adView, () -> {
                showAdOnce();
            });
        } else {
            startExitAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animationView.cancelAnimation();
    }

    public void showAdSplash() {
        AdManager.getInstance().showActivityAd(this, adView, "", adPlacement, new AdCallback() {
            @Override
            public void onAdShow() {
                bottomExitText.setVisibility(View.VISIBLE);
                thanksText.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                exitBackground.setVisibility(View.GONE);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.common_white));
                // Each shown exit ad increments the stored count and records the show time.
                int exitAdCount = PreferenceStore.firstOpen().getExitAdCount() + 1;
                PreferenceStore.firstOpen().setExitAdCount(exitAdCount);
                PreferenceStore.firstOpen().setExitAdTime(System.currentTimeMillis());
            }

            @Override
            public void onAdClose() {
                finish();
            }

            @Override
            public void onAdError(String error) {
                finish();
            }

            @Override
            public void onAdExpose() {
                // Here this is the AdCallback instance, not the activity.
                AdEventHelper.reportExpose(this);
            }

            @Override
            public void onAdClick() {
                AdEventHelper.reportClick(this);
            }
        });
        // Scheduled on every call regardless of ad callbacks, so the screen finishes within 5
        // seconds even if the ad never closes.
        handler.sendEmptyMessageDelayed(MSG_CLOSE, 5000);
    }

    /**
     * Static with a weak reference, so pending messages do not keep the activity alive; messages
     * arriving after it is collected are dropped.
     */
    public static class ExitHandler extends Handler {
        private final WeakReference<ExitActivity> activityRef;

        public ExitHandler(ExitActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExitActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_FINISH:
                    break;
                case MSG_CLOSE:
                    activity.finish();
                    break;
                case MSG_CHECK:
                    int delayedSeconds = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.EXIT_APP_DIALOG).waitSeconds;
                    // For example, a waitSeconds of 3 closes the screen on the first check at
                    // least 3000 ms after startTime, up to about 200 ms late; a value of 0 closes
                    // it on the first check.
                    if (System.currentTimeMillis() - activity.startTime >= delayedSeconds * SECOND) {
                        activity.closeActivity();
                    } else {
                        if (AdManager.getInstance().isAdReady("") && NetUtils.isNetworkConnected(activity.getApplication())) {
                            // Pending messages are cleared so that only the 5 second close
                            // scheduled by showAdSplash remains.
                            removeMessages(MSG_CLOSE);
                            removeMessages(MSG_CHECK);
                            activity.showAdSplash();
                        } else {
                            sendEmptyMessageDelayed(MSG_CHECK, 200);
                        }
                    }
                    break;
            }
        }
    }
}
