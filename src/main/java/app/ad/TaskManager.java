/*
 * A single eager instance stores the context and debug flag; each init replaces both.
 */
package app.ad;

import android.content.Context;

/** Holds the application context and debug switch for the app's background tasks. */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private Context context;
    private boolean debug;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean debug) {
        // Keeping the application context avoids holding an activity alive.
        this.context = context.getApplicationContext();
        this.debug = debug;
    }
}
