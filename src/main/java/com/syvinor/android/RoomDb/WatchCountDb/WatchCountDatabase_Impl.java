/*
 * Supplies the concrete Room database. Its open helper creates the single WatchCountObject table
 * on first open and checks on every open that the existing table matches the expected columns. It
 * also hooks invalidation tracking and registered callbacks into open, create and destructive
 * migration. clearAllTables empties the table and compacts the file, and daoWatchCount hands out
 * one lazily built DAO per database object.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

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
public final class WatchCountDatabase_Impl extends WatchCountDatabase {
  // volatile so a DAO published under the lock is fully visible to threads that read it without
  // locking.
  private volatile WatchCountDao _daoWatchCount;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must equal the @Database version; the two strings after the delegate are
    // the identity hashes Room checks against room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // videoId is TEXT NOT NULL and the primary key, so each video has at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WatchCountObject` (`videoId` TEXT NOT NULL, `viewCount` INTEGER NOT NULL, `songWatchedDuration` INTEGER NOT NULL, `optimizedVideoWatchCount` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity string under fixed id 42, which Room reads on later opens to
        // detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '964804ac77401c517018285c065e01d4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `WatchCountObject`");
        // Lets registered callbacks react after the table is dropped when the database is
        // recreated destructively.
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
        // Stores the open database and starts invalidation tracking before user callbacks run, so
        // they see a ready database.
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
        // Removes full-text-search sync triggers before migrating; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWatchCountObject = new HashMap<String, TableInfo.Column>(4);
        // Arguments: name, type, not-null, primary-key position (1 for the key, 0 otherwise),
        // default value, and a created-from marker.
        _columnsWatchCountObject.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, 1));
        _columnsWatchCountObject.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, 1));
        _columnsWatchCountObject.put("songWatchedDuration", new TableInfo.Column("songWatchedDuration", "INTEGER", true, 0, null, 1));
        _columnsWatchCountObject.put("optimizedVideoWatchCount", new TableInfo.Column("optimizedVideoWatchCount", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchCountObject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchCountObject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchCountObject = new TableInfo("WatchCountObject", _columnsWatchCountObject, _foreignKeysWatchCountObject, _indicesWatchCountObject);
        final TableInfo _existingWatchCountObject = TableInfo.read(_db, "WatchCountObject");
        // Any difference between expected and found columns fails validation, and the message
        // shows both.
        if (! _infoWatchCountObject.equals(_existingWatchCountObject)) {
          return new RoomOpenHelper.ValidationResult(false, "WatchCountObject(com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject).\n"
                  + " Expected:\n" + _infoWatchCountObject + "\n"
                  + " Found:\n" + _existingWatchCountObject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "964804ac77401c517018285c065e01d4", "82497d3e6eafee6ebcd584e437989688");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    // The configured factory builds the actual SQLite helper, and the callback above drives its
    // create, upgrade and open events.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables; only WatchCountObject is observed for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WatchCountObject");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete and vacuum below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WatchCountObject`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes pending pages to the main file so
      // VACUUM can shrink it; VACUUM cannot run inside a transaction, so it is skipped while an
      // outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WatchCountDao daoWatchCount() {
    // Double-checked locking: the unlocked read serves the common case, and the locked second
    // check builds only one WatchCountDaoImpl per database object.
    if (_daoWatchCount != null) {
      return _daoWatchCount;
    } else {
      synchronized(this) {
        if(_daoWatchCount == null) {
          _daoWatchCount = new WatchCountDaoImpl(this);
        }
        return _daoWatchCount;
      }
    }
  }
}
