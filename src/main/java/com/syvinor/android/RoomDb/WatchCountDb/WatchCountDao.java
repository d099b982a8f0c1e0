/*
 * Declares the watch-count table's operations: replacing inserts, a lookup by videoId, a listing
 * ordered by descending viewCount, and an update matched on videoId.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WatchCountDao {
    /**
     * Conflict strategy 1 yields INSERT OR REPLACE, so a row with the same videoId is overwritten.
     */
    @Insert(onConflict = 1)
    void insertMultipleVideos(List<WatchCountObject> gtacompletedlessonsobject);

    @Insert(onConflict = 1)
    void insertOnlySingleVideo(WatchCountObject gtacompletedlessonsobject);

    @Query("SELECT * FROM WatchCountObject Order By viewCount desc")
    List<WatchCountObject> fetchAllVideos();

    @Query("SELECT * FROM WatchCountObject WHERE videoId = :videoId")
    WatchCountObject fetchVideoById(String videoId);

    @Update
    void updateWatchCount(WatchCountObject gtacompletedlessonsobject);
}
