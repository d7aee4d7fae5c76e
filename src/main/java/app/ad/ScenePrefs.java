/*
 * Stores one flag in the private "scene_prefs" preferences file.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether the next network test still sends its scene broadcast (once). */
public class ScenePrefs {
    private static final String FILE = "scene_prefs";
    private static final String KEY_SCENE_NOTIFY = "scene_notify";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isSceneNotifyEnabled(Context context) {
        // Reads true when nothing was stored yet, so the broadcast goes out until the flag is set
        // to false.
        return prefs(context).getBoolean(KEY_SCENE_NOTIFY, true);
    }

    public static void setSceneNotifyEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        prefs(context).edit().putBoolean(KEY_SCENE_NOTIFY, enabled).apply();
    }
}
