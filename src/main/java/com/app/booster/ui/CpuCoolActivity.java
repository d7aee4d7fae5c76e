/*
 * Runs a CPU cooling screen. If the last cool time is under five minutes old, it shows the result
 * at once. Otherwise it plays a scan animation while a background task collects the launchable
 * apps that are not on the white list. Each repeat of the scan animation polls scanDone; once it
 * is set, the screen cycles the icons of up to ten collected apps and fades through four colors.
 * It then records the run and adds the result fragment. Until the result appears, a back press
 * opens an exit dialog instead of leaving.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.AdManager;
import app.ad.AnalyticsTracker;
import app.ad.AppItem;
import app.ad.AppMemoryManager;
import app.ad.AdStatsManager;
import app.ad.BackgroundManager;
import app.ad.CancelDialogConfig;
import app.ad.ConfigProvider;
import app.ad.CpuCoolBinding;
import app.ad.DialogManager;
import app.ad.DimenUtil;
import app.ad.EventTracker;
import app.ad.NotificationHelper;
import app.ad.NotificationRefresher;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

public class CpuCoolActivity extends BaseScanActivity {
    private final String tag = CpuCoolActivity.class.getSimpleName();
    private CpuCoolBinding binding;
    private final List<AppItem> runningApps = new ArrayList<>();
    private final List<AppItem> appsToClose = new ArrayList<>();
    private HotNewsFragment resultFragment;
    private double temperature;
    private ValueAnimator shakeAnimator;
    private ValueAnimator colorAnimator;
    private boolean resultShown = false;
    /**
     * Written on the background thread and read by the animation listener on the main thread;
     * because it is set only after both lists are filled, a reader that sees true also sees the
     * complete lists.
     */
    private final AtomicBoolean scanDone = new AtomicBoolean(false);
    /**
     * Shared by the end of the color animation and the end of the icon animation: whichever
     * finishes first only sets this flag, and the later one resets the status bar to the result
     * blue.
     */
    private boolean colorReset = false;
    private AlertDialog exitDialog;
    /**
     * Position of the next icon to show; it is advanced at start and on each repeat and never
     * reset, so a second startIconAnimation call would continue from where the first stopped.
     */
    private int iconIndex = 0;

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        notificationManager.cancel(NotificationHelper.NOTIFY_ID_ALERT);
    }

    private void loadAppsInBackground() {
        BackgroundManager.runInBackground(this::loadRunningApps);
    }

    private void startCoolDown() {
        AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        // The window is 5 * 60 * 1000 = 300000 ms; inside it no scan runs and showResult is called
        // with empty text.
        if (System.currentTimeMillis() - PreferenceStore.firstOpen().getLastCpuCoolTime() < 5 * 60 * 1000) {
            AnalyticsTracker.getInstance(this).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            showResult("");
        } else {
            temperature = ConfigProvider.getInstance().getTemperature();
            binding.scanAnimation.playAnimation();
            // App loading starts from onAnimationStart, and the result is only polled on each
            // repeat, so the scan animation loops at least until loadRunningApps sets scanDone.
            binding.scanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (CpuCoolActivity.this.isFinishing()) {
                        return;
                    }
                    if (scanDone.get()) {
                        binding.scanAnimation.cancelAnimation();
                        if (CpuCoolActivity.this.isFinishing()) {
                            return;
                        }
                        // Only an empty runningApps skips the cooling stage; if every app is
                        // white-listed, cooling still runs with an empty icon list.
                        if (runningApps == null || runningApps.size() == 0) {
                            CpuCoolActivity.this.showResult(CpuCoolActivity.this.getResources().getString(R.string.optimized));
                            return;
                        }
                        PreferenceStore.firstOpen().setLastActive(System.currentTimeMillis());
                        EventTracker.getInstance().track(StringDecoder.decode(""));
                        binding.coolAnimation.setVisibility(View.VISIBLE);
                        binding.scanAnimation.setVisibility(View.INVISIBLE);
                        startOptimizing();
                        showAd("", StringDecoder.decode(""));
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (CpuCoolActivity.this.isFinishing()) {
                        return;
                    }
                    loadAppsInBackground();
                }
            });
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadRunningApps() {
        // Both lists are cleared first so that a repeated load starts from empty lists rather than
        // appending to the previous results.
        runningApps.clear();
        appsToClose.clear();
        runningApps.addAll(AppMemoryManager.getInstance(getApplicationContext()).getLaunchableApps(getApplicationContext(), false));

        Set<String> whiteList = PreferenceStore.firstOpen().getWhiteListPackages();
        // Keeps only packages missing from the white list; for example, 5 launchable apps with 2
        // white-listed leave 3 in appsToClose.
        for (AppItem item : runningApps) {
            if (!whiteList.contains(item.packageName)) {
                appsToClose.add(item);
            }
        }
        // Set last, so the main thread acts only on finished lists.
        scanDone.set(true);
    }

    /**
     * The animated value runs from 0 to 2 and is folded into v, which rises 0 to 1 and falls back
     * to 0. Scale therefore goes 0.4, 1.0, 0.4 and alpha goes 0.2, 1.2, 0.2. X uses the unfolded
     * value, so the icon drifts left across each cycle. With a root width of 1080 and an icon
     * width of 200, the icon starts 40 px right of startX and ends 392 px left of it.
     */
    private void onIconAnimUpdate(float startX, ValueAnimator animation) {
        if (CpuCoolActivity.this.isFinishing()) {
            return;
        }
        float animatedValue = (float) animation.getAnimatedValue();
        float v = animatedValue;
        if (v > 1) {
            v = 2 - v;
        }
        binding.appIcon.setScaleX(0.4f + v * 0.6f);
        binding.appIcon.setScaleY(0.4f + v * 0.6f);
        binding.appIcon.setAlpha(0.2f + v);
        binding.appIcon.setX(startX - 0.2f * (animatedValue * binding.getRoot().getMeasuredWidth() - binding.appIcon.getWidth()));
    }


    /**
     * One color drives both the status bar and the root background, so they change together.
     */
    private void onColorUpdate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        getWindow().setStatusBarColor(color);
        binding.getRoot().setBackgroundColor(color);
    }

    private void finishWithEvent() throws Exception {
        AnalyticsTracker.getInstance(CpuCoolActivity.this).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        finish();
    }

    private void startIconAnimation() {
        List<AppItem> itemList = new ArrayList<>();
        // At most ten apps get an icon turn.
        for (int i = 0; i < Math.min(appsToClose.size(), 10); i++) {
            itemList.add(appsToClose.get(i));
        }

        // For example, 3 icons give 2000/1350 ≈ 1.48, which is capped to 1.0, while 10 icons give
        // 0.44. With no icons, the float division by zero yields Infinity, which is also capped to
        // 1.0.
        float speed = Math.min((2000.0f / (itemList.size() * 450L)), 1.0f);
        long duration = 450;
        // Math.round(2000/450) is 4, so 1 to 3 icons stretch each cycle to share 2000 ms (3 icons
        // give 666 ms each); 4 or more icons keep 450 ms.
        if (itemList.size() > 0 && itemList.size() < Math.round(2000.0f / duration)) {
            duration = 2000 / itemList.size();
        }
        binding.coolAnimation.setSpeed(speed);
        binding.coolAnimation.playAnimation();
        binding.statusText.setText(getString(R.string.close_cpu_consumers));

        shakeAnimator = ValueAnimator.ofFloat(0, 2);
        final float startX = binding.appIcon.getX();
        shakeAnimator.addUpdateListener((animation) -> {
            onIconAnimUpdate(startX, animation);
        });
        shakeAnimator.setDuration(duration);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The first icon appears immediately, leaving iconIndex at 1 before the first repeat.
        if (itemList.size() > 0) {
            binding.appIcon.setImageDrawable(itemList.get(iconIndex++).icon);
        }

        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (CpuCoolActivity.this.isFinishing() || CpuCoolActivity.this.isDestroyed()) {
                    return;
                }
                FrameLayout adContainer = findViewById(R.id.ad_container);
                PreferenceStore.firstOpen().setCpuCoolTime(System.currentTimeMillis());
                PreferenceStore.firstOpen().setLastOptimizeTime(System.currentTimeMillis());
                AdStatsManager.getInstance().add(10);
                int coolCount = PreferenceStore.firstOpen().getCpuCoolCount() + 1;
                PreferenceStore.firstOpen().setCpuCoolCount(coolCount);
                // Two 500 ms animators on the ad container run together: one to minus 200 dp and
                // one from 1 to 0.
                ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(adContainer, StringDecoder.decode(""), -DimenUtil.dp2px(CpuCoolActivity.this, 200));
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(adContainer, StringDecoder.decode(""), 1f, 0f);

                offsetAnimator.setDuration(500);
                fadeAnimator.setDuration(500);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(offsetAnimator).with(fadeAnimator);
                animatorSet.start();
                CpuCoolActivity.this.showResult(CpuCoolActivity.this.getResources().getString(R.string.optimized));
                if (colorReset) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
                } else {
                    colorReset = true;
                }
                AdManager.getInstance().showSimpleAd(CpuCoolActivity.this, null, "", StringDecoder.decode(""));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Shows the next icon on each repeat. With 5 icons, the fourth repeat-counted swap
                // brings iconIndex to 4, which triggers setRepeatCount(1). Once the list is
                // exhausted (at once for 0 or 1 icons), cancel runs the end listener, which shows
                // the result.
                if (iconIndex < itemList.size()) {
                    binding.appIcon.setImageDrawable(itemList.get(iconIndex++).icon);
                    if (iconIndex >= itemList.size() - 1) {
                        shakeAnimator.setRepeatCount(1);
                    }
                } else {
                    shakeAnimator.cancel();
                }
            }
        });
        shakeAnimator.start();
        // Half of the formatted temperature, plus a random part below a quarter of it. For
        // example, "60" gives 30, so the stored value falls in [30, 45). parseFloat throws
        // NumberFormatException if the formatted text is not a plain number.
        float storedTemp = Float.parseFloat(NotificationRefresher.formatTemperature(this, temperature)) / 2;
        double cooledTemperature = storedTemp + Math.random() * storedTemp / 2;
        PreferenceStore.firstOpen().setCooledTemperature((float) cooledTemperature);
    }

    private void startColorAnimation(int... colors) {
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> {
            onColorUpdate(animation);
        });
        // Each color gets 500 ms, so the four colors from startOptimizing take 2000 ms, the same
        // budget the icon cycle divides.
        colorAnimator.setDuration(500 * colors.length);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
        colorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (colorReset) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
                } else {
                    colorReset = true;
                }
            }
        });
    }

    private void showResult(String text) {
        recordStartTime();
        // Once set, back presses leave the screen instead of opening the exit dialog, and any open
        // exit dialog is dismissed.
        resultShown = true;
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        String temp = NotificationRefresher.formatTemperature(this, PreferenceStore.firstOpen().getResultTemperature());
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String tempUnit = NotificationRefresher.getUnit(this);
        String content = getString(R.string.cpu_cooler_to, temp);
        // For the two decoded language codes, the unit followed by the number replaces the
        // localized cpu_cooler_to text.
        if (language.equals(StringDecoder.decode(""))
            || language.equals(StringDecoder.decode(""))) {
            content = tempUnit + temp;
        }

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        binding.titleBar.getRoot().setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        binding.resultLayout.setVisibility(View.VISIBLE);
        getString(R.string.cooled_str, content);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true,
            content, getResources().getString(R.string.cpu_cool_text_desc), StringDecoder.decode(""));
        transaction.add(R.id.result_container, resultFragment);
        // Allows the commit even after the state is saved, because this can run from animation
        // callbacks at any point in the lifecycle.
        transaction.commitAllowingStateLoss();
    }

    private void startOptimizing() {
        PreferenceStore.firstOpen().setTargetTemperature(ConfigProvider.getInstance().getTargetTemperature());
        startIconAnimation();
        startColorAnimation(getResources().getColor(R.color.color_F14848),
            getResources().getColor(R.color.color_FAC451),
            getResources().getColor(R.color.color_28DF73),
            getResources().getColor(R.color.color_3BB6FE));
    }

    private void init() {
        binding.titleBar.titleText.setText(getResources().getString(R.string.cpu_cooler));
        binding.titleBar.backButton.setOnClickListener((view) -> {
            onBackClicked(view);
        });

        startCoolDown();
        String pageId = getIntent().getStringExtra(StringDecoder.decode(""));
        if (pageId != null && pageId.equals(StringDecoder.decode(""))) {
            cancelNotification();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onBackPressed() {
        // The order matters. Before the result, only the dialog appears. After it, the fragment
        // may consume the press. Only then is the cooling animation stopped, the default back
        // handling run, and the event and broadcast sent.
        if (!resultShown) {
            showExitHintDialog();
            return;
        }
        if (resultFragment != null && resultFragment.handleBackPress()) {
            return;
        }

        if (binding.coolAnimation.isAnimating()) {
            binding.coolAnimation.pauseAnimation();
            binding.coolAnimation.cancelAnimation();
        }
        super.onBackPressed();

        if (resultShown) {
            EventTracker.getInstance().trackWithParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tag);
        }
        Intent intent = new Intent();
        // The broadcast action is the package name followed by a decoded suffix.
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMemoryManager.applyTaskDescription(this);
        binding = CpuCoolBinding.inflate(getLayoutInflater());
        // Starts red to match the first color of the color animation.
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_F14848));
        setContentView(binding.getRoot());
        init();
    }

    @Override
    public void onDestroy() {
        // Cancelling shakeAnimator runs its end listener, which checks isFinishing and isDestroyed
        // before touching the layout or stores.
        binding.scanAnimation.cancelAnimation();
        binding.coolAnimation.cancelAnimation();
        binding.appIcon.clearAnimation();
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * The dialog is kept in exitDialog so that showResult can dismiss it. The stop action finishes
     * through finishWithEvent; no cancel action is set.
     */
    public void showExitHintDialog() {
        CancelDialogConfig config = new CancelDialogConfig();
        config.setContext(this);
        config.setTitle(getResources().getString(R.string.cpu_exit_hint_title));
        config.setMessage(getResources().getString(R.string.cpu_exit_hint_desc));
        config.setStopText(getResources().getString(R.string.cpu_exit_hint_stop));
        config.setGoOnText(getResources().getString(R.string.cpu_exit_hint_goon));
        config.setOnStopAction(this::finishWithEvent);
        config.setOnCancel(null);
        exitDialog = DialogManager.getInstance(this).createDialog(config);
        exitDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
