/*
 * Accepts a package only when the app-wide package manager returns a launch intent for it.
 */
package app.ad;

import com.app.booster.app.BoostApplication;

public class PackageFilter {

    // Apps a user can open from the launcher.
    public static boolean accepts(String packageName) {
        return BoostApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
