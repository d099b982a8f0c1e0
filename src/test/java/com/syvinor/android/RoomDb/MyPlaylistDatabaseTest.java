/*
 * Runs one playlist row through MyPlaylistDatabase's DAO in an in-memory Room database: it inserts
 * the row, reads back each field, updates the name and the video list, then deletes it.
 * allowMainThreadQueries lets the DAO calls run on the test thread.
 */
package com.syvinor.android.RoomDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyPlaylistDatabaseTest {

    @Test
    public void playlistIsAddedReadUpdatedAndDeleted() {
        MyPlaylistDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MyPlaylistDatabase.class)
                .allowMainThreadQueries().build();
        MyListDao dao = db.myPlayListModel();
        assertTrue(dao instanceof MyListDaoImpl);

        MyListModel list = new MyListModel("Trucks", new ArrayList<>(Arrays.asList("v1", "v2")), true, new Date(1000L));
        // The id returned by the insert is stored on the model, and every later lookup passes it
        // as a string.
        list.id = (int) dao.addBorrow(list);
        MyListModel read = dao.getItembyId(String.valueOf(list.id));
        assertEquals("Trucks", read.getListName());
        assertEquals(Arrays.asList("v1", "v2"), read.getVideoListName());
        assertTrue(read.isContainsSubVideos());
        assertEquals(1000L, read.getDate().getTime());

        read.setListName("Cars");
        // The list is changed in place on the read copy; the size of 3 after the update shows the
        // whole list is written back.
        read.getVideoListName().add("v3");
        dao.updateBorrow(read);
        assertEquals("Cars", dao.getItembyId(String.valueOf(list.id)).getListName());
        assertEquals(3, dao.getItembyId(String.valueOf(list.id)).getVideoListName().size());

        dao.deleteBorrow(read);
        // After the delete, a lookup by the same id returns null.
        assertNull(dao.getItembyId(String.valueOf(list.id)));
        db.close();
    }
}
