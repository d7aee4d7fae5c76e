/*
 * Keeps the scan items found so far in one list per scan type, with a running byte total changed
 * on every add and remove. Every method that touches the map or the total holds the object's lock,
 * so the scan thread and the clean thread can share one instance.
 */
package app.ad;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// What a scan has found so far, by type, and its size.
public class ProgressEstimator {
    private final Map<ScanType, List<ScanItem>> items = new EnumMap<>(ScanType.class);
    private long total;

    public synchronized void add(ScanType type, ScanItem item) {
        List<ScanItem> list = items.get(type);
        if (list == null) items.put(type, list = new ArrayList<>());
        list.add(item);
        total += item.size;
    }

    public synchronized void remove(ScanItem item) {
        List<ScanItem> list = items.get(item.type);
        // The total drops only when the item was really in the list for its own type, so removing
        // an item twice, or one never added, leaves the total unchanged.
        if (list != null && list.remove(item)) total -= item.size;
    }

    public synchronized long estimate() {
        return total;
    }

    public long estimateSize() {
        return estimate();
    }

    public long getTotalSize() {
        return estimate();
    }

    // Recounts the size from the items still held.
    public synchronized void reset() {
        total = 0;
        for (List<ScanItem> list : items.values()) {
            for (ScanItem item : list) total += item.size;
        }
    }

    public synchronized Map<ScanType, List<ScanItem>> getEstimate() {
        // Each list is copied, so callers can iterate the result while workers keep adding.
        Map<ScanType, List<ScanItem>> copy = new EnumMap<>(ScanType.class);
        for (Map.Entry<ScanType, List<ScanItem>> e : items.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}
