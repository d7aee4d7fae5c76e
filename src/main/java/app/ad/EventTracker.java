/*
 * Single shared tracker whose methods all end in MobclickAgent.onEvent, with the application
 * instance as context, so the Context passed to get is ignored. The many same-shaped methods are
 * aliases: the one-argument ones send an empty parameter map, and the four-argument ones send a
 * key/value pair plus the page.
 */
package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends the app's click and page events to Umeng.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker get(Context context) {
        return INSTANCE;
    }

    public EventTracker getLogger() {
        return this;
    }

    public void logEvent(String eventId, JSONObject params) {
        Map<String, String> map = new HashMap<>();
        // params must be non-null. Each top-level key maps to optString of its value, so nested
        // objects and arrays arrive as their JSON text.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, params.optString(key));
        }
        MobclickAgent.onEvent(BoostApplication.getInstance(), eventId, map);
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(BoostApplication.getInstance(), eventId, new HashMap<>());
    }

    public void track(String eventId) {
        onEvent(eventId);
    }

    public void trackClick(String eventId) {
        onEvent(eventId);
    }

    public void logEvent(String eventId) {
        onEvent(eventId);
    }

    public void logSwitchEvent(String eventId, String key, boolean on) {
        Map<String, String> params = new HashMap<>();
        // Sends "true" or "false" under the given key.
        params.put(key, String.valueOf(on));
        MobclickAgent.onEvent(BoostApplication.getInstance(), eventId, params);
    }

    public void logPageEvent(String eventId, String key, String value, String page) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        // Put after the caller's pair, so a key of "page" is overwritten: key "page", value "x"
        // and page "home" send only page=home.
        params.put("page", page);
        MobclickAgent.onEvent(BoostApplication.getInstance(), eventId, params);
    }

    public void track(String eventId, String key, String value, String page) {
        logPageEvent(eventId, key, value, page);
    }

    public void trackEvent(String eventId, String key, String value, String page) {
        logPageEvent(eventId, key, value, page);
    }

    public void trackWithParams(String eventId, String key, String value, String page) {
        logPageEvent(eventId, key, value, page);
    }
}
