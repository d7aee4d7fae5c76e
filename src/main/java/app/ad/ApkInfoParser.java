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
        PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
        if (pi != null) {
            info.packageName = pi.packageName;
            info.versionCode = pi.versionCode;
            ApplicationInfo ai = pi.applicationInfo;
            if (ai != null) {
                ai.sourceDir = path;
                ai.publicSourceDir = path;
                CharSequence label = pm.getApplicationLabel(ai);
                info.label = label == null ? null : label.toString();
            }
        }
        return info;
    }
}
