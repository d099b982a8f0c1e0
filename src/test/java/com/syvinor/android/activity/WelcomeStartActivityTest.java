/*
 * Three tests cover the welcome screen and the screens around it, each seeding shared singletons
 * (VideoCache, PreferenceData, AppState's static fields) before building activities. The first
 * makes HomeActivity start WelcomeStartActivity for a result, taps start, and hands the result
 * back by hand so home builds its header. The second leaves a notification video pending and
 * checks that the welcome screen starts the player with it and clears it. The third leaves plain
 * video and config files where an older install keeps them, runs VideoEncodingActivity, and checks
 * the rewritten video and the removal of the old files.
 */
package com.syvinor.android.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.idle;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartActivityTest {

    @Test
    public void startButtonSendsHomeTheResultItWaitsFor() throws Exception {
        VideoCache.getInstance().setPlistData(new PlistParser().getData("{\"CategoriesVideos\":[]}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity(); // the config screen
        // The welcome screen is built from the very intent home started for a result, so the
        // result can later be matched back to that request.
        ActivityNavigator.getInstance().setWelcomeStartActivity(home);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        WelcomeStartActivity welcome = Robolectric.buildActivity(WelcomeStartActivity.class, started.intent).setup().get();

        View start = welcome.findViewById(ViewIds.startBtn);
        // Down and up share one timestamp, a zero-length press at (1,1) in the button's own
        // coordinates. Sending the events to the view itself skips the window's hit testing.
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(welcome.isFinishing());
        assertEquals(1, PreferenceData.getInstance().getData("AppFirstOpened"));

        // Robolectric does not pass results between separately built activities, so the welcome
        // screen's code and data are given to home against the intent home started it with.
        shadowOf(home).receiveResult(started.intent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());
        // the home screen is built: the parent-login icon is on the header
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.id_ch_right_end).getVisibility());
        assertTrue(home.findViewById(ViewIds.id_ch_right).hasOnClickListeners());
    }

    @Test
    public void aPendingNotificationVideoOpensThePlayer() throws Exception {
        VideoCache.getInstance().setPlistData(new PlistParser().getData("{\"CategoriesVideos\":[{\"CategoriesId\":\"NurseryRhymes\","
                + "\"CategoriesName\":\"Nursery Rhymes\",\"VideoListing-english-us\":[{\"YoutubeId\":\"USNR1_20240101\",\"DisplayName\":\"Twinkle\"},"
                + "{\"YoutubeId\":\"USNR2_20240102\",\"DisplayName\":\"Baa Baa\"}]}],\"FreeVideos\":[]}"));
        // The catalog holds two NurseryRhymes videos for english-us; the categories are rebuilt
        // for that language before the welcome screen looks up the pending id.
        LanguageDataManager.getInstance().ResetCategories("english-us", null);
        AppState.LocalNotificationVideoId = "USNR2_20240102";
        AppState.LocalNotificationVideoLanguage = "english-us";

        WelcomeStartActivity welcome = Robolectric.buildActivity(WelcomeStartActivity.class).setup().get();
        idle(20);

        Intent player = shadowOf(welcome).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("USNR2_20240102", player.getBundleExtra("player_property").getString("videoId"));
        // The pending id is cleared once the player has been started with it.
        assertNull(AppState.LocalNotificationVideoId);
    }

    @Test
    public void olderInstallsDownloadsAreEncryptedThenTheOldFilesGo() throws Exception {
        // The older layout keeps plain videos, named by their id, under videos/original in the app
        // root, next to the config directory at mLitePlistFileDir.
        File lite = new File(FileManager.getInstance().getAppRootPath() + "/videos/original");
        assertTrue(lite.mkdirs());
        byte[] video = "an older install's video".getBytes();
        Files.write(new File(lite, "USNR1_20240101.mp4").toPath(), video);
        File config = new File(FileManager.getInstance().getAppRootPath() + FileManager.getInstance().mLitePlistFileDir);
        assertTrue(config.mkdirs());

        VideoEncodingActivity encoding = Robolectric.buildActivity(VideoEncodingActivity.class).setup().get();
        // Up to 100 rounds of 100 ms of looper time plus 20 ms of real sleep, about 12 s in all,
        // ending as soon as the activity finishes.
        for (int i = 0; i < 100 && !encoding.isFinishing(); i++) {
            idle(100);
            Thread.sleep(20);
        }

        assertTrue(encoding.isFinishing());
        assertEquals(20192, shadowOf(encoding).getResultCode());
        File out = new File(FileManager.getInstance().getOriginalVideoDir(), "USNR1_20240101.mp4");
        assertTrue(out.exists());
        assertEquals(video.length, out.length());
        // Same length but different bytes: the video was rewritten in place of a plain copy, and
        // both the old file and the config directory are gone.
        assertFalse(java.util.Arrays.equals(video, Files.readAllBytes(out.toPath())));
        assertFalse(new File(lite, "USNR1_20240101.mp4").exists());
        assertFalse(config.exists());
    }
}
