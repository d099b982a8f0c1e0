/*
 * Tests the watch-count upload and the rank download against StandInBackend. A WatchCountStore
 * saved under LocalStockUpload is sent by sendWatchCountToServer, and the test waits for that key
 * to disappear. A request with reqId 11 then fetches the ranks into the global rank file, and the
 * test checks that the uploaded count of 3 comes back ranked 1.
 */
package app.baseurl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;
import com.syvinor.android.application.AppController;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.WatchCountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestManagerTest {

    @Test
    public void watchCountUploadIsStoredByTheBackend() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            // three plays waiting for upload, as WatchCountRecorder keeps them, on a device whose
            // first launch stored its id
            PreferenceData.getInstance().setStringData("androidId", "device-1");
            // One entry with three views and three optimised views. Keyed by its video id, it is
            // stored as Gson JSON under the preference key the upload reads.
            WatchCountObject played = new WatchCountObject();
            played.setVideoId("USSTAND2_20250302");
            played.setViewCount(3);
            played.setOptimizedVideoWatchCount(3);
            played.setSongWatchedDuration(40);
            WatchCountStore store = new WatchCountStore();
            store.dataObjects.put(played.getVideoId(), played);
            PreferenceData.getInstance().setStringData("LocalStockUpload", new Gson().toJson(store));

            VolleyRequestManager.getInstance().sendWatchCountToServer();
            // If the key never disappears, the wait gives up after its limit and the assertion
            // below reports the failure.
            StandInBackend.idleUntil(() -> !PreferenceData.getInstance().IsKeyContains("LocalStockUpload"));
            // dropped only on the server's status_code 200
            assertFalse(PreferenceData.getInstance().IsKeyContains("LocalStockUpload"));

            // the ranks the server gives back (reqId 11, saved as the global rank file) hold the count
            FileManager files = FileManager.getInstance();
            AppController app = AppController.getInstance();
            VolleyRequestManager.getInstance().StringMostWatchedGetRequest("http://videos.example/kidsong/liteytapirequest.php?", null, 11);
            // The response is saved asynchronously on the main looper, so the test waits until the
            // file can be read.
            StandInBackend.idleUntil(() -> files.readPlistDataFromFile(app, files.mGlobalRankList) != null);
            String ranks = files.readPlistDataFromFile(app, files.mGlobalRankList);
            // The exact fragment fixes field order and types: the count comes back as a string and
            // the rank as a number. The whole file text is the failure message.
            assertTrue(ranks, ranks.contains("{\"videoId\":\"USSTAND2_20250302\",\"videoWatchCount\":\"3\",\"rank\":1}"));
        }
    }
}
