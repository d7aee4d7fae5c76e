/*
 * Lazily created singleton over the app_counters preferences, holding counters and timestamps plus
 * a few values it forwards to PreferenceStore or reads from the package manager. Every write goes
 * through apply, so readers in the same process see the new value at once while the disk write
 * finishes later. Missing keys read as 0, 0L or false, except the wifi-test flag, which defaults
 * to true.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

/**
 * Launch, exit, guide and interstitial counters of the main screen, kept in shared preferences.
 */
public class AppCounters {
    private static final String PREFS = "app_counters";
    private static AppCounters instance;

    private final SharedPreferences prefs;

    private AppCounters(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling first cannot each build an instance; the
     * application context is used so that no activity is retained.
     */
    public static synchronized AppCounters getInstance() {
        if (instance == null) {
            instance = new AppCounters(BoostApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns the same singleton as getInstance; it neither marks nor checks a first open.
     */
    public static AppCounters firstOpen() {
        return getInstance();
    }

    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * Each put commits its own editor, so updating several keys in a row issues several separate
     * writes.
     */
    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getRetryAttempts() {
        return getInt("retry_attempts");
    }

    public void setRetryAttempts(int count) {
        put("retry_attempts", count);
    }

    public long getLastUpdate() {
        return getLong("last_update");
    }

    public void setLastUpdate(long time) {
        put("last_update", time);
    }

    public long getTrashSize() {
        return getLong("trash_size");
    }

    public boolean shouldShowWifiTest() {
        return prefs.getBoolean("show_wifi_test", true);
    }

    public void setShowWifiTest(boolean show) {
        prefs.edit().putBoolean("show_wifi_test", show).apply();
    }

    public int getInterstitialCount() {
        return getInt("interstitial_count");
    }

    public void setInterstitialCount(int count) {
        put("interstitial_count", count);
    }

    public long getLastLaunchTime() {
        return getLong("last_launch_time");
    }

    public void setLastLaunchTime(long time) {
        put("last_launch_time", time);
    }

    public int getLaunchCount() {
        return getInt("launch_count");
    }

    public void setLaunchCount(int count) {
        put("launch_count", count);
    }

    public void setFirstLaunch(boolean first) {
        prefs.edit().putBoolean("first_launch", first).apply();
    }

    public long getShortcutTime() {
        return getLong("shortcut_time");
    }

    public void setShortcutTime(long time) {
        put("shortcut_time", time);
    }

    /**
     * Reads firstInstallTime of this app's own package on every call; if the package manager
     * cannot find it, the current time is returned instead, so the value is not stable across
     * calls in that case.
     */
    public long getInstallTime() {
        Context context = BoostApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * The exit time, exit count and torch state are kept in PreferenceStore, not in app_counters,
     * so clearing these preferences leaves them untouched.
     */
    public long getLastExitTime() {
        return PreferenceStore.getInstance().getExitAdTime();
    }

    public int getExitCount() {
        return PreferenceStore.getInstance().getExitAdCount();
    }

    public void setExitCount(int count) {
        PreferenceStore.getInstance().setExitAdCount(count);
    }

    public long getLastCleanTime() {
        return getLong("last_clean_time");
    }

    public boolean isFlashlightOn() {
        return PreferenceStore.getInstance().isTorchOn();
    }

    public void setMainOpened(boolean opened) {
        prefs.edit().putBoolean("main_opened", opened).apply();
    }

    public boolean isTiktokInstalled() {
        return prefs.getBoolean("tiktok_installed", false);
    }

    public boolean isTiktokTriggered() {
        return prefs.getBoolean("tiktok_triggered", false);
    }

    public boolean isTiktokClicked() {
        return prefs.getBoolean("tiktok_clicked", false);
    }

    public void setTiktokPending(boolean pending) {
        prefs.edit().putBoolean("tiktok_pending", pending).apply();
    }
}
