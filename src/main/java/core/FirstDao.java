package core;

import androidx.room.Dao;

/** Access to AppDatabase's first table; nothing in the app queries it. */
@Dao
public interface FirstDao {
}
