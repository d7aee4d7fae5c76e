package core;

import androidx.room.Dao;

/** Access to AppDatabase's second table; nothing in the app queries it. */
@Dao
public interface SecondDao {
}
