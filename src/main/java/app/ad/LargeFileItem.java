/*
 * A ScanItem with duration, last-modified time and a type code added.
 */
package app.ad;

public class LargeFileItem extends ScanItem {
    public long duration;
    public long lastModified;
    public int fileType;
}
