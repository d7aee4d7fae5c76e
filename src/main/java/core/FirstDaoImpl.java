/*
 * Keeps the RoomDatabase passed in; FirstDao declares no methods to implement.
 */
package core;

import androidx.room.RoomDatabase;

/** Hand-kept implementation of FirstDao, created by AppDatabase_Impl. */
public final class FirstDaoImpl implements FirstDao {
    private final RoomDatabase __db;

    public FirstDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
