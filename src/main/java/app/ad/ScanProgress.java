/*
 * Mutable holder for one scan update: the path being looked at, a size as a long, and an int
 * progress. The no-argument constructor leaves path null and both numbers zero until the setters
 * fill them.
 */
package app.ad;

public class ScanProgress {
    private String path;
    private long size;
    private int progress;

    public ScanProgress() {
    }

    public ScanProgress(String path, long size, int progress) {
        this.path = path;
        this.size = size;
        this.progress = progress;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
