/*
 * Drives PlaylistViewModel's add, update and delete, and waits after each for its observed
 * LiveData list to show the change. An observer stores each posted list in latest. awaitList idles
 * the main looper until that list meets the step's condition.
 */
package com.syvinor.android.RoomDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlaylistViewModelTest {

    private List<MyListModel> latest;

    @Test
    public void playlistIsAddedUpdatedAndDeletedThroughTheLiveList() throws InterruptedException {
        MyPlaylistDatabase.destroyInstance(); // a new install's empty database, not the one an earlier test's app left open
        PlaylistViewModel viewModel = new PlaylistViewModel(RuntimeEnvironment.getApplication());
        // observeForever needs no lifecycle owner, and the observer stays attached for the whole
        // test.
        viewModel.getItemAndPersonList().observeForever(items -> latest = items);

        viewModel.addToPlaylistNew(new MyListModel("Trucks", new ArrayList<>(Arrays.asList("v1", "v2")), false, new Date(1000L)));
        awaitList(items -> items.size() == 1);
        MyListModel stored = latest.get(0);
        assertEquals("Trucks", stored.getListName());

        stored.setListName("Cars");
        viewModel.update(stored);
        awaitList(items -> items.size() == 1 && "Cars".equals(items.get(0).getListName()));

        viewModel.deleteItem(latest.get(0));
        awaitList(List::isEmpty);
    }

    /**
     * Writes run on the view model's worker thread; Room then posts the new list to the main looper.
     */
    private void awaitList(Predicate<List<MyListModel>> condition) throws InterruptedException {
        // Up to 500 tries 10 ms apart, about five seconds of real time, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // latest stays null until the first list is posted, so it is checked before the
            // condition runs.
            if (latest != null && condition.test(latest))
                return;
            Thread.sleep(10);
        }
        fail("list never became as expected: " + latest);
    }
}
