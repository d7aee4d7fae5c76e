package app.ad;

import android.content.Context;

import com.app.booster.app.BoostApplication;

/** Starts push registration and the statistics it needs, once per process. */
public class PushInit {
    private static final PushInit INSTANCE = new PushInit();
    private boolean initialized;

    public static PushInit getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized || BoostApplication.getInstance() == null) {
            return;
        }
        initialized = true;
        BoostApplication.initUMPushAndStatics();
    }
}
