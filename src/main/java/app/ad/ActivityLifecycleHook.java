/*
 * Sends Timber logs through the debug tree only while DebugFlags.enabled is true, checked on every
 * log call.
 */
package app.ad;

import android.app.Application;

import timber.log.Timber;

/** The debug log tree: writes the lifecycle messages the app logs through Timber when debugging is on. */
public class ActivityLifecycleHook extends Timber.DebugTree {

    public ActivityLifecycleHook(Application application) {
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return DebugFlags.enabled;
    }
}
