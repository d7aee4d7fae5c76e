/*
 * Callbacks a junk scan reports to: start, stop, progress, the end of each type and the end of the
 * whole scan.
 */
package app.ad;

public interface ScanListener {
    void onScanStart();

    void onScanStop();

    void onScanProgressUpdate(String path, int progress, long size);

    void onScanFinish();

    void onScanTypeFinish(ScanType type, long size);
}
