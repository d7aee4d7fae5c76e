/*
 * Static holder whose getApplication returns null until init has stored the Application; a later
 * init replaces it.
 */
package app.ad;

import android.app.Application;

/** Holds the application for the launch helpers of AppLauncher2. */
public class AppLauncher {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
