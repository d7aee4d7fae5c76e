/*
 * Static helpers around Android runtime permissions. They check permissions against the current
 * grant state, sort a permission name into the storage, location or phone group, list the
 * still-denied subset, and start a request through an Activity. The notification checks go through
 * the application instance and combine the Android 13 post permission with the system-wide enable
 * switch.
 */
package app.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission checks. */
public class PermissionUtils {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final PermissionUtils INSTANCE = new PermissionUtils();

    /**
     * Every caller gets the same instance, created at class load, whatever context is passed.
     */
    public static PermissionUtils getInstance(Context context) {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return hasPermissions(context, new String[]{permission});
    }

    /**
     * Stops at the first denied permission; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches exact permission names only, so any other permission string returns false.
     */
    public static boolean isStoragePermission(String permission) {
        return Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

    public static boolean isLocationPermission(String permission) {
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }

    public static boolean isPhonePermission(String permission) {
        return Manifest.permission.READ_PHONE_STATE.equals(permission);
    }

    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(BoostApplication.getInstance()).areNotificationsEnabled();
    }

    public static boolean canPostNotification() {
        // Before Android 13 there is no post permission to check, so only the enable switch
        // counts. From Android 13 on, both the permission and the switch must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPermissions(BoostApplication.getInstance(),
                new String[]{Manifest.permission.POST_NOTIFICATIONS})) {
            return false;
        }
        return isNotificationEnabled();
    }

    public static boolean isMiui() {
        // Case-insensitive comparison against the device manufacturer string.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The permissions not granted yet, or null when all are granted. */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Returns null instead of an empty array, so callers test for "all granted" with a null
        // check; e.g. {A, B} with only B granted returns {A}.
        return denied.isEmpty() ? null : denied.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        // The result arrives in the activity's permission callback and is matched there by
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Called when the overlay permission was granted in the system settings; nothing to record here. */
    public static void onPermissionGranted() {
    }
}
