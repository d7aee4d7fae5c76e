/*
 * Keeps one flag in the "settings_prefs" file, opened through the given context on each call.
 */
package app.ad;

import android.content.Context;

/** Whether the user chose not to be asked again before testing over mobile data. */
public class SettingsPrefs {
    private static final String FILE = "settings_prefs";
    private static final String KEY_SKIP_DATA_ASK = "skip_data_network_ask";

    public static boolean isSkipDataNetworkAsk(Context context) {
        // Reads false until set, so the question is asked by default.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_SKIP_DATA_ASK, false);
    }

    public static void setSkipDataNetworkAsk(Context context, boolean skip) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_SKIP_DATA_ASK, skip).apply();
    }
}
