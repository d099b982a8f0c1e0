package com.syvinor.android.RoomDb;

import a.r.a.f;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.b_2;
import androidx.room.c_2;
import androidx.room.l;
import androidx.room.o;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyListDaoImpl implements MyListDao {
  private final l __db;

  private final c_2<MyListModel> __insertionAdapterOfMyListModel;

  private final b_2<MyListModel> __deletionAdapterOfMyListModel;

  private final b_2<MyListModel> __updateAdapterOfMyListModel;

  public MyListDaoImpl(l __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyListModel = new c_2<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends id 0 as NULL, so AUTOINCREMENT assigns a fresh id. A nonzero existing
        // id replaces that row.
        return "INSERT OR REPLACE INTO `MyListModel` (`id`,`listName`,`language`,`isContainsSubVideos`,`videoListName`,`date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(f stmt, MyListModel value) {
        // Indexes 1 to 6 follow the column order in the INSERT text.
        stmt.a(1, value.id);
        if (value.getListName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getListName());
        }
        if (value.getLanguage() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getLanguage());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. Reads treat any nonzero value as true.
        _tmp = value.isContainsSubVideos() ? 1 : 0;
        stmt.a(4, (long) _tmp);
        final String _tmp_1;
        // A null from the converter binds SQL NULL, allowed because videoListName is nullable.
        _tmp_1 = StringListConverter.fromArrayList(value.getVideoListName());
        if (_tmp_1 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp_1);
        }
        final Long _tmp_2;
        // Date becomes epoch milliseconds; a null date binds NULL.
        _tmp_2 = DateConverter.toTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.a(6);
        } else {
          stmt.a(6, _tmp_2.longValue());
        }
      }
    };
    this.__deletionAdapterOfMyListModel = new b_2<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // Only id is matched; other fields are ignored. No matching row means nothing is deleted.
        return "DELETE FROM `MyListModel` WHERE `id` = ?";
      }

      @Override
      public void bind(f stmt, MyListModel value) {
        stmt.a(1, value.id);
      }
    };
    this.__updateAdapterOfMyListModel = new b_2<MyListModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint failure undoes this statement and throws. An id with no row
        // updates nothing.
        return "UPDATE OR ABORT `MyListModel` SET `id` = ?,`listName` = ?,`language` = ?,`isContainsSubVideos` = ?,`videoListName` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(f stmt, MyListModel value) {
        stmt.a(1, value.id);
        if (value.getListName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getListName());
        }
        if (value.getLanguage() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getLanguage());
        }
        final int _tmp;
        _tmp = value.isContainsSubVideos() ? 1 : 0;
        stmt.a(4, (long) _tmp);
        final String _tmp_1;
        _tmp_1 = StringListConverter.fromArrayList(value.getVideoListName());
        if (_tmp_1 == null) {
          stmt.a(5);
        } else {
          stmt.a(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.toTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.a(6);
        } else {
          stmt.a(6, _tmp_2.longValue());
        }
        // Parameter 7 is the WHERE id and holds the same value as parameter 1, so the row keeps
        // its id.
        stmt.a(7, value.id);
      }
    };
  }

  @Override
  public long addBorrow(MyListModel borrow) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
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
      __deletionAdapterOfMyListModel.handle(borrow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MyListModel>> getAllBorrowedItems() {
    final String _sql = "select * from MyListModel Order By date desc";
    final o _statement = o.b(_sql, 0);
    // The returned LiveData reruns this callable whenever the MyListModel table changes.
    return __db.getInvalidationTracker().a(new String[]{"MyListModel"}, false, new Callable<List<MyListModel>>() {
      @Override
      public List<MyListModel> call() {
        final Cursor _cursor = androidx.room.v.c_2.a(__db, _statement, false, null);
        try {
          // Columns are found by name, so the order of columns in select * doesn't matter.
          final int _cursorIndexOfId = androidx.room.v.b_2.a(_cursor, "id");
          final int _cursorIndexOfListName = androidx.room.v.b_2.a(_cursor, "listName");
          final int _cursorIndexOfLanguage = androidx.room.v.b_2.a(_cursor, "language");
          final int _cursorIndexOfIsContainsSubVideos = androidx.room.v.b_2.a(_cursor, "isContainsSubVideos");
          final int _cursorIndexOfVideoListName = androidx.room.v.b_2.a(_cursor, "videoListName");
          final int _cursorIndexOfDate = androidx.room.v.b_2.a(_cursor, "date");
          // Presized to the row count to avoid regrowing.
          final List<MyListModel> _result = new ArrayList<MyListModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            // The constructor takes no id and sets language from LanguageUtils. Both are then
            // overwritten with the stored values.
            _item = new MyListModel(_tmpListName,_tmpVideoListName,_tmpIsContainsSubVideos,_tmpDate);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            _item.setLanguage(_tmpLanguage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement is reused on every rerun, so it is released only when the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.b();
      }
    });
  }

  @Override
  public MyListModel getItembyId(String id) {
    final String _sql = "select * from MyListModel where id = ?";
    final o _statement = o.b(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. "id = NULL" never matches, so the result is null.
    if (id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.v.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.v.b_2.a(_cursor, "id");
      final int _cursorIndexOfListName = androidx.room.v.b_2.a(_cursor, "listName");
      final int _cursorIndexOfLanguage = androidx.room.v.b_2.a(_cursor, "language");
      final int _cursorIndexOfIsContainsSubVideos = androidx.room.v.b_2.a(_cursor, "isContainsSubVideos");
      final int _cursorIndexOfVideoListName = androidx.room.v.b_2.a(_cursor, "videoListName");
      final int _cursorIndexOfDate = androidx.room.v.b_2.a(_cursor, "date");
      final MyListModel _result;
      // Only the first row is read. id is the primary key, so there is at most one.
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
      // The cursor and statement are both released here, even when reading a row throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public void updateBorrow(MyListModel borrow) {
    __db.assertNotSuspendingTransaction();
    // Same transaction pattern as addBorrow: an exception rolls the update back.
    __db.beginTransaction();
    try {
      __updateAdapterOfMyListModel.handle(borrow);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
