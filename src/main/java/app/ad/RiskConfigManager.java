package app.ad;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdScenes.ScenarioKind;

public class RiskConfigManager {
    public static final int MIN_LEVEL = 2;
    public static  final int MAX_LEVEL = 4;
    private static int sceneLevel;
    //风险检测对象
    private static StrategyMap strategies = new StrategyMap();
    private static int frequency=3;
    //场景信息
    private static SceneConfig sceneConfig=new SceneConfig();
    //关键词信息
    private static KeywordConfig keywordConfig=new KeywordConfig();

    //返回场景等级
    public static int getSceneLevel(){
        return sceneLevel;
    }

    //返回关键词信息
    public static KeywordConfig getKeywordConfig(){
        return keywordConfig;
    }

    //返回对应场景的检测策略
    public static RiskStrategy getStrategy(ScenarioKind scene){
        if (!PreferenceStore.getInstance().isConfigReloadMarked()){
            if (TextUtils.isEmpty(AppConfig2.getConfigValue())){
                if (!PreferenceStore.getInstance().isConfigLoaded()){
                    long lastTime = PreferenceStore.getInstance().getLastEvent();
                    long time = System.currentTimeMillis();
                    long hour = (time - lastTime) / DateUtils.HOUR_IN_MILLIS;
                    //距上次记录已满12小时则重新加载配置
                    if ((lastTime!=0) && (hour>=12)){
                        PreferenceStore.getInstance().markConfigReload();
                        ConfigLoader2.loadCachedConfig();
                    }
                }

            }
        }
        return strategies.get(scene);
    }

    public static int getFrequency(){return frequency;}

    //返回场景配置信息
    public static SceneConfig getSceneConfig(){return sceneConfig;}

    public static class SceneConfig{
        public SceneConfig(){
            scenes=new ArrayList<>();
            fillScenes(scenes);
        }
        public boolean enabled =true;
        public int level =1;
        public List<SceneItem> scenes;
    }

    //关键词信息
    public static class KeywordConfig{
        public static final String KEY_PRIMARY = StringDecoder.decode("");
        public static final String KEY_SECONDARY = StringDecoder.decode("");
        public static final String KEY_THIRD = StringDecoder.decode("");
        public static final String KEY_FOURTH = StringDecoder.decode("");
        public static final String KEY_FIFTH = StringDecoder.decode("");

        private CopyOnWriteArrayList<String> keywords=new CopyOnWriteArrayList<>();
        private boolean enabled=false;

        public void addKeywords(List<String> key){
            keywords.addAll(key);
        }
        public String getKeyword(int index){
            return keywords.get(index);
        }
        public List<String> getKeywords(){
            return keywords;
        }
        public boolean isEnabled(){
            return enabled;
        }
        public void setEnabled(boolean enabled){
            this.enabled=enabled;
        }
    }

    public static class RiskStrategy{
        public int retryCount =3;
        private ConditionSupplier<Boolean> condition;
        private ConditionSupplier<Boolean> preCondition=BoolValue.ALWAYS_FALSE;
        public int priority=1;
        public int intervalHours=2;
        public int maxPerDay=2;
        public boolean enabled=false;
        public long timestamp=1893427200000L; //2030年
        public int showCount=0;
        public boolean adEnabled=false;
        public int timeoutSeconds=60;
        public int minLevel=3;
        public int maxCount=20;

        public boolean autoRun=true;
        public int limit =100;
        public int threshold =99;
        public boolean lockEnabled =false;
        public boolean notifyEnabled =true;
        public boolean checkEnabled =true;
        public boolean debugFlag=false;
        public int mode=1;
        public int delayMs=0;
        public double ratio=2.0;

        public int startLevel=1;
        public int endLevel=1;
        public int stepLevel=1;
        public int warmupCount=1;
        public int warmupLimit=1;
        public int cooldownLevel=1;
        public int lastLevel=1;
        public int baseLevel=1;
        public int bitFlags=8;
        public int sampleRate=1;
        public float scoreWeight=0.3f;
        public float scoreBias=0.3f;
        public ConditionSupplier<Boolean> otherCondition;
        private ConditionSupplier<Boolean> extraCondition= otherCondition = BoolValue.ALWAYS_TRUE;
        public int queueSize=1;
        public int batchSize=1;
        public int pageSize=1;
        public int waitSeconds=30;
        public int durationSeconds=30;
        public int sceneCount=1;
        public int sceneLimit=5;
        public int idleSeconds=120;
        public int repeatCount=1;
        public int sampleLimit=4;
        public int packSize =2;
        public String titleText= StringDecoder.decode("");
        public String bodyText=StringDecoder.decode("");
        public String buttonText=StringDecoder.decode("");
        public String iconName=StringDecoder.decode("");
        public boolean showFlag =true;
        public boolean hidden;
        public int lockSeconds=30;
        public boolean skipFlag=false;
        public int levelA=3;
        public int levelB=2;
        public int levelC=1;
        public RiskStrategy(ConditionSupplier<Boolean> supplier) {
            this.condition = supplier;
        }
        public RiskStrategy(ConditionSupplier<Boolean> supplier, int maxCount){
            this.condition = supplier;
            this.maxCount=maxCount;
        }

        public ConditionSupplier<Boolean> getCondition(){
            return this.condition;
        }
        public ConditionSupplier<Boolean> getExtraCondition(){
            return extraCondition;
        }

        public boolean isEnabled(){
            return enabled;
        }

        public boolean isAllowed(){//是否可以检测
            return condition.call();
        }

        public boolean isExtraAllowed(){
            return preCondition.call();
        }

        public void setEnabled(boolean enabled){
            this.enabled=enabled;
        }

        public void setCondition(ConditionSupplier<Boolean> condition){
            this.condition=condition;
        }
        public void setPriority(int priority){
            this.priority=priority;
        }
        public void setPreCondition(ConditionSupplier<Boolean> preCondition){this.preCondition=preCondition;}
        public void setExtraCondition(ConditionSupplier<Boolean> extraCondition){this.extraCondition=extraCondition;}
        public void setOtherCondition(ConditionSupplier<Boolean> otherCondition){this.otherCondition=otherCondition;}
    }

    //返回场景名称信息
    public static void fillScenes(List<SceneItem> scenes){
        String[] titles = { StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode("")};
        String[]contents={
                StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),
                StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")
        };
        scenes.clear();
        for (int i=0;i<titles.length;i++){
            scenes.add(new SceneItem(titles[i],contents[i]));
        }
    }

    //设置场景信息
    public static void setSceneLevel(int level){
        sceneLevel=level;
        PreferenceStore.getInstance().setSceneLevel(sceneLevel);
    }

    //添加风险检测
    public static void putStrategy(ScenarioKind scene,RiskStrategy strategy){
        strategies.put(scene,strategy);
        Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") , scene.name()+"");
    }

    //设置检测次数
    public static void setFrequency(int frequency){
        RiskConfigManager.frequency =frequency;
        PreferenceStore.getInstance().setRiskFrequency(RiskConfigManager.frequency);
    }

    public static void initStrategies() {
        //不使用自然量配置时为true
        ConditionSupplier<Boolean> supplier=()-> !BoostApplication.shouldUseOrganConfig();
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + supplier.call());
        RiskStrategy noRisk=new RiskStrategy(supplier);
        noRisk.setEnabled(true);
        strategies.put(ScenarioKind.NO_RISK,noRisk);
        //低检测风险案例
        RiskStrategy lowRisk=new RiskStrategy(supplier);
        lowRisk.setEnabled(true);
        strategies.put(ScenarioKind.LOW_RISK,lowRisk);
        //中检测风险案例
        RiskStrategy mediumRisk=new RiskStrategy(supplier);
        mediumRisk.setPreCondition(supplier);
        mediumRisk.setEnabled(false);
        mediumRisk.setPriority(1);
        mediumRisk.waitSeconds=0;
        strategies.put(ScenarioKind.MEDIUM_RISK,mediumRisk);
        //高风险案例
        RiskStrategy highRisk=new RiskStrategy(supplier);
        highRisk.setEnabled(false);
        highRisk.waitSeconds=10;
        highRisk.durationSeconds=45;
        highRisk.intervalHours=6;
        highRisk.maxPerDay=3;
        highRisk.repeatCount=2;
        strategies.put(ScenarioKind.HIGH_RISK,highRisk);
        StrategyRegistry.register("",highRisk);
        StrategyRegistry.register(StringDecoder.decode(""),highRisk);
        RiskStrategy fiveRisk=new RiskStrategy(BoolValue.ALWAYS_TRUE);
        strategies.put(ScenarioKind.FIVE_RISK,fiveRisk);
        //六级风险开关
        RiskStrategy sixRisk=new RiskStrategy(supplier,5);
        strategies.put(ScenarioKind.SIX_RISK,sixRisk);
        //七级风险开关
        RiskStrategy sevenRisk=new RiskStrategy(supplier);
        sevenRisk.setEnabled(false);
        strategies.put(ScenarioKind.SEVEN_RISK,sevenRisk);
        RiskStrategy eightRisk=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.EIGHT_RISK,eightRisk);
        RiskStrategy videoRisk=new RiskStrategy(supplier);
        videoRisk.setOtherCondition(supplier);
        videoRisk.setExtraCondition(supplier);
        strategies.put(ScenarioKind.VIDEO_RISK,videoRisk);
        RiskStrategy lockSaverRisk=new RiskStrategy(supplier);
        lockSaverRisk.setEnabled(false);
        lockSaverRisk.setPreCondition(supplier);
        lockSaverRisk.waitSeconds=0;
        strategies.put(ScenarioKind.LOCK_SAVER_RISK,lockSaverRisk);
        //开屏风险
        RiskStrategy splashRisk=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.SPLAH_RISK,splashRisk);
        //外部插屏
        RiskStrategy outerInterstitialRisk=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.OUTER_INTERSTITIAL_RISK,outerInterstitialRisk);
        StrategyRegistry.register("",outerInterstitialRisk);
        RiskStrategy rechargeScreenSaver=new RiskStrategy(supplier);
        rechargeScreenSaver.setEnabled(false);
        rechargeScreenSaver.setPreCondition(supplier);
        rechargeScreenSaver.waitSeconds=1;
        strategies.put(ScenarioKind.RECHARGE_SCREEN_SAVER,rechargeScreenSaver);
        RiskStrategy packageAddFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.PACKAGE_ADD_FULL_SCREEN_RISK,packageAddFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),packageAddFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),packageAddFullScreen);
        //卸载全屏
        RiskStrategy packageDelFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.PACKAGE_DEL_FULL_SCREEN_RISK,packageDelFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),packageDelFullScreen);
        RiskStrategy wifiFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.WIFI_FULL_SCREEN_RISK,wifiFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),wifiFullScreen);
        RiskStrategy lowBatteryFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.LOW_BATTERY_FULL_SCREEN_RISK,lowBatteryFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),lowBatteryFullScreen);
        RiskStrategy abFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.AB_FULL_SCREEN_RISK,abFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),abFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),abFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),abFullScreen);
        RiskStrategy unlockFullScreen=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.UNLOCK_FULL_SCREEN_RISK,unlockFullScreen);
        StrategyRegistry.register(StringDecoder.decode(""),unlockFullScreen);

        //ab
        RiskStrategy abNative=new RiskStrategy(supplier);
        abNative.waitSeconds=10;
        abNative.intervalHours=6;
        abNative.durationSeconds=45;
        abNative.maxPerDay=3;
        strategies.put(ScenarioKind.AB_NATIVE,abNative);
        StrategyRegistry.register(StringDecoder.decode(""),abNative);
        //包安装
        RiskStrategy packAddNative=new RiskStrategy(supplier);
        packAddNative.waitSeconds=10;
        packAddNative.intervalHours=10;
        packAddNative.durationSeconds=0;
        strategies.put(ScenarioKind.PACK_ADD_NATIVE,packAddNative);
        StrategyRegistry.register(StringDecoder.decode(""),packAddNative);
        StrategyRegistry.register(StringDecoder.decode(""),packAddNative);
        //包卸载
        RiskStrategy packDelNative=new RiskStrategy(supplier);
        packDelNative.waitSeconds=10;
        packDelNative.intervalHours=10;
        packDelNative.durationSeconds=0;
        packDelNative.maxPerDay=3;
        strategies.put(ScenarioKind.PACK_DEL_NATIVE,packDelNative);
        StrategyRegistry.register(StringDecoder.decode(""),packDelNative);
        //wifi
        RiskStrategy wifiNative=new RiskStrategy(supplier);
        wifiNative.waitSeconds=10;
        wifiNative.durationSeconds=10;
        wifiNative.intervalHours=10;
        strategies.put(ScenarioKind.WIFI_NATIVE,wifiNative);
        StrategyRegistry.register(StringDecoder.decode(""),wifiNative);
        //低电量
        RiskStrategy lowBattery=new RiskStrategy(supplier);
        lowBattery.waitSeconds=10;
        lowBattery.durationSeconds=60;
        lowBattery.intervalHours=2;
        lowBattery.lockSeconds=30;
        strategies.put(ScenarioKind.LOW_BATTERY,lowBattery);
        StrategyRegistry.register(StringDecoder.decode(""),lowBattery);
        //低电量快速开关
        RiskStrategy lowBatteryFast=new RiskStrategy(supplier);
        lowBatteryFast.setCondition(BoolValue.ALWAYS_FALSE);
        lowBatteryFast.setPreCondition(BoolValue.ALWAYS_FALSE);
        lowBatteryFast.waitSeconds=10;
        lowBatteryFast.durationSeconds=45;
        lowBatteryFast.intervalHours=4;
        lowBatteryFast.repeatCount=2;
        strategies.put(ScenarioKind.LOW_BATTERY_FAST,lowBatteryFast);
        StrategyRegistry.register(StringDecoder.decode(""),lowBatteryFast);
        //内存
        RiskStrategy memoryTooMuch=new RiskStrategy(supplier);
        memoryTooMuch.waitSeconds=10;
        memoryTooMuch.durationSeconds=45;
        memoryTooMuch.intervalHours=6;
        memoryTooMuch.maxPerDay=3;
        memoryTooMuch.repeatCount=2;
        strategies.put(ScenarioKind.MEMORY_TOO_MUCH,memoryTooMuch);
        StrategyRegistry.register(StringDecoder.decode(""),memoryTooMuch);
        //存储
        RiskStrategy storageGrowthFast=new RiskStrategy(supplier);
        storageGrowthFast.waitSeconds=10;
        storageGrowthFast.durationSeconds=45;
        storageGrowthFast.intervalHours=4;
        storageGrowthFast.repeatCount=2;
        storageGrowthFast.setPreCondition(BoolValue.ALWAYS_FALSE);
        storageGrowthFast.setCondition(BoolValue.ALWAYS_FALSE);
        strategies.put(ScenarioKind.STORAGE_GROWTH_FAST,storageGrowthFast);
        StrategyRegistry.register(StringDecoder.decode(""),storageGrowthFast);
        RiskStrategy appExit=new RiskStrategy(supplier);
        appExit.waitSeconds=10;
        appExit.durationSeconds=120;
        appExit.intervalHours=2;
        appExit.setPreCondition(BoolValue.ALWAYS_TRUE);
        appExit.setCondition(BoolValue.ALWAYS_TRUE);
        strategies.put(ScenarioKind.APP_EXIT,appExit);
        StrategyRegistry.register(StringDecoder.decode(""),appExit);
        RiskStrategy unlockBootApp=new RiskStrategy(supplier);
        unlockBootApp.setCondition(BoolValue.ALWAYS_FALSE);
        unlockBootApp.waitSeconds=10;
        unlockBootApp.durationSeconds=30;
        unlockBootApp.intervalHours=3;
        unlockBootApp.delayMs=100;
        strategies.put(ScenarioKind.UNLOCK_BOOT_APP,unlockBootApp);
        StrategyRegistry.register(StringDecoder.decode(""),unlockBootApp);
        RiskStrategy connectMobileNetwork=new RiskStrategy(()-> false);
        connectMobileNetwork.waitSeconds=10;
        connectMobileNetwork.durationSeconds=120;
        connectMobileNetwork.intervalHours=2;
        strategies.put(ScenarioKind.CONNECT_MOBILE_NETWORK,connectMobileNetwork);
        StrategyRegistry.register(StringDecoder.decode(""),connectMobileNetwork);
        //图片
        RiskStrategy imageRisk=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.IMAGE_RECOVERY,imageRisk);
        RiskStrategy lockApp=new RiskStrategy(supplier);
        lockApp.waitSeconds=30;
        lockApp.intervalHours=10;
        lockApp.minLevel=5;
        lockApp.setEnabled(true);
        strategies.put(ScenarioKind.LOCK_APP,lockApp);
        //wifi结果
        RiskStrategy wifiResultLevel=new RiskStrategy(BoolValue.ALWAYS_TRUE);
        wifiResultLevel.checkEnabled =true;
        wifiResultLevel.notifyEnabled =true;
        wifiResultLevel.lockEnabled =false;
        strategies.put(ScenarioKind.WIFI_RESULT_LEVEL,wifiResultLevel);
        RiskStrategy highPriceUnlockClean=new RiskStrategy(supplier);
        highPriceUnlockClean.waitSeconds=10;
        highPriceUnlockClean.durationSeconds=20;
        highPriceUnlockClean.intervalHours=6;
        highPriceUnlockClean.maxPerDay=2;
        highPriceUnlockClean.repeatCount=2;
        strategies.put(ScenarioKind.HIGHPRICE_UNLOCK_CLEAN, highPriceUnlockClean);
        StrategyRegistry.register(StringDecoder.decode(""),highPriceUnlockClean);
        RiskStrategy emptyScene = new RiskStrategy(supplier);
        emptyScene.waitSeconds = 0;
        emptyScene.enabled = false;
        emptyScene.durationSeconds = 15;
        emptyScene.intervalHours = 6;
        emptyScene.maxPerDay = 2;
        strategies.put(ScenarioKind.EMPTY_SCENE, emptyScene);
        StrategyRegistry.register(StringDecoder.decode(""),emptyScene);
        RiskStrategy pageRetryStart=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.PAGE_RETRY_START_RISK,pageRetryStart);
        //退出app弹窗
        RiskStrategy exitAppDialog=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.EXIT_APP_DIALOG,exitAppDialog);
        //壁纸
        RiskStrategy appWallpaper=new RiskStrategy(supplier);
        strategies.put(ScenarioKind.APP_WALLPAPER,appWallpaper);
        RiskStrategy homeInterstitialLevel=new RiskStrategy(BoolValue.ALWAYS_TRUE);
        homeInterstitialLevel.levelA=3;
        homeInterstitialLevel.levelB=2;
        homeInterstitialLevel.levelC=1;
        strategies.put(ScenarioKind.HOME_INTERSTITIAL_LEVEL,homeInterstitialLevel);
        RiskStrategy protectRisk=new RiskStrategy(supplier);
        protectRisk.durationSeconds=0;
        protectRisk.waitSeconds=10;
        protectRisk.intervalHours=99;
        protectRisk.enabled=true;
        protectRisk.minLevel=5;
        protectRisk.maxCount=20;
        strategies.put(ScenarioKind.RECHARGE_PROTECT,protectRisk);
        StrategyRegistry.register(StringDecoder.decode(""),protectRisk);
        JSONObject object=new JSONObject();
        try {
            object.put(StringDecoder.decode(""),sevenRisk.isAllowed());
            object.put(StringDecoder.decode(""),sevenRisk.timestamp);
            object.put(StringDecoder.decode(""),sevenRisk.timeoutSeconds);
            object.put(StringDecoder.decode(""),sevenRisk.autoRun);
            object.put(StringDecoder.decode(""),sevenRisk.limit);
            object.put(StringDecoder.decode(""),sevenRisk.threshold);
            object.put(StringDecoder.decode(""),sevenRisk.sceneCount);
            SettingsStore.getInstance(BoostApplication.getInstance()).saveConfig(object);
        } catch (JSONException e) {
        }
        RiskStrategy concealRisk=new RiskStrategy(BoolValue.ALWAYS_TRUE);
        strategies.put(ScenarioKind.CONCEAL_RISK,concealRisk);
        RiskStrategy gahStartDir=new RiskStrategy(BoolValue.ALWAYS_TRUE);
        strategies.put(ScenarioKind.GAH_START_DIR,gahStartDir);

        frequency=PreferenceStore.getInstance().getRiskFrequency();
        sceneLevel=PreferenceStore.getInstance().getSceneLevel();
    }
}
