/*
 * Static singleton that must be given a context through init before it approves anything.
 */
package app.ad;

import android.content.ComponentName;
import android.content.Context;

/** Decides which components the ad layer may start: only the app's own. */
public class AppMonitor {
    private static final AppMonitor instance = new AppMonitor();
    private Context context;

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static AppMonitor getInstance() {
        return instance;
    }

    public boolean isAllowedComponent(ComponentName componentName) {
        // Before init the context is null and every component is refused; after it, only an exact
        // package-name match with this app passes.
        return context != null && context.getPackageName().equals(componentName.getPackageName());
    }
}
