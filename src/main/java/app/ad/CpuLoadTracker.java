package app.ad;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU load in percent since the previous reading, from /proc/stat; 0 when it cannot be read.
 */
public class CpuLoadTracker {
    private static final CpuLoadTracker INSTANCE = new CpuLoadTracker();
    private long lastTotal;
    private long lastIdle;

    public static CpuLoadTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the first line of /proc/stat ("cpu" and then counters), sums every counter as the
     * total, and takes the fourth counter as idle. The result is the busy share of the change
     * since the last reading: a total change of 200 with an idle change of 150 gives 25%. The
     * first call compares against zero, so it reports the average since boot.
     */
    public synchronized float getLoad() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]);
            long totalDiff = total - lastTotal;
            long idleDiff = idle - lastIdle;
            lastTotal = total;
            lastIdle = idle;
            // When the counters have not moved between two calls, the result is 0.
            return totalDiff <= 0 ? 0f : 100f * (totalDiff - idleDiff) / totalDiff;
        } catch (IOException | RuntimeException e) {
            // A read or parse failure leaves the last values as they were, so the next good
            // reading spans both intervals.
            return 0f;
        }
    }
}
