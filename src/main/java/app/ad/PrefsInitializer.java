/*
 * Passes the given context to the shared ConfigRepository instance through attach.
 */
package app.ad;

import android.content.Context;

// Opens the ad module's preferences ahead of use.
public class PrefsInitializer {
    public static void init(Context context) {
        ConfigRepository.getInstance().attach(context);
    }
}
