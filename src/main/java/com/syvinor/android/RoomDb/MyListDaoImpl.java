/*
 * Implements MyListDao against a RoomDatabase using three statement adapters built once in the
 * constructor, for insert, delete and update, each binding one MyListModel's fields to
 * placeholders. Every write runs inside a transaction that commits only if the adapter call
 * returns normally. Both reads build MyListModel objects from cursor rows the same way: the
 * integer flag becomes a boolean, the JSON text goes back to a list through StringListConverter,
 * and milliseconds become a Date through DateConverter. getAllBorrowedItems returns LiveData that
 * reruns its query whenever the invalidation tracker reports a change to the MyListModel table.
 */
package com.syvinor.android.RoomDb;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyListDaoImpl implements MyListDao {
  private final RoomDatabase __db;

  // Each adapter supplies its SQL through createQuery and fills the placeholders through bind for
  // one entity at a time.
  private final EntityInsertionAdapter<MyListModel> __insertionAdapterOfMyListModel;

  private final EntityDeletionOrUpdateAdapter<MyListModel> __deletionAdapterOfMyListModel;

  private final EntityDeletionOrUpdateAdapter<MyListModel> __updateAdapterOfMyListModel;

  public MyListDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyListModel = new EntityInsertionAdapter<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id; a new model with
        // id 0 gets the next id, while one with id 5 replaces row 5 because of INSERT OR REPLACE.
        return "INSERT OR REPLACE INTO `MyListModel` (`id`,`listName`,`language`,`isContainsSubVideos`,`videoListName`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyListModel value) {
        // Placeholder positions follow the column order in the INSERT, from id at 1 to date at 6.
        stmt.bindLong(1, value.id);
        // Nullable text columns get bindNull when the getter returns null, otherwise the string is
        // bound.
        if (value.getListName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getListName());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguage());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0 because the column is INTEGER NOT NULL.
        _tmp = value.isContainsSubVideos() ? 1 : 0;
        stmt.bindLong(4, (long) _tmp);
        final String _tmp_1;
        // The video list is stored as JSON text, for example ["a","b"] for a two-item list.
        _tmp_1 = StringListConverter.fromArrayList(value.getVideoListName());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final Long _tmp_2;
        // The date is stored as epoch milliseconds, or NULL when the model has no date.
        _tmp_2 = DateConverter.toTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2.longValue());
        }
      }
    };
    this.__deletionAdapterOfMyListModel = new EntityDeletionOrUpdateAdapter<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the primary key only, so the other fields of the passed model play
        // no part.
        return "DELETE FROM `MyListModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyListModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMyListModel = new EntityDeletionOrUpdateAdapter<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation; the row to change is
        // picked by the id bound to the last placeholder.
        return "UPDATE OR ABORT `MyListModel` SET `id` = ?,`listName` = ?,`language` = ?,`isContainsSubVideos` = ?,`videoListName` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyListModel value) {
        // Placeholders 1 to 6 are bound the same way as in the insert, so id is written back to
        // itself.
        stmt.bindLong(1, value.id);
        if (value.getListName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getListName());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguage());
        }
        final int _tmp;
        _tmp = value.isContainsSubVideos() ? 1 : 0;
        stmt.bindLong(4, (long) _tmp);
        final String _tmp_1;
        _tmp_1 = StringListConverter.fromArrayList(value.getVideoListName());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.toTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2.longValue());
        }
        // The seventh placeholder is the WHERE id, so a model whose id has no row updates nothing.
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public long addBorrow(MyListModel borrow) {
    // The insert commits only after setTransactionSuccessful; if the adapter throws,
    // endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMyListModel.insertAndReturnId(borrow);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBorrow(MyListModel borrow) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's id and runs the DELETE.
      __deletionAdapterOfMyListModel.handle(borrow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MyListModel>> getAllBorrowedItems() {
    // The statement is acquired once and kept for the life of the LiveData because the Callable
    // reruns it on every invalidation; it is released in finalize, not after each query.
    final String _sql = "select * from MyListModel Order By date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the MyListModel table; the false argument means each rerun is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MyListModel"}, false, new Callable<List<MyListModel>>() {
      @Override
      public List<MyListModel> call() {
        // Each run opens a fresh cursor and closes it in finally, even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per run; a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfListName = CursorUtil.getColumnIndexOrThrow(_cursor, "listName");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfIsContainsSubVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainsSubVideos");
          final int _cursorIndexOfVideoListName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoListName");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // Rows arrive newest date first; SQLite places NULL dates last in a descending sort.
          final List<MyListModel> _result = new ArrayList<MyListModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyListModel _item;
            final String _tmpListName;
            _tmpListName = _cursor.getString(_cursorIndexOfListName);
            final boolean _tmpIsContainsSubVideos;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsContainsSubVideos);
            // Any nonzero stored value maps to true.
            _tmpIsContainsSubVideos = _tmp != 0;
            final ArrayList<String> _tmpVideoListName;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfVideoListName);
            _tmpVideoListName = StringListConverter.fromString(_tmp_1);
            final Date _tmpDate;
            final Long _tmp_2;
            // A NULL date stays a null Date instead of being read by getLong as 0, which would
            // become the epoch.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = DateConverter.toDate(_tmp_2);
            // The constructor takes only four fields, so id is assigned afterwards.
            _item = new MyListModel(_tmpListName,_tmpVideoListName,_tmpIsContainsSubVideos,_tmpDate);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            // The constructor fills language from LanguageUtils, so this call overwrites it with
            // the stored value; without it a loaded item would show the current language instead
            // of the saved one.
            _item.setLanguage(_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement once the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public MyListModel getItembyId(String id) {
    // The id is bound as text; a null id binds NULL, and since = never matches NULL in SQL the
    // query then finds no row.
    final String _sql = "select * from MyListModel where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfListName = CursorUtil.getColumnIndexOrThrow(_cursor, "listName");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfIsContainsSubVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "isContainsSubVideos");
      final int _cursorIndexOfVideoListName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoListName");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final MyListModel _result;
      // Only the first matching row is mapped; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        final MyListModel _item;
        final String _tmpListName;
        _tmpListName = _cursor.getString(_cursorIndexOfListName);
        final boolean _tmpIsContainsSubVideos;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsContainsSubVideos);
        _tmpIsContainsSubVideos = _tmp != 0;
        final ArrayList<String> _tmpVideoListName;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfVideoListName);
        _tmpVideoListName = StringListConverter.fromString(_tmp_1);
        final Date _tmpDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateConverter.toDate(_tmp_2);
        _item = new MyListModel(_tmpListName,_tmpVideoListName,_tmpIsContainsSubVideos,_tmpDate);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement serves one call and is released right after the
      // cursor closes.
      _statement.release();
    }
  }

  @Override
  public void updateBorrow(MyListModel borrow) {
    // Runs the UPDATE in its own transaction, committed only when handle returns without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMyListModel.handle(borrow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
