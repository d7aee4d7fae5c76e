/*
 * Runs the memory boost screen in up to three phases: scan, boost animation, result. init compares
 * the last scan time with a five-minute window; when a scan is due, scanApps runs on an io thread,
 * gathering launchable apps that are not ignored into appMap and memory sizes into memRange.
 * showUsageResult then counts a percentage up on the main thread. When that count ends, the boost
 * animation starts, and its icon animation's end triggers finishBoost, which updates stored
 * counters, shows the result fragment and kills the listed packages' background processes. If no
 * scan is due, the result fragment is shown at once. Back presses before the result ask for
 * confirmation; finish and onDestroy stop the work still running.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import tyrantgit.explosionfield.ExplosionField;

import app.ad.AdManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ad.AnalyticsTracker;
import app.ad.AppItem;
import app.ad.AppMemoryManager;
import app.ad.BitmapUtils;
import io.reactivex.disposables.Disposable;
import app.ad.CancelDialogConfig;
import app.ad.DialogManager;
import app.ad.DimenUtil;
import io.reactivex.Emitter;
import app.ad.ErrorScheduler;
import app.ad.EventTracker;
import app.ad.FileSizeFormatter;
import app.ad.NotificationHelper;
import io.reactivex.schedulers.Schedulers;
import common.MemBoostBinding;
import app.ad.PreferenceStore;
import io.reactivex.Observable;
import app.ad.StringDecoder;
import app.ad.SystemMemory;

public class MemBoostActivity extends BaseScanActivity implements View.OnClickListener {
    /**
     * Boolean extra key; when the extra is true, finish reports RESULT_OK and finishBoost skips
     * the simple ad unless the channel check passes.
     */
    public static final String FIRST_BOOST_INTENT = StringDecoder.decode("");

    private static final String fontAssetPath = StringDecoder.decode("");
    private static final String notificationExtraKey = StringDecoder.decode("");
    private static final String notificationAction = StringDecoder.decode("");

    private static final String TAG = MemBoostActivity.class.getSimpleName();
    private MemBoostBinding binding;
    private boolean isFirstBoost;
    /**
     * Disposed before a new scan starts and again in finish, so results stop arriving after the
     * screen closes.
     */
    private Disposable scanSubscription;
    private Set<String> ignoredPackages;
    /**
     * Replaced by scanApps on the io thread and read on the main thread only after the emission.
     */
    private List<AppItem> appList = new ArrayList<>();
    /**
     * Filled by SystemMemory.getMemorySizes; the percentage code divides by index 1 and uses index
     * 1 minus index 0 as the base amount.
     */
    private int[] memRange = {0, 0};
    /**
     * Keyed by package name, so duplicate entries collapse into one; its size drives the count
     * text, the animation length and the icon list.
     */
    private final HashMap<String, AppItem> appMap = new HashMap<>();
    private HotNewsFragment hotNewsFragment;
    private ValueAnimator countAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator colorAnimator;
    private boolean firstBoostIntent;
    /**
     * Set by showResultFragment; onBackPressed uses it to decide between the exit dialog and a
     * normal back.
     */
    private boolean resultShown = false;
    private AlertDialog alertDialog;

    /**
     * Set in onBackPressed so that a finishBoost arriving from a late animation callback does
     * nothing.
     */
    private boolean exiting = false;

    /**
     * The list argument is not read; the appList field decides. When apps were found, the
     * percentage animation and an ad follow; when none were found, the result is shown at once.
     */
    private void showUsageResult(List list) throws Exception {
        if (appList != null && appList.size() != 0) {
            TextView tv = findViewById(R.id.usage_percent);
            TextView tvPercent = findViewById(R.id.unit);
            tv.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPath));
            tvPercent.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPath));
            RelativeLayout usageLayout = findViewById(R.id.usage_layout);
            animateProgressToResult(tv, tvPercent, usageLayout);
            showAd("", StringDecoder.decode(""));
        } else {
            showResultFragment();
        }
    }

    private void updateCountText(ValueAnimator anim) {
        float ratio = (Float) anim.getAnimatedValue();
        int total = appMap.size();
        // The animator's 0 to 1 ratio is scaled to the app count; for example 12 apps at ratio 0.5
        // shows 6 of 12.
        int current = Math.round(total * ratio);
        binding.closeCountText.setText(String.format(getString(R.string.close_run_consumers),
                current, total));
    }

    private void finishBoost() {
        if (exiting) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // bytes
        long totalSaved = PreferenceStore.getInstance().getTotalSavedSize();
        // The last freed amount is stored in kilobytes; multiplying by 1024L converts it to bytes
        // in long arithmetic before adding to the byte total.
        totalSaved += PreferenceStore.getInstance().getLastFreedMemoryKb() * 1024L;
        PreferenceStore.getInstance().setTotalSavedSize(totalSaved);
        int currentOptimizedTimes = PreferenceStore.getInstance().getBoostCount();
        currentOptimizedTimes++;
        PreferenceStore.getInstance().setBoostCount(currentOptimizedTimes);
        PreferenceStore.getInstance().setLastBoostTime(System.currentTimeMillis());
        PreferenceStore.getInstance().setLastOptimizeTime(System.currentTimeMillis());
        binding.boostAnimation.pauseAnimation();
        showResultFragment();
        // Keeps appList order but includes only packages still in appMap, so ignored packages are
        // never killed.
        List<String> packageNames = new ArrayList<>();
        for (AppItem item : appList) {
            if (appMap.containsKey(item.packageName)) {
                packageNames.add(item.packageName);
            }
        }
        // Opening with the first-boost extra suppresses this ad unless
        // BoostApplication.isChannelPackAndIbu() is true.
        if (!firstBoostIntent || BoostApplication.isChannelPackAndIbu())
            AdManager.getInstance().showSimpleAd(this, null, "", StringDecoder.decode(""));
        SystemMemory.killBackgroundProcesses(this, packageNames);
        binding.boostAnimation.cancelAnimation();
    }

    private void updateStatusBarColor(ValueAnimator anim) {
        // 更新状态栏和根布局背景色
        int color = (int) anim.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    private void exitActivity() throws Exception {
        AnalyticsTracker.getInstance(this).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void startBoostAnimation() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF5CD9FF));

        binding.scanLayout.setVisibility(View.GONE);
        binding.boostLayout.setVisibility(View.VISIBLE);

        binding.boostAnimation.playAnimation();
        // 初始化并启动新的动画
        countAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Each shown icon gets its animation duration minus 50 ms, for up to 20 icons; for example
        // 300 ms per icon with 8 apps gives 250 × 8 = 2000 ms. With no apps the duration is 0.
        long animationDuration = (binding.appsIconsView.getAnimationDuration() - 50L) * Math.min(appMap.size(), 20);
        countAnimator.setDuration(animationDuration);
        countAnimator.addUpdateListener(animation -> updateCountText(animation));
        countAnimator.start();
        // 设置动画结束监听
        binding.appsIconsView.setOnAnimationEndListener(
            () -> {
                // finishBoost fires when the icon animation ends, not when the counter ends.
                finishBoost();
            }
        );
        List<AppItem> appItems = new ArrayList<>(appMap.values());
        // The icons come from a copy of the map's values, so their order follows the HashMap, not
        // appList, and at most 20 are passed.
        binding.appsIconsView.setAppsIcons(appItems.subList(0, Math.min(appItems.size(), 20)));
    }

    private void animateStatusBarColor(int... colorSequence) {
        // ofArgb blends each channel between the given colors; the duration gives 1000 ms per
        // color, so two colors take 2000 ms.
        colorAnimator = ValueAnimator.ofArgb(colorSequence);
        colorAnimator.addUpdateListener(animation -> updateStatusBarColor(animation));
        colorAnimator.setDuration(1000 * colorSequence.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    /**
     * Reached from several paths (an empty scan, no scan due, the end of the boost), so it first
     * closes any exit dialog that is still open before marking the result shown.
     */
    private void showResultFragment() {
        recordStartTime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(BitmapUtils
                    .darkenColor(getResources().getColor(R.color.color_FF5CD9FF)));
        }
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        resultShown = true;
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF5CD9FF));
        binding.titleBar.container.setBackgroundColor(getResources().getColor(R.color.color_FF5CD9FF));
        binding.resultLayout.setVisibility(View.VISIBLE);
        String saved = FileSizeFormatter.format(
            PreferenceStore.getInstance().getLastFreedMemoryKb() * 1024L);
        // A fresh boost shows the freed amount, converted from stored kilobytes to bytes for
        // formatting; a repeat visit within five minutes shows a generic tip.
        String title = isFirstBoost ? getString(R.string.freed_member_str, saved)
                : getResources().getString(R.string.phone_speed_up_tip);
        String subtitle = getResources().getString(R.string.mem_booster_result_text_desc);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        String fromPage = StringDecoder.decode("");
        hotNewsFragment = HotNewsFragment.newInstance(
                false,
                false,
                true,
                true,
                title,
                subtitle,
                fromPage);
        ft.add(R.id.memResultContainer, hotNewsFragment);
        // Committing while allowing state loss avoids the IllegalStateException a plain commit
        // throws after state is saved, which matters because this can run from animation
        // callbacks.
        ft.commitAllowingStateLoss();
    }

    private void animateProgressToResult(TextView tvUsagePercent, TextView tvUsagePercentDesc, RelativeLayout rlRoot) {
        // For example memRange {1000, 4000}: (4000 − 1000) / 4000 × 100 = 75, plus 2 gives 77. The
        // repeat-visit branch also subtracts the last stored used memory and then takes 2 away.
        // Any result of 100 or more is capped at 99.
        int beginUsage = (int) ((memRange[1] - memRange[0]) / (float) memRange[1] * 100) + 2;
        if (!isFirstBoost) {
            beginUsage = (int) ((memRange[1] - memRange[0] - PreferenceStore.getInstance().getLastUsedMemory())
                    / (float) memRange[1] * 100) - 2;
        }
        if (beginUsage >= 100)
            beginUsage = 99;
        animateProgress(beginUsage, tvUsagePercent, tvUsagePercentDesc, rlRoot);
    }

    private void animateProgress(int end, TextView tvProgress, TextView tvPercentDesc, RelativeLayout rlRoot) {
        progressAnimator = ValueAnimator.ofInt(0, end);
        progressAnimator.setDuration(1500);
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Negative animated values are shown as 0.
            if (value < 0)
                value = 0;
            if (tvProgress != null) {
                tvProgress.setText(String.valueOf(value));
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skipped once the activity is finishing, so no boost animation starts on a
                // closing screen.
                if (isFinishing())
                    return;
                getBinding(MemBoostActivity.this).scanAnimation.pauseAnimation();
                getBinding(MemBoostActivity.this).scanLayout.setVisibility(View.GONE);
                // Recording the scan time here is what makes a reopen within five minutes skip the
                // scan in init.
                PreferenceStore.getInstance().setLastScanTime(System.currentTimeMillis());
                EventTracker.getInstance().logEvent(
                        StringDecoder.decode(""));
                runBoostAnimation(MemBoostActivity.this);
                animateColors(MemBoostActivity.this, new int[]{
                    getResources().getColor(R.color.color_FF6542),
                    getResources().getColor(R.color.color_FF5CD9FF)});
                // The same difference, memRange[1] − memRange[0], is stored as both the last freed
                // amount and the last used amount; finishBoost later treats it as kilobytes.
                int freedMemory = getMemRange(MemBoostActivity.this)[1] - getMemRange(MemBoostActivity.this)[0];
                PreferenceStore.getInstance().setLastFreedMemoryKb(freedMemory);
                int totalSize = getMemRange(MemBoostActivity.this)[1] - getMemRange(MemBoostActivity.this)[0];
                PreferenceStore.getInstance().setLastUsedMemory(totalSize);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF5CD9FF));
            }
        });
        progressAnimator.start();
    }

    /**
     * isFirstBoost is true when at least five minutes have passed since the last scan; a scan
     * three minutes ago gives false, so no scan runs and the result appears directly. The scan is
     * subscribed before setupViews, but its results reach the main thread only after this method
     * returns.
     */
    private void init() {
        Intent intent = getIntent();
        firstBoostIntent = intent.getBooleanExtra(FIRST_BOOST_INTENT, false);
        long timeLastAct = PreferenceStore.getInstance().getLastScanTime();
        long timeNow = System.currentTimeMillis();
        isFirstBoost = timeNow - timeLastAct >= 5 * 60 * 1000;
        if (isFirstBoost)
            startScan();
        setupViews();
        String action = intent.getStringExtra(notificationExtraKey);
        // When the launch carries the notification extra with the matching action, the alert
        // notification is cancelled.
        if (action != null && action.equals(notificationAction)) {
            cancelNotification();
        }
    }

    /**
     * These static accessors give the anonymous animator listener access to this activity's
     * private state and methods.
     */
    public static MemBoostBinding getBinding(MemBoostActivity activity) {
        return activity.binding;
    }

    public static void runBoostAnimation(MemBoostActivity activity) {
        activity.startBoostAnimation();
    }

    public static void animateColors(MemBoostActivity activity, int[] colors) {
        activity.animateStatusBarColor(colors);
    }

    public static int[] getMemRange(MemBoostActivity activity) {
        return activity.memRange;
    }

    private void hideBoostLayout() {
        binding.scanLayout.setVisibility(View.GONE);
        showResultFragment();
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(notificationAction);
        notificationManager.cancel(NotificationHelper.NOTIFY_ID_ALERT);
    }

    /**
     * Any running scan is disposed first, so only one subscription updates the screen; the emitter
     * emits once, and errors go to the shared default handler.
     */
    private void startScan() {
        if (scanSubscription != null && !scanSubscription.isDisposed())
            scanSubscription.dispose();
        scanSubscription = Observable.create(emitter -> {
            scanApps(emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Runs on the main thread because of observeOn, so the views can be touched here.
            showUsageResult((List) result);
        }, ErrorScheduler.defaultErrorHandler());
    }

    /**
     * Requests an ad, then either jumps to the result when no scan is due or shows the scan layout
     * with its animation looping until the percentage count ends.
     */
    private void setupViews() {
        binding.titleBar.backButton.setOnClickListener(this);
        binding.titleBar.titleText.setText(getResources().getString(R.string.phone_boost));
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        if (!isFirstBoost) {
            AnalyticsTracker.getInstance(this).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            hideBoostLayout();
        } else {
            binding.scanLayout.setVisibility(View.VISIBLE);
            binding.resultLayout.setVisibility(View.GONE);
            binding.scanAnimation.setRepeatMode(ValueAnimator.RESTART);
            binding.scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
            DimenUtil.setDensity(this, DimenUtil.getDensity(this));
            binding.scanAnimation.setSpeed(1f);
            binding.scanAnimation.playAnimation();
            binding.scanPercentText.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPath));
            binding.scanUnitText.setTypeface(Typeface.createFromAsset(getAssets(), fontAssetPath));
        }
    }

    /**
     * Runs on the io thread and writes fields that the main thread reads only after onNext. appMap
     * is not cleared between scans; packages now ignored are removed from it and the rest are
     * added or replaced.
     */
    private void scanApps(Emitter emitter) throws Exception {
        ignoredPackages = PreferenceStore.getInstance()
                .getIgnoredPackages();
        memRange = SystemMemory.getMemorySizes();
        appList.clear();
        appList = AppMemoryManager.getInstance(this).getLaunchableApps(getApplicationContext(), false);

        for (AppItem item : appList) {
            if (ignoredPackages.contains(item.packageName)) {
                appMap.remove(item.packageName);
            } else {
                appMap.put(item.packageName, item);
            }
        }
        emitter.onNext(appList);
    }

    /**
     * Results are set before super.finish; the subscription is disposed and a running percentage
     * animator is cancelled so no end callback starts the boost after closing.
     */
    @Override
    public void finish() {
        if (firstBoostIntent) {
            setResult(RESULT_OK);
        }
        super.finish();
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            scanSubscription.dispose();
            scanSubscription = null;
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        // Before the result is shown, back opens the confirmation dialog instead of leaving.
        if (!resultShown) {
            showExitHintDialog();
            return;
        }
        // The result fragment gets the first chance to consume the back press.
        if (hotNewsFragment != null && hotNewsFragment.handleBackPress())
            return;
        // Set before leaving so a pending finishBoost does nothing.
        exiting = true;
        super.onBackPressed();
        if (resultShown) {
            EventTracker.getInstance().logPageEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    TAG);
        }
        Intent intent = new Intent();
        // The broadcast action is the package name followed by a decoded suffix.
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.registerActivity(this);
        // The binding must be inflated and set as content before init, which reads its views.
        binding = MemBoostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF6542));
        firstBoostIntent = getIntent().getBooleanExtra(FIRST_BOOST_INTENT, false);
        // ExplosionField is attached to the window before init starts any animation.
        ExplosionField.attach2Window(this);
        init();
    }

    /**
     * The Lottie views and the count and color animators are cancelled so their callbacks stop
     * touching the binding after destruction.
     */
    @Override
    public void onDestroy() {
        binding.scanAnimation.cancelAnimation();
        binding.boostAnimation.cancelAnimation();
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setActivity(this);
        config.setTitle(getResources().getString(R.string.mem_exit_hint_title));
        config.setMessage(getResources().getString(R.string.mem_exit_hint_desc));
        config.setConfirmText(getResources().getString(R.string.mem_exit_hint_stop));
        config.setCancelText(getResources().getString(R.string.mem_exit_hint_goon));
        // Confirming logs an event and finishes; with a null cancel listener the dialog just
        // closes and the boost continues.
        config.setOnConfirmListener(
                () -> {
                    exitActivity();
                });
        config.setOnCancelListener(null);
        // Kept in a field so showResultFragment can dismiss it if the result arrives while it is
        // open.
        alertDialog = DialogManager.getInstance(MemBoostActivity.this).createDialog(config);
        alertDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every screen started from here slides in with the same enter and exit animations.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
