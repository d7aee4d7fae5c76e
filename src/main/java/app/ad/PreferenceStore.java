/*
 * Wraps one private SharedPreferences file behind typed getters and setters, each tied to a fixed
 * key and default value. init stores the application context, builds the shared instance and
 * records the first launch time once. getInstance builds the instance lazily from the stored
 * context, or from the application instance if init has not run. Static accessors go through
 * getInstance, while instance methods use the prefs field, which refresh can reopen. Every write
 * uses apply, so the new value is visible in memory at once and reaches disk in the background.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The app's main settings and counters, kept in one SharedPreferences file. */
public class PreferenceStore {
    /**
     * All keys below live in this one file; changing the name starts from an empty file and loses
     * the stored values.
     */
    private static final String FILE = "booster_prefs";
    private static final String KEY_AUTO_START = "auto_start_granted";
    private static final String KEY_SCENE_PUSH_TIME = "scene_push_time";
    private static final String KEY_SCENE_PUSH_INDEX = "scene_push_index";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    private static final String KEY_NOTIFICATION_CLEAN = "notification_clean_enabled";
    private static final String KEY_NOTIFICATION_WHITE_LIST = "notification_white_list";

    /**
     * Set by init; while it is null, context() falls back to the application instance.
     */
    private static Context appContext;
    private static PreferenceStore instance;
    /**
     * Not final, so refresh can swap in a newly opened handle.
     */
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept instead of the caller's context, so this static field
        // never holds an Activity.
        appContext = context.getApplicationContext();
        // Assigned directly, which replaces any instance getInstance may have created before init
        // ran.
        PreferenceStore store = instance = new PreferenceStore(appContext);
        // Written only when absent, so the first launch time survives later init calls and app
        // restarts.
        if (!store.prefs.contains("first_launch_time")) {
            store.putLong("first_launch_time", System.currentTimeMillis());
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(context());
        }
        return instance;
    }

    private static Context context() {
        return appContext != null ? appContext : BoostApplication.getInstance();
    }

    /**
     * Returns the same object as getInstance; no first-open state is checked or changed.
     */
    public static PreferenceStore firstOpen() {
        return getInstance();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing string comes back as an empty string, not null.
     */
    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Copies the stored set, because the set SharedPreferences returns must not be modified;
     * callers may change the copy freely. An absent key gives an empty set.
     */
    private HashSet<String> getSet(String key) {
        return new HashSet<>(prefs.getStringSet(key, Collections.<String>emptySet()));
    }

    /**
     * Reopens the file through context() and replaces the handle used by all later reads and
     * writes of instance methods.
     */
    public void refresh() {
        prefs = context().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    // auto start permission, confirmed by the user
    public static boolean isAutoStartGranted() {
        return getInstance().getBoolean(KEY_AUTO_START, false);
    }

    public static void setAutoStartGranted(boolean granted) {
        getInstance().putBoolean(KEY_AUTO_START, granted);
    }

    /**
     * Only the auto start flag counts as an extra permission.
     */
    public static boolean hasExtraPermission() {
        return isAutoStartGranted();
    }

    // scene push: time and index of the last one
    public static long getScenePushTime() {
        return getInstance().getLong(KEY_SCENE_PUSH_TIME, 0L);
    }

    public static void setScenePushTime(long time) {
        getInstance().putLong(KEY_SCENE_PUSH_TIME, time);
    }

    public static int getScenePushIndex() {
        // Starts at 0 when no index has been stored.
        return getInstance().getInt(KEY_SCENE_PUSH_INDEX, 0);
    }

    public static void setScenePushIndex(int index) {
        getInstance().putInt(KEY_SCENE_PUSH_INDEX, index);
    }

    // privacy agreement
    public boolean isConcealAgreed() {
        return getBoolean("conceal_agreed", false);
    }

    public void setConcealAgreed(boolean agreed) {
        putBoolean("conceal_agreed", agreed);
    }

    // versions and channel
    public int getSavedVersionCode() {
        // -1 means no version has been saved yet, so any real version code compares as different
        // from it.
        return getInt("saved_version_code", -1);
    }

    public void setSavedVersionCode(int versionCode) {
        putInt("saved_version_code", versionCode);
    }

    public void onVersionUpgrade() {
        // Records only the upgrade time; the version code itself is saved separately by
        // setSavedVersionCode.
        putLong("last_upgrade_time", System.currentTimeMillis());
    }

    public void setLastEvent(long time) {
        putLong("last_event", time);
    }

    public long getLastEvent() {
        return getLong("last_event", 0L);
    }

    public boolean isChannelPack() {
        return getBoolean("channel_pack", false);
    }

    public long getFirstLaunchTime() {
        return getLong("first_launch_time", 0L);
    }

    public String getLastTokenString() {
        // Returns an empty string, not null, when no token is stored.
        return getString("last_token");
    }

    public void setLastTokenString(String token) {
        putString("last_token", token);
    }

    public boolean isPremium() {
        return getBoolean("premium", false);
    }

    public void setPremium(boolean premium) {
        putBoolean("premium", premium);
    }

    // remote risk config
    public boolean isConfigReloadMarked() {
        // Once markConfigReload has run, no method in this class clears the flag.
        return getBoolean("config_reload_marked", false);
    }

    public void markConfigReload() {
        putBoolean("config_reload_marked", true);
    }

    public boolean isConfigLoaded() {
        return getBoolean("config_loaded", false);
    }

    public void setSceneLevel(int sceneLevel) {
        putInt("scene_level", sceneLevel);
    }

    public int getSceneLevel() {
        return getInt("scene_level", 0);
    }

    public void setRiskFrequency(int frequency) {
        putInt("risk_frequency", frequency);
    }

    public int getRiskFrequency() {
        // Defaults to 3 when no frequency is stored.
        return getInt("risk_frequency", 3);
    }

    // ad counters
    public int getStandaloneAdShowCount() {
        // Stored under the "boot_count" key. Counters like this have no increment method, so
        // callers read the value, add to it and set the result; e.g. reading 4 means writing 5.
        return getInt("boot_count", 0);
    }

    public void setStandaloneAdShowCount(int count) {
        putInt("boot_count", count);
    }

    public int getEventCount() {
        return getInt("event_count", 0);
    }

    public void setEventCount(int count) {
        putInt("event_count", count);
    }

    public int getExitAdCount() {
        return getInt("exit_ad_count", 0);
    }

    public void setExitAdCount(int count) {
        putInt("exit_ad_count", count);
    }

    public void setExitAdTime(long time) {
        putLong("exit_ad_time", time);
    }

    public long getExitAdTime() {
        return getLong("exit_ad_time", 0L);
    }

    // temperature unit: true for Celsius
    public boolean isCelsius() {
        // Defaults to Celsius when nothing is stored.
        return getBoolean("temp_unit_celsius", true);
    }

    public void setCelsius(boolean celsius) {
        putBoolean("temp_unit_celsius", celsius);
    }

    // memory boost
    public long getTotalSavedSize() {
        return getLong("total_saved_size", 0L);
    }

    public void setTotalSavedSize(long size) {
        putLong("total_saved_size", size);
    }

    public long getLastFreedMemoryKb() {
        return getLong("last_freed_memory", 0L);
    }

    public void setLastFreedMemoryKb(int freedKb) {
        // The int is widened and stored as a long, and getLastFreedMemoryKb reads it back as a
        // long.
        putLong("last_freed_memory", freedKb);
    }

    public int getLastUsedMemory() {
        return getInt("last_used_memory", 0);
    }

    public void setLastUsedMemory(int usedKb) {
        putInt("last_used_memory", usedKb);
    }

    public int getBoostCount() {
        return getInt("boost_count", 0);
    }

    public void setBoostCount(int count) {
        putInt("boost_count", count);
    }

    public void setLastBoostTime(long time) {
        putLong("last_boost_time", time);
    }

    public void setLastOptimizeTime(long time) {
        putLong("last_optimize_time", time);
    }

    public long getLastScanTime() {
        return getLong(KEY_LAST_SCAN_TIME, 0L);
    }

    public Set<String> getIgnoredPackages() {
        // Not kept in this file: the set comes from WhitelistManager.
        return WhitelistManager.getInstance(context()).getAll();
    }

    // cpu cool
    public Set<String> getWhiteListPackages() {
        // CPU cooling uses the same whitelist as memory boost.
        return getIgnoredPackages();
    }

    public long getLastCpuCoolTime() {
        return getLong("cpu_cool_time", 0L);
    }

    public void setCpuCoolTime(long time) {
        putLong("cpu_cool_time", time);
    }

    public void setLastActive(long time) {
        putLong("last_active", time);
    }

    public int getCpuCoolCount() {
        return getInt("cpu_cool_count", 0);
    }

    public void setCpuCoolCount(int count) {
        putInt("cpu_cool_count", count);
    }

    public void setCooledTemperature(float temperature) {
        // Floats are written directly because there is no float helper.
        prefs.edit().putFloat("cooled_temperature", temperature).apply();
    }

    /**
     * Returns the value set by setCooledTemperature, or 0 when it was never set.
     */
    public float getResultTemperature() {
        return prefs.getFloat("cooled_temperature", 0f);
    }

    public void setTargetTemperature(float temperature) {
        prefs.edit().putFloat("target_temperature", temperature).apply();
    }

    // junk clean
    public void setLastScanTime(long time) {
        putLong(KEY_LAST_SCAN_TIME, time);
    }

    public void setLastCleanTime(long time) {
        putLong("last_clean_time", time);
    }

    public boolean isCleaned() {
        return getBoolean("cleaned", false);
    }

    public void setCleanedFlag(boolean cleaned) {
        putBoolean("cleaned", cleaned);
    }

    public long getTrashSize() {
        // Reads the "pending_clean_size" key, the same one setPendingCleanSize writes.
        return getLong("pending_clean_size", 0L);
    }

    public void setPendingCleanSize(long size) {
        putLong("pending_clean_size", size);
    }

    public String getCleanedSizeText() {
        // Returns an empty string when no text has been stored.
        return getString("cleaned_size_text");
    }

    public void setCleanedSizeText(String text) {
        putString("cleaned_size_text", text);
    }

    public long getCleanedTrashTotal() {
        return getLong("cleaned_trash_total", 0L);
    }

    public void setCleanedTrashTotal(long total) {
        putLong("cleaned_trash_total", total);
    }

    public int getCleanCount() {
        return getInt("clean_count", 0);
    }

    public void setCleanCount(int count) {
        putInt("clean_count", count);
    }

    public int getCleanResultCount() {
        return getInt("clean_result_count", 0);
    }

    public void setCleanResultCount(int count) {
        putInt("clean_result_count", count);
    }

    public boolean isCleanTipReported() {
        return getBoolean("clean_tip_reported", false);
    }

    public void markCleanTipReported() {
        putBoolean("clean_tip_reported", true);
    }

    // notification cleaner
    public boolean isNotificationCleanEnabled() {
        // Notification cleaning is on by default.
        return getBoolean(KEY_NOTIFICATION_CLEAN, true);
    }

    public void setNotificationCleanEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION_CLEAN, enabled);
    }

    public Set<String> getNotificationWhiteList() {
        // Returns a copy, so changes reach storage only through setNotificationWhiteList.
        return getSet(KEY_NOTIFICATION_WHITE_LIST);
    }

    public void setNotificationWhiteList(Set<String> packages) {
        // A copy of the set is stored, so later edits to the caller's set are not written.
        prefs.edit().putStringSet(KEY_NOTIFICATION_WHITE_LIST, new HashSet<>(packages)).apply();
    }

    public Set<String> getCleanedNotifications() {
        return getSet("cleaned_notifications");
    }

    public void setCleanedNotifications(Set<String> notifications) {
        prefs.edit().putStringSet("cleaned_notifications", notifications).apply();
    }

    // reminders
    public long getLastCpuNotifyTime() {
        return getLong("last_cpu_notify_time", 0L);
    }

    public void setLastCpuNotifyTime(long time) {
        putLong("last_cpu_notify_time", time);
    }

    public long getLastTrashNotifyTime() {
        return getLong("last_trash_notify_time", 0L);
    }

    public void setLastTrashNotifyTime(long time) {
        putLong("last_trash_notify_time", time);
    }

    public long getLastMemNotifyTime() {
        return getLong("last_mem_notify_time", 0L);
    }

    public void setLastMemNotifyTime(long time) {
        putLong("last_mem_notify_time", time);
    }

    // news page
    public long getLastPing() {
        return getLong("last_ping", 0L);
    }

    public long getNotifyTime() {
        return getLong("notify_time", 0L);
    }

    public long getExpiry() {
        return getLong("expiry", 0L);
    }

    public boolean isSoundOn() {
        // Sound defaults to on.
        return getBoolean("sound_on", true);
    }

    // home page
    public int getLockPopState() {
        return getInt("lock_pop_state", 0);
    }

    public boolean isLockTipEnabled() {
        // The lock tip defaults to enabled.
        return getBoolean("lock_tip_enabled", true);
    }

    public void setAppLockClicked() {
        putLong("app_lock_click_time", System.currentTimeMillis());
    }

    public long getAppLockClickTime() {
        // -1 means the app lock entry was never clicked; otherwise the value is the click time in
        // milliseconds from setAppLockClicked.
        return getLong("app_lock_click_time", -1L);
    }

    public long getPermissionTipsTime() {
        return getLong("permission_tips_time", 0L);
    }

    public void setPermissionTipsTime(long time) {
        putLong("permission_tips_time", time);
    }

    public void setPermissionTipsShowing(boolean showing) {
        putBoolean("permission_tips_showing", showing);
    }

    public long getPhoneCoolClickTime() {
        return getLong("phone_cool_click_time", 0L);
    }

    public void setPhoneCoolClickTime(long time) {
        putLong("phone_cool_click_time", time);
    }

    public long getBatterySaverClickTime() {
        return getLong("battery_saver_click_time", 0L);
    }

    public void setBatterySaverClickTime(long time) {
        putLong("battery_saver_click_time", time);
    }

    public boolean isFirstShowReported() {
        return getBoolean("first_show_reported", false);
    }

    public void setFirstShowReported() {
        // A one-way flag; no method in this class resets it.
        putBoolean("first_show_reported", true);
    }

    // others
    public void setTorchOn(boolean torchOn) {
        putBoolean("torch_on", torchOn);
    }

    public boolean isTorchOn() {
        // Returns only the stored flag; the torch itself is not queried.
        return getBoolean("torch_on", false);
    }

    public boolean isStoragePermissionNeverAsk() {
        // Returns false until setStoragePermissionNeverAsk(true) has been called.
        return getBoolean("storage_permission_never_ask", false);
    }

    public void setStoragePermissionNeverAsk(boolean neverAsk) {
        putBoolean("storage_permission_never_ask", neverAsk);
    }
}
