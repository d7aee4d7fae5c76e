/*
 * init calls the listener once, synchronously, with the event name "install_channel" and the value
 * that AppSettingsIntents gives for this app's own package.
 */
package app.ad;

import android.content.Context;

/** Reads where the app was installed from and reports it through the listener given at start. */
public class ConfigLoader {

    public interface Listener {
        void onReport(String event, String value);
    }

    public static void init(Context context, Listener listener) {
        listener.onReport("install_channel", AppSettingsIntents.getInstallerPackage(context, context.getPackageName()));
    }
}
