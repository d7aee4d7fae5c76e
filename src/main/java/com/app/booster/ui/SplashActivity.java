/*
 * Runs the launch flow. If BoostApplication says the privacy dialog is due, it shows first, and
 * its OK saves consent, runs initAfterConceal and continues; otherwise the splash ad step starts
 * at once. The ad step goes straight to the main screen when ads are not initialised, and
 * otherwise waits for the ad under a fixed timeout. Every path ends in openMain, which runs at
 * most once and forwards an intent the caller packed into the launch intent.
 */
package com.app.booster.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.booster.R;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;

import app.ad.AdCallback;
import app.ad.AdManager;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

/** Launcher screen: privacy agreement, splash ad, then the main screen and the target a notification asked for. */
public class SplashActivity extends BaseActivity {
    private static final String adPlacement = StringDecoder.decode("");
    /**
     * Fallback: if the ad neither shows nor fails within 3000 ms, the posted openMain runs anyway.
     */
    private static final long AD_WAIT_MILLIS = 3000;

    /**
     * These fields are public static, so their values outlive this activity instance; the time is
     * reset on every onCreate.
     */
    public static long mSplashOnCreateTime;
    public static boolean mSplashAdShow;
    public static boolean mSplashAdNoInit;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ad close, ad error and the timeout can all call openMain; this flag lets only the first call
     * start activities.
     */
    private boolean mainOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashOnCreateTime = System.currentTimeMillis();
        setContentView(R.layout.activity_splash);
        if (BoostApplication.getInstance().shouldShowConcealDialog()) {
            showConcealDialog();
        } else {
            showSplashAd();
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending timeout so openMain is not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showConcealDialog() {
        // Because setCancelable(false) is set, back and outside taps cannot dismiss the dialog;
        // the only ways out are OK, which continues, and Cancel, which finishes the screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.user_agreement)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    PreferenceStore.firstOpen().setConcealAgreed(true);
                    BoostApplication.getInstance().initAfterConceal();
                    showSplashAd();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .show();
    }

    private void showSplashAd() {
        // The flag is recorded before the early return, so it reflects this launch even when no ad
        // is requested.
        mSplashAdNoInit = !BoostApplication.getInstance().mAdInit;
        if (mSplashAdNoInit) {
            openMain();
            return;
        }
        // The timeout is posted before the request, so a request that never answers still leads on
        // to the main screen.
        handler.postDelayed(this::openMain, AD_WAIT_MILLIS);
        AutoRefreshAdView adView = findViewById(R.id.ad_view);
        AdManager.getInstance().requestAdWithCallback(this, adPlacement, adView, false, adPlacement, new AdCallback() {
            @Override
            public void onAdShow() {
                mSplashAdShow = true;
                // Once the ad shows, the timeout is cancelled, and only onAdClose or onAdError
                // moves on, however long the ad stays.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClose() {
                openMain();
            }

            @Override
            public void onAdError(String message) {
                openMain();
            }
        });
    }

    private void openMain() {
        // isFinishing stops a callback that arrives after the activity has started to finish.
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        // This also cancels the pending timeout when the ad closed or failed first.
        handler.removeCallbacksAndMessages(null);
        Intent main = new Intent(this, BHMainActivity.class);
        // A caller can pack a follow-up intent as a parcelable extra under the key StringDecoder
        // returns.
        Intent target = getIntent().getParcelableExtra(StringDecoder.decode(""));
        if (target == null) {
            startActivity(main);
        } else if (target.getComponent() != null
                && BHMainActivity.class.getName().equals(target.getComponent().getClassName())) {
            // A target that is already BHMainActivity is started alone, so two main screens are
            // not stacked.
            startActivity(target);
        } else {
            // startActivities puts main under the target, so back from the target lands on the
            // main screen.
            startActivities(new Intent[]{main, target});
        }
        finish();
    }
}
