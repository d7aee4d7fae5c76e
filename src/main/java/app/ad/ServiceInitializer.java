/*
 * Asks FileHelper for the directory of AdManager2's category when the app starts.
 */
package app.ad;

import android.content.Context;

// Prepares the ad module's cache folders.
public class ServiceInitializer {
    public static void init(Context context) {
        FileHelper.getDirectory(false, AdManager2.getCategory());
    }
}
