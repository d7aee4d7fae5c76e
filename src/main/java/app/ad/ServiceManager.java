/*
 * Binds once through the application context and keeps the AssistService handed back by its
 * binder, clearing it when the connection drops.
 */
package app.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.booster.service.AssistService;

/** Keeps the app bound to its assist service. */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private AssistService assistService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof AssistService.AssistBinder) {
                // Binders of any other type are ignored, leaving assistService null.
                assistService = ((AssistService.AssistBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            assistService = null;
        }
    };

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (!bound) {
            Context app = context.getApplicationContext();
            // bound takes bindService's result, so a failed bind lets a later init try again; the
            // application context keeps the binding alive beyond any single activity.
            bound = app.bindService(new Intent(app, AssistService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }
}
