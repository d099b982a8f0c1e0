package com.syvinor.android.RoomDb;

import a.r.a.c_2;

import androidx.room.i;
import androidx.room.n;
import androidx.room.v.f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyPlaylistDatabase_Impl extends MyPlaylistDatabase {
  // volatile so the unlocked first check in myPlayListModel sees a fully built DAO.
  private volatile MyListDao _myListModelDao;

  @Override
  protected a.r.a.c_2 createOpenHelper(final androidx.room.a_2 configuration) {
    final androidx.room.n _openCallback = new n(configuration, new androidx.room.n.a_2(1) {
      @Override
      public void createAllTables(a.r.a.b_2 _db) {
        // Columns and constraints here must match the MyListModel entries in onValidateSchema, or
        // validation fails.
        _db.a("CREATE TABLE IF NOT EXISTS `MyListModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `listName` TEXT, `language` TEXT, `isContainsSubVideos` INTEGER NOT NULL, `videoListName` TEXT, `date` INTEGER)");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed with this callback. Both change whenever the
        // entity changes.
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e24dee5485fe1caf42e3d9a7409daac')");
      }

      @Override
      public void dropAllTables(a.r.a.b_2 _db) {
        _db.a("DROP TABLE IF EXISTS `MyListModel`");
        if (mCallbacks != null) {
          // The size is read once and callbacks are fetched by index in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(a.r.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(a.r.a.b_2 _db) {
        // Assigned before the tracker is set up and before the callbacks run, so they see this
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(a.r.a.b_2 _db) {
        androidx.room.v.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(a.r.a.b_2 _db) {
      }

      @Override
      protected n.b_2 onValidateSchema(a.r.a.b_2 _db) {
        // Each entry must mirror the CREATE TABLE statement above. Only id carries primary-key
        // position 1.
        final HashMap<String, f.a_2> _columnsMyListModel = new HashMap<String, f.a_2>(6);
        _columnsMyListModel.put("id", new f.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMyListModel.put("listName", new f.a_2("listName", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("language", new f.a_2("language", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("isContainsSubVideos", new f.a_2("isContainsSubVideos", "INTEGER", true, 0, null, 1));
        _columnsMyListModel.put("videoListName", new f.a_2("videoListName", "TEXT", false, 0, null, 1));
        _columnsMyListModel.put("date", new f.a_2("date", "INTEGER", false, 0, null, 1));
        final HashSet<f.b_2> _foreignKeysMyListModel = new HashSet<f.b_2>(0);
        final HashSet<f.d> _indicesMyListModel = new HashSet<f.d>(0);
        final f _infoMyListModel = new f("MyListModel", _columnsMyListModel, _foreignKeysMyListModel, _indicesMyListModel);
        final f _existingMyListModel = f.a(_db, "MyListModel");
        // On a mismatch the result carries false plus both the expected and found descriptions for
        // diagnosis.
        if (! _infoMyListModel.equals(_existingMyListModel)) {
          return new n.b_2(false, "MyListModel(com.syvinor.android.RoomDb.MyListModel).\n"
                  + " Expected:\n" + _infoMyListModel + "\n"
                  + " Found:\n" + _existingMyListModel);
        }
        return new n.b_2(true, null);
      }
    }, "9e24dee5485fe1caf42e3d9a7409daac", "15dd82ff9150e7d1cd669a8e9a925c2d");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final a.r.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected i createInvalidationTracker() {
    // There are no shadow tables or views, so only the MyListModel table is tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i(this, _shadowTablesMap, _viewTables, "MyListModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final a.r.a.b_2 _db = super.getOpenHelper().a();
    try {
      super.beginTransaction();
      _db.a("DELETE FROM `MyListModel`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run after the transaction has ended, because SQLite refuses
      // VACUUM inside a transaction. They also run when the delete threw.
      super.endTransaction();
      _db.c("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when _db.m() returns false.
      if (!_db.m()) {
        _db.a("VACUUM");
      }
    }
  }

  @Override
  public MyListDao myPlayListModel() {
    // Double-checked locking: the lock is taken only until the DAO exists, and then at most one is
    // built.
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
