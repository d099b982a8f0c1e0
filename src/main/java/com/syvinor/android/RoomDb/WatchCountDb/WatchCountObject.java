/*
 * Entity mapped to the WatchCountObject table, one row per videoId, holding a view count, a
 * watched duration and an optimized watch count, read and written through its getters and setters.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class WatchCountObject {

    /**
     * Primary key stored as TEXT NOT NULL; a null value makes inserts fail.
     */
    @NonNull
    @PrimaryKey
    private String videoId;
    private int viewCount;
    private long songWatchedDuration;
    /**
     * Stored as INTEGER NOT NULL; rows carried over from schema version 1 receive 1 from the
     * migration.
     */
    private int optimizedVideoWatchCount;

    public int getOptimizedVideoWatchCount() {
        return optimizedVideoWatchCount;
    }

    public long getSongWatchedDuration() {
        return songWatchedDuration;
    }

    @NonNull
    public String getVideoId() {
        return videoId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setOptimizedVideoWatchCount(int optimizedVideoWatchCount) {
        this.optimizedVideoWatchCount = optimizedVideoWatchCount;
    }

    public void setSongWatchedDuration(long songWatchedDuration) {
        this.songWatchedDuration = songWatchedDuration;
    }

    public void setVideoId(@NonNull String videoId) {
        this.videoId = videoId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
