/*
 * Implements the watch-count DAO over a RoomDatabase. Two statement adapters, built once in the
 * constructor, turn a WatchCountObject into bound arguments: one for INSERT OR REPLACE, one for an
 * UPDATE keyed on videoId. Each write runs its adapter inside its own transaction and commits only
 * if no exception escapes before setTransactionSuccessful. Each read acquires a pooled query and
 * binds any argument. It then walks the cursor by column indices looked up once and copies each
 * row into a new WatchCountObject through its setters. The cursor is always closed and the query
 * released.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchCountDaoImpl implements WatchCountDao {
  private final RoomDatabase __db;

  // Reused by both insert methods; holds the statement text and its binding.
  private final EntityInsertionAdapter<WatchCountObject> __insertionAdapterOfWatchCountObject;

  private final EntityDeletionOrUpdateAdapter<WatchCountObject> __updateAdapterOfWatchCountObject;

  public WatchCountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchCountObject = new EntityInsertionAdapter<WatchCountObject>(__db) {
      @Override
      public String createQuery() {
        // Argument positions 1 to 4 follow this column order; bind must use the same order.
        return "INSERT OR REPLACE INTO `WatchCountObject` (`videoId`,`viewCount`,`songWatchedDuration`,`optimizedVideoWatchCount`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchCountObject value) {
        // A null id is bound as SQL NULL, and because the table declares videoId NOT NULL, such an
        // insert fails on the constraint instead of storing a row.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        stmt.bindLong(2, value.getViewCount());
        stmt.bindLong(3, value.getSongWatchedDuration());
        stmt.bindLong(4, value.getOptimizedVideoWatchCount());
      }
    };
    this.__updateAdapterOfWatchCountObject = new EntityDeletionOrUpdateAdapter<WatchCountObject>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: the four columns, then the key in the WHERE clause, so the row is
        // found by the object's own videoId; if no row has that id, nothing changes.
        return "UPDATE OR ABORT `WatchCountObject` SET `videoId` = ?,`viewCount` = ?,`songWatchedDuration` = ?,`optimizedVideoWatchCount` = ? WHERE `videoId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchCountObject value) {
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        stmt.bindLong(2, value.getViewCount());
        stmt.bindLong(3, value.getSongWatchedDuration());
        stmt.bindLong(4, value.getOptimizedVideoWatchCount());
        // Position 5 feeds the WHERE clause, repeating the id bound at position 1.
        if (value.getVideoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoId());
        }
      }
    };
  }

  @Override
  public void insertMultipleVideos(List<WatchCountObject> gtacompletedlessonsobject) {
    // Refuses to run this blocking call from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is one transaction: if any row fails, the exception skips
    // setTransactionSuccessful and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchCountObject.insert(gtacompletedlessonsobject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleVideo(WatchCountObject gtacompletedlessonsobject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWatchCountObject.insert(gtacompletedlessonsobject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWatchCount(WatchCountObject gtacompletedlessonsobject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once for this object; the affected-row count it returns is not
      // passed back to the caller.
      __updateAdapterOfWatchCountObject.handle(gtacompletedlessonsobject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WatchCountObject> fetchAllVideos() {
    final String _sql = "SELECT * FROM WatchCountObject Order By viewCount desc";
    // Zero bound arguments; the statement comes from a shared pool and must be released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once before the loop; a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfSongWatchedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "songWatchedDuration");
      final int _cursorIndexOfOptimizedVideoWatchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "optimizedVideoWatchCount");
      // Sized to the row count; an empty table yields an empty list, not null. Rows arrive highest
      // viewCount first, with ties in no fixed order.
      final List<WatchCountObject> _result = new ArrayList<WatchCountObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WatchCountObject _item;
        _item = new WatchCountObject();
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _item.setViewCount(_tmpViewCount);
        final long _tmpSongWatchedDuration;
        _tmpSongWatchedDuration = _cursor.getLong(_cursorIndexOfSongWatchedDuration);
        _item.setSongWatchedDuration(_tmpSongWatchedDuration);
        final int _tmpOptimizedVideoWatchCount;
        _tmpOptimizedVideoWatchCount = _cursor.getInt(_cursorIndexOfOptimizedVideoWatchCount);
        _item.setOptimizedVideoWatchCount(_tmpOptimizedVideoWatchCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, closing the cursor before returning the
      // statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WatchCountObject fetchVideoById(String videoId) {
    final String _sql = "SELECT * FROM WatchCountObject WHERE videoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since NULL = NULL is never true in SQL, no row matches and the
    // method returns null.
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "viewCount");
      final int _cursorIndexOfSongWatchedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "songWatchedDuration");
      final int _cursorIndexOfOptimizedVideoWatchCount = CursorUtil.getColumnIndexOrThrow(_cursor, "optimizedVideoWatchCount");
      final WatchCountObject _result;
      // videoId is the primary key, so at most one row matches; only the first is read, and no
      // match leaves the result null.
      if(_cursor.moveToFirst()) {
        _result = new WatchCountObject();
        final String _tmpVideoId;
        _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        _result.setVideoId(_tmpVideoId);
        final int _tmpViewCount;
        _tmpViewCount = _cursor.getInt(_cursorIndexOfViewCount);
        _result.setViewCount(_tmpViewCount);
        final long _tmpSongWatchedDuration;
        _tmpSongWatchedDuration = _cursor.getLong(_cursorIndexOfSongWatchedDuration);
        _result.setSongWatchedDuration(_tmpSongWatchedDuration);
        final int _tmpOptimizedVideoWatchCount;
        _tmpOptimizedVideoWatchCount = _cursor.getInt(_cursorIndexOfOptimizedVideoWatchCount);
        _result.setOptimizedVideoWatchCount(_tmpOptimizedVideoWatchCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
