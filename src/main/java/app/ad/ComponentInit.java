/*
 * getContext returns null until init runs; init stores the application context, so passing an
 * Activity does not keep it alive.
 */
package app.ad;

import android.content.Context;

/** Holds the application context for the components started after the privacy agreement. */
public class ComponentInit {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
