/*
 * Asks the system to kill another package's background processes, skipping a null name and this
 * app's own package.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    public static void killPackage(Context context, String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) return;
        context.getSystemService(ActivityManager.class).killBackgroundProcesses(packageName);
    }
}
