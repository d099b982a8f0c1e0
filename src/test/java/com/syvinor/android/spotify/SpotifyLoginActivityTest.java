/*
 * Drives Home > Music through the parental gate and an authorization response against
 * StandInBackend, which answers the token exchange and the Web API playlist and follow calls. The
 * tests cover follow and unfollow with the stored playlist preference, playback through the player
 * controller, a playlist longer than one page, closing the panel while its playlist request is
 * pending, and the gate and authorization retries. The public static helpers must run in order:
 * launchToHomeMenu, then openMusic or openLogin, then answerGate, then the authorization result
 * passed to the login and then to home.
 */
package com.syvinor.android.spotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.spotify.sdk.android.auth.AuthorizationResponse;
import com.syvinor.android.R;
import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.HomeActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SpotifyDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.baseurl.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class SpotifyLoginActivityTest {

    public static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger down and up, as CustomButtonView reads its clicks. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t. The up event comes 50 ms later at the same point
        // (1,1), which makes one complete tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }

    /** Picks the option of the parental gate shown by activity that does (or does not) hold the sum asked. */
    public static void answerGate(FragmentActivity activity, boolean right) {
        idle(100);
        View root = activity.getSupportFragmentManager().findFragmentByTag("ParentalControlFragment").getView();
        // The question must contain "a + b". For example, "3 + 4" gives the sum "7"; a question
        // with no match fails the assertion.
        Matcher m = Pattern.compile("(\\d+) \\+ (\\d+)").matcher(((TextView) root.findViewById(R.id.id_parental_question_txt)).getText());
        assertTrue(m.find());
        String sum = String.valueOf(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)));
        for (int id : new int[]{R.id.id_parental_option1, R.id.id_parental_option2, R.id.id_parental_option3}) {
            TextView option = root.findViewById(id);
            // With right set to true, the first option equal to the sum is clicked; with right set
            // to false, the first option that differs is clicked. The break keeps it to one click.
            if (option.getText().toString().equals(sum) == right) {
                option.performClick();
                break;
            }
        }
        idle(100);
    }

    /** Job 1 as far as the home menu: the config screen's result, then the intro video's. */
    public static HomeActivity launchToHomeMenu() throws Exception {
        PreferenceData.getInstance().setVersionData("version_new", 1.0f); // a new install's, not an earlier test's: the stand-in's catalog comes
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity asks for ConfigDataActivity for a result on setup. The shadow keeps the
        // intent, and the activity is built from it on the next line.
        ShadowActivity.IntentForResult config = shadowOf(home).getNextStartedActivityForResult();
        ConfigDataActivity cfg = Robolectric.buildActivity(ConfigDataActivity.class, config.intent).setup().get();
        // Waits until the config screen finishes, which is when its result code and intent are
        // set.
        StandInBackend.idleUntil(cfg::isFinishing);
        shadowOf(home).receiveResult(config.intent, shadowOf(cfg).getResultCode(), shadowOf(cfg).getResultIntent());
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 20182, null);
        idle(1000);
        // Clears the recorded starts, so later calls to getNextStartedActivityForResult see only
        // what the test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** Taps the home icon with this tag and waits out its wiggle. */
    public static void clickHomeIcon(HomeActivity home, int index) {
        ViewGroup icons = home.findViewById(R.id.icon_layout);
        ((ViewGroup) icons.getChildAt(index)).getChildAt(0).performClick();
        idle(1000);
    }

    /** The library's LoginActivity answers with the response in a bundle under EXTRA_AUTH_RESPONSE. */
    private static Intent authResult(String redirect) {
        Bundle bundle = new Bundle();
        // AuthorizationResponse.fromUri reads the redirect's query: "code=code-1" gives a code
        // response, and "error=access_denied" gives an error response.
        bundle.putParcelable("response", AuthorizationResponse.fromUri(Uri.parse(redirect)));
        return new Intent().putExtra("EXTRA_AUTH_RESPONSE", bundle);
    }

    /** Home > Music: the login screen it asks for, once it takes clicks. */
    public static SpotifyLoginActivity openMusic(HomeActivity home) {
        // The icon at position 1 opens the Music login.
        clickHomeIcon(home, 1);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(20201, login.requestCode);
        SpotifyLoginActivity activity = Robolectric.buildActivity(SpotifyLoginActivity.class, login.intent).setup().get();
        // clicks in the first 600 ms are dropped
        idle(1000);
        return activity;
    }

    private static SpotifyLoginActivity openLogin(HomeActivity home) {
        PackageInfo spotifyApp = new PackageInfo();
        spotifyApp.packageName = "com.spotify.music";
        // Adds a package named com.spotify.music to the shadow package manager before the login's
        // app button is tapped.
        shadowOf(home.getPackageManager()).installPackage(spotifyApp);
        SpotifyLoginActivity activity = openMusic(home);
        tap(activity.findViewById(R.id.id_app_btn));
        return activity;
    }

    @Test
    public void musicIconLogsInThenThePanelFollowsUnfollowsAndPlays() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            HomeActivity home = launchToHomeMenu();
            SpotifyLoginActivity login = openLogin(home);
            answerGate(login, true);
            ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
            // After a correct answer, the login starts the authorization for a result with the
            // same request code.
            assertEquals(20201, auth.requestCode);
            shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK, authResult("com.syvinor.android://callback?code=code-1"));
            // An OK result that carries a code finishes the login.
            assertTrue(login.isFinishing());
            // Passes the login's result to home, which then adds SpotifyFragment under its tag.
            shadowOf(home).receiveResult(new Intent(home, SpotifyLoginActivity.class), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            idle(100);

            // the code is exchanged at the token server, then the playlist and its follow state come from the Web API
            SpotifyFragment panel = (SpotifyFragment) home.getSupportFragmentManager().findFragmentByTag("SpotifyFragment");
            TextView follow = panel.requireView().findViewById(R.id.btn_follow);
            RecyclerView tracks = panel.requireView().findViewById(R.id.recycler);
            // The label reads "Follow" only once the follow state has come back from the Web API.
            StandInBackend.idleUntil(() -> "Follow".contentEquals(follow.getText()));
            assertEquals("Follow", follow.getText().toString());
            assertEquals(3, tracks.getAdapter().getItemCount()); // the stand-in catalog's playlist

            follow.performClick();
            StandInBackend.idleUntil(() -> "Following".contentEquals(follow.getText()));
            assertEquals("Following", follow.getText().toString());
            // the next config leaves out the ad for this playlist
            assertEquals("[\"" + SpotifyDataHolder.INSTANCE.getSpotifyData().getPlaylistURI() + "\"]",
                    PreferenceData.getInstance().getStringData("spotify_follow_playlist_key"));
            follow.performClick();
            StandInBackend.idleUntil(() -> "Follow".contentEquals(follow.getText()));
            assertEquals("Follow", follow.getText().toString());
            assertNull(PreferenceData.getInstance().getStringData("spotify_follow_playlist_key"));

            // the player bar connects over App Remote and plays; a row plays its own track
            SpotifyPlayerController player = (SpotifyPlayerController) home.getSupportFragmentManager().findFragmentByTag(SpotifyPlayerController.TAG);
            // RecyclerView creates its view holders only after measure and layout. Without them,
            // findViewHolderForAdapterPosition(1) returns null.
            tracks.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            tracks.layout(0, 0, 1000, 1000);
            tracks.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Tapping row 1 stores position 1 as the playing track and sets the player controller
            // to playing.
            assertEquals(1, SpotifyFragment.Companion.getSPOTIFY_PLAYING_TRACK_URI_POS());
            assertTrue(player.isPlayerStatePlaying());
        }
    }

    /** Home > Music > gate > authorization with a code: the panel that HomeActivity opens for it. */
    private static SpotifyFragment loginToPanel(HomeActivity home) {
        SpotifyLoginActivity login = openLogin(home);
        answerGate(login, true);
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK, authResult("com.syvinor.android://callback?code=code-1"));
        shadowOf(home).receiveResult(new Intent(home, SpotifyLoginActivity.class), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle(100);
        return (SpotifyFragment) home.getSupportFragmentManager().findFragmentByTag("SpotifyFragment");
    }

    @Test
    public void aPlaylistLongerThanOnePageListsEveryTrack() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            HomeActivity home = launchToHomeMenu();
            // the config's playlist with 150 tracks; the Web API answers 100 a page
            StringBuilder songs = new StringBuilder();
            for (int i = 0; i < 150; i++) {
                // Builds 150 comma-separated track objects; index 0 gets no leading comma, so the
                // start is {"name": "Song 0", …},{"name": "Song 1", …}.
                songs.append(i == 0 ? "" : ",").append("{\"name\": \"Song ").append(i).append("\", \"album\": \"Songs\", \"duration_ms\": 60000}");
            }
            // The file is keyed by the config playlist's ID and written before login, so the
            // panel's playlist request reads it.
            Files.write(backend.data.resolve("playlists.json"), ("{\"" + SpotifyDataHolder.INSTANCE.getSpotifyData().getID()
                    + "\": {\"name\": \"Long\", \"image\": \"playlist.png\", \"tracks\": [" + songs + "]}}").getBytes(StandardCharsets.UTF_8));

            RecyclerView tracks = loginToPanel(home).requireView().findViewById(R.id.recycler);
            // Holding all 150 tracks needs a request for the second page as well as the first.
            StandInBackend.idleUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 150);
            assertEquals(150, tracks.getAdapter().getItemCount());
        }
    }

    @Test
    public void closingThePanelBeforeItsPlaylistArrivesLeavesTheHomeMenuRunning() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            HomeActivity home = launchToHomeMenu();
            // a slow network: the panel gets its token, and its playlist request then waits in the queue
            RequestQueue queue = AppController.getInstance().getRequestQueue();
            // Stopping the Volley queue holds any new request until start is called.
            queue.stop();
            SpotifyFragment panel = loginToPanel(home);
            queue.start();
            // One second with the queue running lets the token request through. Stopping the queue
            // again holds the playlist request that follows it.
            Thread.sleep(1000);
            queue.stop();
            // Delivers the token response on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            panel.requireView().findViewById(R.id.id_close_btn).performClick();
            // Gives the close step 400 ms to remove the fragment.
            idle(400);
            assertNull(home.getSupportFragmentManager().findFragmentByTag("SpotifyFragment"));
            // the playlist arrives after the panel is gone
            queue.start();
            // Switching between running the main looper and sleeping, about three seconds in all,
            // lets the late playlist response reach the removed panel.
            for (int i = 0; i < 20; i++) {
                idle(100);
                Thread.sleep(50);
            }
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void wrongGateAnswerStartsNoLoginAndFailedAuthorizationsRetryTwice() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            SpotifyLoginActivity login = openLogin(launchToHomeMenu());
            answerGate(login, false);
            // A wrong answer must start no authorization at all.
            assertNull(shadowOf(login).getNextStartedActivityForResult());
            answerGate(login, true);
            // The first try and two retries each start a new authorization, and each one is
            // answered with an access_denied error.
            for (int attempt = 0; attempt < 3; attempt++) {
                ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
                assertNotNull("attempt " + attempt, auth);
                shadowOf(login).receiveResult(auth.intent, Activity.RESULT_OK, authResult("com.syvinor.android://callback?error=access_denied"));
            }
            // after the third failure the login gives up and stays open with its message
            assertNull(shadowOf(login).getNextStartedActivityForResult());
            assertFalse(login.isFinishing());
            // After giving up, the login hides its progress layout.
            assertEquals(View.GONE, login.findViewById(R.id.id_spotify_progress_lyt).getVisibility());
        }
    }
}
