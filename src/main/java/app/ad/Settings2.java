/*
 * Reads and writes two values in the "settings2" preferences file, reached through the
 * BoostApplication instance, which must already exist.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class Settings2 {
    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences("settings2", Context.MODE_PRIVATE);
    }

    public static void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public static long getLastId() {
        // An id never stored reads as 0.
        return prefs().getLong("last_id", 0L);
    }

    public static void setLastId(long id) {
        prefs().edit().putLong("last_id", id).apply();
    }
}
