/*
 * Looks up the platform's status bar height dimension and sets the window's status bar colour.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar height and colour.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such resource.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
