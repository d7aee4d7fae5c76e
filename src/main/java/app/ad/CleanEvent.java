/*
 * An immutable carrier: all three values are fixed in the constructor and only read afterwards, so
 * one instance can safely go to several subscribers.
 */
package app.ad;

/**
 * EventBus event: a cleaning finished or a new scan is due.
 */
public class CleanEvent {
    private final long trashSize;
    private final boolean hasRisk;
    private final boolean shouldScan;

    public CleanEvent(long trashSize, boolean hasRisk, boolean shouldScan) {
        this.trashSize = trashSize;
        this.hasRisk = hasRisk;
        this.shouldScan = shouldScan;
    }

    public long getTrashSize() {
        return trashSize;
    }

    public boolean hasRisk() {
        return hasRisk;
    }

    public boolean shouldScan() {
        return shouldScan;
    }
}
