/*
 * A stateless singleton: release adds nothing of its own before handing over to the scan manager
 * from ScanManagerFactory.
 */
package app.ad;

public class CleanupManager {
    private static final CleanupManager INSTANCE = new CleanupManager();

    public static CleanupManager getInstance() {
        return INSTANCE;
    }

    // Stops a junk scan still running when the main screen goes away.
    public void release() {
        ScanManagerFactory.getInstance().release();
    }
}
