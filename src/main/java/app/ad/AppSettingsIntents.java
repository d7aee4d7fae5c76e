/*
 * Static helpers that build intents for launching a package or opening its system details page,
 * and that ask the package manager about installs.
 */
package app.ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.app.booster.app.BoostApplication;

/** Intents into the system settings and facts about installed packages. */
public class AppSettingsIntents {

    public static Intent forPackage(Context context, String packageName) {
        // Gives null when the package has no launcher activity or is not installed, so callers
        // must check before starting it.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Presence is tested by lookup, and only the NameNotFoundException path reports false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getInstallerPackage(Context context, String packageName) {
        return context.getPackageManager().getInstallerPackageName(packageName);
    }

    public static Intent getAppDetailsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    public static Intent getAppDetailIntent(String packageName) {
        return getAppDetailsIntent(packageName);
    }

    public static Intent createSettingsIntent(String packageName) {
        // NEW_TASK lets the intent be started from a non-activity context such as a service or the
        // application.
        return getAppDetailsIntent(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent forPermission(String permission) {
        return getAppDetailsIntent(BoostApplication.getInstance().getPackageName());
    }
}
