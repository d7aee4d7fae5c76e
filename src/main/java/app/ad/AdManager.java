/*
 * Loads and shows ads through the FunAdSdk ad factory from one shared instance. Every requestAd*
 * method goes through requestAdPlain to requestAdFull, which checks canLoadAd, builds a FunAdSlot
 * sized from the screen width, and starts a load. When the load succeeds with acceptPuffy false
 * and an Activity context, the ad is shown at once through showAdIfReady. Every public show method
 * goes through prepareAndShow to showAdIfReady, which shows a cached ad or else asks for one. On
 * show, a feed item described by the map may get data bound to it, followed by a reload for the
 * next item. The listener and the last-show time are static and shared by every caller.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fun.ad.sdk.FunAdInteractionListener;
import com.fun.ad.sdk.FunAdLoadListener;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunAdSlot;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Centralized advertising management
 */

public class AdManager {

    /**
     * Created lazily by getInstance; with() returns this same object.
     */
    private static AdManager instance;

    /**
     * Prefixes that getAdType tests against a unit's configured source string. The type returned
     * is the matching constant itself, except for typeOnePrefix, which maps to a separately
     * decoded value.
     */
    public static final String typeOnePrefix = StringDecoder.decode("");

    public static final String typeTwoPrefix = StringDecoder.decode("");

    public static final String typeThreePrefix = StringDecoder.decode("");

    public static final String typeFourPrefix = StringDecoder.decode("");

    /**
     * Returned by getAdType when a configured source matches none of the four prefixes.
     */
    public static final String defaultType = StringDecoder.decode("");

    public static final String TAG = AdManager.class.getSimpleName();

    private long lastRequestTime = 0;

    /**
     * When true and AppFlags.skipReadyCheck is false, requestAdFull hands over to loadAdWithSlot,
     * which first reuses an ad that is already ready before loading a new one.
     */
    public static boolean isBusy = false;

    /**
     * Wall-clock milliseconds of the last counted feed show for one listed unit in showCpuAd. It
     * is shared by all feed items, so two items shown close together count as a quick repeat.
     */
    public static double lastShowTime = 0;

    /**
     * Returned by getAdSource when a unit has no configured source or an empty one.
     */
    public static String defaultAdSource = StringDecoder.decode("");

    /**
     * Screen width in pixels. requestAdFull refreshes it on every call before any slot size is
     * computed.
     */
    private int screenWidth;

    public static String appId;

    public static String appToken;

    public static String channelId;

    public static String channelName;

    public static String secretKey;

    public static boolean debugMode;

    public static boolean testMode;

    /**
     * Static, so setListener on any instance replaces what getListener returns for all callers.
     */
    private static Listener listener;

    /**
     * The outer null check skips locking once the instance exists. The check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public static void configure(boolean debug, boolean test) {
        debugMode = debug;
        testMode = test;
    }

    /**
     * The application argument is not read; the call returns the getInstance singleton.
     */
    public static AdManager with(Application application) {
        return getInstance();
    }

    public void setListener(Listener listener) {
        AdManager.listener = listener;
    }

    public static Listener getListener() {
        return listener;
    }

    /**
     * This and the next three static methods let the anonymous listeners in showAdIfReady reach
     * private instance helpers. Each one only forwards its arguments.
     */
    public static int getRefreshCount(AutoRefreshAdView view) {
        return refreshCountOf(view);
    }

    public static boolean hasExtras(AdManager adManager, Map map) {
        return adManager.isMapPresent(map);
    }

    public static void releaseViewOf(AdManager adManager, AutoRefreshAdView view) {
        adManager.releaseView(view);
    }

    public static boolean checkSpecialSlot(AdManager manager, String adId) {
        return manager.isSpecialSlot(adId);
    }

    public static void showAdIfReadyOf(AdManager manager, Activity activity, AutoRefreshAdView view, String adUnitId, String position, boolean acceptPuffy, AdCallback listener, String adType, Map map, String sceneTag, String tag, String adSource) {
        manager.showAdIfReady(activity, view, adUnitId, position, acceptPuffy, listener, adType, map, sceneTag, tag, adSource);
    }

    /**
     * Looks up type and source from AdConfig2.adSources and logs the flag event before showing.
     * Every public show method arrives here with flag true.
     */
    private void prepareAndShow(Activity activity, AutoRefreshAdView view, String adUnitId, String position, boolean flag, AdCallback listener, Map map, String sceneTag, String tag) {
        String adType = getAdType(adUnitId);
        String adSource = getAdSource(adUnitId);
        Analytics.logFlagEvent(adUnitId, position, adType, flag);
        showAdIfReady(activity, view, adUnitId, position, flag, listener, adType, map, sceneTag, tag, adSource);
    }

    /**
     * Applies three gates in order: SDK initialised, the unit's risk strategy allows it, and the
     * network is available. The first gate that fails returns false after an analytics event. A
     * null strategy counts as allowed.
     */
    public static boolean canLoadAd(String adUnitId, String scene, boolean acceptPuffy) {
        if (!isAdInitialized()) {
            try {
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), adUnitId);
                params.put(StringDecoder.decode(""), adUnitId);
                params.put(StringDecoder.decode(""), scene);
                AnalyticsTracker.getInstance(BoostApplication.getInstance())
                        .track(StringDecoder.decode(""), params);
            } catch (JSONException ignored) {
            }
            return false;
        }

        RiskConfigManager.RiskStrategy riskStrategy = RiskConfigManager.getStrategy(AdConfig2.strategyConfigs.get(adUnitId));
        if (riskStrategy != null && !riskStrategy.isAllowed()) {
            Analytics.logEventWithCountAndFlag(adUnitId, StringDecoder.decode(""), scene, StringDecoder.decode(""), acceptPuffy, 0);
            return false;
        }

        if (!NetUtils.isNetworkAvailable(BoostApplication.getInstance())) {
            Analytics.logEventWithCountAndFlag(adUnitId, StringDecoder.decode(""), scene, StringDecoder.decode(""), acceptPuffy, 0);
            return false;
        }

        return true;
    }

    /**
     * Reads the mAdInit flag on the application instance; canLoadAd and destroyAd both stop early
     * while it is false.
     */
    public static boolean isAdInitialized() {
        return BoostApplication.getInstance().mAdInit;
    }

    /**
     * Applies the same risk gate as canLoadAd but skips the init and network checks. showAdIfReady
     * calls it before showing an ad that is already ready.
     */
    public static boolean isAdTypeEnabled(String adUnitId, String scene, boolean acceptPuffy) {
        RiskConfigManager.RiskStrategy riskStrategy = RiskConfigManager.getStrategy(AdConfig2.strategyConfigs.get(adUnitId));
        if (riskStrategy != null && !riskStrategy.isAllowed()) {
            Analytics.logFullEvent(adUnitId, StringDecoder.decode(""), scene, StringDecoder.decode(""), acceptPuffy, 0);
            return false;
        }
        return true;
    }

    private static int refreshCountOf(AutoRefreshAdView view) {
        // A null view counts as zero refreshes in analytics.
        return view == null ? 0 : view.getRefreshCounts();
    }

    private void releaseView(AutoRefreshAdView view) {
        if (view != null) {
            view.release();
        }
    }

    /**
     * Compares adId, ignoring case, with a fixed list of literal ids. On a match, a click is
     * logged only once per show and the ad is destroyed when it closes.
     */
    private boolean isSpecialSlot(String adId) {
        return "".equalsIgnoreCase(adId) || "".equalsIgnoreCase(adId) ||
                "".equalsIgnoreCase(adId) || "".equalsIgnoreCase(adId);
    }

    /**
     * True when the unit matches one of the listed literal ids (some ignoring case, some exactly)
     * or the position matches one of three decoded positions. Such requests get the narrower
     * getAdWidth slot. position must not be null, since equalsIgnoreCase is called on it.
     */
    private boolean isSpecialRequest(String adUnitId, String position) {
        return "".equalsIgnoreCase(adUnitId) || "".equalsIgnoreCase(adUnitId) || "".equalsIgnoreCase(adUnitId) ||
                "".equalsIgnoreCase(adUnitId) || "".equals(adUnitId) || "".equals(adUnitId) ||
                "".equals(adUnitId) || "".equals(adUnitId) || "".equals(adUnitId) ||
                position.equalsIgnoreCase(StringDecoder.decode("")) ||
                StringDecoder.decode("").equals(position) ||
                StringDecoder.decode("").equals(position);
    }

    private void requestAdPlain(Context context, String adUnitId, AutoRefreshAdView adView, String position, boolean acceptPuffy, AdCallback callback, Map map) {
        // Every load passes through here with sceneTag and tag left null.
        requestAdFull(context, adUnitId, adView, position, acceptPuffy, callback, map, null, null);
    }

    /**
     * Reached only when isBusy is set. An ad that is already ready skips a new load: with
     * acceptPuffy false it is shown, or reported as an error for a non-Activity context; with
     * acceptPuffy true the callback just hears onAdLoaded.
     */
    private void loadAdWithSlot(Context context, String adUnitId, AutoRefreshAdView adView, String position, boolean acceptPuffy, AdCallback callback, Map map, FunAdSlot slot, String sceneTag, String tag) {
        if (isAdReady(adUnitId)) {
            if (!acceptPuffy) {
                if (context instanceof Activity) {
                    String adType = getAdType(adUnitId);
                    String adSource = getAdSource(adUnitId);
                    showAdIfReady((Activity) context, adView, adUnitId, position, false, callback, adType, map, sceneTag, tag, adSource);
                } else if (callback != null) {
                    callback.onAdError(adUnitId);
                }
            } else if (callback != null) {
                callback.onAdLoaded();
            }
            return;
        }

        // Captured before the load so that onAdLoaded can log the load duration in milliseconds.
        long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, slot, new FunAdLoadListener() {
            @Override
            public void onAdLoaded(final String sid) {
                long duration = System.currentTimeMillis() - startTime;
                if (callback != null) {
                    callback.onAdLoaded();
                }
                String adType = getAdType(adUnitId);
                String adSource = getAdSource(adUnitId);
                Analytics.logLaunchEvent(adUnitId, position, adType, acceptPuffy, false, AdManager.getRefreshCount(adView), duration);

                // acceptPuffy true means preload only: the loaded ad stays with the SDK until a
                // later show call.
                if (!acceptPuffy && (context instanceof Activity)) {
                    AdManager.showAdIfReadyOf(AdManager.this, (Activity) context, adView, adUnitId, position, false, callback, adType, map, sceneTag, tag, adSource);
                }
            }

            @Override
            public void onError(final String sid) {
                Analytics.logEventWithCountAndFlag(adUnitId, StringDecoder.decode(""), position, StringDecoder.decode(""), acceptPuffy, AdManager.getRefreshCount(adView));
                if (callback != null) {
                    callback.onAdError(sid);
                }
            }
        });
    }

    private void requestAdFull(Context context, String adUnitId, AutoRefreshAdView adView, String position, boolean acceptPuffy, AdCallback callback, Map map, String sceneTag, String tag) {
        // A refusal is reported through the callback, and no slot is built and no load starts.
        if (!canLoadAd(adUnitId, position, acceptPuffy)) {
            if (callback != null) {
                callback.onAdError(StringDecoder.decode("") + adUnitId + StringDecoder.decode(""));
            }
            return;
        }

        // The refresh count is logged before loading, so every attempt that passes the gates is
        // counted even if the load later fails.
        Analytics.logCountEvent(adUnitId, position, "", acceptPuffy, refreshCountOf(adView));
        FunAdSlot slot;
        this.screenWidth = DimenUtil.getScreenWidth(BoostApplication.getInstance());
        // Slot sizing has four cases. Special requests use getAdWidth. Three listed units use the
        // full screen width in dp with small-image style. Two listed units use a fixed 1080x1920
        // express size. All other units use the full width in dp. Express height is 0 in every
        // case except the fixed one.
        if (isSpecialRequest(adUnitId, position)) {
            int width = getAdWidth(position);
            slot = new FunAdSlot.Builder()
                    .setExpressWidth(width).setExpressHeight(0).setSid(adUnitId).build();
        } else {
            int dpWidth = DimenUtil.pxToDp(BoostApplication.getInstance(), screenWidth);
            if ("".equals(adUnitId) || "".equals(adUnitId) || "".equals(adUnitId)) {
                slot = new FunAdSlot.Builder()
                        .setSid(adUnitId)
                        .setExpressWidth(dpWidth).setExpressHeight(0).setSmallImgStyle(true).build();
            } else if ("".equals(adUnitId) || "".equals(adUnitId)) {
                slot = new FunAdSlot.Builder()
                        .setSid(adUnitId)
                        .setExpressWidth(1080).setExpressHeight(1920).build();
            } else {
                slot = new FunAdSlot.Builder()
                        .setSid(adUnitId)
                        .setExpressWidth(dpWidth).setExpressHeight(0).build();
            }
        }

        // A busy state without the skip flag takes the ready-ad shortcut in loadAdWithSlot instead
        // of loading directly.
        if (!AppFlags.skipReadyCheck && isBusy) {
            loadAdWithSlot(context, adUnitId, adView, position, acceptPuffy, callback, map, slot, sceneTag, tag);
            return;
        }

        final long startTime = System.currentTimeMillis();
        FunAdSdk.getAdFactory().loadAd(context, slot, new FunAdLoadListener() {
            @Override
            public void onAdLoaded(final String sid) {
                long duration = System.currentTimeMillis() - startTime;
                if (callback != null) {
                    callback.onAdLoaded();
                }
                String adType = getAdType(adUnitId);
                String adSource = getAdSource(adUnitId);
                Analytics.logLaunchEvent(adUnitId, position, adType, acceptPuffy, false, AdManager.getRefreshCount(adView), duration);

                if (!acceptPuffy && (context instanceof Activity)) {
                    AdManager.showAdIfReadyOf(AdManager.this, (Activity) context, adView, adUnitId, position, false, callback, adType, map, sceneTag, tag, adSource);
                }
            }

            @Override
            public void onError(final String sid) {
                String adType = getAdType(adUnitId);
                // The failure is logged with the unit's type and refresh count before the callback
                // hears the sid wrapped in decoded text.
                Analytics.logEventWithCountAndFlag(adUnitId, StringDecoder.decode(""), position, adType, acceptPuffy, AdManager.getRefreshCount(adView));
                if (callback != null) {
                    callback.onAdError(StringDecoder.decode("") + sid + StringDecoder.decode(""));
                }
            }
        });
    }

    public void showSimpleAd(Context context, AutoRefreshAdView adView, String adUnitId, String position) {
        // Shows with no callback, so failures reach only analytics.
        showAdWithListener(context, adView, adUnitId, position, null);
    }

    public void showAdWithListener(Context context, AutoRefreshAdView adView, String adUnitId, String position, AdCallback callback) {
        // Only an Activity can host the ad. Any other context reports the unit id as an error.
        if (context instanceof Activity) {
            prepareAndShow((Activity) context, adView, adUnitId, position, true, callback, null, null, null);
        } else if (callback != null) {
            callback.onAdError(adUnitId);
        }
    }

    public void showAdWithMap(Activity activity, AutoRefreshAdView adView, String adUnitId, String position, Map map) {
        prepareAndShow(activity, adView, adUnitId, position, true, null, map, null, null);
    }

    public void showAdInActivity(Activity activity, AutoRefreshAdView adView, String adUnitId, String position, AdCallback callback) {
        prepareAndShow(activity, adView, adUnitId, position, true, callback, null, null, null);
    }

    public void showActivityAd(Activity activity, AutoRefreshAdView adView, String adUnitId, String position, AdCallback callback) {
        showAdInActivity(activity, adView, adUnitId, position, callback);
    }

    /**
     * Refuses when the risk strategy blocks the unit or the activity is finishing or destroyed. A
     * ready ad is shown into the view's container, or with a null container when there is no view.
     * If no ad is ready, a view without a map starts a load that comes back here with acceptPuffy
     * false; a feed item (map present) or a missing view only gets an error.
     */
    private void showAdIfReady(Activity activity, AutoRefreshAdView adView, String adUnitId, String position, boolean acceptPuffy, AdCallback callback, String adType, Map map, String sceneTag, String tag, String adSource) {
        if (!isAdTypeEnabled(adUnitId, position, acceptPuffy) || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onAdError(adUnitId);
            }
            Analytics.logFullEvent(adUnitId, StringDecoder.decode(""), position, adType, true, refreshCountOf(adView));
            return;
        }

        if (isAdReady(adUnitId)) {
            ViewGroup viewGroup = null;
            if (adView != null) {
                // setAdInfo is skipped for two listed unit ids.
                if (!adUnitId.equalsIgnoreCase("") && !adUnitId.equalsIgnoreCase("")) {
                    adView.setAdInfo(adUnitId, position);
                }
                viewGroup = adView.getAdContainer();
            }
            try {
                FunAdSdk.getAdFactory().showAd(activity, viewGroup, adUnitId, new FunAdInteractionListener() {
                    @Override
                    public void onAdShow(final String sid) {
                        String adType = AdManager.this.getAdType(adUnitId);
                        AdManager.this.getAdSource(adUnitId);
                        if (adView != null) {
                            adView.setAdType(adType);

                            if ("".equals(sid)) {
                                AdRevenueTracker.getInstance().recordEmbeddedShow();
                            }
                        } else {
                            AdRevenueTracker.getInstance().recordStandaloneShow();
                            // The count lives in PreferenceStore, so it carries across runs. For
                            // example, a stored 1 becomes 2 and fires the second milestone; from 4
                            // on no milestone fires.
                            PreferenceStore.firstOpen().setStandaloneAdShowCount(PreferenceStore.firstOpen().getStandaloneAdShowCount() + 1);
                            if (PreferenceStore.firstOpen().getStandaloneAdShowCount() == 1) {
                                AdTracker.getInstance().track(StringDecoder.decode(""));
                            } else if (PreferenceStore.firstOpen().getStandaloneAdShowCount() == 2) {
                                AdTracker.getInstance().track(StringDecoder.decode(""));
                            } else if (PreferenceStore.firstOpen().getStandaloneAdShowCount() == 3) {
                                AdTracker.getInstance().track(StringDecoder.decode(""));
                            }
                        }

                        // Marks the sid as shown. A later click on a special slot is logged only
                        // while this mark stands, and onAdClicked clears it.
                        ShownAdRegistry.markShown(sid);

                        if (callback != null) callback.onAdShow();

                        // When a view exists and the type matches one decoded type, the ad fills a
                        // feed item. It is bound now for most units, or after 1000 ms for two
                        // listed units. Otherwise the show is logged, a feed item is reloaded and
                        // the view is released.
                        if (adView != null && !TextUtils.isEmpty(adType) && StringDecoder.decode("").equalsIgnoreCase(adType)) {
                            if (!adUnitId.equalsIgnoreCase("") && !adUnitId.equalsIgnoreCase("")) {
                                showCpuAd(adType);
                            } else {
                                adView.postDelayed(() -> delayedShowCpuAd(adType), 1000L);
                            }
                        } else {
                            Analytics.logSampledEvent(sid, position, adType, acceptPuffy, AdManager.getRefreshCount(adView));
                            AdManager.this.reloadAdWithMap(adUnitId, activity, adView, position, map);
                            AdManager.releaseViewOf(AdManager.this, adView);
                        }
                    }

                    private void delayedShowCpuAd(String adType) {
                        showCpuAd(adType);
                    }

                    // With a map, the map's secondary entry must be a CpuAdHolder, and it is also
                    // cast to IBasicCPUData. Data is always bound, but the show is counted,
                    // reloaded and released only when the primary flag is true and the item lies
                    // in the visible range. The primary entry is unboxed to boolean, so it must be
                    // a non-null Boolean.
                    private void showCpuAd(String adType) {
                        if (AdManager.hasExtras(AdManager.this, map)) {
                            boolean sceneFlag = (boolean) map.get(NewsFeedAdapter.scenePrimary);
                            int first = adView.getFirstItemPosition();
                            int last = adView.getLastItemPosition();
                            Object scene = map.get(NewsFeedAdapter.sceneSecondary);
                            if (scene instanceof CpuAdHolder) {
                                CpuAdHolder adHolder = (CpuAdHolder) scene;
                                adHolder.adType = adType;
                                adHolder.position = adView.itemPosition;
                                adView.setIBasicCPUData((IBasicCPUData) scene);

                                adView.bindCpuData();

                                // Only count the show while the item is inside the visible range
                                if (sceneFlag && adView.itemPosition >= first && adView.itemPosition <= last) {
                                    Analytics.logSampledEvent(adUnitId, position, StringDecoder.decode(""), acceptPuffy, AdManager.getRefreshCount(adView));

                                    long mills = System.currentTimeMillis();

                                    // Example: counted shows at 10000 and 11200 ms differ by 1200,
                                    // which is under 1600, so the second also logs the combined
                                    // repeat event. lastShowTime then moves to 11200.
                                    if (adUnitId.equalsIgnoreCase("")) {
                                        if (mills - lastShowTime < 1600) {
                                            String doubleTap = adUnitId + StringDecoder.decode("") + StringDecoder.decode("");
                                            Analytics.logSampledEvent(doubleTap, position, StringDecoder.decode(""), acceptPuffy, AdManager.getRefreshCount(adView));
                                        }

                                        lastShowTime = mills;
                                    }

                                    // Flags the holder as counted; the reload that follows asks
                                    // for the next item's ad.
                                    adHolder.shown = true;
                                    AdManager.this.reloadAdWithMap(adUnitId, activity, adView, position, map);
                                    AdManager.releaseViewOf(AdManager.this, adView);
                                }
                            }
                        } else {
                            // Without a map, the show counts only if the view is currently on
                            // screen.
                            if (isLayoutShowing()) {
                                Analytics.logSampledEvent(adUnitId, position, StringDecoder.decode(""), acceptPuffy, AdManager.getRefreshCount(adView));
                                AdManager.releaseViewOf(AdManager.this, adView);
                            }
                        }
                    }

                    private boolean isLayoutShowing() {
                        return map == null && adView != null && adView.isShown();
                    }

                    @Override
                    public void onRewardedVideo(String sid) {
                    }

                    @Override
                    public void onAdClicked(String adIdOrSlot) {
                        // For special slots, a click is logged only if its sid was marked shown,
                        // and the mark is then cleared, so repeated clicks after one show log
                        // once. Clicks on all other slots log every time.
                        String adType = AdManager.this.getAdType(adUnitId);
                        AdManager.this.getAdSource(adUnitId);
                        if (callback != null) {
                            callback.onAdClick();
                        }
                        if (AdManager.checkSpecialSlot(AdManager.this, adIdOrSlot)) {
                            if (ShownAdRegistry.isShown(adIdOrSlot)) {
                                ShownAdRegistry.clearShown(adIdOrSlot);
                                Analytics.logThrottledEvent(adIdOrSlot, position, adType);
                            }
                        } else {
                            Analytics.logThrottledEvent(adIdOrSlot, position, adType);
                        }
                    }

                    @Override
                    public void onAdError(String sid) {
                        if (callback != null) {
                            callback.onAdError(sid);
                        }
                        Analytics.logFullEvent(sid, StringDecoder.decode(""), position, adType, acceptPuffy, AdManager.getRefreshCount(adView));
                    }

                    @Override
                    public void onAdClose(String sid) {
                        if (callback != null) {
                            callback.onAdClose();
                        }
                        // Special slots are destroyed through destroyAd once closed.
                        if (AdManager.checkSpecialSlot(AdManager.this, sid)) {
                            AdManager.this.destroyAd(sid);
                        }
                    }
                });
            } catch (Exception ex) {
                // Any exception from showAd goes to the callback and the crash reporter instead of
                // propagating.
                if (callback != null) {
                    callback.onAdError(adUnitId);
                }
                CrashReport.postCatchedException(ex);
            }
        } else {
            // In this branch, after the load or the error, a show attempt is always logged with
            // flag true.
            if (adView != null && !isMapPresent(map)) {
                requestAdPlain(activity, adUnitId, adView, position, false, callback, map);
            } else {
                if (callback != null) {
                    callback.onAdError(adUnitId);
                }
            }

            Analytics.logFullEvent(adUnitId, StringDecoder.decode(""), position, adType, true, refreshCountOf(adView));
        }
    }

    public void destroyAd(String adId) {
        // Does nothing until the SDK is initialised; SDK exceptions are swallowed.
        if (!isAdInitialized()) {
            return;
        }
        try {
            FunAdSdk.getAdFactory().destroyAd(adId);
        } catch (Exception ignored) {
        }
    }

    /**
     * The prefixes are tested in the order typeTwo, typeFour, typeOne, typeThree, and the first
     * match wins. A missing or empty source gives a decoded fallback type.
     */
    public String getAdType(String adUnitId) {
        String adTypeStr = AdConfig2.adSources.get(adUnitId);
        if (adTypeStr == null || "".equals(adTypeStr)) {
            return StringDecoder.decode("");
        }
        if (adTypeStr.startsWith(typeTwoPrefix)) {
            return typeTwoPrefix;
        } else if (adTypeStr.startsWith(typeFourPrefix)) {
            return typeFourPrefix;
        } else if (adTypeStr.startsWith(typeOnePrefix)) {
            return StringDecoder.decode("");
        } else if (adTypeStr.startsWith(typeThreePrefix)) {
            return typeThreePrefix;
        } else {
            return defaultType;
        }
    }

    public String getAdSource(String adUnitId) {
        String adSourceStr = AdConfig2.adSources.get(adUnitId);
        if (adSourceStr == null || "".equals(adSourceStr)) {
            return defaultAdSource;
        } else {
            return adSourceStr;
        }
    }

    /**
     * Takes 85% of the screen width in pixels and converts it to dp. For example, a 1080 px screen
     * gives 918 px before the conversion.
     */
    public int getAdWidth(String position) {
        float factor = 0.85F;
        float width = DimenUtil.getScreenWidth(BoostApplication.getInstance()) * factor;
        return DimenUtil.pxToDp(BoostApplication.getInstance(), width);
    }

    public boolean isAdReady(String adId) {
        // An exception from the factory counts as not ready, which sends callers down the load
        // path.
        try {
            return FunAdSdk.getAdFactory().isAdReady(adId);
        } catch (Exception e) {
            return false;
        }
    }

    public void requestAdWithCallback(Context context, String adUnitId, AutoRefreshAdView adView, boolean acceptPuffy, String position, AdCallback callback) {
        // setAdInfo is skipped for two listed unit ids.
        if (adView != null && !"".equals(adUnitId) && !"".equals(adUnitId)) {
            adView.setAdInfo(adUnitId, position);
        }
        requestAdPlain(context, adUnitId, adView, position, acceptPuffy, callback, null);
    }

    public void requestAdSimple(Context context, String adUnitId, AutoRefreshAdView adView, String position, boolean acceptPuffy) {
        if (adView != null) {
            adView.setAdInfo(adUnitId, position);
        }
        requestAdPlain(context, adUnitId, adView, position, acceptPuffy, null, null);
    }

    public void requestAdWithMap(Activity activity, String adUnitId, AutoRefreshAdView adView, String position, boolean acceptPuffy, Map map) {
        if (adView != null) {
            adView.setAdInfo(adUnitId, position);
        }
        requestAdPlain(activity, adUnitId, adView, position, acceptPuffy, null, map);
    }

    public void reloadAdWithMap(String adUnitId, Activity activity, AutoRefreshAdView adView, String position, Map map) {
        // Requests the next ad for a feed item, but only when a map is present and itemPosition is
        // not 0. The reload is a preload (acceptPuffy true) with no map, so it neither shows nor
        // reloads again by itself.
        if (isMapPresent(map) && adView != null && adView.itemPosition != 0) {
            requestAdPlain(activity, adUnitId, adView, position, true, null, null);
        }
    }

    private boolean isMapPresent(Map map) {
        // A null map marks a non-feed request. Any non-null map, even an empty one, counts as feed
        // extras.
        return map != null;
    }

    // What the lock-screen and scene ads ask of the app.
    public interface Listener {
        boolean shouldShowLockSaverAd(Context context);

        boolean shouldShowScreenSaverAd(Context context);

        boolean shouldShowMediumRiskAd(Context context);

        void launchEntry(AdEntryPoint entry);

        void navigate(Context context, Class<?> cls, Intent intent);

        boolean isComponentAllowed(ComponentName componentName);

        boolean isAdReady(String placementId);

        void showAd(Context context, ViewGroup viewGroup, String placementId, String fullCmd, boolean ignoreLimit, Callback callback);

        void closeAd(String placementId);

        void showBanner(Activity activity, String adId, ViewGroup container, boolean isBreakFullScreenAd, String sceneId);

        void showNativeAd(Activity activity, ViewGroup container, String adId, String sceneId, Callback callback);

        void onAdEvent(Context context, String event, JSONObject extraData);

        void reportEvent(Context context, String key, String uuid);

        void onPause(Context context);

        void showExitDialog(Activity activity);

        boolean isAdPolicyAllowed();

        void onScreenChanged(boolean isScreenOn);

        Fragment getHotNewsFragment();

        Map getParams();

        AdSettings buildAdConfig(String placementId);
    }

    /**
     * Reports load, show, close and failure for Listener.showAd and showNativeAd. It is separate
     * from AdCallback, which this class's own load and show paths call.
     */
    public interface Callback {
        void onAdLoaded();

        void onAdShown();

        void onAdClosed();

        void onAdFailed();
    }
}
