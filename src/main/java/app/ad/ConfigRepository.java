/*
 * Keeps two separate stores: raw strings from the "ad_config" preferences file, readable only
 * after attach, and AdConfig objects created on first request and cached by key.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

// The ad module's settings, by key.
public class ConfigRepository {
    private static final ConfigRepository instance = new ConfigRepository();
    private final Map<String, AdConfig> configs = new HashMap<>();
    private SharedPreferences prefs;

    public static ConfigRepository getInstance() {
        return instance;
    }

    void attach(Context context) {
        prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // Before attach, every key reads as null.
        return prefs == null ? null : prefs.getString(key, null);
    }

    /**
     * Synchronized so two threads asking for a new key get the same AdConfig; a key seen once
     * keeps mapping to that object.
     */
    public synchronized AdConfig findConfig(String key) {
        AdConfig config = configs.get(key);
        if (config == null) {
            config = new AdConfig(key);
            configs.put(key, config);
        }
        return config;
    }
}
