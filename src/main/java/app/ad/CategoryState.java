/*
 * A mutable selection flag and size for one category, false and 0 until set, with no checks or
 * synchronization.
 */
package app.ad;

public class CategoryState {
    private boolean selected;
    private long size;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
