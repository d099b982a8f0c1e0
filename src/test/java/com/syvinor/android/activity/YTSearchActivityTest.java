/*
 * Tests that typed words and speech results both narrow the search screen's list of video ids.
 * openCategoryScreen loads the bundled catalog offline, and a tap on the search icon gives the
 * Intent that builds YTSearchActivity. After each edit, shownIds waits out the typing pause and
 * the off-thread filter, then copies the adapter's id list. A speech recognizer is added through
 * AppHost and driven through Robolectric's shadow, with the network set to connected before the
 * mic is tapped.
 */
package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.VideoListAdapter;
import app.ids.ViewIds;
import com.syvinor.android.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YTSearchActivityTest {

    /**
     * Held once per test instance; each helper advances the main looper through it.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /** The category screen's search icon, then the search screen with the Intent it builds. */
    private YTSearchActivity openSearch() throws Exception {
        YTHomeActivity home = YTHomeActivityTest.openCategoryScreen();
        home.getMYTHomeFragment().requireView().findViewById(ViewIds.id_search_icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        YTSearchActivity search = Robolectric.buildActivity(YTSearchActivity.class, intent).setup().get();
        main.idleFor(Duration.ofMillis(10));
        return search;
    }

    /**
     * The typing pause: the posted check filters only when 300 ms have passed on the wall clock since
     * the last edit, so real time passes before the looper runs its 600 ms; the filter then works on
     * its own thread and publishes a new id list on the main looper (5 s allowed for a loaded machine).
     */
    private List<String> shownIds(YTSearchActivity search) throws InterruptedException {
        VideoListAdapter adapter = (VideoListAdapter) ((RecyclerView) search.findViewById(ViewIds.my_recycler_view)).getAdapter();
        // The list object itself is kept. The loop compares by reference, so it ends when the
        // adapter gets a new list, even one whose contents are equal.
        List<String> before = adapter.getMyPlaylistId();
        // 400 ms of real time passes the 300 ms wall-clock check; then 600 ms of looper time runs
        // the posted check.
        Thread.sleep(400);
        main.idleFor(Duration.ofMillis(600));
        // If no new list arrives within 100 rounds, the old one is returned and the caller's
        // assertion fails on its contents.
        for (int i = 0; i < 100 && adapter.getMyPlaylistId() == before; i++) {
            Thread.sleep(50);
            main.idle();
        }
        // Copied so that a later list or edit cannot change what the assertion compares.
        return new ArrayList<>(adapter.getMyPlaylistId());
    }

    @Test
    public void typedAndSpokenWordsNarrowTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.addSpeechRecognizer();
        CategoryActivityTest.searchKeyWordsFromStandIn();
        YTSearchActivity search = openSearch();
        EditText edit = search.findViewById(ViewIds.id_yt_search_edit);
        View noResults = search.findViewById(ViewIds.id_no_result_found);
        // Four cases: one hit, no hit with the message shown, a match through key words alone, and
        // empty text giving all six ids with the message hidden again.
        edit.setText("black sheep");
        assertEquals(Arrays.asList("USNURS2_20240102"), shownIds(search));
        edit.setText("zebra xylophone");
        assertEquals(Arrays.asList(), shownIds(search));
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals("No results found!", ((TextView) noResults).getText().toString());
        edit.setText("lullaby"); // in no title or tag, but in NurseryRhymes' search_key_words
        assertEquals(Arrays.asList("USNURS1_20240101", "USNURS2_20240102"), shownIds(search));
        edit.setText("");
        assertEquals(6, shownIds(search).size());
        assertEquals(View.GONE, noResults.getVisibility());

        // Wi-Fi is reported connected only after the typed cases have run offline, just before the
        // mic tap.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        search.findViewById(ViewIds.id_yt_mic_img_btn).performClick();
        // The recognizer Robolectric saw created last, here the one the mic tap made.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();

        Bundle partial = new Bundle();
        partial.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Johnny Yes Papa Spyder")));
        // Partial text is written to the field lowercased and respelled to the catalog's words:
        // "Johnny Yes Papa Spyder" becomes "johny yes papa spider".
        shadowOf(recognizer).triggerOnPartialResults(partial);
        assertEquals("johny yes papa spider", edit.getText().toString());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Count to Ten")));
        // The final result is also lowercased into the field and then filters the list like typed
        // text.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("count to ten", edit.getText().toString());
        assertEquals(Arrays.asList("USLEAR2_20240112"), shownIds(search));
        // One more second of looper time, after which the speaking view is hidden and the field is
        // enabled again.
        main.idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, search.findViewById(ViewIds.id_speakView).getVisibility());
        assertEquals(true, edit.isEnabled());
    }
}
