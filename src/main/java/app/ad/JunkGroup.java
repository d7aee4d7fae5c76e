/*
 * Subclasses name the category and list its ScanTypes. setScanSize rebuilds the rows from a scan's
 * results, and size and selection are derived from those rows.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// One category of the junk list: the items of its scan types.
public abstract class JunkGroup {
    private final List<JunkChildItem> children = new ArrayList<>();

    public abstract String getTitle();

    protected abstract ScanType[] getTypes();

    public void setScanSize(Map<ScanType, List<ScanItem>> found) {
        // The old rows are dropped first, so calling this again replaces the rows rather than
        // adding to them.
        children.clear();
        // Rows follow the order of getTypes(). A type with no entry in the map adds nothing. An
        // item listed under two of the group's types appears twice.
        for (ScanType type : getTypes()) {
            List<ScanItem> items = found.get(type);
            if (items == null) continue;
            for (ScanItem item : items) children.add(new JunkChildItem(item));
        }
    }

    public List<JunkChildItem> getChildren() {
        return children;
    }

    /**
     * True whenever the group has any rows, whether or not any row is checked.
     */
    public boolean isSelected() {
        return !children.isEmpty();
    }

    public long getSize() {
        long size = 0;
        for (JunkChildItem child : children) size += child.getSize();
        return size;
    }
}
