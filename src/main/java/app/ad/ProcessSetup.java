/*
 * A lazily created singleton that holds a process name and a public listener. apply forwards the
 * stored name to the listener as the dismiss reason. onDismiss does nothing while no listener is
 * set.
 */
package app.ad;

import android.content.Context;

/** State of the lock screen helper: the reason it was left by, reported to its listener. */
public class ProcessSetup {
    public interface Listener {
        void onDismiss(String reason);
    }

    private static ProcessSetup instance;
    public Listener listener;
    private String processName;

    public static void init(Context context) {
        // The context is not kept; this call only creates the singleton.
        getInstance();
    }

    public static synchronized ProcessSetup getInstance() {
        if (instance == null) {
            instance = new ProcessSetup();
        }
        return instance;
    }

    public void setProcessName(String name) {
        processName = name;
    }

    public void apply() {
        // If setProcessName was never called, the reason passed is null.
        onDismiss(processName);
    }

    public void onDismiss(String reason) {
        if (listener != null) {
            listener.onDismiss(reason);
        }
    }
}
