/*
 * Room entity with a single column, a non-null string primary key named id.
 */
package core;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** Row of AppDatabase's first table (its table and column names are hidden in AppDatabase_Impl). */
@Entity
public class FirstEntity {
    @PrimaryKey
    @NonNull
    public String id = "";
}
