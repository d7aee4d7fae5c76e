/*
 * Shows short toasts through the application instance, so no activity is needed.
 */
package app.ad;

import android.widget.Toast;

import com.app.booster.app.BoostApplication;

/**
 * Short toasts from anywhere.
 */
public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(BoostApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
