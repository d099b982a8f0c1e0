/*
 * Concrete Room database: createOpenHelper wires a RoomOpenHelper whose delegate creates the
 * MyListModel table and Room's bookkeeping table, checks on open that the existing table has the
 * expected columns, and forwards create, open and destructive-migration events to registered
 * callbacks. onOpen keeps the open database and starts the invalidation tracker, which watches
 * MyListModel so LiveData queries rerun after writes. myPlayListModel lazily builds one
 * MyListDaoImpl shared by all callers, and clearAllTables empties the table.
 */
package com.syvinor.android.RoomDb;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyPlaylistDatabase_Impl extends MyPlaylistDatabase {
  // volatile so a DAO published by one thread under the lock is seen fully built by others on the
  // unlocked fast path.
  private volatile MyListDao _myListModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The delegate is built for version 1, matching the version in the @Database annotation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree with onValidateSchema, or opening the
        // database reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyListModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `listName` TEXT, `language` TEXT, `isContainsSubVideos` INTEGER NOT NULL, `videoListName` TEXT, `date` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e24dee5485fe1caf42e3d9a7409daac')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the data table, then lets each registered callback react to the destructive
        // migration.
        _db.execSQL("DROP TABLE IF EXISTS `MyListModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before callbacks' onOpen runs, so both
        // see a usable database.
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
        // Drops FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: each Column gives name, type, not-null flag and primary key position;
        // only id is a key, at position 1, and only id and isContainsSubVideos are not null.
        final HashMap<String, TableInfo.Column> _columnsMyListModel = new HashMap<String, TableInfo.Column>(6);
        _columnsMyListModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMyListModel.put("listName", new TableInfo.Column("listName", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("isContainsSubVideos", new TableInfo.Column("isContainsSubVideos", "INTEGER", true, 0, null, 1));
        _columnsMyListModel.put("videoListName", new TableInfo.Column("videoListName", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyListModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyListModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyListModel = new TableInfo("MyListModel", _columnsMyListModel, _foreignKeysMyListModel, _indicesMyListModel);
        final TableInfo _existingMyListModel = TableInfo.read(_db, "MyListModel");
        // Any difference from the table read from disk fails validation, and the message shows
        // both the expected and the found layout.
        if (! _infoMyListModel.equals(_existingMyListModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MyListModel(com.syvinor.android.RoomDb.MyListModel).\n"
                  + " Expected:\n" + _infoMyListModel + "\n"
                  + " Found:\n" + _existingMyListModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9e24dee5485fe1caf42e3d9a7409daac", "15dd82ff9150e7d1cd669a8e9a925c2d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only MyListModel is tracked; there are no FTS shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyListModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting rows and vacuuming are blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes every row inside a transaction so the delete commits as one step.
      _db.execSQL("DELETE FROM `MyListModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged changes into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when _db.inTransaction() returns false.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyListDao myPlayListModel() {
    // Skips locking once the DAO exists; the second null check under the lock stops two threads
    // from each building one.
    if (_myListModelDao != null) {
      return _myListModelDao;
    } else {
      synchronized(this) {
        if(_myListModelDao == null) {
          _myListModelDao = new MyListDaoImpl(this);
        }
        return _myListModelDao;
      }
    }
  }
}
