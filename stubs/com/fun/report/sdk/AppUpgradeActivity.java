// Stand-in for the Fun report SDK's upgrade screen (not served by any registry): a plain activity.
package com.fun.report.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppUpgradeActivity extends Activity {
    public static void a(Context context, String versionInfo, String extra, String apkPath) {
        Intent intent = new Intent(context, AppUpgradeActivity.class)
                .putExtra("version_info", versionInfo)
                .putExtra("extra", extra)
                .putExtra("apk_path", apkPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
