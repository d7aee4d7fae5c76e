/*
 * Tags the current thread's network traffic through TrafficStats when the enabled flag is on, and
 * clears the tag again. Callers pair setThreadTag with clearThreadTag. In debug builds,
 * setThreadTag logs an error and dumps the stack if a tag other than 0 or -1 is already set.
 */
package app.ad;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.os.Build;

public class TrafficStatsHelper {

    private static final boolean DEBUG = AdSettings.DEBUG;
    private static final String LOG_TAG = "DXBTrafficStatsUtils";

    /**
     * Public and mutable, so setting it false makes both methods do nothing from then on.
     */
    public static boolean enabled = AdSettings.TRAFFIC_STATS;

    public static final int TAG_DEFAULT = 65536;
    public static final int TAG_OTHER = 65537;

    @SuppressLint({"NewApi"})
    public static void clearThreadTag() {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.clearThreadStatsTag();
        }
    }

    @SuppressLint({"NewApi"})
    public static void setThreadTag(int tag) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (DEBUG) {
                Logger2.debug("DXBTrafficStatsUtilsset tag 0x" + Integer.toHexString(tag) + " for " + Thread.currentThread().getName());
                int prev = TrafficStats.getThreadStatsTag();
                if (!(prev == 0 || prev == -1)) {
                    Logger2.error("Bad logic! traffic tag already set: 0x" + Integer.toHexString(prev));
                    Thread.dumpStack();
                }
            }
            TrafficStats.setThreadStatsTag(tag);
        }
    }
}
