/*
 * Holds one picture's name, path, size, timestamp and dimensions, plus a selection flag; every
 * value except the selection is fixed at construction.
 */
package app.ad;

// A picture file found on storage by the picture backup scan.
public class MediaItem {
    private final String name;
    private final String path;
    private final long size;
    private final long lastModified;
    /**
     * The only mutable field, changed through setSelected, for example when a user ticks or
     * unticks the picture.
     */
    private boolean selected;
    private final int width;
    private final int height;

    public MediaItem(String name, String path, long size, long lastModified, boolean selected, int width, int height) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
        this.selected = selected;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
