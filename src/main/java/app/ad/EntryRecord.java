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

    public static List<EntryRecord> fromCursor(Cursor cursor, RecordFilter<EntryRecord> filter) {
        List<EntryRecord> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            EntryRecord r = new EntryRecord();
            r.recordId = PathRecord.num(cursor, "recordId");
            r.extra = PathRecord.str(cursor, "extra");
            r.valueHash = PathRecord.str(cursor, "valueHash");
            r.duration = (int) PathRecord.num(cursor, "duration");
            r.name = PathRecord.str(cursor, "name");
            r.expireTime = PathRecord.num(cursor, "expireTime");
            r.mode = (int) PathRecord.num(cursor, "mode");
            r.clickUrl = PathRecord.str(cursor, "clickUrl");
            r.version = (int) PathRecord.num(cursor, "version");
            if (filter == null || filter.accept(r)) {
                list.add(r);
            }
        }
        return list;
    }
}
