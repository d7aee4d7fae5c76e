/*
 * Lazily created singleton over the "ad_settings" preferences file, plus two string helpers that
 * lowercase with the root locale.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

import java.util.Locale;

import org.json.JSONObject;

// Keeps the ad settings the app works out at start, in shared preferences.
public class SettingsStore {
    private static SettingsStore instance;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // Using the application context lets the singleton outlive whatever context first asked
        // for it.
        prefs = context.getApplicationContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public static SettingsStore getInstance() {
        return getInstance(BoostApplication.getInstance());
    }

    public void saveConfig(JSONObject config) {
        // Stores the whole object as its JSON text, replacing any earlier config.
        prefs.edit().putString("config", config.toString()).apply();
    }

    public String toNormalized(String key) {
        // " Banner " becomes "banner"; Locale.ROOT keeps case mapping the same whatever the device
        // language.
        return key == null ? null : key.trim().toLowerCase(Locale.ROOT);
    }

    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Takes the text after the last dot, or the whole name if there is none: "a.tar.GZ" gives
        // "gz", "README" gives "readme".
        return (dot >= 0 ? name.substring(dot + 1) : name).toLowerCase(Locale.ROOT);
    }
}
