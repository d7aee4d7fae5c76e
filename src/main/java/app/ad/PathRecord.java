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
        while (cursor != null && cursor.moveToNext()) {
            PathRecord r = new PathRecord();
            r.id = num(cursor, "id");
            r.recordId = num(cursor, "recordId");
            r.md5 = str(cursor, "md5");
            r.valueHash = str(cursor, "valueHash");
            r.status = (int) num(cursor, "status");
            r.imageUrl = str(cursor, "imageUrl");
            r.sign = str(cursor, "sign");
            r.expireTime = num(cursor, "expireTime");
            r.mode = (int) num(cursor, "mode");
            r.clickUrl = str(cursor, "clickUrl");
            r.version = (int) num(cursor, "version");
            r.priority = (int) num(cursor, "priority");
            r.timestamp = num(cursor, "timestamp");
            r.flags = (int) num(cursor, "flags");
            list.add(r);
        }
        return list;
    }

    static String str(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    static long num(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
