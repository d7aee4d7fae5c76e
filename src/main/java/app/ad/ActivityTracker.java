/*
 * Tracks live activities keyed by class in insertion order. A second add for the same class
 * replaces the stored activity, so isRunning answers per class, not per instance. As a Timber tree
 * it forwards only warnings and errors.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

/** Keeps the running screens by class; planted as a log tree it passes warnings and errors to the log. */
public class ActivityTracker extends Timber.Tree {
    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public ActivityTracker(Application application) {
    }

    public static synchronized void add(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public static synchronized void remove(Activity activity) {
        // Removes only the first entry whose value is this activity; an activity that is not
        // stored leaves the map unchanged.
        activities.values().remove(activity);
    }

    public static synchronized boolean isRunning(Class<?> cls) {
        return activities.containsKey(cls);
    }

    public static synchronized Activity getActivity(Class<?> cls) {
        return activities.get(cls);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority >= Log.WARN) {
            // Priorities below Log.WARN are dropped; a null tag is replaced by "ActivityTracker".
            Log.println(priority, tag == null ? "ActivityTracker" : tag, message);
        }
    }
}
