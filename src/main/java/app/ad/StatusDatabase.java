/*
 * SQLite helper for app_status.db with one table holding a status integer per package.
 */
package app.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Keeps the boost status (protected or not) chosen for each package.
public class StatusDatabase extends SQLiteOpenHelper {

    public StatusDatabase(Context context) {
        super(context, "app_status.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so each package has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_status (package TEXT PRIMARY KEY, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
