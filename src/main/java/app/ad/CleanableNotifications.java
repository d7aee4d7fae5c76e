/*
 * Keeps captured notifications as one JSON array string in a private preferences file, so the list
 * survives restarts. add reads the whole list, builds a new array with the new entry first, and
 * writes it back. The methods synchronize on the single shared instance, so two adds cannot
 * interleave their read and write.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications taken from the status bar and kept for cleaning, saved in shared preferences.
 */
public class CleanableNotifications {
    private static final String PREFS = "cleanable_notifications";
    private static final String KEY_LIST = "list";

    private static CleanableNotifications instance;

    private final SharedPreferences prefs;

    private CleanableNotifications(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CleanableNotifications getInstance(Context context) {
        if (instance == null) {
            instance = new CleanableNotifications(context);
        }
        return instance;
    }

    public synchronized List<JSONObject> getNotifications() {
        List<JSONObject> list = new ArrayList<>();
        try {
            // A missing key reads as "[]" and gives an empty list; if parsing fails partway, the
            // entries read before the failure are returned.
            JSONArray array = new JSONArray(prefs.getString(KEY_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException ignored) {
        }
        return list;
    }

    public synchronized void add(int id, String packageName, String title, String text, long postTime) {
        List<JSONObject> list = getNotifications();
        JSONArray array = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null title or text is simply
            // absent from the stored entry.
            json.put("id", id);
            json.put("packageName", packageName);
            json.put("title", title);
            json.put("text", text);
            json.put("time", postTime);
            array.put(json);
        } catch (JSONException ignored) {
        }
        // Older entries follow the new one, so the list runs newest first; nothing is deduplicated
        // or capped, and an id added twice appears twice.
        for (JSONObject json : list) {
            array.put(json);
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next getNotifications already sees the entry.
        prefs.edit().putString(KEY_LIST, array.toString()).apply();
    }

    public synchronized void clear() {
        prefs.edit().remove(KEY_LIST).apply();
    }
}
