/*
 * Reports whether ad requests are active: true only after init and only while the app is in the
 * foreground.
 */
package app.ad;

import com.app.booster.app.AppLifecycleManager;

/** Tells whether ad requests happen while the app is in the foreground. */
public class AdRequestHandler {
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isActive() {
        return initialized && AppLifecycleManager.getInstance().isForeground();
    }
}
