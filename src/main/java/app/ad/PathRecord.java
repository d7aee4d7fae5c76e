/*
 * Builds a list of PathRecord objects from the rows of a Cursor. Each column is looked up by name,
 * so a query that lacks a column still works and leaves that field at null or zero.
 */
package app.ad;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

// a stored path row of BoostDatabase; cursor columns are read by field name
public class PathRecord {
    public long id;
    public long recordId;
    public String md5;
    public String valueHash;
    public int status;
    public String imageUrl;
    public String sign;
    public long expireTime;
    public int mode;
    public String clickUrl;
    public int version;
    public int priority;
    public long timestamp;
    public int flags;
    public String domain;

    public static List<PathRecord> fromCursor(Cursor cursor) {
        List<PathRecord> list = new ArrayList<>();
        // A null cursor yields an empty list. Reading starts from the cursor's current position
        // and runs to the end, and the cursor is left open.
        while (cursor != null && cursor.moveToNext()) {
            PathRecord r = new PathRecord();
            r.id = readLong(cursor, "id");
            r.recordId = readLong(cursor, "recordId");
            r.md5 = readString(cursor, "md5");
            r.valueHash = readString(cursor, "valueHash");
            // Integer columns are read as long and narrowed to int, so values outside the int
            // range wrap.
            r.status = (int) readLong(cursor, "status");
            r.imageUrl = readString(cursor, "imageUrl");
            r.sign = readString(cursor, "sign");
            r.expireTime = readLong(cursor, "expireTime");
            r.mode = (int) readLong(cursor, "mode");
            r.clickUrl = readString(cursor, "clickUrl");
            r.version = (int) readLong(cursor, "version");
            r.priority = (int) readLong(cursor, "priority");
            r.timestamp = readLong(cursor, "timestamp");
            r.flags = (int) readLong(cursor, "flags");
            list.add(r);
        }
        return list;
    }

    static String readString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for an absent column, which becomes null here instead of an
        // exception.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    static long readLong(Cursor cursor, String column) {
        // Absent columns read as 0; e.g. a query without "priority" gives priority 0.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
