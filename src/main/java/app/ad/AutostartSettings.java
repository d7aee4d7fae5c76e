/*
 * Starts this app's system details screen. When no activity handles that intent, the exception is
 * swallowed and the call simply does nothing.
 */
package app.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the app's auto-start can be allowed: the app's details page.
 */
public class AutostartSettings {

    public static void openAutostartSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
