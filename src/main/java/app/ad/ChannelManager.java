/*
 * Posts or replaces the app's resident notification using a stored application context; bind must
 * run first, and until it does, refresh does nothing.
 */
package app.ad;

import android.app.NotificationManager;
import android.content.Context;

/** Keeps the app's resident notification up to date. */
public class ChannelManager {
    /**
     * A fixed id, so each notify replaces the previous notification instead of adding another.
     */
    private static final int NOTIFY_ID = 100;
    private static final ChannelManager instance = new ChannelManager();
    private Context context;

    public static ChannelManager getInstance() {
        return instance;
    }

    void bind(Context context) {
        // The application context is kept so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void refresh() {
        if (context == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // When notifications are disabled for the app, nothing is posted.
        if (manager.areNotificationsEnabled()) {
            manager.notify(NOTIFY_ID, NotificationHelper.buildBoostNotification(context).build());
        }
    }
}
