/*
 * Shows a lock screen over a locked app and acts on the unlock result. onCreate leaves at once
 * through dismiss(false) when no LockerService instance exists. Otherwise it registers a close
 * receiver, reads the locked package from the intent, loads a background bitmap on an io thread,
 * and adds a password or pattern fragment chosen by the view model's lock type. The view model's
 * verify result drives onLockStateChanged: success marks the package unlocked and slides the
 * screen away, while failure counts attempts in LockerService and may post a warn message to
 * WarnHandler. finish releases the subscription, vibrator, player, receiver and event bus
 * registration.
 */
package com.app.booster.module.locker.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.app.booster.R;
import com.app.booster.activity.BHLockVerifyActivity;
import com.app.booster.activity.BHLockerAnswerSetActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.LockAppAdView;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;
import com.fl.ad.FLAdLoader;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConfig2;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdViewHolder;
import app.ad.AppConfig;
import common.AppFinishEvent;
import common.AppLockSetPasswordEvent;
import common.BackgroundBitmaps;
import common.BlurHelper;
import app.ad.DimenUtil;
import app.ad.EventBusHelper;
import app.ad.EventTracker;
import common.LockNotOneSelfAppEvent;
import common.LockPrefs;
import common.LockQuestionStore;
import common.LockViewModel;
import app.ad.ProcessSetup;
import app.ad.RiskConfigManager;
import app.ad.AnalyticsTracker;
import app.ad.StringDecoder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockerAssistActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key put as true on the BHLockVerifyActivity intent started from the
     * tv_not_lock_oneself_app popup item.
     */
    public static final String IS_NOT_LOCK_ONESELF_APP = StringDecoder.decode("");
    private final String className = getClass().getSimpleName();

    private LockViewModel lockViewModel;
    private Disposable subscription;
    private Fragment assistFragment;
    private ConstraintLayout rootView;
    private ImageView settingButton;
    private FrameLayout adContainer;
    private ImageView bigIconView;
    private ImageView appIconView;
    private PopupWindow settingsPopup;
    private String lockedPackage;
    /**
     * Receives message 0 from onLockStateChanged after a failed attempt; it holds the activity
     * only weakly.
     */
    private final Handler handler = new WarnHandler(this);
    /**
     * Created lazily by playWarnEffect and cancelled in finish, so the repeating vibration stops
     * when the screen goes.
     */
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Stays null when onCreate returned early, and onNewIntent uses that to ignore later intents.
     */
    private CloseReceiver closeReceiver;
    private TextView appNameView;
    private Intent launchIntent;

    /**
     * Express height is 85% of the screen width, so a 1080 px wide screen gives (int) 918.0 = 918
     * px.
     */
    private void loadAd() {
        FLAdLoader adLoader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) (0.85 * DimenUtil.getScreenWidth()))
                .setSlotId("")
                .setPosition(StringDecoder.decode(""))
                .build();
        // The container is made visible before loading; a failed load hides it again.
        adContainer.setVisibility(View.VISIBLE);
        adLoader.setCallback(new AdListener() {
            @Override
            public void onAdFailed(AdInfo2 adInfo) {
                super.onAdFailed(adInfo);
                // Fallback on failure is the same icon path used when shouldShowAd is false.
                adContainer.setVisibility(View.GONE);
                appIconView.setImageDrawable(getAppIcon(lockedPackage));
                appIconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                // Count and time written here are what shouldShowAd reads to limit later ads.
                LockPrefs.getInstance().increaseAdShowCount();
                LockPrefs.getInstance().updateAdShowTime();
                reportEvent();
            }
        });
        // Refresh uses the NO_RISK strategy, while the decision to show an ad at all uses the
        // LOCK_APP strategy.
        adLoader.loadWithAutoRefresh(this, adContainer,this::createAdView, RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK));
    }

    /**
     * Passed as a factory to the loader, so each call wraps a fresh LockAppAdView.
     */
    private AdViewHolder createAdView() {
        return new AdViewHolder(new LockAppAdView(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockerService lockerService = LockerService.getInstance();
        // Without the service the layout is never set, so returning here keeps later code from
        // touching null views.
        if (lockerService == null) {
            dismiss(false);
            return;
        }
        lockerService.getState();
        lockerService.markShown();
        // Registered before any early exit can follow, and undone in finish inside a try so a
        // second finish does not throw.
        registerReceiver(closeReceiver = new CloseReceiver(), new IntentFilter(StringDecoder.decode("")));
        setContentView(R.layout.lock_service_view_layout);
        // The view model must exist before initViews, which reads its lock type to pick the
        // fragment.
        lockViewModel = new ViewModelProvider(this).get(LockViewModel.class);
        initViews();
        // lockedPackage must be read before getAppIcon and showAppName below use it.
        readIntentExtras();
        loadBlurredBackground();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        rootView.startAnimation(animation);
        lockViewModel.getVerifyResult().observe(this, (locked) -> onLockStateChanged(locked));
        if (shouldShowAd()) {
            // Defers loadAd to just before the first frame; the listener removes itself so the ad
            // loads once, and returning true lets that frame draw.
            getWindow().getDecorView().getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            getWindow().getDecorView().getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                            loadAd();
                            return true;
                        }
                    });
        } else {
            appIconView.setImageDrawable(getAppIcon(lockedPackage));
            appIconView.setVisibility(View.VISIBLE);
        }
        showAppName(lockedPackage);
        EventBusHelper.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume; the forget-password click sets it back to false before leaving.
        LockSetActivity.Companion.setFromLocker(true);
    }

    /**
     * All four checks must pass besides the organ-config flag. Each strategy field is multiplied
     * by 60 * 1000, so waitSeconds 5 needs 300000 ms since the app start time and durationSeconds
     * 2 needs 120000 ms since the last shown ad. intervalHours 3 allows ads only while the stored
     * count is 0, 1 or 2.
     */
    private boolean shouldShowAd() {
        RiskConfigManager.RiskStrategy strategy = RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.LOCK_APP);
        int adShowCount = LockPrefs.getInstance().getAdShowCount();
        return !BoostApplication.shouldUseOrganConfig()
                && strategy.isEnabled()
                && (System.currentTimeMillis() - AppConfig.getInstance().getStartTime()) > strategy.waitSeconds * 60 * 1000
                && (System.currentTimeMillis() - LockPrefs.getInstance().getLastAdShowTime() > strategy.durationSeconds * 60 * 1000)
                && strategy.intervalHours > adShowCount;
    }

    /**
     * A false value means a failed attempt. The count goes up first, and is reset for this app's
     * own package, a null package, or when the second preference is off. The first preference
     * decides whether the vibration warning starts.
     */
    private void onLockStateChanged(Boolean locked) {
        if (!locked) {
            prepareUnlock();
            LockerService.incrementCount();
            LockerService.onInputFailed();
            // Own-package or unknown locks stop here, so they never trigger the warning.
            if(lockedPackage == null || lockedPackage.equals(getPackageName())){
                LockerService.setCount(0);
                return;
            }
            if (LockPrefs.getInstance().getBoolean(StringDecoder.decode(""), false)) {
                handler.sendEmptyMessage(0);
            }
            if (!LockPrefs.getInstance().getBoolean(StringDecoder.decode(""), true)) {
                LockerService.setCount(0);
            }
        } else {
            showInputSuccess();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Null only when onCreate bailed out, so there are no views to refresh.
        if (this.closeReceiver == null) {
            return;
        }
        // readIntentExtras reads getIntent(), so the new intent must be stored first.
        setIntent(intent);
        readIntentExtras();
        loadBlurredBackground();
    }

    private void prepareUnlock() {

    }

    private void loadBlurredBackground() {
        // Disposing the earlier load keeps a slower old bitmap from overwriting the one for the
        // new intent.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // With the permission, the io thread loads BackgroundBitmaps; otherwise it blurs a bundled
        // drawable at radius 25. Errors go to an empty consumer, so the image view is then left
        // unchanged.
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            subscription = Observable.create(this::emitAppIcon)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onBlurredBitmap, Functions.emptyConsumer());
        } else {
            subscription = Observable.create(this::emitBlurredBitmap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showBigIcon, Functions.emptyConsumer());
        }

    }

    private void emitAppIcon(ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(BackgroundBitmaps.load(this));
    }

    private void onBlurredBitmap(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    private void showBigIcon(Bitmap bitmap) throws Exception {
        bigIconView.setImageBitmap(bitmap);
    }

    private void emitBlurredBitmap(ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(new BlurHelper(this)
                .blur(25, BitmapFactory.decodeResource(getResources(), R.drawable.lock_assist_bg)));

    }

    /**
     * The popup is built here, so its item visibility reflects the preferences at creation time.
     */
    private void initViews() {
        rootView = findViewById(R.id.lock_root_view);
        initPopupWindow();
        bigIconView = findViewById(R.id.iv_big_icon);
        appIconView = findViewById(R.id.iv_app_icon);
        adContainer = findViewById(R.id.fl_ad_container);
        settingButton = findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(this);
        appNameView = findViewById(R.id.tv_app_name);
        if (lockViewModel.getLockType() == LockPrefs.TYPE_PASSWORD) {
            assistFragment = new PasswordAssistFragment();
        } else {
            assistFragment = new PatternAssistFragment();
        }
        // The fragment goes into lock_lock_view; commitAllowingStateLoss lets the add proceed even
        // after state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.lock_lock_view, assistFragment, StringDecoder.decode("")).commitAllowingStateLoss();
    }

    private void initPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_lock_app_pop_window, null, false);
        TextView forgetPwdView = popupView.findViewById(R.id.tv_forget_password);
        TextView notSeeView = popupView.findViewById(R.id.tv_not_see);
        TextView lockSettingView = popupView.findViewById(R.id.tv_lock_setting);
        TextView lockNotOneSelfAppView = popupView.findViewById(R.id.tv_not_lock_oneself_app);
        forgetPwdView.setOnClickListener(this);
        notSeeView.setOnClickListener(this);
        lockSettingView.setOnClickListener(this);
        lockNotOneSelfAppView.setOnClickListener(this);

        // The forget-password item is offered only when a security question is stored.
        if (LockQuestionStore.getQuestion() == null) {
            forgetPwdView.setVisibility(View.GONE);
        } else {
            forgetPwdView.setVisibility(View.VISIBLE);
        }
        // The pattern visibility item is shown only for unlock mode 0.
        if (LockPrefs.getInstance().getUnlockMode() == 0) {
            notSeeView.setVisibility(View.VISIBLE);
        } else {
            notSeeView.setVisibility(View.GONE);
        }
        settingsPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        settingsPopup.setWidth(DimenUtil.dp2px(this, 120));
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        settingsPopup.setBackgroundDrawable(new BitmapDrawable());
        settingsPopup.setOutsideTouchable(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a real finish, not a temporary pause, tells LockerService to force-hide.
        if (isFinishing()) {
            Intent intent = new Intent(this, LockerService.class);
            intent.setAction(LockerService.ACTION_FORCE_HIDE);
            startService(intent);
        }
    }

    /**
     * Shakes the given view with the trans_hori animation, resetting it when it starts so repeated
     * calls replay from the beginning.
     */
    public void startWrongAnimation(View view) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_hori);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                shakeAnimation.reset();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(shakeAnimation);
    }

    /**
     * true finishes with an upward slide. false starts an activity from a decoded action and
     * category in a new task, notifies ProcessSetup if it exists, then finishes with a downward
     * slide.
     */
    public void dismiss(boolean showAnimation) {
        if (showAnimation) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_up);
        } else {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ProcessSetup setup = ProcessSetup.getInstance();
            if (setup != null) {
                setup.onDismiss(StringDecoder.decode(""));
            }
            finish();
            overridePendingTransition(0, R.anim.slide_out_down);
        }
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish and may run more than once, for example after dismiss
        // and then CloseReceiver.
        super.finish();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // A second unregister would throw, so the failure is swallowed.
        if (closeReceiver != null) {
            try {
                unregisterReceiver(closeReceiver);
            } catch (Exception ignored) {
            }
        }
        EventBusHelper.unregister(this);
    }

    public void onEventMainThread(AppFinishEvent appFinishEvent) {
        dismiss(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLockSetPasswordEvent(AppLockSetPasswordEvent appLockSetPasswordEvent) {
        // A successful password set counts as an unlock.
        if (appLockSetPasswordEvent.isSuccess()) {
            showInputSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockNotOneSelfAppEvent(LockNotOneSelfAppEvent lockNotOneSelfAppEvent) {
        // A confirmed choice removes the package from the locked list and closes without the
        // dismiss animation or count reset.
        if (lockNotOneSelfAppEvent.isConfirmed()) {
            LockPrefs.removeLockedApp(this, lockedPackage);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 identify the settings and find-password entries.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_setting);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.lock_find_password);
        return true;
    }

    public void showInputSuccess() {
        // Both branches reset the count and slide the screen up; only another app's package is
        // also saved to a preference.
        LockPrefs.markUnlocked(this, lockedPackage);
        if (lockedPackage != null && !lockedPackage.equals(getPackageName())) {
            LockPrefs.getInstance().putString(StringDecoder.decode(""), lockedPackage);
            LockerService.setCount(0);
            dismiss(true);
        } else {
            LockerService.setCount(0);
            dismiss(true);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the gear icon and all four popup items, told apart by view id.
        switch (v.getId()) {
            case R.id.iv_setting:
                showSettingsPopup();
                break;
            case R.id.tv_forget_password:
                dismissPopup();
                launchIntent = new Intent(this, BHLockerAnswerSetActivity.class);
                launchIntent.putExtra(StringDecoder.decode(""), true);
                // Cleared before launching so the later resume of this screen is not the only
                // source of the flag.
                LockSetActivity.Companion.setFromLocker(false);
                startActivity(launchIntent);
                break;
            case R.id.tv_lock_setting:
                launchIntent = new Intent(this, BHLockVerifyActivity.class);
                launchIntent.putExtra(StringDecoder.decode(""), true);
                startActivity(launchIntent);
                dismissPopup();
                break;
            case R.id.tv_not_see:
                // Flips the stored hidden flag, then asks the pattern fragment to redraw with it.
                LockPrefs.getInstance().setPatternHidden(!LockPrefs.getInstance().isPatternHidden());
                ((PatternAssistFragment) assistFragment).updatePatternVisibility();
                dismissPopup();
                break;
            case R.id.tv_not_lock_oneself_app:
                launchIntent = new Intent(this, BHLockVerifyActivity.class);
                launchIntent.putExtra(IS_NOT_LOCK_ONESELF_APP, true);
                startActivity(launchIntent);
                dismissPopup();
                break;
            default:
                break;

        }
    }

    private void showSettingsPopup() {
        if (settingsPopup != null && !settingsPopup.isShowing()) {
            // The label is refreshed on every show from the current hidden flag, so it follows the
            // toggle above.
            if (LockPrefs.getInstance().isPatternHidden()) {
                ((TextView) settingsPopup.getContentView()
                        .findViewById(R.id.tv_not_see))
                        .setText(StringDecoder.decode(""));
            } else {
                ((TextView) settingsPopup.getContentView()
                        .findViewById(R.id.tv_not_see))
                        .setText(StringDecoder.decode(""));
            }
            // Offsets are raw pixels relative to the gear button: 270 to the left and 80 up.
            settingsPopup.showAsDropDown(settingButton, -270, -80);
        }
    }

    private void dismissPopup() {
        if (settingsPopup != null && settingsPopup.isShowing()) {
            settingsPopup.dismiss();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A null intent keeps whatever package was read before.
        if (intent == null) {
            return;
        }
        lockedPackage = intent.getStringExtra(LockerService.EXTRA_LOCKED_PACKAGE);
    }

    public void playWarnEffect() {
        // Only the first call starts vibrating. Pattern {1000, 1000} with repeat index 0 waits 1
        // s, vibrates 1 s and loops until finish cancels it.
        if (vibrator == null) {
            vibrator = getApplication().getSystemService(Vibrator.class);
            long[] pattern = {1000, 1000};
            vibrator.vibrate(pattern, 0);
        }
    }

    /**
     * Weak reference means a queued message does not keep a closed activity alive; finishing or
     * collected activities ignore the message.
     */
    public static class WarnHandler extends Handler {
        private final WeakReference<LockerAssistActivity> activityRef;

        public WarnHandler(LockerAssistActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LockerAssistActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // What 0 is the only message handled, and it is the one onLockStateChanged sends.
            switch (msg.what) {
                case 0:
                    activity.playWarnEffect();
                    break;
            }
        }
    }

    /**
     * Registered in onCreate for a decoded action. Either of the two matched reason extras
     * finishes the screen and clears ProcessSetup's listener.
     */
    public class CloseReceiver extends BroadcastReceiver {
        private CloseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                return;
            }
            String reason = intent.getStringExtra(StringDecoder.decode(""));
            if (StringDecoder.decode("").equals(reason)) {
                finish();
                ProcessSetup.getInstance().listener = null;
            }
            if (StringDecoder.decode("").equals(reason)) {
                finish();
                ProcessSetup.getInstance().listener = null;
            }
        }
    }

    /**
     * Returns null when the package is not installed, and setImageDrawable(null) then shows no
     * icon.
     */
    private Drawable getAppIcon(String pkgName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            return pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the ad-shown event to both trackers; a JSON failure skips both.
     */
    private void reportEvent() {
        final JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            EventTracker.get(getApplication()).getLogger().logEvent(StringDecoder.decode(""), params);
            AnalyticsTracker.getInstance(getApplication()).reportEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            // do nothing
        }
    }

    // Blends the top color over the bottom one, weighted by their light factors.
    public static int multipleColor(int bottom, float bLight, int top, float tLight) {
        // Alpha is always 255. Each channel is (b·bL + t·tL − b·bL·tL) / (bL − bL·tL + tL); with
        // bottom red 200, bLight 1, top red 100, tLight 0.5 this gives (200 + 50 − 100) / 1 = 150.
        // Both lights 0 give NaN, which the int cast turns into 0.
        int a = 255;
        int r = (int) (((bottom >> 16 & 0xFF) * bLight + (top >> 16 & 0xFF) * tLight - ((bottom >> 16 & 0xFF) * bLight * tLight)) / (bLight - bLight * tLight + tLight));
        int g = (int) (((bottom >> 8 & 0xFF) * bLight + (top >> 8 & 0xFF) * tLight - ((bottom >> 8 & 0xFF) * bLight * tLight)) / (bLight - bLight * tLight + tLight));
        int b = (int) (((bottom >> 0 & 0xFF) * bLight + (top >> 0 & 0xFF) * tLight - ((bottom >> 0 & 0xFF) * bLight * tLight)) / (bLight - bLight * tLight + tLight));
        return Color.argb(a, r, g, b);
    }

    /**
     * A missing package leaves the name view's text unchanged.
     */
    private void showAppName(String pkgName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            String title = info.loadLabel(pm).toString();
            appNameView.setText(title);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
