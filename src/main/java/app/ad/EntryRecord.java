/*
 * Reads Cursor rows into public fields; fromCursor walks the cursor and collects the rows that the
 * filter accepts.
 */
package app.ad;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

// a stored entry row of BoostDatabase; cursor columns are read by field name
public class EntryRecord {
    public long recordId;
    public String extra;
    public String valueHash;
    public int duration;
    public String name;
    public long expireTime;
    public int mode;
    public String clickUrl;
    public int version;
    public String domain;

    /**
     * Reads from the cursor's current position onward and never closes it, so the caller owns the
     * cursor. A null cursor gives an empty list, and a null filter keeps every row.
     */
    public static List<EntryRecord> fromCursor(Cursor cursor, RecordFilter<EntryRecord> filter) {
        List<EntryRecord> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            EntryRecord r = new EntryRecord();
            r.recordId = PathRecord.readLong(cursor, "recordId");
            r.extra = PathRecord.readString(cursor, "extra");
            r.valueHash = PathRecord.readString(cursor, "valueHash");
            // Integer columns are read as long and cast, which keeps the low 32 bits.
            r.duration = (int) PathRecord.readLong(cursor, "duration");
            r.name = PathRecord.readString(cursor, "name");
            r.expireTime = PathRecord.readLong(cursor, "expireTime");
            r.mode = (int) PathRecord.readLong(cursor, "mode");
            r.clickUrl = PathRecord.readString(cursor, "clickUrl");
            r.version = (int) PathRecord.readLong(cursor, "version");
            if (filter == null || filter.accept(r)) {
                list.add(r);
            }
        }
        return list;
    }
}
