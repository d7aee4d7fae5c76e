/*
 * A shared instance whose launch starts an activity in a new task.
 */
package app.ad;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

// Starts a screen over the lock screen; from the background it goes through a PendingIntent.
public class LockScreenLauncher {
    private static final LockScreenLauncher instance = new LockScreenLauncher();

    public static LockScreenLauncher getInstance() {
        return instance;
    }

    public void launch(Context context, Class<?> cls, Intent intent) {
        // An explicit component already set on the intent wins over cls.
        if (intent.getComponent() == null) {
            intent.setClass(context, cls);
        }
        // NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The request code comes from the class's hash, so launches of the same screen reuse
            // one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras with this intent's.
            PendingIntent.getActivity(context, cls.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException e) {
            // If the PendingIntent was cancelled, the activity is started directly instead.
            context.startActivity(intent);
        }
    }
}
