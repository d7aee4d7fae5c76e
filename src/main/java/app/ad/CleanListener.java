/*
 * Receives cleaning progress: the start, each cleaned item with its index, size and type, and the
 * finish.
 */
package app.ad;

public interface CleanListener {
    void onCleanStart();

    void onCleanFinish(long size);

    void onCleaned(int index, long size, ScanType type);
}
