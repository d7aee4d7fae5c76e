/*
 * Single shared holder of an app-wide constant switch and a start time in milliseconds, taken when
 * the class is first loaded and taken again on each init call.
 */
package app.ad;

/** App-wide switches and the time the app's storage was first opened. */
public class AppConfig {
    public static final boolean ENABLED = true;
    private static final AppConfig instance = new AppConfig();
    private long startTime = System.currentTimeMillis();

    public static AppConfig getInstance() {
        return instance;
    }

    public static void init() {
        instance.startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }
}
