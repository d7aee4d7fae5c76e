/*
 * Supplies the concrete Room plumbing behind AppDatabase: an open helper that creates, drops,
 * opens and validates its two tables, an invalidation tracker over those tables, clearing of all
 * rows, and lazily created DAOs. createOpenHelper wraps a RoomOpenHelper delegate at version 1 in
 * a SupportSQLiteOpenHelper made by the configured factory, and Room drives the delegate callbacks
 * as the database opens. Each DAO is created once per database object and uses this instance for
 * its queries.
 */
package com.app.booster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import core.FirstDao;
import core.FirstDaoImpl;
import core.SecondDao;
import core.SecondDaoImpl;
import app.ad.StringDecoder;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that threads reading on the unlocked fast path see a DAO assigned inside the lock
   * fully built.
   */
  private volatile FirstDao firstDao;

  private volatile SecondDao secondDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version must match the @Database version in AppDatabase. The two trailing
    // strings are the identity hashes RoomOpenHelper compares with the hash stored in the
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a fresh database, before the onCreate callbacks.
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop statements run before the registered callbacks receive onDestructiveMigration,
        // so those callbacks see the tables already gone.
        _db.execSQL(StringDecoder.decode(""));
        _db.execSQL(StringDecoder.decode(""));
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user onOpen callbacks run, so
        // those callbacks can already work through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations and drops any FTS sync triggers the database has.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the first table: three columns, where the first is NOT NULL with
        // primary-key position 1 and the other two are nullable and outside the key. There are no
        // foreign keys or indices. TableInfo.read loads the actual shape, and equals compares the
        // two.
        final HashMap<String, TableInfo.Column> _columnsFirstTable = new HashMap<String, TableInfo.Column>(3);
        _columnsFirstTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirstTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirstTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirstTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirstTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirstTable = new TableInfo(StringDecoder.decode(""), _columnsFirstTable, _foreignKeysFirstTable, _indicesFirstTable);
        final TableInfo _existingFirstTable = TableInfo.read(_db, StringDecoder.decode(""));
        if (! _infoFirstTable.equals(_existingFirstTable)) {
          // Stops at the first table that does not match. The message holds the expected info
          // followed by what was found, and RoomOpenHelper then refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoFirstTable + StringDecoder.decode("") + _existingFirstTable);
        }
        // Same check for the second table, which has five columns; again only the first is NOT
        // NULL and in the primary key.
        final HashMap<String, TableInfo.Column> _columnsSecondTable = new HashMap<String, TableInfo.Column>(5);
        _columnsSecondTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSecondTable.put(StringDecoder.decode(""), new TableInfo.Column(StringDecoder.decode(""), StringDecoder.decode(""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSecondTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSecondTable = new TableInfo(StringDecoder.decode(""), _columnsSecondTable, _foreignKeysSecondTable, _indicesSecondTable);
        final TableInfo _existingSecondTable = TableInfo.read(_db, StringDecoder.decode(""));
        if (! _infoSecondTable.equals(_existingSecondTable)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("") + _infoSecondTable + StringDecoder.decode("") + _existingSecondTable);
        }
        // Valid only when both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode(""), StringDecoder.decode(""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses the factory from the configuration, so the helper implementation is whatever the
    // builder was given.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views; the tracker watches only the two named tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode(""), StringDecoder.decode(""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because it opens the writable database and runs
    // writes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Room's transaction methods make both statements commit or roll back together.
      super.beginTransaction();
      _db.execSQL(StringDecoder.decode(""));
      _db.execSQL(StringDecoder.decode(""));
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a statement throws. The trailing query is closed at once. The
      // final statement runs only when no transaction is still open, so it is skipped if
      // clearAllTables was called inside an outer transaction.
      super.endTransaction();
      _db.query(StringDecoder.decode("")).close();
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode(""));
      }
    }
  }

  @Override
  public FirstDao getFirstDao() {
    // Fast path with no locking once the DAO exists. The second null check inside the lock keeps
    // two racing threads from creating two DAOs.
    if (firstDao != null) {
      return firstDao;
    } else {
      synchronized(this) {
        if(firstDao == null) {
          firstDao = new FirstDaoImpl(this);
        }
        return firstDao;
      }
    }
  }

  @Override
  public SecondDao getSecondDao() {
    // Same lazy, create-once pattern as getFirstDao.
    if (secondDao != null) {
      return secondDao;
    } else {
      synchronized(this) {
        if(secondDao == null) {
          secondDao = new SecondDaoImpl(this);
        }
        return secondDao;
      }
    }
  }
}
