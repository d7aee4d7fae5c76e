/*
 * One picture from the media store, with its id, path, byte size and date taken. It also carries
 * scan state: the hash SimilarImageScanner computed, whether it is its group's kept best
 * (selected), and whether it is checked for deletion.
 */
package core;

import java.io.Serializable;

// A picture of the media store in a group of similar ones; the selected one is the group's best, kept by auto-select.
public class ImageEntry implements Serializable {
    private final long id;
    private final String path;
    private final long size;
    private final long dateTaken;
    private boolean checked;
    /**
     * Package-visible so SimilarImageScanner.emit can set it; outside the package it can only be
     * read.
     */
    boolean selected;
    /**
     * Set by the scanner only when a difference hash could be computed; otherwise it stays 0.
     */
    long hash;

    public ImageEntry(long id, String path, long size, long dateTaken) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.dateTaken = dateTaken;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }
}
