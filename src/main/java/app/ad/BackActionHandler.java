/*
 * Shared instance that finishes the given activity, skipping the call when the activity is already
 * finishing so that finish is not repeated.
 */
package app.ad;

import android.app.Activity;

/**
 * Closes the main screen when the app is asked to exit.
 */
public class BackActionHandler {
    private static final BackActionHandler INSTANCE = new BackActionHandler();

    public static BackActionHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
