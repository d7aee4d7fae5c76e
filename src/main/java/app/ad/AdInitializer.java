/*
 * Registers the application's ad listener with AdManager: initAds fills AdManager's static
 * credentials, calls configure, then installs an anonymous Listener that AdManager calls back for
 * ad decisions, display, navigation and events. The should-show methods gate lock, screen-saver
 * and medium-risk ads on a per-scene strategy from RiskConfigManager, the last ad time in
 * AppSettings and stored scene times in UserPrefs. Display methods put AutoRefreshAdView or
 * FLAdLoader output into caller containers and relay their events to an AdManager.Callback, while
 * the event methods forward to analytics trackers. Credentials are assigned before configure and
 * setListener run, an order the method keeps.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ad.AdScenes.ScenarioKind;
import app.ad.RiskConfigManager.RiskStrategy;

import com.app.booster.activity.BHPingFuncActivity;
import com.app.booster.activity.BHSecurityScanActivity;
import com.app.booster.activity.BHSplashActivity;
import com.app.booster.activity.BHWifiDetectActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.view.LockScreenAdView;
import com.fl.ad.FLAdLoader;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdInitializer {
    public static final String tag = StringDecoder.decode("");

    /**
     * Delegates straight to initAds with no work of its own.
     */
    public static void init(Application application) {
        initAds(application);
    }

    public static void initAds(Application application) {
        new Gson();

        // Static credentials are assigned first so they are already set when configure and
        // with(application) run below.
        AdManager.appId = "";
        AdManager.appToken = "";
        AdManager.channelId = "";
        AdManager.channelName = "";
        AdManager.secretKey = StringDecoder.decode("");

        AdManager.configure(false, false);
        AdManager.with(application).setListener(new AdManager.Listener() {
            @Override
            public boolean shouldShowLockSaverAd(Context context) {
                // Checks run in order: the global minimum gap since the last ad of any kind, then
                // the hours since the lock time stored in UserPrefs against showCount, then a VIP
                // suppression rule, and finally the policy switch together with idleTooLong.
                final RiskStrategy strategy = RiskConfigManager.getStrategy(ScenarioKind.LOCK_SAVER_RISK);
                //广告间隔  当前时间和上次弹出时间
                final long adTimeDiff = System.currentTimeMillis() - AppSettings.getInstance().getLastAdTime();
                // 读取场景广告间隔配置  分钟转毫秒
                final long adInterval = strategy.waitSeconds * 60 * 1000;
                // waitSeconds is multiplied as minutes, so a value of 5 gives 300000 ms, and an ad
                // shown 4 minutes ago (240000 ms) makes this return false.
                if (adTimeDiff < adInterval) {
                    return false;
                }
                // 距记录时间已过的小时数
                final long timeDiff = System.currentTimeMillis() - UserPrefs.get(context).getLockTime();
                // Integer division truncates, so 150 minutes since the lock time counts as 2
                // hours, which is not enough when showCount is 3.
                final long idleHours = timeDiff / (60 * 60 * 1000);
                final int showCount = strategy.showCount;
                // 已过小时数是否达到场景配置
                final boolean adAllowed = idleHours >= showCount;
                // Even when the hour gate passes, a VIP-active user whose policy check ran less
                // than two hours (7200000 ms) ago gets no lock ad.
                if (AdPolicy.isEnabled() && adAllowed && AdPolicy.isVipActive() && System.currentTimeMillis() - AdPolicy.getLastCheckTime() < 2 * 60 * 60 * 1000) {
                    return false;
                }
                if (Logger2.enabled) {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + adAllowed + StringDecoder.decode("") + showCount);
                }
                // The result also requires that no scene time was touched within the scene-level
                // idle threshold computed by idleTooLong.
                return AdPolicy.isEnabled() && idleTooLong(context) && adAllowed;
            }

            @Override
            public boolean shouldShowScreenSaverAd(Context context) {
                // Same minimum-gap check as the lock ad, but hours are counted from the main time
                // and the strategy is looked up again for each condition of the return.
                final RiskStrategy strategy = RiskConfigManager.getStrategy(ScenarioKind.RECHARGE_SCREEN_SAVER);
                //广告间隔  当前时间和上次弹出时间
                final long adTimeDiff = System.currentTimeMillis() - AppSettings.getInstance().getLastAdTime();
                // 读取场景广告间隔配置  分钟转毫秒
                final long adInterval = strategy.waitSeconds * 60 * 1000;
                if (adTimeDiff < adInterval) {
                    return false;
                }
                // 距记录时间已过的小时数
                final long timeDiff = System.currentTimeMillis() - UserPrefs.get(context).getMainTime();
                final long idleHours = timeDiff / (60 * 60 * 1000);
                // All four conditions must hold: policy enabled, the strategy's extra flag, idle
                // hours of at least showCount, and the strategy's allowed flag; idleTooLong is not
                // consulted here.
                return AdPolicy.isEnabled() && RiskConfigManager.getStrategy(ScenarioKind.RECHARGE_SCREEN_SAVER).isExtraAllowed() && idleHours >= RiskConfigManager.getStrategy(ScenarioKind.RECHARGE_SCREEN_SAVER).showCount  && RiskConfigManager.getStrategy(ScenarioKind.RECHARGE_SCREEN_SAVER).isAllowed();
            }

            @Override
            public boolean shouldShowMediumRiskAd(Context context) {
                // Mirrors shouldShowLockSaverAd but measures from the medium time and uses the
                // native-ad switch instead of the general one, both for the VIP suppression and
                // for the final result.
                final RiskStrategy strategy = RiskConfigManager.getStrategy(ScenarioKind.MEDIUM_RISK);
                //广告间隔  当前时间和上次弹出时间
                final long adTimeDiff = System.currentTimeMillis() - AppSettings.getInstance().getLastAdTime();
                // 读取场景广告间隔配置  分钟转毫秒
                final long adInterval = strategy.waitSeconds * 60 * 1000;
                if (adTimeDiff < adInterval) {
                    return false;
                }
                // 距记录时间已过的小时数
                final long timeDiff = System.currentTimeMillis() - UserPrefs.get(context).getMediumTime();
                final long idleHours = timeDiff / (60 * 60 * 1000);
                final int showCount = strategy.showCount;
                // 已过小时数是否达到场景配置
                final boolean adAllowed = idleHours >= showCount;
                if (AdPolicy.isNativeEnabled() && adAllowed && AdPolicy.isVipActive() && System.currentTimeMillis() - AdPolicy.getLastCheckTime() < 2 * 60 * 60 * 1000) {
                    return false;
                }
                if (Logger2.enabled) {
                    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + adAllowed + StringDecoder.decode("") + showCount);
                }
                return AdPolicy.isNativeEnabled() && idleTooLong(context) && adAllowed;
            }

            // True when the most recent of the three stored scene times is older than the scene
            // level in minutes. The ternary takes max(main, medium) when main is later than lock,
            // else max(lock, medium), which in both cases is the latest of all three: main 100,
            // lock 50, medium 200 gives 200.
            private boolean idleTooLong(Context context) {
                final long rechargeTime = UserPrefs.get(context).getMainTime();
                final long lockTime = UserPrefs.get(context).getLockTime();
                final long mediumRiskTime = UserPrefs.get(context).getMediumTime();
                // The scene level is read as minutes, so a level of 30 gives 1800000 ms.
                final long idleThresholdMs = RiskConfigManager.getSceneLevel() * 60 * 1000;
                final long rechargeLatest = Math.max(rechargeTime, mediumRiskTime);
                final long lockLatest = Math.max(lockTime, mediumRiskTime);
                final long lastActionTime = rechargeTime > lockTime ? rechargeLatest : lockLatest;
                final long nowTime = System.currentTimeMillis();
                return nowTime - lastActionTime > idleThresholdMs;
            }

            @Override
            public void launchEntry(AdEntryPoint entry) {
                // Each known entry opens the splash activity with the target activity's intent
                // attached as an extra; an entry not matched here starts nothing.
                if (entry == AdEntryPoint.WIFI_CHECK) {
                    final Intent intent = new Intent(application, BHSplashActivity.class);
                    final Intent wifiCheckIntent = new Intent(application, BHSecurityScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""), wifiCheckIntent);
                    // NEW_TASK is needed because the activity is started from the Application
                    // context, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                } else if (entry == AdEntryPoint.WIFI_CENG_NET) {
                    final Intent intent = new Intent(application, BHSplashActivity.class);
                    final Intent wifiDetectIntent = new Intent(application, BHWifiDetectActivity.class);
                    intent.putExtra(StringDecoder.decode(""), wifiDetectIntent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                } else if (entry == AdEntryPoint.PING_TEST) {
                    final Intent intent = new Intent(application, BHSplashActivity.class);
                    final Intent pingTestIntent = new Intent(application, BHPingFuncActivity.class);
                    intent.putExtra(StringDecoder.decode(""), pingTestIntent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            }

            @Override
            public void navigate(@NonNull Context context, @NonNull Class<?> cls, @NonNull Intent intent) {
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + context + StringDecoder.decode("") + cls.getSimpleName() + StringDecoder.decode("") + intent);
                // Logs the request, then hands the actual start to LockScreenLauncher.
                LockScreenLauncher.getInstance().launch(context, cls, intent);
            }

            @Override
            public boolean isComponentAllowed(ComponentName componentName) {
                return AppMonitor.getInstance().isAllowedComponent(componentName);

            }

            @Override
            public boolean isAdReady(String placementId) {
                return AdManager.getInstance().isAdReady(placementId);
            }

            @Override
            public void showAd(Context context, ViewGroup viewGroup, String placementId, String fullCmd, boolean ignoreLimit, AdManager.Callback callback) {
                // Only the first child is inspected: an AutoRefreshAdView there is reset and
                // reused, otherwise a new one is appended, leaving other children in place.
                AutoRefreshAdView adView = null;
                if (viewGroup.getChildCount() > 0) {
                    View child = viewGroup.getChildAt(0);
                    if (child instanceof AutoRefreshAdView) {
                        adView = (AutoRefreshAdView) child;
                        adView.resetAd();
                    }
                }
                if (adView == null) {
                    adView = new AutoRefreshAdView(context);
                    viewGroup.addView(adView);
                }
                AdManager.getInstance().requestAdWithCallback(context, placementId, adView, ignoreLimit, fullCmd, new AdCallback() {

                    // Guards callback.onAdFailed so repeated error callbacks for this request
                    // report failure at most once; load, show and close events are forwarded every
                    // time.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);
                    @Override
                    public void onAdShow() {
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // Clicks are not passed to the caller's callback; only AdEventHelper
                        // records them.
                        AdEventHelper.recordClick(this);
                    }

                    @Override
                    public void onAdClose() {
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdError(String msg) {
                        if (callback != null && !this.errorReported.get()) {
                            this.errorReported.set(true);
                            callback.onAdFailed();
                        }
                    }
                });
            }

            @Override
            public void closeAd(String placementId) {
                AdManager.getInstance().destroyAd(placementId);
            }

            @Override
            public void showBanner(@NonNull Activity activity, String adId, ViewGroup container, boolean isBreakFullScreenAd, String sceneId) {
                // A null container makes this a no-op; otherwise existing views are cleared so the
                // container holds only the fresh ad view.
                if (container != null) {
                    final AutoRefreshAdView adView = new AutoRefreshAdView(activity);
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(adView);
                    AdManager.getInstance().showSimpleAd(activity, adView, adId, sceneId);
                }
            }

            @Override
            public void showNativeAd(Activity activity, ViewGroup container, String adId, String sceneId, AdManager.Callback callback) {
                // A null container returns before any loader is built, so the callback is never
                // invoked.
                if (container == null) {
                    return;
                }
                int expressWidth = 0;
                if ("".equals(adId)) {
                    expressWidth = DimenUtil.getWidth();
                } else if ("".equals(adId)) {
                    expressWidth = (int) (DimenUtil.getWidth() * 0.85);
                }
                final FLAdLoader funAdLoader = new FLAdLoader.Builder(activity)
                        .setExpressWidth(expressWidth)
                        .setSlotId(adId)
                        .setPosition(sceneId)
                        .build();
                funAdLoader.setCallback(new AdListener() {
                    // Same once-only failure guard as showAd; each override also runs the
                    // superclass handler before relaying to the callback.
                    private final AtomicBoolean errorReported = new AtomicBoolean(false);

                    @Override
                    public void onLoaded(boolean isAd) {
                        super.onLoaded(isAd);
                        if (callback != null) {
                            callback.onAdLoaded();
                        }
                    }

                    @Override
                    public void onShow() {
                        super.onShow();
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onError(AdInfo2 error) {
                        super.onError(error);
                        if (callback != null && !this.errorReported.get()) {
                            this.errorReported.set(true);
                            callback.onAdFailed();
                        }
                    }

                    @Override
                    public void onClosed() {
                        super.onClosed();
                        if (callback != null) {
                            callback.onAdClosed();
                        }
                    }
                });
                // The loader renders into the caller's container through a holder wrapping a new
                // LockScreenAdView.
                final AdViewHolder holder = new AdViewHolder(new LockScreenAdView(activity));
                funAdLoader.loadAndShow(activity, container, holder);
            }

            @Override
            public void onAdEvent(Context context, String event, JSONObject extraData) {
                if (event.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                } else if (event.equals(StringDecoder.decode(""))) {
                    MobclickAgent.onEvent(BoostApplication.getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())));
                }
                // Every event reaches AnalyticsTracker with its extra data; the two matches above
                // additionally send a timestamped analytics event first.
                AnalyticsTracker.getInstance(context.getApplicationContext()).trackJson(event, extraData);
                // For two event names a persisted counter is incremented; the first, second and
                // third occurrences each send a different AdTracker event, and later ones send
                // none.
                if (event.equals(StringDecoder.decode("")) || event.equals(StringDecoder.decode(""))) {
                    PreferenceStore.getInstance().setEventCount(PreferenceStore.getInstance().getEventCount() + 1);
                    // 根据计数上报事件
                    if (PreferenceStore.getInstance().getEventCount() == 1) {
                        AdTracker.getInstance().track(StringDecoder.decode(""));
                    } else if (PreferenceStore.getInstance().getEventCount() == 2) {
                        AdTracker.getInstance().track(StringDecoder.decode(""));
                    } else if (PreferenceStore.getInstance().getEventCount() == 3) {
                        AdTracker.getInstance().track(StringDecoder.decode(""));
                    }
                }
            }

            @Override
            public void reportEvent(Context context, String key, String uuid) {
                AnalyticsTracker.getInstance(context.getApplicationContext()).trackEvent(key, uuid);
            }

            @Override
            public void onPause(Context context) {
                // Pausing flushes queued analytics through the application context.
                AnalyticsTracker.getInstance(context.getApplicationContext()).flush();
            }

            @Override
            public void showExitDialog(Activity activity) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setCallback(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void close() {
                        // Closing the dialog finishes the activity; confirming does nothing here.
                        activity.finish();
                    }
                });
                confirmDialog.show();
            }

            @Override
            public boolean isAdPolicyAllowed() {
                // Reports the ad policy as allowed exactly when AdPolicy says VIP is active.
                return AdPolicy.isVipActive();
            }

            @Override
            public void onScreenChanged(boolean isScreenOn) {
                // Only screen-off is handled. The first branch wins when both ad switches are on
                // and the screen-saver strategy's extra flag is set; else AdPolicy.isAllowedNow
                // selects the second; otherwise the third runs. Each branch logs and reports one
                // event.
                if (!isScreenOn) {
                    if (AdPolicy.isNativeEnabled() && AdPolicy.isEnabled() && RiskConfigManager.getStrategy(ScenarioKind.RECHARGE_SCREEN_SAVER).isExtraAllowed()) {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        reportEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));

                    } else if (AdPolicy.isAllowedNow()) {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        reportEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        reportEvent(application, StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }

            @Override
            public Fragment getHotNewsFragment() {
                return HotNewsFragment.newInstance(true, true, false, false, null, null, StringDecoder.decode(""));
            }

            @Override
            public Map getParams() {
                // Three entries: the priorities of the lock and medium strategies and the result
                // of BoostApplication.shouldUseOrganConfig.
                final HashMap map = new HashMap<>();
                map.put(StringDecoder.decode(""), RiskConfigManager.getStrategy(ScenarioKind.LOCK_SAVER_RISK).priority);
                map.put(StringDecoder.decode(""), RiskConfigManager.getStrategy(ScenarioKind.MEDIUM_RISK).priority);
                map.put(StringDecoder.decode(""), BoostApplication.shouldUseOrganConfig());
                return map;
            }

            @Override
            public AdSettings buildAdConfig(String placementId) {
                // Placement ids map to a scene through AdConfig2.placements; an unknown id returns
                // null, and a known one copies the strategy's fields into a new AdSettings built
                // with the allowed flag, with weight taken from ratio.
                if (AdConfig2.placements.containsKey(placementId)) {
                    final RiskStrategy strategy = RiskConfigManager.getStrategy(AdConfig2.placements.get(placementId));
                    final AdSettings adSettings = new AdSettings(strategy.isAllowed());
                    adSettings.weight = strategy.ratio;
                    adSettings.priority = strategy.priority;
                    adSettings.intervalHours = strategy.intervalHours;
                    adSettings.maxPerDay = strategy.maxPerDay;
                    adSettings.enabled = strategy.enabled;
                    adSettings.timestamp = strategy.timestamp;
                    adSettings.showCount = strategy.showCount;
                    adSettings.adEnabled = strategy.adEnabled;
                    adSettings.mode = strategy.mode;
                    adSettings.delayMs = strategy.delayMs;
                    adSettings.sampleRate = strategy.sampleRate;
                    return adSettings;
                }
                return null;
            }

        });
    }
}
