/*
 * Pings a list of hosts one after another while a looping animation plays, then shows the measured
 * delays in a result fragment. startPingTests loads hosts into PingManager.pendingHosts and starts
 * index 0. Each ping runs as a FutureTask observed through RxJava, and success and error both lead
 * to onPingFinished. That method removes the host from the shared list and either calls startPing
 * again or, once the list is empty, stops the animation, shows an ad if allowed and adds the
 * fragment. Ads are requested and shown only when the NO_RISK strategy exists and allows them.
 */
package com.app.booster.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;
import com.app.booster.bean.PingDataBean;

import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.ad.AdConfig2;
import app.ad.AdManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.ad.PingManager;
import app.ad.RiskConfigManager;
import io.reactivex.Observable;
import app.ad.StringDecoder;

public class PingFuncActivity extends BaseActivity {

    private final String TAG = PingFuncActivity.class.getSimpleName();

    private AutoRefreshAdView adView;
    /**
     * Holds one entry per finished ping in completion order, with 999 recorded for any failure.
     */
    private LinkedList<Long> pingResults;
    private FrameLayout resultContainer;
    private PingFuncFragment fragment;

    private LottieAnimationView animView;

    private Disposable pingSubscription;

    private PingDataBean pingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_ping_func);
        initViews();
        startPingTests();
        adaptNavi();

    }

    /**
     * Initialize the views
     */
    private void initViews() {
        adView = new AutoRefreshAdView(this);

        RiskConfigManager.RiskStrategy pingStrategy = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK);
        // The ad request is skipped when no strategy is found or it disallows ads.
        if (pingStrategy != null && pingStrategy.isAllowed()) {
            AdManager.getInstance().requestAdSimple(
                    PingFuncActivity.this, "",
                    null, StringDecoder.decode(""), true
            );
        }

        TextView titleText = findViewById(R.id.header_bar).findViewById(R.id.title_text);
        titleText.setText(R.string.ping_test);
        findViewById(R.id.header_bar).findViewById(R.id.back_btn).setOnClickListener(
                view -> onBackClick(view)
        );

        resultContainer = findViewById(R.id.result_container);

        animView = findViewById(R.id.lav_ping_anim);
        // Loops until it is cancelled in onPingFinished or onDestroy.
        animView.setRepeatCount(ValueAnimator.INFINITE);
        animView.playAnimation();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Start the ping tests
     */
    private void startPingTests() {
        pingResults = new LinkedList<>();

        PingManager.loadHosts();
        startPing(0);
    }

    /**
     * Start a ping task for a single host
     *
     * @param index The index of the host
     */
    private void startPing(final int index) {
        // Wraps the blocking PingManager.pingHost call so RxJava can observe its result as a
        // Future.
        FutureTask<Long> task = new FutureTask<>(
                new PingCallable(PingManager.pendingHosts.get(index)));

        // subscribeOn puts doOnSubscribe on an io thread, so task.run executes the ping there.
        // fromFuture then reads the result with a 10000 ms limit, and an exception or timeout goes
        // to the error handler. Results arrive on the main thread, which touches views and
        // pingResults.
        pingSubscription = Observable.fromFuture(task, 10000L, TimeUnit.MILLISECONDS).doOnSubscribe(
                subscription -> task.run()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                data -> onPingSuccess(index, data), error -> onPingError(index, error));
    }

    /**
     * Handle successful ping result
     */
    private void onPingSuccess(int index, Long data) throws Exception {
        pingResults.add(data);
        onPingFinished(index);
    }

    /**
     * Handle ping error
     */
    private void onPingError(int index, Throwable error) throws Exception {
        // A failed ping still adds one value, so each host contributes exactly one entry to the
        // delays.
        pingResults.add(999L);
        onPingFinished(index);
    }

    /**
     * Process after a ping task is finished
     */
    private void onPingFinished(int index) {
        // pendingHosts is shared static state that is shrunk here, and its emptiness ends the run.
        PingManager.pendingHosts.remove(index);
        if (PingManager.pendingHosts.isEmpty()) {
            pingData = new PingDataBean();
            pingData.setDelays(pingResults);

            animView.cancelAnimation();
            showResultAd();
            addFragment();
        } else {
            startPing(index + 1);
        }
    }

    /**
     * Add the result fragment
     */
    private void addFragment() {
        resultContainer.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = PingFuncFragment.newInstance(pingData);
        ft.add(R.id.result_container, fragment);
        // commitAllowingStateLoss lets the fragment be added even if the pings finish after the
        // activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Show the result advertisement
     */
    private void showResultAd() {
        RiskConfigManager.RiskStrategy pingStrategy = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK);
        // The same strategy check as in initViews, applied again before the result ad is shown.
        if (pingStrategy == null || !pingStrategy.isAllowed()) {
            return;
        }

        AdManager.getInstance().showSimpleAd(
                PingFuncActivity.this, null,
                "", StringDecoder.decode("")
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animView != null && animView.isAnimating()) {
            animView.cancelAnimation();
        }

        // Disposing the current subscription stops pending results from reaching views after
        // destruction.
        if (pingSubscription != null && !pingSubscription.isDisposed()) {
            pingSubscription.dispose();
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity; call blocks for as long as
     * pingHost takes.
     */
    public static class PingCallable implements Callable<Long> {
        private final String host;

        public PingCallable(String host) {
            this.host = host;
        }

        @Override
        public Long call() throws Exception {
            return PingManager.pingHost(host);
        }
    }
}
