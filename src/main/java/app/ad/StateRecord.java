/*
 * Maps cursor rows into plain records of name, content and type.
 */
package app.ad;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

// a stored state row of BoostDatabase; cursor columns are read by field name
public class StateRecord {
    public String name;
    public String content;
    public int type;

    public static List<StateRecord> fromCursor(Cursor cursor) {
        List<StateRecord> list = new ArrayList<>();
        // Reads each row after the cursor's current position; a null cursor gives an empty list,
        // and closing the cursor is left to the caller.
        while (cursor != null && cursor.moveToNext()) {
            StateRecord r = new StateRecord();
            r.name = PathRecord.readString(cursor, "name");
            r.content = PathRecord.readString(cursor, "content");
            // readLong gives a long, narrowed here to int.
            r.type = (int) PathRecord.readLong(cursor, "type");
            list.add(r);
        }
        return list;
    }
}
