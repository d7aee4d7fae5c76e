/*
 * Carries whether scanning is on and a byte size, which the one-argument constructor sets to 0.
 */
package app.ad;

// Posted when a junk scan or clean ends.
public class ScanEvent {
    public final boolean scanning;
    public final long size;

    public ScanEvent(boolean scanning) {
        this(scanning, 0L);
    }

    public ScanEvent(boolean scanning, long size) {
        this.scanning = scanning;
        this.size = size;
    }
}
