/*
 * Reads an APK archive on disk into an ApkInfo through the running application's package manager.
 * A path that is not a regular file gives null. Any other path gives a result with path and size
 * set, and the package fields stay unset when the archive cannot be parsed.
 */
package app.ad;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.io.File;

public class ApkInfoParser {
    private static final ApkInfoParser INSTANCE = new ApkInfoParser();

    public static ApkInfoParser getInstance() {
        return INSTANCE;
    }

    public ApkInfo parse(String path) {
        File file = new File(path);
        if (!file.isFile()) return null;
        ApkInfo info = new ApkInfo();
        info.path = path;
        info.size = file.length();
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
        if (packageInfo != null) {
            info.packageName = packageInfo.packageName;
            info.versionCode = packageInfo.versionCode;
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            if (appInfo != null) {
                // The archive is not installed, so its label can only be loaded once its resources
                // are pointed at this path.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                CharSequence label = pm.getApplicationLabel(appInfo);
                info.label = label == null ? null : label.toString();
            }
        }
        return info;
    }
}
