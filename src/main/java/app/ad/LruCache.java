/*
 * A size-bounded map that evicts the least recently accessed entries once the total size passes
 * the limit. Each value's size comes from getSize, which is 1 unless overridden, so by default the
 * limit counts entries. Each removal made while trimming, and each replacement or rejection in
 * put, is reported through onItemEvicted. All mutating methods lock the instance, so subclasses'
 * getSize and onItemEvicted run under that lock.
 */
package app.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    /**
     * Access order is true, so get and put move an entry to the end and iteration starts at the
     * least recently used entry.
     */
    private final Map<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
    private final long baseMaxSize;
    private long maxSize;
    private long currentSize;

    public LruCache(long size) {
        this.baseMaxSize = size;
        this.maxSize = size;
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    /**
     * Returns the number of entries stored in the cache.
     */
    public synchronized int size() {
        return cache.size();
    }

    /**
     * Returns the size of a given value in the cache, default is 1.
     */
    public int getSize(@Nullable Y item) {
        return 1;
    }

    /**
     * A callback called whenever an item is evicted from the cache. Subclasses can override.
     */
    public void onItemEvicted(@NonNull T key, @Nullable Y value) {
    }

    /**
     * Returns the sum of the sizes of all items in the cache.
     */
    public synchronized long getCurrentSize() {
        return currentSize;
    }


    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Sets a size multiplier that will be applied to the size provided in the constructor to put an
     * upper bound on the total size of the cache, and trims the cache down to that bound.
     */
    public synchronized void setSizeMultiplier(float sizeMultiplier) {
        if (sizeMultiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        // The limit is always derived from the constructor's size, so multipliers do not compound.
        // With base 100, 0.5 gives 50 and 1.5 gives 150, and the cache shrinks at once when the
        // limit drops.
        maxSize = Math.round(baseMaxSize * sizeMultiplier);
        trimToMaxSize();
    }

    /**
     * Returns the item in the cache for the given key or null if no such item exists.
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        return cache.get(key);
    }

    /**
     * Returns true if there is an item in the cache for the given key.
     */
    public synchronized boolean containsKey(@NonNull T key) {
        return cache.containsKey(key);
    }

    /**
     * Adds the given item to the cache with the given key and returns any previous entry for the
     * given key
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        final long itemSize = getSize(item);
        // An item as large as the whole limit is reported evicted and not stored. null is
        // returned, and any existing entry under the key is left untouched.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        // A null value adds nothing to the running size.
        if (item != null) {
            currentSize += itemSize;
        }

        @Nullable
        Y old = cache.put(key, item);
        if (old != null) {
            currentSize -= getSize(old);
            // An old value replaced by an equal one is not reported, so callers are not told to
            // release a value that is still in use.
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        // Trimming last means the new entry, now the most recent, is evicted only after all older
        // entries.
        trimToMaxSize();
        return old;
    }

    /**
     * Removes the item at the given key and returns the removed item if present, and null otherwise.
     */
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        final Y value = cache.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }
        return value;
    }

    /**
     * Removes all items from the cache.
     */
    public void clearMemory() {
        // Trimming to zero evicts every entry through onItemEvicted, where clear() would not
        // report them.
        trimToSize(0);
    }


    public synchronized void trimToSize(long size) {
        Map.Entry<T, Y> last;
        Iterator<Map.Entry<T, Y>> cacheIterator;
        // Each pass removes the eldest entry until the size fits. For example, with three size-1
        // entries and a target of 1, the two oldest are removed.
        while (currentSize > size) {
            // A fresh iterator each pass always starts at the current least recently used entry.
            // Removing through the iterator keeps the map's structure valid.
            cacheIterator = cache.entrySet().iterator();
            last = cacheIterator.next();
            @Nullable final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            cacheIterator.remove();
            onItemEvicted(key, toRemove);
        }
    }

}
