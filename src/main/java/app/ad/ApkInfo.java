package app.ad;

import java.io.File;

/**
 * Describes an APK found on disk and turns it into a scan entry of type APK_FILE.
 */
public class ApkInfo {
    public String path;
    public String packageName;
    public String label;
    public int versionCode;
    public long size;

    public ScanItem toScanItem() {
        ScanItem item = new ScanItem();
        item.type = ScanType.APK_FILE;
        item.path = path;
        // Without a label the file name is used, e.g. path "/sdcard/a.apk" gives "a.apk". In that
        // case path must not be null.
        item.name = label != null ? label : new File(path).getName();
        item.packageName = packageName;
        item.size = size;
        // One APK counts as a single item of the given size.
        item.count = 1;
        return item;
    }
}
