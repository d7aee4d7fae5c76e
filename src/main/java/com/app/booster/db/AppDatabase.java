/*
 * Declares a Room database with two entity tables at schema version 1, plus one process-wide
 * instance. The instance is built on the first call to getInstance and copied from a packaged
 * asset when no database file exists yet. When the stored version differs and no migration covers
 * it, including on a downgrade, the database is dropped and recreated.
 */
package com.app.booster.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.booster.app.BoostApplication;

import core.FirstDao;
import core.FirstEntity;
import core.SecondDao;
import core.SecondEntity;
import app.ad.StringDecoder;

@Database(entities = {FirstEntity.class, SecondEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static final String TAG = StringDecoder.decode("");

    public abstract FirstDao getFirstDao();

    public abstract SecondDao getSecondDao();

    // Lazily built singleton, prefilled from an asset database.
    public static class InstanceHolder {
        /**
         * The JVM runs this initializer once, when InstanceHolder is first used, so concurrent
         * first callers all get the same object. It uses the context from
         * BoostApplication.getInstance(), so that must be available before the first call.
         */
        private final static AppDatabase instance = Room.databaseBuilder(BoostApplication.getInstance(), AppDatabase.class,StringDecoder.decode(""))
                .createFromAsset(StringDecoder.decode(""))
                .fallbackToDestructiveMigration()
                .fallbackToDestructiveMigrationOnDowngrade()
                .build();

        private InstanceHolder() {
        }

        public static AppDatabase getInstance() {
            return instance;
        }

    }

    public static AppDatabase getInstance() {
        return InstanceHolder.getInstance();
    }


}
