/*
 * Hosts the main screen: a side drawer plus a ViewPager whose pages and bottom-bar tabs come from
 * a configured list of tab names, with only the home page when tabs are off. onCreate builds
 * everything in a fixed order: resident notification, receivers, video ad settings, views and
 * tabs, launch counters, the permission request, and finally the idle-interstitial config. Touches
 * restart a one-shot timer that, after the configured idle delay, counts a tick and shows an
 * interstitial on a start/step schedule. Back presses pass through the drawer and the visible
 * fragments before toggling an in-layout exit dialog that carries a native ad. Persistent counters
 * in AppCounters and AdPolicy limit the permission sheet, wallpaper guide and exit ad to once a
 * day or a configured number of times.
 */
package com.app.booster.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.booster.R;
import com.app.booster.activity.BHAboutActivity;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHCpuCoolActivity;
import com.app.booster.activity.BHExitActivity;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHMemBoostActivity;
import com.app.booster.activity.BHMenuActivity;
import com.app.booster.activity.BHMyDeviceStatusActivity;
import com.app.booster.activity.BHNotificationManagerActivity;
import com.app.booster.activity.BHWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.app.booster.utils.SignatureChecker;
import com.app.booster.view.BottomBarTab;
import com.app.booster.view.ExitDialogNativeAdView;
import com.app.booster.view.PermissionBottomSheetDialog;
import com.fl.ad.FLAdLoader;
import com.fun.mango.video.home.VideoFragment;
import com.fun.mango.video.sdk.VideoSdk;
import com.fun.mango.video.tiny.TinyVideoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import common.ActivityMainBinding;
import app.ad.ActivityTracker;
import app.ad.AdConfigs;
import app.ad.AdManager;
import app.ad.AdInfo2;
import app.ad.AdEventHelper;
import app.ad.AdListener;
import app.ad.AdScenes;
import app.ad.RiskConfigManager;
import app.ad.AdPolicy;
import app.ad.AdViewHolder;
import app.ad.AdCallback;
import app.ad.AnalyticsTracker;
import app.ad.AppCounters;
import app.ad.AppMemoryManager;
import app.ad.AppStateUtil;
import app.ad.BackActionHandler;
import app.ad.BitmapUtils;
import app.ad.CleanupManager;
import app.ad.ClickFilter;
import app.ad.DateFormatter;
import app.ad.DebugFlags;
import app.ad.EventTracker;
import app.ad.FeedbackDialog;
import app.ad.FileSizeFormatter;
import app.ad.NavigationBarHelper;
import app.ad.NotificationHelper;
import androidx.viewpager.widget.ViewPager;
import app.ad.PermissionUtils;
import app.ad.PushInit;
import app.ad.RedDotManager;
import app.ad.ReportSender;
import app.ad.ScreenUtils;
import app.ad.StringDecoder;
import app.ad.TabSelectedListener;

public class MainActivity extends BaseActivity implements View.OnClickListener, DrawerLayout.DrawerListener {

    /**
     * Appended to the package name to form the action that BackReceiver is registered for in
     * registerReceivers.
     */
    public static final String BACK_ACTION = StringDecoder.decode("");

    /**
     * Runtime permission set that checkPermissions checks and requests only once, with request
     * code 10001.
     */
    private static final String[] PERMISSIONS = {StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")};

    /**
     * Inner class so it can use MainActivity.this for the ad and the back handler. It is
     * registered in registerReceivers and unregistered in onDestroy.
     */
    public class BackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only an action exactly equal to the package name plus this decoded suffix goes
            // further; any other broadcast is ignored.
            String name = context.getPackageName() + StringDecoder.decode("");
            if (DebugFlags.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + action + StringDecoder.decode("") + name);
            }
            if(!name.equals(action)){
                return;
            }

            // Nothing happens unless ActivityTracker reports BHMainActivity as running.
            if (!ActivityTracker.isRunning(BHMainActivity.class)) {
                return;
            }

            // The simple ad is requested before BackActionHandler runs, both using this activity
            // as the context.
            AdManager.getInstance().showSimpleAd(MainActivity.this, null, "", StringDecoder.decode(""));
            BackActionHandler.getInstance().handle(MainActivity.this);
        }
    }

    private static final int REQUEST_CODE2 = 100;

    /**
     * Read from the launch intent in onCreate (default 0) before setupMainScreen, which uses it as
     * the ViewPager's starting page. ViewPager clamps an out-of-range value to the valid page
     * range.
     */
    private int initialTabIndex;

    //静态需要先准备好
    static {
        // Runs once at class load, before any instance inflates a layout, so vector drawables
        // referenced from resources resolve through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Bound in setupTrashAndTime. updateTrashSize dereferences it, so that setup must run before
     * the first onResume.
     */
    private TextView trashSizeText; //垃圾大小

    public DrawerLayout mDrawerLayout;

    private ActivityMainBinding binding;

    private HomeFragment homeFragment;

    private CleanFragment cleanFragment;

    private HotNewsFragment hotNewsFragment;

    private VideoFragment videoFragment;

    private TinyVideoFragment tinyVideoFragment;

    private CustomizeStoryFragment customizeStoryFragment;

    private MainMoreFragment mainMoreFragment;

    /**
     * Maps a tab name to its bottom-bar view and page fragment. Every name in the configured tab
     * list must be a key here, because setupBottomTabs and setupViewPager call get(name) and
     * dereference the pair without a null check.
     */
    private Map<String, Pair<BottomBarTab, Fragment>> tabFragments = new ArrayMap<>();

    /**
     * Pages in display order, handed to MainPagerAdapter. Filled once in setupViewPager.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    private MainPagerAdapter pagerAdapter;

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * True when the last clean was under five minutes ago (checked in onResume) or when
     * CleanBroadCastReceiver has fired since then.
     */
    public boolean mIsCompleteClean = false;

    private CleanBroadCastReceiver cleanReceiver;

    private BackReceiver backReceiver;

    /**
     * Cached copy of the stored guide attempt count. canShowWallpaperGuide refreshes it and
     * showWallpaperGuide increments and stores it.
     */
    private int wallpaperGuideCount = 0;

    /**
     * All four conditions must hold: no active wallpaper, a new day since the last guide, at least
     * two app opens, and fewer attempts than the configured limit. For example, with a limit of 3,
     * a stored count of 2 passes and a count of 3 blocks. Reading the count here also refreshes
     * wallpaperGuideCount, which showWallpaperGuide then increments.
     */
    private boolean canShowWallpaperGuide() {

        wallpaperGuideCount = AppCounters.getInstance().getRetryAttempts();
        long lastGuideTime = AppCounters.getInstance().getLastUpdate();

        return !AppStateUtil.isWallpaperActive()
                && DateFormatter.isNewDay(lastGuideTime)
                && AdPolicy.getOpenCount() >= 2
                && AdConfigs.getWallpaperGuideLimit() > wallpaperGuideCount;
    }

    /**
     * attempts and threshold are the exit count and limit captured when the dialog opened. For
     * example, count 1 with limit 2 opens BHExitActivity before finishing, while count 2 only
     * finishes. The activity finishes in both cases.
     */
    private void onCancelExit(int attempts, int threshold, View view) {
        if (attempts < threshold) {
            startActivity(new Intent(MainActivity.this, BHExitActivity.class));
        }
        this.finish();
    }

    /**
     * Callback from NavigationBarHelper.observe. It sets the bottom spacer to 0 when hidden and to
     * the measured height otherwise.
     */
    private void setAdContainerHeight(boolean visible, int measuredHeight) {
        binding.bottomSpace.getLayoutParams().height = !visible ? 0 : measuredHeight;
    }

    /**
     * Factory passed to loadWithAutoRefresh, so each refresh gets a new ExitDialogNativeAdView
     * wrapped in a holder.
     */
    private AdViewHolder createExitDialogAd() {
        return new AdViewHolder(new ExitDialogNativeAdView(this));
    }

    /**
     * Grant action of the permission sheet. While the one-time retry is still unused, it marks the
     * retry as used and shows the system dialog again under request code 10001. Otherwise it calls
     * gotoSetting, but only when firstRequest is true.
     */
    private void requestPermissions(String[] perms, boolean firstRequest) {

        if (AdPolicy.isFirstPermissionRetry()) {
            AdPolicy.setPermissionRetried();
            PermissionUtils.requestPermissions(this, 10001, perms);
        }
        else if (firstRequest) {
            gotoSetting();
        }
    }

    /**
     * Cancel path of the permission sheet. The guide is still offered, and the retry is marked as
     * used so onRequestPermissionsResult stops taking the sheet branch.
     */
    private void onPermissionDismissed() {
        showWallpaperGuide();
        AdPolicy.setPermissionRetried();
    }

    /**
     * Both receivers are kept in fields so onDestroy can unregister them. Each registration must
     * be matched there, or the receiver outlives the activity.
     */
    private void registerReceivers() {
        //清理广播接收器
        cleanReceiver = new CleanBroadCastReceiver();
        IntentFilter cleanFilter = new IntentFilter(StringDecoder.decode(""));
        registerReceiver(cleanReceiver, cleanFilter);

        //退出APP广播接受器
        backReceiver = new BackReceiver();
        IntentFilter backFilter = new IntentFilter(getPackageName() + BACK_ACTION);
        registerReceiver(backReceiver, backFilter);
    }

    private void sendEmptyParamsEvent() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Falls back to index 0 when the tab list is null or empty. If the home name is not in the
     * list, indexOf gives -1, and that value is passed to the bottom bar unchanged.
     */
    private void selectHomeTab() {
        List<String> names = AdConfigs.getTabSettings().getTabNames();
        int index = 0;
        if (names != null && !names.isEmpty()) {
            String homeName = StringDecoder.decode("");
            index = names.indexOf(homeName);
        }
        binding.bottomBar.setCurrentItem(index);
    }

    /**
     * Posted under the fixed NOTIFY_ID_RESIDENT, so repeated calls replace the same notification
     * instead of stacking. Nothing is posted when notifications are disabled.
     */
    private void showNotification() {
        if (PermissionUtils.isNotificationEnabled()) {
            Notification notification = NotificationHelper.createBuilder(this).build();
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.notify(NotificationHelper.NOTIFY_ID_RESIDENT, notification);
        }
    }

    /**
     * Formats the stored byte count for display. It runs at setup and on every onResume, so the
     * figure refreshes when the user returns from other screens.
     */
    private void updateTrashSize() {
        long trashSize = AppCounters.getInstance().getTrashSize();
        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + trashSize);
        }

        String sizeString = FileSizeFormatter.format(trashSize);
        trashSizeText.setText(sizeString);
    }

    /**
     * Copies the VIDEO_RISK scenario config into the video SDK. The enable flag comes from a
     * callable whose result is cast to Boolean, so that callable must return a Boolean.
     */
    private void setupInterstitialVideo() {
        VideoSdk sdk = VideoSdk.getInstance();
        AdConfigs.AdConfig config = AdConfigs.get(AdScenes.ScenarioKind.VIDEO_RISK);
        sdk.setAdEnable((Boolean) config.getAdEnabled().call());
        sdk.setVideoStartAdConfig(config.videoStartAdConfig);
    }

    /**
     * Shares text formatted with the app's package name, shown through a chooser. The launch goes
     * through the overridden startActivity, so the slide animation applies.
     */
    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        String link = String.format(getResources().getString(R.string.share_content), BoostApplication.getInstance().getPackageName());
        intent.putExtra(StringDecoder.decode(""), link);
        Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.share));
        startActivity(chooser);
    }

    /**
     * Returns early once the activity is finishing or destroyed, so no ad is attached to a dead
     * window.
     */
    private void loadExitDialogAd(ViewGroup root) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // The express width is 85% of the screen width, truncated to an int; for example, 1080 px
        // gives 918.
        FLAdLoader loader = new FLAdLoader.Builder(this)
                .setExpressWidth((int) (ScreenUtils.getScreenWidth() * 0.85))
                .setSlotId("")
                    .setPosition(StringDecoder.decode(""))
                .build();

        loader.setCallback(new AdListener() {
            @Override
            public void onLoadFailed(AdInfo2 error) {
                super.onLoadFailed(error);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onShowFailed(AdInfo2 error) {
                super.onShowFailed(error);
            }
        });

        // Loads into the native container with auto refresh under the NO_RISK strategy, building a
        // new holder through createExitDialogAd for each load.
        loader.loadWithAutoRefresh(
                this,
                root,
                () -> createExitDialogAd(),
                RiskConfigManager.getStrategy(AdScenes.ScenarioKind.NO_RISK)
        );
    }

    /**
     * Shown at most once per new day. The time is stored before the dialog appears, so any further
     * call on the same day returns at the first check. The message lists the permissions in perms
     * that are not granted.
     */
    private void showPermissionSheet(String[] perms, boolean firstRequest) {
        if(!DateFormatter.isNewDay(AdPolicy.getPermissionSheetTime())){
            return;
        }

        AdPolicy.setPermissionSheetTime(System.currentTimeMillis());
        String message = String.format(getString(R.string.permission_not_granted_content), getNotGrantedPermissionNames(perms));
        String button1Text = getString(R.string.permission_grant);
        PermissionBottomSheetDialog.newInstance(message, button1Text)
                .setClickListener(() -> requestPermissions(perms, firstRequest))
                .setCancelListener(() -> onPermissionDismissed())
                .show(getSupportFragmentManager(), PermissionBottomSheetDialog.class.getSimpleName());
    }

    /**
     * One-shot: the flag is cleared right after launching, so the Wi-Fi test opens again only if
     * something sets the flag back. It is skipped whenever shouldUseOrganConfig is true.
     */
    private void showWifiTestIfNeeded() {
        if (AppCounters.getInstance().shouldShowWifiTest() && !BoostApplication.shouldUseOrganConfig()) {
            startActivity(new Intent(MainActivity.this, BHWifiTestActivity.class));
            AppCounters.getInstance().setShowWifiTest(false);
        }
    }

    /**
     * Routes an intent action to a destination and returns true when one matched. Four actions
     * (package name plus a suffix) open the clean, memory boost, CPU cool or notification manager
     * screens. One bare action selects the home tab and logs ScreenBroadcast.lastPushIndex, and
     * one more action also selects the home tab. A null or unknown action returns false, which
     * onRequestPermissionsResult uses to decide whether to offer the Wi-Fi test.
     */
    private boolean handleShortcutIntent(Intent intent) {

        String action = intent.getAction();
        Intent newIntent;

        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            newIntent = new Intent(this, BHCleanActivity.class);
            startActivity(newIntent);
            return true;
        }
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            newIntent = new Intent(this, BHMemBoostActivity.class);
            startActivity(newIntent);
            return true;
        }
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            newIntent = new Intent(this, BHCpuCoolActivity.class);
            startActivity(newIntent);
            return true;
        }
        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            newIntent = new Intent(this, BHNotificationManagerActivity.class);
            startActivity(newIntent);
            return true;
        }

        if (action != null && action.equals(StringDecoder.decode(""))) {
            selectHomeTab();
            try {
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode(""), ScreenBroadcast.lastPushIndex);
                AnalyticsTracker.getInstance(this).trackJson(StringDecoder.decode(""), object);
            } catch (JSONException e) { }
            return true;
        }

        if (action != null && action.equals(getPackageName() + StringDecoder.decode(""))) {
            selectHomeTab();
            return true;
        }

        return false;
    }

    /**
     * A new Timer and TimerTask are built for each countdown, because a cancelled Timer cannot
     * schedule again and a TimerTask can be scheduled only once.
     */
    private Timer interstitialTimer;
    private TimerTask interstitialTimerTask;
    /**
     * Delay in seconds, converted to milliseconds when scheduling; for example, 30 becomes 30000
     * ms.
     */
    private long interstitialIntervalSeconds;
    private boolean interstitialEnabled;
    /**
     * Tick count persisted in AppCounters across launches and reset on the first launch of a day.
     */
    private int interstitialCount;
    private int interstitialStep;
    private int interstitialStart;
    /**
     * Set by the first tick, which stops touches from restarting the countdown until the next
     * onResume clears it.
     */
    private boolean interstitialShownThisSession;

    /**
     * Schedules a single run after the idle delay. Timer runs tasks on its own background thread,
     * so the task moves to the UI thread before touching the activity. Callers cancel first, which
     * nulls both fields so fresh objects are built here.
     */
    private void scheduleInterstitial() {
        if (interstitialTimer == null) {
            interstitialTimer = new Timer();
        }
        if (interstitialTimerTask == null) {
            interstitialTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> tickInterstitial(MainActivity.this));
                }
            };
        }
        if (interstitialTimer != null && interstitialTimerTask != null) {
            interstitialTimer.schedule(interstitialTimerTask, interstitialIntervalSeconds * 1000);
        }
    }

    /**
     * Nulls both objects after cancelling, so the next scheduleInterstitial creates new ones
     * instead of reusing cancelled ones.
     */
    private void cancelInterstitial() {
        if (interstitialTimer != null) {
            interstitialTimer.cancel();
            interstitialTimer = null;
        }
        if (interstitialTimerTask != null) {
            interstitialTimerTask.cancel();
            interstitialTimerTask = null;
        }
    }

    /**
     * Each tick counts one idle period and then ends touch-driven rescheduling for the session,
     * whether or not an ad is shown. An ad is shown when count is at least start and (count -
     * start) is a multiple of step + 1. For example, start 3 and step 1 show ads on counts 3, 5
     * and 7, and step 0 shows one on every count from start. step must be at least 0, because step
     * + 1 is the divisor.
     */
    private void onInterstitialTick() {
        if (!interstitialEnabled) {
            return;
        }
        interstitialShownThisSession = true;
        interstitialCount++;
        if (interstitialCount >= interstitialStart
                && (interstitialCount - interstitialStart) % (interstitialStep + 1) == 0) {
            showInterstitialAd();
        }
        AppCounters.getInstance().setInterstitialCount(interstitialCount);
    }

    /**
     * Runs only when canShowWallpaperGuide allows it. The counter and timestamp are stored only
     * when requestWallpaper (request code 100) reports success, so a failed request does not use
     * up the day's attempt.
     */
    private void showWallpaperGuide() {
        if(!canShowWallpaperGuide()){
            return;
        }

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);

        if(AppStateUtil.requestWallpaper(this, 100, BitmapUtils.decodeCenterCropped(this, R.drawable.wallpaper_instruct))){
            AnalyticsTracker.getInstance(this).track(StringDecoder.decode(""), StringDecoder.decode(""));
            // The pre-increment stores one more than the count canShowWallpaperGuide just read.
            AppCounters.getInstance().setRetryAttempts(++wallpaperGuideCount);
            AppCounters.getInstance().setLastUpdate(System.currentTimeMillis());
        }
    }

    /**
     * The lifetime open count always increments. The daily launch count resets on a new day before
     * incrementing, so the first launch of a day stores 1. For example, yesterday's count of 4
     * becomes 0, then 1. loadInterstitialConfig relies on that value of 1.
     */
    private void recordLaunchStats() {
        long openCount = AdPolicy.getOpenCount() + 1;
        AdPolicy.setOpenCount(openCount);

        if (DateFormatter.isNewDay(AppCounters.getInstance().getLastLaunchTime())) {
            AppCounters.getInstance().setLaunchCount(0);
        }

        int onResumeCount = AppCounters.getInstance().getLaunchCount() + 1;
        AppCounters.getInstance().setLaunchCount(onResumeCount);
        AppCounters.getInstance().setLastLaunchTime(System.currentTimeMillis());
        AppCounters.getInstance().setFirstLaunch(false);
    }

    /**
     * Static bridge called from the timer task's UI-thread runnable.
     */
    public static void tickInterstitial(MainActivity activity) {
        activity.onInterstitialTick();
    }

    /**
     * Static bridge called from the ViewPager page listener to refresh the red dot.
     */
    public static void dispatchPageSelected(MainActivity activity, int position) {
        activity.updateTabBadge(position);
    }

    /**
     * Static accessor used by the bottom-bar listener to reach the pager and tabs.
     */
    public static ActivityMainBinding getBinding(MainActivity activity) {
        return activity.binding;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs only while the stored shortcut time is 0; the time is recorded at the end, so this
     * completes once per install. On Android O and later, a pinned shortcut to BHMainActivity is
     * requested when the launcher supports pinning. The legacy install broadcast with name, icon
     * and launch intent is then sent on every API level.
     */
    private void createLauncherShortcut() {

        long shortcutTime = AppCounters.getInstance().getShortcutTime();
        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + shortcutTime);
        }
        if (shortcutTime != 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutMgr = getSystemService(ShortcutManager.class);
            if (shortcutMgr.isRequestPinShortcutSupported()) {

                Intent shortcutIntent = new Intent(this, BHMainActivity.class);
                shortcutIntent.setAction(StringDecoder.decode(""));
                ShortcutInfo shortcut = new ShortcutInfo.Builder(this, StringDecoder.decode(""))
                        .setIcon(Icon.createWithResource(this, R.mipmap.app_icon))
                        .setShortLabel(getResources().getString(R.string.app_name))
                        .setIntent(shortcutIntent)
                        .build();

                // The pin request carries a PendingIntent broadcast targeting
                // BroadcastReceiver.class as its result callback.
                shortcutMgr.requestPinShortcut(shortcut, PendingIntent.getBroadcast(this, 0,
                        new Intent(this, BroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            }
        }
        Intent shortcut = new Intent(StringDecoder.decode(""));
        shortcut.putExtra(StringDecoder.decode(""), this.getString(R.string.app_name));
        shortcut.putExtra(StringDecoder.decode(""), false);
        Intent shortCutIntent = new Intent(StringDecoder.decode(""));
        shortCutIntent.setClassName(this, getClass().getName());
        shortcut.putExtra(StringDecoder.decode(""), shortCutIntent);
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.mipmap.app_icon);
        shortcut.putExtra(StringDecoder.decode(""), iconResource);
        this.sendBroadcast(shortcut);
        AppCounters.getInstance().setShortcutTime(System.currentTimeMillis());
    }

    /**
     * On first use, when the permissions are missing, the request runs once and is recorded. The
     * wallpaper guide then follows from onRequestPermissionsResult; in every other case it runs
     * here directly.
     */
    private void checkPermissions() {
        if (!AdPolicy.isPermissionRequested() && !PermissionUtils.hasPermissions(this, PERMISSIONS)) {
            PermissionUtils.requestPermissions(this, 10001, PERMISSIONS);
            AdPolicy.setPermissionRequested(true);
            return;
        }

        showWallpaperGuide();
    }

    /**
     * Only the page at RedDotManager.tabIndex refreshes its badge count; other pages leave it
     * unchanged.
     */
    private void updateTabBadge(int position) {
        if (position == RedDotManager.tabIndex) {
            int badge = RedDotManager.getCount();
            showRedDot(badge);
        }
    }

    /**
     * Posts the close on the drawer's own message queue after 310 ms, so it runs on the UI thread
     * after the new activity has been started. Nothing is done if the drawer is null.
     */
    private void closeDrawerDelayed() {
        if (mDrawerLayout != null) {
            mDrawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }, 310);
        }
    }

    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(this);
        feedbackDialog.show();
    }

    /**
     * The layout flags let content draw under the status bar, and the transparent status bar color
     * matches onDrawerClosed.
     */
    private void setFullscreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Visibility depends on multi-tab mode, but a tab is added for every configured name either
     * way. Each name must exist in tabFragments, or get(name).first throws.
     */
    private void setupBottomTabs() {
        boolean multiTab = !BoostApplication.shouldUseOrganConfig() && AdConfigs.getTabSettings().isTabsEnabled();

        if (multiTab) {
            binding.bottomBar.setVisibility(View.VISIBLE);
        }
        else {
            binding.bottomBar.setVisibility(View.GONE);
        }

        List<String> names = AdConfigs.getTabSettings().getTabNames();
        for (String name:names) {
            binding.bottomBar.addTab(tabFragments.get(name).first);
        }

        binding.bottomBar.setOnTabSelectedListener(new TabSelectedListener() {
            @Override
            public final void onTabSelected(int position) {
                // Switches pages without a scroll animation.
                getBinding(MainActivity.this).viewPager.setCurrentItem(position, false);
                // The drawer can be swiped open only on the first tab and stays locked closed on
                // every other tab.
                mDrawerLayout.setDrawerLockMode(position != 0 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
                ViewGroup tab = getBinding(MainActivity.this).bottomBar.getTab(position);
                // The tab's tag, set in createTabFragments, is used as the analytics event name.
                String eventName = String.valueOf(tab.getTag());
                EventTracker.getInstance().track(eventName);
            }
        });
    }

    /**
     * The drawer reference is looked up by id and stored, because the tab listener, onBackPressed
     * and closeDrawerDelayed all use mDrawerLayout. The four drawer buttons route to onClick.
     */
    private void initViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout);

        setupTrashAndTime();

        binding.myDeviceStatus.setOnClickListener(this);
        binding.settingBtn.setOnClickListener(this);
        binding.feedbackBtn.setOnClickListener(this);
        binding.aboutBtn.setOnClickListener(this);
    }

    private void setupTrashAndTime() {
        trashSizeText = findViewById(R.id.free_trash);
        TextView optimizeDaysText = findViewById(R.id.optimize_time);

        long installFirstTime = AppCounters.getInstance().getInstallTime();
        // Days since install plus one, using integer division by a day. For example, 36 hours
        // since install gives 1 + 1 = 2, and just after install it shows 1.
        int durationDays = (int)((System.currentTimeMillis() - installFirstTime) / DateUtils.DAY_IN_MILLIS) + 1;
        optimizeDaysText.setText(String.valueOf(durationDays));

        updateTrashSize();
    }

    /**
     * Clears any earlier entries so a repeated call rebuilds the map. Each tab gets unchecked and
     * checked colors and icons, plus a tag that setupBottomTabs logs as the event name.
     */
    private void createTabFragments() {
        if (tabFragments.size() > 0) {
            tabFragments.clear();
        }

        homeFragment = new HomeFragment();
        hotNewsFragment = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        // The field holds a CustomizeTinyVideoFragment instance.
        tinyVideoFragment = new CustomizeTinyVideoFragment();
        mainMoreFragment = MainMoreFragment.newInstance();
        cleanFragment = new CleanFragment();

        BottomBarTab homeTabView = BottomBarTab.create(this, R.string.home_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_uncheck, R.drawable.ic_home_check_clean);
        homeTabView.setTag(StringDecoder.decode(""));
        BottomBarTab hotTabView = BottomBarTab.create(this, R.string.hot_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_hot_uncheck, R.drawable.ic_hot_check_clean);
        hotTabView.setTag(StringDecoder.decode(""));
        BottomBarTab videoTabView = BottomBarTab.create(this, R.string.tiny_video_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_home_video_uncheck, R.drawable.ic_home_video_clean);
        videoTabView.setTag(StringDecoder.decode(""));
        BottomBarTab moreTabView = BottomBarTab.create(this, R.string.featured_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.ic_featured_uncheck, R.drawable.ic_featured_check_clean);
        moreTabView.setTag(StringDecoder.decode(""));
        BottomBarTab cleanTabView = BottomBarTab.create(this, R.string.clean_item_main_activity, R.color.home_uncheck_color, R.color.home_check_color, R.drawable.icon_clean_uncheck, R.drawable.icon_clean_check);
        cleanTabView.setTag(StringDecoder.decode(""));

        tabFragments.put(StringDecoder.decode(""), Pair.create(homeTabView, homeFragment));
        tabFragments.put(StringDecoder.decode(""), Pair.create(hotTabView, hotNewsFragment));
        tabFragments.put(StringDecoder.decode(""), Pair.create(videoTabView, tinyVideoFragment));
        tabFragments.put(StringDecoder.decode(""), Pair.create(moreTabView, mainMoreFragment));
        tabFragments.put(StringDecoder.decode(""), Pair.create(cleanTabView, cleanFragment));
    }

    /**
     * Copies the HOME_INTERSTITIAL_LEVEL settings into fields only when the scenario is enabled.
     * It must run after recordLaunchStats: on the first launch of a day (launch count 1), the
     * persisted tick count resets to 0 so the cadence restarts daily. Because this is the last
     * step of onCreate, the first countdown starts in the following onResume.
     */
    private void loadInterstitialConfig() {
        AdConfigs.AdConfig config = AdConfigs.get(AdScenes.ScenarioKind.HOME_INTERSTITIAL_LEVEL);
        interstitialEnabled = config.isEnabled();
        if (interstitialEnabled) {
            interstitialIntervalSeconds = config.intervalSeconds;
            interstitialStep = config.step;
            interstitialStart = config.startCount;
            interstitialCount = AppCounters.getInstance().getInterstitialCount();
            if (AppCounters.getInstance().getLaunchCount() == 1) {
                interstitialCount = 0;
                AppCounters.getInstance().setInterstitialCount(interstitialCount);
            }
        }
    }

    /**
     * Order matters. initViews sets mDrawerLayout, which the tab listener needs. Fragments are
     * created before the pager and tabs, which both look them up. The red dot is set only after
     * the bottom bar has its tabs.
     */
    private void setupMainScreen() {
        initViews();
        RedDotManager.init(AdConfigs.getTabSettings().getTabNames().size());
        createTabFragments();
        setupViewPager();
        setupBottomTabs();
        showRedDot(RedDotManager.getCount());
        binding.drawerLayout.addDrawerListener(this);
    }

    private void setupViewPager() {
        boolean multiTab = !BoostApplication.shouldUseOrganConfig() && AdConfigs.getTabSettings().isTabsEnabled();
        // In multi-tab mode pages follow the configured name order; otherwise only the home page
        // is shown.
        if (multiTab) {
            List<String> names = AdConfigs.getTabSettings().getTabNames();
            for (String name:names) {
                fragmentList.add(tabFragments.get(name).second);
            }
        }
        else {
            fragmentList.add(homeFragment);
        }

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        binding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays alive. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
        binding.viewPager.setOffscreenPageLimit(fragmentList.size());
        binding.viewPager.setCurrentItem(initialTabIndex);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 2 send their own analytics events. Every selection refreshes the
                // badge and moves the bottom bar to the same position.
                if(position == 0){
                    AnalyticsTracker.trackPage(StringDecoder.decode(""));
                    AnalyticsTracker.getInstance(MainActivity.this).track(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                if(position == 2){
                    AnalyticsTracker.getInstance(MainActivity.this).track(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                dispatchPageSelected(MainActivity.this, position);

                binding.bottomBar.setCurrentItem(position);
            }
        });
    }

    /**
     * Fire-and-forget request: only clicks are reported, passing the callback object itself, and
     * the other events are ignored.
     */
    public void showInterstitialAd() {
        AdManager.getInstance().requestAdWithCallback(this, "", null, false, TAG, new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClick() {
                AdEventHelper.reportClick(this);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdError(String code) {
            }

            @Override
            public void onAdShow() {

            }
        });
    }

    /**
     * Each touch restarts the idle countdown until the first tick of the session. The event is
     * always passed to super, so normal touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interstitialEnabled && !interstitialShownThisSession) {
            cancelInterstitial();
            scheduleInterstitial();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back is consumed in order: open drawer, then the visible more, story and hot-news fragments
     * if they handle it. Only after that does it toggle the exit dialog.
     */
    @Override
    public void onBackPressed() {
        //If the left slide is open, close
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        //let the visible tab handle back first
        if (mainMoreFragment != null && mainMoreFragment.isVisible()) {
            if (mainMoreFragment.onBackPressed()) {
                return;
            }
        }
        if (customizeStoryFragment != null && customizeStoryFragment.isVisible()) {
            if (customizeStoryFragment.canGoBack()) {
                customizeStoryFragment.goBack();
                return;
            }
        }
        if (hotNewsFragment != null && hotNewsFragment.isVisible() && hotNewsFragment.handleBackPress()) {
            return;
        }

        // The ad container is hidden and the previous native ad views are removed on every press,
        // before the visibility check.
        View exitLayout = findViewById(R.id.exit_dialog);
        ConstraintLayout adLayout = exitLayout.findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        FrameLayout nativeLayout = exitLayout.findViewById(R.id.fl_native_ad);
        //退出确认弹框提前清除上次缓存的广告View
        nativeLayout.removeAllViews();

        // A second back press while the dialog is shown only hides it.
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.INVISIBLE);
            return;
        }

        //退出确认弹框
        AnalyticsTracker.getInstance(getApplicationContext()).track(StringDecoder.decode(""), StringDecoder.decode(""));
        //退出框模块
        exitLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);

        // Starts the native ad load only after the dialog and ad container have been made visible.
        loadExitDialogAd(nativeLayout);

        // The exit count resets on a new day. A simple ad is requested only while the count is
        // below the EXIT_APP_DIALOG limit.
        if (DateFormatter.isNewDay(AppCounters.getInstance().getLastExitTime())) {
            AppCounters.getInstance().setExitCount(0);
        }
        int exitCount = AppCounters.getInstance().getExitCount();

        int defaultExitCount = AdConfigs.get(AdScenes.ScenarioKind.EXIT_APP_DIALOG).exitDialogLimit;
        if (exitCount < defaultExitCount) {
            AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
        }

        // Listeners are reattached on each open, so the cancel lambda captures this open's count
        // and limit. Cancel leads to onCancelExit and finishes the activity; OK only hides the
        // dialog.
        findViewById(R.id.exit_dialog).setOnClickListener(this::onClick);
        findViewById(R.id.bt_cancel).setOnClickListener((vw) -> onCancelExit(exitCount, defaultExitCount, vw));
        findViewById(R.id.bt_ok).setOnClickListener((vw) -> exitLayout.setVisibility(View.INVISIBLE));
    }

    @Override
    public void onClick(View view) {
        // ClickFilter drops rapid repeat clicks on the same view before any action runs.
        if (ClickFilter.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.feedback_btn:
                EventTracker.getInstance().track(StringDecoder.decode(""));
                //Feedback
                showFeedbackDialog();
                break;

            case R.id.my_device_status:
                EventTracker.getInstance().track(StringDecoder.decode(""));
                //My device status
                Intent deviceIntent = new Intent(this, BHMyDeviceStatusActivity.class);
                startActivity(deviceIntent);
                closeDrawerDelayed();
                break;

            case R.id.setting_btn:
                EventTracker.getInstance().track(StringDecoder.decode(""));
                //Setting
                Intent setting = new Intent(this, BHMenuActivity.class);
                startActivity(setting);
                closeDrawerDelayed();
                break;

            case R.id.about_btn:
                EventTracker.getInstance().track(StringDecoder.decode(""));
                //关于
                Intent about = new Intent(this, BHAboutActivity.class);
                startActivity(about);
                closeDrawerDelayed();
                break;

            default:
                break;
        }
    }

    /**
     * initialTabIndex must be read before setupMainScreen, and binding must be set before the
     * navigation observer and view setup. recordLaunchStats must run before
     * loadInterstitialConfig. A push initialization failure is caught so startup continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Step 1. 展示常驻通知
        showNotification();

        // Anonymous HashMap subclass holding a single timestamp entry, sent with the analytics
        // event.
        Map<String, String> map = new HashMap<String, String>() {{
            put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        }};

        MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), map);

        ReportSender.getInstance().report(StringDecoder.decode(""));

        //get parameter from starting intent
        initialTabIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);

        AppMemoryManager.register(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        NavigationBarHelper.observe(this, this::setAdContainerHeight);

        if (AppMemoryManager.isAccessibilityServiceEnabled(this)) {
            NotificationHelper.refresh(this);
        }

        registerReceivers();
        setupInterstitialVideo();
        setupMainScreen();
        setupTrashAndTime();
        handleShortcutIntent(getIntent());

        sendEmptyParamsEvent();
        recordLaunchStats();
        checkPermissions();

        SignatureChecker.getInstance().doveLoadFun();

        try {
            PushInit.getInstance().init(this);
        } catch (Exception e) {
        }

        ReportSender.getInstance().start();

        loadInterstitialConfig();
    }

    /**
     * Each receiver is unregistered only if it was created, and the tab views are released last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CleanupManager.getInstance().release();

        if (cleanReceiver != null) {
            unregisterReceiver(cleanReceiver);
        }

        if (backReceiver != null) {
            unregisterReceiver(backReceiver);
        }

        releaseTabs();
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    /**
     * The status bar takes the drawer's color while the drawer is open and turns transparent again
     * on close.
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_FF4278F8));
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * The shortcut is handled before super. getIntent() keeps returning the launch intent, so the
     * check in onRequestPermissionsResult uses that one, not this intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        handleShortcutIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Stops the countdown while the activity is paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        if (interstitialEnabled) {
            cancelInterstitial();
        }
        super.onPause();
    }

    /**
     * Only request code 10001 is handled. index walks grantResults in step with permissions to
     * notify ReportSender when one specific permission is granted. While the one-time retry is
     * unused, denied permissions open the sheet; a null denied list counts as all granted, so the
     * guide is shown and the retry is marked used. The Wi-Fi test is offered only when the launch
     * intent was not a shortcut.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10001) {
            int index = 0;
            for (String element:permissions) {
                if (StringDecoder.decode("").equals(element) && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    ReportSender.getInstance().onPermissionGranted();
                    break;
                }
                index++;
            }

            if (AdPolicy.isFirstPermissionRetry()) {
                String[] deniedPerms = PermissionUtils.getDeniedPermissions(this, permissions);
                if (deniedPerms != null) {
                    showPermissionSheet(deniedPerms, false);
                }
                else {
                    showWallpaperGuide();
                    AdPolicy.setPermissionRetried();
                }
            }
            else {
                showWallpaperGuide();
            }

            boolean handled = handleShortcutIntent(getIntent());

            if (!handled) {
                showWifiTestIfNeeded();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        long quitTime = AppCounters.getInstance().getLastCleanTime();
        // The window is five minutes (300000 ms); for example, a clean four minutes ago sets the
        // flag to true.
        if (System.currentTimeMillis() - quitTime <= 5 * 60 * 1000) {
            mIsCompleteClean = true;
        } else {
            mIsCompleteClean = false;
        }
        updateTrashSize();

        AnalyticsTracker.getInstance(getApplicationContext()).startSession();
        AnalyticsTracker.getInstance(getApplicationContext()).reportActive();

        AppCounters.getInstance().setMainOpened(true);
        // The pending flag is set only when the app is installed and triggered but not yet
        // clicked.
        if (AppCounters.getInstance().isTiktokInstalled()
                && AppCounters.getInstance().isTiktokTriggered()
                && !AppCounters.getInstance().isTiktokClicked()) {
            AppCounters.getInstance().setTiktokPending(true);
        }

        // Each resume starts a new session: the shown flag is cleared and a fresh countdown
        // starts.
        if (interstitialEnabled) {
            interstitialShownThisSession = false;
            cancelInterstitial();
            scheduleInterstitial();
        }
    }

    /**
     * Releases every tab view in the map, whether or not it was added to the bottom bar.
     */
    public void releaseTabs() {
        for (String tabName:tabFragments.keySet()) {
            tabFragments.get(tabName).first.release();
        }
    }

    /**
     * Without multi-tab mode it always selects index 0. A tag missing from the list gives -1,
     * which is passed to the bottom bar unchanged.
     */
    public void selectAimTab(String aimModuleTag) {
        //Falls back to the first tab when the tab configuration is not enabled
        boolean multiTab = !BoostApplication.shouldUseOrganConfig() && AdConfigs.getTabSettings().isTabsEnabled();
        if (!multiTab) {
            binding.bottomBar.setCurrentItem(0);
            return;
        }

        List<String> names = AdConfigs.getTabSettings().getTabNames();
        if (names == null || names.isEmpty()) {
            return;
        }
        int position = names.indexOf(aimModuleTag);
        binding.bottomBar.setCurrentItem(position);
    }

    /**
     * Applied only on API 21 and later, where the window supports a status bar color.
     */
    public void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void showRedDot(int count) {
        binding.bottomBar.showRedDot(count);
    }

    /**
     * Every launch from this activity, including shortcut, drawer and share launches, uses the
     * right-enter/left-exit animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Copies the given list at construction, so later changes to fragmentList do not change the
     * page count.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pages = new ArrayList<>();

        public MainPagerAdapter(@NonNull FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            pages.clear();
            pages.addAll(fragments);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

    /**
     * Only marks the clean as complete; the flag is recomputed from the stored clean time on the
     * next onResume.
     */
    public class CleanBroadCastReceiver extends BroadcastReceiver {

        public final String CLEAN_ACTION = StringDecoder.decode("");

        @Override
        public void onReceive(Context context, Intent intent) {
            mIsCompleteClean = true;
        }
    }
}
