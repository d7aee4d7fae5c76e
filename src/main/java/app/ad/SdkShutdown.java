/*
 * Cancels every notification the app has posted, and does nothing when the application instance is
 * not yet set.
 */
package app.ad;

import android.app.NotificationManager;

import com.app.booster.app.BoostApplication;

/** Tears down what the app shows before its process is ended. */
public class SdkShutdown {
    public static void shutdown() {
        BoostApplication app = BoostApplication.getInstance();
        if (app != null) {
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            manager.cancelAll();
        }
    }
}
