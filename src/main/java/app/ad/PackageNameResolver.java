/*
 * Maps an ApplicationInfo to the package name stored on it.
 */
package app.ad;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageNameResolver {

    public static String resolve(PackageManager pm, ApplicationInfo info) {
        return info.packageName;
    }
}
