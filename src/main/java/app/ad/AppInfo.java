/*
 * Wraps one package's ApplicationInfo and answers uid, system and launch questions from it. A
 * fallback instance has no ApplicationInfo and reports uid -1, not enabled and not a system app.
 */
package app.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

// one cached package of PackageRegistry
public class AppInfo {
    public final String packageName;
    /**
     * Copied from applicationInfo.enabled at construction and public, so later changes are not
     * read back from the package manager.
     */
    public boolean enabled;
    private final Context context;
    private final ApplicationInfo applicationInfo;
    /**
     * Null means not yet asked; isLaunchable fills it from the package manager once, and reset
     * clears it again.
     */
    private Boolean launchable;

    public AppInfo(Context context, PackageInfo packageInfo) {
        this(context, packageInfo.packageName, packageInfo.applicationInfo);
    }

    private AppInfo(Context context, String packageName, ApplicationInfo applicationInfo) {
        this.context = context;
        this.packageName = packageName;
        this.applicationInfo = applicationInfo;
        this.enabled = applicationInfo != null && applicationInfo.enabled;
    }

    public static AppInfo createFallback(Context context, String packageName) {
        return new AppInfo(context, packageName, null);
    }

    public int getUid() {
        return applicationInfo != null ? applicationInfo.uid : -1;
    }

    public boolean isSystemApp() {
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isUpdatedSystemApp() {
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Synchronized with reset so that a reset cannot fall between the null check and the store;
     * the package manager query runs at most once per reset.
     */
    public synchronized boolean isLaunchable() {
        if (launchable == null) {
            launchable = context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        }
        return launchable;
    }

    // drops what is read lazily from the package manager
    public synchronized void reset() {
        launchable = null;
    }

    // nothing cached here depends on the locale
    public void onLocaleChanged() {
    }
}
