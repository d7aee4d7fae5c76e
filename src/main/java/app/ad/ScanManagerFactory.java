/*
 * Keeps at most one current ScanManager for the process and decides whether a caller joins it or
 * replaces it. Both type lists use the same order, and the larger one adds LARGE_FILE at the end.
 */
package app.ad;

import com.app.booster.app.BoostApplication;

public class ScanManagerFactory {
    private static final ScanType[] TYPES = {ScanType.APP_MEM, ScanType.APP_TRASH_FILE, ScanType.UNINSTALLED_APP,
            ScanType.APK_FILE, ScanType.TEMP_FILE, ScanType.LOG_FILE, ScanType.EMPTY_FOLDER, ScanType.THUMBNAIL};
    private static final ScanType[] TYPES_WITH_LARGE = {ScanType.APP_MEM, ScanType.APP_TRASH_FILE, ScanType.UNINSTALLED_APP,
            ScanType.APK_FILE, ScanType.TEMP_FILE, ScanType.LOG_FILE, ScanType.EMPTY_FOLDER, ScanType.THUMBNAIL, ScanType.LARGE_FILE};
    private static ScanManagerFactory instance;
    private ScanManager current;

    public static synchronized ScanManagerFactory getInstance() {
        if (instance == null) instance = new ScanManagerFactory();
        return instance;
    }

    // Joins the scan under way unless force is set, else starts a new one.
    public synchronized ScanTask startScan(ScanListener listener, boolean largeFiles, boolean force) {
        // A scan is joined only when force is off and the scan is neither stopped nor finished. A
        // finished scan is never reused, so every call after completion starts a new scan.
        if (!force && current != null && !current.stopped && !current.isFinished()) {
            current.addListener(listener);
            return current;
        }
        return create(listener, largeFiles, force);
    }

    public synchronized ScanTask create(ScanListener listener, boolean largeFiles, boolean force) {
        // An unfinished scan is stopped without notifying its listeners before it is replaced;
        // force has no other effect here.
        if (current != null && !current.isFinished()) current.stopScan(false);
        current = new ScanManager(BoostApplication.getInstance(), largeFiles ? TYPES_WITH_LARGE : TYPES);
        current.addListener(listener);
        current.start();
        return current;
    }

    public void onNetworkChanged() {
    }

    public synchronized void release() {
        // Also stops the scan silently and drops the reference, so the next startScan always
        // creates a fresh one.
        if (current != null && !current.isFinished()) current.stopScan(false);
        current = null;
    }
}
