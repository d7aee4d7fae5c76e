/*
 * One found junk entry: its type, location, package, size and file count, with flags for deletion
 * and selection. It is Serializable, and new items start deletable and checked.
 */
package app.ad;

public class ScanItem implements java.io.Serializable {
    public ScanType type;
    public String name;
    public String path;
    public String packageName;
    public long size;
    public int count;
    public boolean directory;
    public boolean deletable = true;
    public boolean hidden;
    public boolean checked = true;
    public boolean selected;

    public ScanItem() {
    }

    public ScanItem(String name) {
        this.name = name;
    }
}
