/*
 * A JunkGroup titled "Cache junk" that covers the app trash, temp and log file scan types.
 */
package app.ad;

public class CacheJunkGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Cache junk";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.APP_TRASH_FILE, ScanType.TEMP_FILE, ScanType.LOG_FILE};
    }
}
