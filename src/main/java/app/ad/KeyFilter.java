/*
 * Accepts an EntryRecord when its valueHash equals one of the given keys. The check is a linear
 * search of the list, and a null valueHash matches only a null key.
 */
package app.ad;

import java.util.List;

// keeps the entries whose value hash is one of the keys
public class KeyFilter implements RecordFilter<EntryRecord> {
    private final List<String> keys;

    public KeyFilter(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public boolean accept(EntryRecord record) {
        return keys.contains(record.valueHash);
    }
}
