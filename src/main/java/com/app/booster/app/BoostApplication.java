package com.app.booster.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.app.booster.R;
import com.app.booster.receiver.ScreenBroadcast;
import com.app.booster.service.UmengNotificationService;
import com.app.booster.ui.SplashActivity;
import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.fun.ad.sdk.FunAdCallbackWithBasePrice;
import com.fun.ad.sdk.FunAdConfig;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.mango.video.sdk.IReporter;
import com.fun.mango.video.sdk.VideoConfig;
import com.fun.mango.video.sdk.VideoSdk;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity;
import com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity;
import com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.tencent.bugly.Bugly;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdTracker;
import app.ad.IoScheduler;
import app.ad.PermissionUtils;
import app.ad.ApiClient;
import app.ad.ComponentInit;
import app.ad.AdSdkConfig;
import app.ad.StringDecoder;
import app.ad.PushResponse;
import app.ad.TaskManager;
import app.ad.HttpClient2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ad.ErrorScheduler;
import timber.log.Timber;
import app.ad.LocationInfo;
import app.ad.AdConfig2;
import app.ad.HttpResponse2;
import app.ad.AppSettingsIntents;
import app.ad.Analytics;
import com.bumptech.glide.Glide;
import app.ad.RiskConfigManager;
import app.ad.AppStateUtil;
import app.ad.AdManager;
import app.ad.PreferenceStore;
import io.reactivex.Observable;
import app.ad.AdRevenueTracker;
import app.ad.AdRequestHandler;
import io.reactivex.functions.Consumer;
import app.ad.AppPreferences;
import app.ad.ServiceManager;
import app.ad.ActivityLifecycleHook;
import app.ad.IntentChecker;
import app.ad.NotificationHelper;
import app.ad.DebugFlags;
import io.reactivex.schedulers.Schedulers;
import app.ad.ConfigLoader;
import app.ad.ChannelManager;
import com.bumptech.glide.RequestBuilder;
import app.ad.StartupInit;
import app.ad.SessionTracker;
import app.ad.AppMonitor;
import app.ad.AdLauncher;
import app.ad.StartupChain;
import app.ad.AdInitializer;
import app.ad.ActivityTracker;
import app.ad.BuildConfig;
import app.ad.ChannelFlagA;
import app.ad.AppLauncher;
import app.ad.ChannelFlagB;
import app.ad.AnalyticsCollector;
import app.ad.PushInit;
import app.ad.ErrorLogger;
import app.ad.BackgroundManager;
import app.ad.AppConfig2;
import app.ad.ApiException;
import app.ad.Logger2;
import app.ad.ProcessSetup;
import app.ad.SdkConfig;
import app.ad.ConfigLoader2;
import app.ad.AnalyticsTracker;

public class BoostApplication extends Application {

    public static final String ACTION_USER_UPDATE = StringDecoder.decode("");
    public static final String XIAOMI_ID = StringDecoder.decode("");
    public static final String XIAOMI_KEY = StringDecoder.decode("");
    public static final String OPPO_KEY = StringDecoder.decode("");
    public static final String OPPO_SECRET = StringDecoder.decode("");
    private static final String TAG = BoostApplication.class.getSimpleName();
    private static final String umAppKey = StringDecoder.decode("");
    private static final String umChannel = StringDecoder.decode("");
    private static final String RESERVED_KEY = null;
    public static final String BUGLY_ID = StringDecoder.decode(BuildConfig.release ? "" : "");
    public static Map<String, Boolean> INIT_STATUS;
    public static final String AF_ID = null;
    private static final String RESERVED_ID = null;
    private static BoostApplication instance;
    private static String channelName;
    private static Boolean organConfigCache;

    static {
        INIT_STATUS = new HashMap<>();
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.FALSE);
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.FALSE);
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.FALSE);
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.FALSE);
    }

    private final WeakHashMap<Activity, BroadcastReceiver> activityReceivers = new WeakHashMap<>();
    public long startTime;
    public long mFUNAdInitTime;
    public Boolean mAdInit = Boolean.FALSE;
    private Handler handler;

    public static String getTag() {
        return TAG;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static WeakHashMap getActivityReceivers(BoostApplication app) {
        return app.activityReceivers;
    }

    public static BoostApplication getInstance() {
        return instance;
    }

    private void checkVersionUpgrade() {
        PackageManager manager = getPackageManager();
        try {
            int currentVersionCode = manager.getPackageInfo(this.getPackageName(), 0).versionCode;

            int savedVersionCode = PreferenceStore.firstOpen().getSavedVersionCode();
            if (currentVersionCode > savedVersionCode || savedVersionCode == -1) {
                if (savedVersionCode >= 0) {
                    Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    PreferenceStore.firstOpen().onVersionUpgrade();
                } else {
                    PreferenceStore.firstOpen().setLastEvent(System.currentTimeMillis());
                    Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                PreferenceStore.firstOpen().setSavedVersionCode(currentVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        try {
            if (AppStateUtil.shouldSkipAttach(this)) {
                return;
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().report(e);
        }
    }

    /**
     * 初始化需要延后初始化的组件
     */
    public void initAfterConceal() {
        initFunAd();
        initAdNetwork();
        initSdkConfig();//初始化配置
        initVideoSdk(); //视频播放sdk
        AnalyticsTracker.getInstance(instance).start();
        AdLauncher.init(instance);
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.TRUE);
        Bugly.init(getApplicationContext(), BUGLY_ID, !BuildConfig.release);//bugly异常日志信息收集
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.TRUE);
        AdInitializer.init(instance);
        INIT_STATUS.put(StringDecoder.decode(""), Boolean.TRUE);
        MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), Collections.singletonMap(StringDecoder.decode(""), String.valueOf(mFUNAdInitTime)));
        showNotification();
        scheduleDelayedTask();
        ComponentInit.init(this);
        AdRevenueTracker.setListener((adRevenue, extra) -> AdTracker.getInstance().trackRevenue(adRevenue));
        AdRequestHandler.init();
        reportInstaller(this);
        new StartupChain.StartupChainBuilder()
                .add(new QuickCleanDataStartup())
                .add(new WebViewInitStartup())
                .add(new DataPipeStartup())
                .build(this).start();

        initTalkingData();
        AppConfig2.load();
        fetchAndApplyConfig();
        StartupInit.init();

        ChannelFlagA.channelPackAndIbu = isChannelPackAndIbu();
        ChannelFlagB.channelPackAndIbu = isChannelPackAndIbu();

        ProcessSetup.init(this);
    }

    @SuppressLint("CheckResult")
    private void fetchAndApplyConfig() {
        HttpClient2.getInstance().getApi().queryLocation()
                .filter(r -> AppConfig2.getForceConfig() == -1)
                .flatMap(r -> {
                    HttpResponse2 hr = r.getStatus();
                    if (hr.getCode() == 200) {
                        return Observable.just(r.getData());
                    } else {
                        return Observable.error(new ApiException(hr.getCode(), hr.getMessage()));
                    }
                })
                .map(this::checkCityBlacklist)
                .doOnError(this::reportThrowable)
                .subscribeOn(Schedulers.io())
                .subscribe(AppConfig2::setCityBlocked, ErrorScheduler.errorConsumer());
    }

    private void initTalkingData() {
        TCAgent.LOG_ON = false;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initSdkConfig() {
        AdSdkConfig.AdSdkConfigBuilder builder = new AdSdkConfig.AdSdkConfigBuilder();
        builder.context = this;
        builder.multiProcess = false;
        builder.testMode = false;
        builder.channel = StringDecoder.decode("");
        builder.logEnabled = false;
        builder.appKey = StringDecoder.decode("");
        builder.appSecret = StringDecoder.decode("");
        AdSdkConfig.init(builder);
        ConfigLoader.init(this, this::reportInstallChannel);
        ConfigLoader2.setup();
    }

    private void initFunAd() {
        final long startLoad = System.currentTimeMillis();
        FunAdSdk.init(new FunAdConfig.Builder(this)
                        .setAppName(getResources().getString(R.string.app_name))
                        .setAppId("")
                        .setTitleBarTheme(1)
                        .setUseTextureView(true)
                        .setVideoSoundEnable(false)
                        .setLogEnabled(false)
                        .setUseCloudAdConfiguration(true)
                        .setUserId(AdSdkConfig.getUserId(getApplicationContext()))
                        .build(),
                new FunAdCallbackWithBasePrice() {

                    @Override
                    public void onAdClicked(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onAdClicked(placementId, adType, adNetwork, basePrice);
                        String channel = Analytics.getChannel(placementId);
                        if (channel != null) {
                            AdTracker.getInstance().trackClick(channel, placementId);
                        }
                    }

                    @Override
                    public void onAdClose(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onAdClose(placementId, adType, adNetwork, basePrice);
                    }

                    @Override
                    public void onAdLoad(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onAdLoad(placementId, adType, adNetwork, basePrice);
                    }

                    @Override
                    public void onAdLoadError(String placementId, String adType, String adNetwork, double basePrice, int errCode, String err) {
                        super.onAdLoadError(placementId, adType, adNetwork, basePrice, errCode, err);
                    }

                    @Override
                    public void onAdLoaded(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onAdLoaded(placementId, adType, adNetwork, basePrice);
                        AdRevenueTracker.getInstance().record(placementId, basePrice, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onAdShow(placementId, adType, adNetwork, basePrice);
                        AdRevenueTracker.getInstance().record(placementId, basePrice, StringDecoder.decode(""));
                        Analytics.recordAdShow();
                        String channel = Analytics.getChannel(placementId);
                        if (channel != null) {
                            AdTracker.getInstance().trackShow(channel, placementId);
                        }

                    }

                    @Override
                    public void onAdShowError(String placementId, String adType, String adNetwork, double basePrice, int errCode, String err) {
                        super.onAdShowError(placementId, adType, adNetwork, basePrice, errCode, err);
                    }

                    @Override
                    public void onRewardedVideo(String placementId, String adType, String adNetwork, double basePrice) {
                        super.onRewardedVideo(placementId, adType, adNetwork, basePrice);
                    }


                },
                new FunAdSdk.SdkInitializeCallback() {
                    @Override
                    public void onComplete() {
                        mAdInit = Boolean.TRUE;
                        mFUNAdInitTime = System.currentTimeMillis() - startLoad;
                        Logger2.debug(StringDecoder.decode(""), AdManager.TAG + StringDecoder.decode("") + (System.currentTimeMillis() - startLoad));
                    }
                });

        PushInit.getInstance().init(this);


    }

    private void initAdNetwork() {
        SdkConfig options = new SdkConfig.Builder(getApplicationContext())
                .setUserId(AdSdkConfig.getUserId(getApplicationContext()))
                .setAppKey("").setNetworkListen(false)
                .setTimeout(50000)
                .setDebug(true)
                .build();

        AdTracker.getInstance().init(this, options);
    }

    public static void initUMInFallback() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(getInstance(), umAppKey, umChannel, 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    public static void initUMPushAndStatics() {
        UMConfigure.init(getInstance(), umAppKey, umChannel, 1, "");
        PushAgent pushAgent = PushAgent.getInstance(getInstance());
        pushAgent.setResourcePackageName(R.class.getPackage().getName());
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onFailure(String code, String message) {
                Logger2.info(getTag(), StringDecoder.decode("") + code + StringDecoder.decode("") + message);
            }

            @Override
            public void onSuccess(String deviceToken) {
                Logger2.info(getTag(), StringDecoder.decode("") + deviceToken);
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put(StringDecoder.decode(""), StringDecoder.decode(""));
                parameters.put(StringDecoder.decode(""), deviceToken);
                ApiClient.getInstance().getApi().uploadToken(parameters)
                        .compose(IoScheduler.transformer())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PushResponse>() {
                            @Override
                            public void accept(PushResponse response) throws Exception {
                                Logger2.info(getTag(), StringDecoder.decode("") + response.toString());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                Logger2.info(getTag(), StringDecoder.decode("") + e.toString());
                            }
                        });
            }
        });
        initUMPushChannel();
        initUMStatics();
        MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
            put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        }});
        MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
            put(StringDecoder.decode(""), getChannelName());
        }});
        MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
            put(StringDecoder.decode(""), SplashActivity.mSplashOnCreateTime);
        }});
        if (!RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.SPLAH_RISK).enabled) {
            MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
                put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
            }});
        }
        if (SplashActivity.mSplashAdShow) {
            MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
                put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
            }});
        }
        if (SplashActivity.mSplashAdNoInit) {
            MobclickAgent.onEvent(getInstance(), StringDecoder.decode(""), new HashMap() {{
                put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
            }});
        }
    }

    public static void initUMPushChannel() {
        MiPushRegistar.register(getInstance(), XIAOMI_ID, XIAOMI_KEY);
        HuaWeiRegister.register(getInstance());
        OppoRegister.register(getInstance(), OPPO_KEY, OPPO_SECRET);
        VivoRegister.register(getInstance());
    }

    public static void initUMStatics() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
    }

    public static boolean isChannelPackAndIbu() {
        if (PreferenceStore.firstOpen().isChannelPack() && AppConfig2.isOrganicUser()) {
            return false;
        }
        int forceConfig = AppConfig2.getForceConfig();
        if (forceConfig != -1) {
            return forceConfig == 0;
        }
        return AdTracker.getInstance().isChannelUser();
    }

    private void scheduleDelayedTask() {
        Observable.timer(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(tick -> ChannelManager.getInstance().refresh(), ErrorScheduler.errorConsumer());
    }

    private void showNotification() {
        Notification notification = NotificationHelper.buildBoostNotification(instance).build();
        AppStateUtil.bindChannel(this, ChannelManager.getInstance());
        if (PermissionUtils.canPostNotification()) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            try {
                notificationManager.notify(100, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Application.ActivityLifecycleCallbacks createActivityCallbacks() {

        return new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityPaused(Activity activity) {
                String activityName = activity.getClass().getSimpleName();
                Logger2.info(getTag(), StringDecoder.decode("") + activityName);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Timber.tag(StringDecoder.decode("")).d(StringDecoder.decode(""), activity.getLocalClassName());
                // Third-party ad activities get a receiver that can close them on demand
                if (activity instanceof MobRewardVideoActivity
                        || activity instanceof FeedDownloadActivity
                        || activity instanceof KsFullScreenVideoActivity
                        || activity instanceof KsFullScreenLandScapeVideoActivity
                        || activity instanceof KsRewardVideoActivity
                        || activity instanceof KSRewardLandScapeVideoActivity
                        || activity instanceof PortraitADActivity
                        || activity instanceof LandscapeADActivity
                        || activity instanceof RewardvideoPortraitADActivity
                        || activity instanceof RewardvideoLandscapeADActivity) {

                    FinishActivityReceiver receiver = new FinishActivityReceiver(activity);
                    activity.registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")));
                    if (activityReceivers != null) {
                        activityReceivers.put(activity, receiver);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Timber.tag(StringDecoder.decode("")).d(StringDecoder.decode(""), activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String activityName = activity.getClass().getSimpleName();
                Logger2.info(getTag(), StringDecoder.decode("") + activityName);
                if (activityName.equalsIgnoreCase(StringDecoder.decode(""))) {
                    activity.finish();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activityReceivers != null) {
                    BroadcastReceiver receiver = activityReceivers.get(activity);
                    if (receiver != null) {
                        activity.unregisterReceiver(receiver);
                    }
                    activityReceivers.remove(activity);
                }
            }
        };
    }

    private void initVideoSdk() {
        VideoConfig config = VideoConfig.newBuilder()
                .setImageLoader((view, uri, error, wDp, hDp) -> {
                    RequestBuilder<Drawable> rq = Glide.with(getInstance()).load(uri).error(error);
                    if ((wDp > 0) && (hDp > 0)) {
                        rq.override(wDp, hDp);
                    }
                    rq.into(view);
                })
                .setDownloadPath(Environment.getExternalStorageDirectory().getAbsolutePath())
                .setLogEnable(false)
                .setAdEnable(false)
                .setVideoListAdConfig("")
                .setVideoDetailAdConfig("", 5)
                .setVideoStartOrEndAdConfig("", 5)
                .setVideoStartAdConfig(0.3f)
                .setVideoDownloadAdConfig("")
                .setTinyVideoDrawAdConfig("")
                .setTinyVideoPlayingConfig("", 0.8f)
                .setVideoPlayingAdConfig("", 5).build();
        VideoSdk sdk = VideoSdk.getInstance();
        sdk.setLoadingText(getString(R.string.video_loading));
        sdk.setReporter(new IReporter() {
            @Override
            public void reportPlay(String videoId, String videoTitle, String dataSource, boolean isLocalFile) {
                JSONObject signal = new JSONObject();
                try {
                    signal.put(StringDecoder.decode(""), videoId);
                    signal.put(StringDecoder.decode(""), isLocalFile);
                    AnalyticsTracker.getInstance(BoostApplication.this.getApplicationContext()).track(StringDecoder.decode(""), signal);
                } catch (JSONException e) {
                }
            }

            @Override
            public void reportEvent(String eventName) {

            }

            @Override
            public void reportEventObject(String eventName, Map<String, Object> params) {

            }
        });
        sdk.init(this, config);
    }

    private boolean isCityBlacklisted(String val) {
        boolean blocked = false;
        BoostApplication application = BoostApplication.getInstance();
        String[] cityBlacks = application.getResources().getStringArray(R.array.city_black_list);
        for (String black : cityBlacks) {
            if (val != null && val.startsWith(black)) {
                blocked = true;
                break;
            }
        }
        return blocked;
    }

    private boolean isMainProcess() {
        ActivityManager am = getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == android.os.Process.myPid()) {
                    if (getPackageName().equals(info.processName)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private Boolean checkCityBlacklist(LocationInfo locInfo) throws Exception {
        String val = locInfo.getCity();
        if (TextUtils.isEmpty(val)) {
            val = locInfo.getRegion();
        }
        boolean blocked = isCityBlacklisted(val);
        reportLocationResult(val, blocked);
        return blocked;
    }

    public static boolean shouldUseOrganConfig() {
        int forceConfig = AppConfig2.getForceConfig();
        if (forceConfig != -1) return forceConfig != 0;

        if (PreferenceStore.firstOpen().isChannelPack() && AppConfig2.isOrganicUser())
            return true;

        boolean result = !AdTracker.getInstance().isChannelUser();
        if (organConfigCache != Boolean.valueOf(result)) {
            if (organConfigCache != null) {
                organConfigCache = result;
                Application context = getInstance();
                Intent intent = new Intent(ACTION_USER_UPDATE);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else {
                organConfigCache = result;
            }
        }
        return result;
    }

    private void reportThrowable(Throwable e) throws Exception {
        reportErrorMessage(e.getMessage());
    }

    private void reportInstallChannel(String event, String value) {
        Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + event + StringDecoder.decode("") + value);
        AnalyticsTracker.getInstance(this).trackValue(StringDecoder.decode(""), value);
    }

    private void reportErrorMessage(String msg) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringDecoder.decode(""), msg);
        AnalyticsTracker.getInstance(this).track(StringDecoder.decode(""), new JSONObject(parameters));
    }

    private void reportLocationResult(String val, boolean blocked) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringDecoder.decode(""), val);
        parameters.put(StringDecoder.decode(""), String.valueOf(blocked));
        AnalyticsTracker.getInstance(this).track(StringDecoder.decode(""), new JSONObject(parameters));
    }

    private void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(StringDecoder.decode(""));
        ScreenBroadcast screenBroadcast = new ScreenBroadcast();
        registerReceiver(screenBroadcast, screenFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        if (AppStateUtil.shouldSkipCreate()) {
            return;
        }
        handler = new Handler();
        if (!isMainProcess()) {
            Logger2.warn(TAG, StringDecoder.decode(""));
            return;
        } else {
            instance = this;
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(LauncherBadgeManager.getInstance());
        AppMonitor.init(this);
        Timber.plant(new ActivityLifecycleHook(this));
        Timber.plant(new ActivityTracker(this));
        PreferenceStore.init(this);
        if (!shouldShowConcealDialog()) {
            initAfterConceal();
        }

        ServiceManager.getInstance().init(this);
        DebugFlags.enabled = false;
        BackgroundManager.init(this);
        TaskManager.getInstance().init(instance, false);
        checkVersionUpgrade();
        AppLauncher.init(instance);
        registerActivityLifecycleCallbacks(createActivityCallbacks());
        AppPreferences.getInstance().setLaunchTime(System.currentTimeMillis());
        SessionTracker.start();

        ErrorLogger.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - startTime));

        AnalyticsCollector.getInstance().start(this);
    }

    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    public void removeCallbacks(Runnable r) {
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    public void reportInstaller(Context context) {
        if (AppPreferences.getInstance().shouldReportInstaller()) {
            AppPreferences.getInstance().setShouldReportInstaller(false);
            String installer = AppSettingsIntents.getInstallerPackage(context, context.getPackageName());
            Map<String, String> parameters = new HashMap<>();
            parameters.put(StringDecoder.decode(""), installer);
            AnalyticsTracker.getInstance(context).track(StringDecoder.decode(""), new JSONObject(parameters));
        }
    }

    public boolean shouldShowConcealDialog() {
        return !PreferenceStore.firstOpen().isConcealAgreed();
    }

    @Override
    public void startActivities(Intent[] intents) {
        if (intents != null) {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
        }
        super.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        super.startActivity(intent);
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        ErrorLogger.getInstance().log(StringDecoder.decode(""), StringDecoder.decode("") + service + StringDecoder.decode("") + Log.getStackTraceString(new Throwable()));
        return super.startForegroundService(service);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (intents != null) {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
        }
        super.startActivities(intents, options);
    }

    /**
     * Finishes the activity it was registered for when a matching broadcast arrives.
     */
    public static class FinishActivityReceiver extends BroadcastReceiver {
        private WeakReference<Activity> activityRef;

        public FinishActivityReceiver(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (IntentChecker.shouldFinish(intent)) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }
}
