/*
 * Callbacks for a speed test run: progress updates, the final speed with its samples, or an error.
 */
package app.ad;

import java.util.List;

public interface SpeedTestListener {
    void onProgress(float percent, long speedBps);

    void onFinished(long speedBps, List<Long> speedList);

    void onError(Exception e);
}
