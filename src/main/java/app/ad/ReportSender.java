/*
 * A singleton that forwards fixed event names to the EventTracker singleton.
 */
package app.ad;

/**
 * Reports the main screen's start and permission events.
 */
public class ReportSender {
    private static final ReportSender INSTANCE = new ReportSender();

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    /**
     * Any event name passes through unchanged; start and onPermissionGranted are shorthands for
     * it.
     */
    public void report(String event) {
        EventTracker.getInstance().onEvent(event);
    }

    public void start() {
        report("main_start");
    }

    public void onPermissionGranted() {
        report("permission_granted");
    }
}
