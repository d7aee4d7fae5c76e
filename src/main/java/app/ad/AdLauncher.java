/*
 * Holds the application for the ad layer; getApplication returns null until init runs.
 */
package app.ad;

import android.app.Application;

/** Holds the application for the ad layer once the user has agreed to the privacy terms. */
public class AdLauncher {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
