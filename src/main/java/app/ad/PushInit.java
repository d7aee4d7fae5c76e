/*
 * A process-wide singleton that guards a single start behind a synchronized flag.
 */
package app.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.booster.app.BoostApplication;

/**
 * Starts push registration and the statistics it needs, once per process, after the start in
 * progress (they report the splash screen's figures).
 */
public class PushInit {
    private static final PushInit INSTANCE = new PushInit();
    private boolean initialized;

    public static PushInit getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // The flag is not set while the application instance is missing, so a later call can still
        // do the start.
        if (initialized || BoostApplication.getInstance() == null) {
            return;
        }
        initialized = true;
        // Posting to the main looper runs the start on the main thread after its current work,
        // even when init is called from another thread.
        new Handler(Looper.getMainLooper()).post(BoostApplication::initUMPushAndStatics);
    }
}
