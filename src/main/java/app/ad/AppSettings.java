/*
 * Reads last_ad_time from the app_settings preferences on every call and gives 0 when it was never
 * stored; this class never writes it.
 */
package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;

public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    public long getLastAdTime() {
        return BoostApplication.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE).getLong("last_ad_time", 0);
    }
}
