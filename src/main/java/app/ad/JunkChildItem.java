/*
 * A view of one ScanItem as a child row of the junk list.
 */
package app.ad;

public class JunkChildItem {
    private final ScanItem item;

    public JunkChildItem(ScanItem item) {
        this.item = item;
    }

    public ScanItem getItem() {
        return item;
    }

    public boolean isChecked() {
        return item.checked;
    }

    /**
     * Writes straight into the shared ScanItem, so every holder of that ScanItem sees the new
     * state.
     */
    public void setChecked(boolean checked) {
        item.checked = checked;
    }

    public String getName() {
        return item.name;
    }

    public long getSize() {
        return item.size;
    }
}
