/*
 * Static entry point to the ad subsystem. init() records the app context, id, category and channel
 * in static fields and starts the preference, service and engine components. After that, the
 * remaining methods forward calls to AdEngine, ConfigRepository, AdLoaderRegistry,
 * AdCallbackRegistry and AdRequester. Until init succeeds, getAppContext, getAppId and getChannel
 * return null. Listeners go to two separate stores: registerListener to AdEngine, bindListener to
 * AdCallbackRegistry.
 */
package app.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dianxinos.library.dxbase.DXBEventSource;

import java.io.File;

public class AdManager2 {
    public static final String TYPE_BOOSTER = "booster";

    public static final String TYPE_BATTERY = "battery";

    public static final String TYPE_OTHERS = "others";

    private static String appId;

    private static String category;

    private static Context appContext;

    private static String channel;

    public interface EventListener {
        void onEvent(String name, String target);
    }

    public static final class InitParams {
        public Context context;

        public String appId;

        public boolean debug = false;

        public String environment = "prod";

        public String category = AdManager2.TYPE_OTHERS;

        public String channel = null;

        /**
         * appId is not checked, so init can succeed with a null id. A caller who sets category to
         * null makes init ignore the whole call.
         */
        public boolean isValid() {
            return context != null && category != null;
        }
    }

    /**
     * Null or invalid params return silently without touching any static state, so a previous
     * successful init stays in effect.
     */
    public static void init(InitParams params) {
        if (params == null || !params.isValid()) {
            return;
        }

        // The chained assignment sets both AdSettings flags to the same value.
        AdSettings.isDebug = AdSettings.debug = params.debug;
        AdSettings.environment = params.environment;
        // Keeping the application context rather than the given one stops the static field from
        // holding a shorter-lived context such as an activity.
        AdManager2.appContext = params.context.getApplicationContext();
        AdManager2.appId = params.appId;
        AdManager2.category = params.category;
        AdManager2.channel = params.channel;

        PrefsInitializer.init(appContext);
        ServiceInitializer.init(appContext);
        DXBEventSource.h(appContext, null);
        AdEngine.getInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Before a successful init the field is null, so this returns TYPE_OTHERS; afterwards it holds
     * the validated non-null category.
     */
    public static String getCategory() {
        if (category == null) {
            return AdManager2.TYPE_OTHERS;
        }
        return category;
    }

    public static String getChannel() {
        return channel;
    }

    public static void registerListener(String name, EventListener listener) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (listener == null) {
            return;
        }

        AdEngine.getInstance().addEventListener(name, listener);
    }

    /**
     * The target string becomes both the source and the extra of the message, and from becomes its
     * category. The method returns true whatever dispatch does.
     */
    public static boolean submitEvent(String name, String target, String from, AdCallback callback) {
        AdEngine.AdEventMessage adEvent = new AdEngine.AdEventMessage();
        adEvent.name = name;
        adEvent.source = target;
        adEvent.category = from;
        adEvent.extra = target;
        adEvent.callback = callback;
        AdEngine.getInstance().dispatch(adEvent);
        return true;
    }

    public static String getConfigValue(String key) {
        if (!TextUtils.isEmpty(key)) {
            return ConfigRepository.getInstance().getValue(key);
        }
        return null;
    }

    public static AdConfig loadAdInfo(AdRequestInfo.AdRequestBuilder info) {
        return AdEngine.resolveConfig(info);
    }

    public static AdConfig getAdConfig(String key) {
        return ConfigRepository.getInstance().findConfig(key);
    }

    public static boolean checkAdReady(String name) {
        return AdLoaderRegistry.contains(name);
    }

    public static AdHandler getAdHandler(String key) {
        return AdLoaderRegistry.getHandler(key);
    }

    /**
     * Builds an absolute path from a file-safe form of the url inside the type's directory. In jar
     * mode, a url ending in .apk or .jar gets .jar appended to its safe name; other urls keep the
     * plain safe name. Storage is external only when the type's config has a storage setting that
     * reports external. Returns null for a null or empty url.
     */
    public static String getCachePath(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String safeName = FileNameUtil.toSafeName(url);
        AdConfig config = getAdConfig(type);
        if (config.isJarMode() && (url.endsWith(".apk") || url.endsWith(".jar"))) {
            safeName += ".jar";
        }

        return new File(FileHelper.getDirectory(config.storage != null ? config.storage.isExternal() : false, type), safeName).getAbsolutePath();
    }

    public static boolean checkAdAvailable(String key) {
        return AdCallbackRegistry.contains(key);
    }

    public interface AdCallback {
        void onResult(AdResult result);
    }

    public interface AdHandler {

        boolean isMatched(String key, String type);

        String getType();

        boolean isAvailable(String key);
    }

    public interface ConfigCallback {
        void onConfigLoaded(AdConfig config);
    }

    public static boolean verifyAd(String name, AdHandler handler) {
        return AdLoaderRegistry.register(name, handler);
    }

    public static boolean bindListener(String name, EventListener listener) {
        return AdCallbackRegistry.register(name, listener);
    }

    public static boolean requestAd(String key, AdCallback callback) {
        return AdRequester.getInstance().request(key, callback);
    }

    public static boolean requestAdAsync(String key, AdCallback callback) {
        return AdRequester.getInstance().requestAsync(key, callback);
    }

    /**
     * Always returns true, whatever loadAd does.
     */
    public static boolean loadAdWithCallback(AdRequestInfo.AdRequestBuilder builder, ConfigCallback callback) {
        AdEngine.getInstance().loadAd(builder, callback);
        return true;
    }
}
