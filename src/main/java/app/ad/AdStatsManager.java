/*
 * A process-wide counter guarded by its monitor. Negative n decreases it, and the int wraps on
 * overflow.
 */
package app.ad;

// Counts the optimisations done, for the ad pages that report them.
public class AdStatsManager {
    private static final AdStatsManager INSTANCE = new AdStatsManager();
    private int count;

    public static AdStatsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(int n) {
        count += n;
    }

    public synchronized int getCount() {
        return count;
    }
}
