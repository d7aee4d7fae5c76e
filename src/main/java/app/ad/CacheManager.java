/*
 * Single shared holder of immutable name/value pairs, guarded by one lock.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;

// Name/value pairs kept for the next report.
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final List<CacheEntry> entries = new ArrayList<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized List<CacheEntry> getEntries() {
        // Returns a copy taken under the lock, so callers can iterate or change it without
        // affecting the stored list or racing other threads.
        return new ArrayList<>(entries);
    }

    public static class CacheEntry {
        public final String name;
        public final String value;

        public CacheEntry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
