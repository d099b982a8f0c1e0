/*
 * Tests WatchCountDatabase's DAO in an in-memory database, and its migration from a version-1
 * file. The first test inserts, updates and lists counts. The second writes a version-1 table
 * through plain SQLite, then opens the file with Room and MIGRATION_1_2 and reads the migrated
 * row.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the databases are built here, not through AppController
public class WatchCountDatabaseTest {

    /**
     * Builds a row with only the id and view count set; the other fields keep their defaults.
     */
    private static WatchCountObject video(String id, int views) {
        WatchCountObject o = new WatchCountObject();
        o.setVideoId(id);
        o.setViewCount(views);
        return o;
    }

    @Test
    public void countsAreStoredUpdatedAndListedByViewCount() {
        WatchCountDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WatchCountDatabase.class)
                .allowMainThreadQueries().build();
        WatchCountDao dao = db.daoWatchCount();
        assertTrue(dao instanceof WatchCountDaoImpl);
        // An id with no row gives null rather than an exception.
        assertNull(dao.fetchVideoById("a"));

        dao.insertOnlySingleVideo(video("a", 2));
        dao.insertOnlySingleVideo(video("b", 5));
        WatchCountObject a = dao.fetchVideoById("a");
        a.setViewCount(9);
        a.setSongWatchedDuration(120L);
        dao.updateWatchCount(a);

        assertEquals(120L, dao.fetchVideoById("a").getSongWatchedDuration());
        // After the update, a has 9 views against b's 5 and comes first, so the listing puts the
        // highest count on top.
        assertEquals("a", dao.fetchAllVideos().get(0).getVideoId());
        assertEquals(2, dao.fetchAllVideos().size());
        db.close();
    }

    @Test
    public void versionOneFileIsMigratedKeepingItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is built by hand with the version-1 schema, so Room finds version 1 and has to
        // run the migration.
        SQLiteDatabase old = context.openOrCreateDatabase("watch_v1", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE WatchCountObject (videoId TEXT NOT NULL, viewCount INTEGER NOT NULL, songWatchedDuration INTEGER NOT NULL, PRIMARY KEY(videoId))");
        old.execSQL("INSERT INTO WatchCountObject VALUES ('a', 4, 30)");
        // setVersion writes SQLite's user_version, which Room reads to decide which migration
        // applies.
        old.setVersion(1);
        old.close();

        WatchCountDatabase db = Room.databaseBuilder(context, WatchCountDatabase.class, "watch_v1")
                .addMigrations(WatchCountDatabase.MIGRATION_1_2).allowMainThreadQueries().build();
        WatchCountObject a = db.daoWatchCount().fetchVideoById("a");
        assertEquals(4, a.getViewCount());
        // The version-1 table had no optimized count column; after the migration, the row reads 1
        // there.
        assertEquals(1, a.getOptimizedVideoWatchCount());
        db.close();
    }
}
