/*
 * Keeps the RoomDatabase passed in; SecondDao declares no methods to implement.
 */
package core;

import androidx.room.RoomDatabase;

/** Hand-kept implementation of SecondDao, created by AppDatabase_Impl. */
public final class SecondDaoImpl implements SecondDao {
    private final RoomDatabase __db;

    public SecondDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
