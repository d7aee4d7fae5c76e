/*
 * Serializable picture reference for the detail pager. It holds the path, a mutable checked flag
 * that isSelected also reports, and the picture's index in the list it came from.
 */
package core;

import java.io.Serializable;

// A picture shown in the detail pager, with its place in the list it came from.
public class ImageItem implements Serializable {
    private final String path;
    private boolean checked;
    /**
     * Public and mutable, so the pager can update the index directly.
     */
    public int position;

    public ImageItem(String path, boolean checked, int position) {
        this.path = path;
        this.checked = checked;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
