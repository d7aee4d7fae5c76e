/*
 * Static checks of which process is running and whether storage and usage access are granted, plus
 * a wallpaper setter that records its success in AppPreferences.
 */
package app.ad;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Process;

import com.app.booster.app.BoostApplication;

import java.io.IOException;

/** Process, permission and wallpaper state of the app. */
public class AppStateUtil {
    private static final String KEY_WALLPAPER_SET = "wallpaper_set";

    /** SDK helper processes (":name") run none of the app's start-up. */
    public static boolean shouldSkipAttach(Context context) {
        return shouldSkipCreate();
    }

    public static boolean shouldSkipCreate() {
        // Secondary processes are named like package:suffix, so a colon marks any process other
        // than the main one; a null name counts as the main process.
        String process = Application.getProcessName();
        return process != null && process.contains(":");
    }

    public static void bindChannel(Context context, ChannelManager manager) {
        manager.bind(context);
    }

    public static boolean hasCleanPermission() {
        Context context = BoostApplication.getInstance();
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Usage access is an app-op, not a runtime permission, so only MODE_ALLOWED counts;
        // MODE_DEFAULT and MODE_IGNORED both give false.
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isPermissionReady() {
        return BoostApplication.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && hasCleanPermission();
    }

    public static boolean isWallpaperActive() {
        return AppPreferences.getInstance().getInt(KEY_WALLPAPER_SET, 0) == 1;
    }

    public static boolean requestWallpaper(Context context, int requestCode, Bitmap bitmap) {
        return setWallpaper(context, requestCode, bitmap);
    }

    public static boolean setWallpaper(Context context, int requestCode, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            // The flag is stored only after setBitmap returns; on failure it is left as it was,
            // and nothing here sets it back to 0.
            AppPreferences.getInstance().putInt(KEY_WALLPAPER_SET, 1);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
