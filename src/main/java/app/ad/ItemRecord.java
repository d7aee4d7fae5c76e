/*
 * Maps each cursor row to an ItemRecord, using PathRecord's helpers to read columns by name.
 */
package app.ad;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

// a stored item row of BoostDatabase; cursor columns are read by field name
public class ItemRecord {
    public long id;
    public int version;
    public String imageUrl;
    public String clickUrl;

    public static List<ItemRecord> fromCursor(Cursor cursor) {
        List<ItemRecord> list = new ArrayList<>();
        // Reading starts after the cursor's current position and moves the cursor to its end. A
        // null cursor gives an empty list, and the cursor is never closed here.
        while (cursor != null && cursor.moveToNext()) {
            ItemRecord r = new ItemRecord();
            r.id = PathRecord.readLong(cursor, "id");
            // The column is read as a long and narrowed to int, so values above Integer.MAX_VALUE
            // wrap around.
            r.version = (int) PathRecord.readLong(cursor, "version");
            r.imageUrl = PathRecord.readString(cursor, "imageUrl");
            r.clickUrl = PathRecord.readString(cursor, "clickUrl");
            list.add(r);
        }
        return list;
    }
}
