/*
 * Keeps a running revenue total and show counts in a single instance whose methods share its
 * monitor. Every recorded revenue is also passed at once to the static listener if one is set.
 * Because the listener is called while the tracker's lock is held, it runs before record returns.
 */
package app.ad;

/** Adds up the ad revenue reported by the ad SDK and counts standalone and embedded shows. */
public class AdRevenueTracker {
    private static final AdRevenueTracker instance = new AdRevenueTracker();
    /**
     * Static, so setListener replaces the listener for every caller; null stops forwarding.
     */
    private static RevenueListener listener;
    private double totalRevenue;
    private int standaloneShows;
    private int embeddedShows;

    public interface RevenueListener {
        void onRevenue(double adRevenue, String extra);
    }

    public static AdRevenueTracker getInstance() {
        return instance;
    }

    public static void setListener(RevenueListener revenueListener) {
        listener = revenueListener;
    }

    public synchronized void record(String placementId, double basePrice, String extra) {
        // Amounts add up unchecked, so a negative base price lowers the total.
        totalRevenue += basePrice;
        if (listener != null) {
            listener.onRevenue(basePrice, extra);
        }
    }

    public synchronized void recordStandaloneShow() {
        standaloneShows++;
    }

    public synchronized void recordEmbeddedShow() {
        embeddedShows++;
    }

    public synchronized double getTotalRevenue() {
        return totalRevenue;
    }
}
