/*
 * Reads and writes ad and permission-prompt policy in a private preferences file named
 * "ad_policy". Every call fetches the preferences from the application again, so values always
 * reflect the latest write. Writes use apply, which updates the in-memory value at once and saves
 * to disk in the background. Missing keys read as false or 0, so a fresh install has ads off, no
 * VIP, and no permission request recorded.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

// Ad and permission-prompt policy values, kept in shared preferences.
public class AdPolicy {
    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences("ad_policy", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean("enabled", false);
    }

    public static boolean isNativeEnabled() {
        return prefs().getBoolean("native_enabled", false);
    }

    public static boolean isVipActive() {
        return prefs().getBoolean("vip_active", false);
    }

    public static long getLastCheckTime() {
        return prefs().getLong("last_check_time", 0);
    }

    public static boolean isAllowedNow() {
        // Ads are allowed only when the enabled flag is set and VIP is not active, e.g. enabled
        // true with VIP true gives false.
        return isEnabled() && !isVipActive();
    }

    public static long getOpenCount() {
        return prefs().getLong("open_count", 0);
    }

    public static void setOpenCount(long count) {
        prefs().edit().putLong("open_count", count).apply();
    }

    public static boolean isFirstPermissionRetry() {
        // True until setPermissionRetried has been called once; nothing here resets it.
        return !prefs().getBoolean("permission_retried", false);
    }

    public static void setPermissionRetried() {
        prefs().edit().putBoolean("permission_retried", true).apply();
    }

    public static long getPermissionSheetTime() {
        return prefs().getLong("permission_sheet_time", 0);
    }

    public static void setPermissionSheetTime(long time) {
        prefs().edit().putLong("permission_sheet_time", time).apply();
    }

    public static boolean isPermissionRequested() {
        return prefs().getBoolean("permission_requested", false);
    }

    public static void setPermissionRequested(boolean requested) {
        prefs().edit().putBoolean("permission_requested", requested).apply();
    }
}
