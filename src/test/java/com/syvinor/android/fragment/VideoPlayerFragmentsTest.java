package com.syvinor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.youtube.YTDownloadActivity;

import app.config.LanguageUtils;
import app.ids.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentsTest {

    private static final String VIDEO_ID = "USNURS1_20240101";

    @Test
    public void downloadedVideoIsListedAndPlaysFromItsEncryptedFile() throws Exception {
        AppController app = AppController.getInstance();
        FileManager files = FileManager.getInstance();
        // a finished download: the mp4 encrypted into soediv/lanigiro and the id in the download list
        File plain = new File(app.getCacheDir(), VIDEO_ID + ".mp4");
        try (InputStream in = app.getAssets().open("introvideo.mp4")) {
            Files.copy(in, plain.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        files.fileEncrypt(plain, new File(files.getOriginalVideoDir(), VIDEO_ID + ".mp4"), true);
        files.writeVideoIdArrayFile("[" + VIDEO_ID + "]", files.mDownloadVideoIdList);
        // the bundled config, loaded as ConfigDataActivity loads it for the language chosen at first launch
        LanguageUtils.setLanguage("english-us");
        try (Scanner s = new Scanner(app.getResources().openRawResource(R.raw.data)).useDelimiter("\\A")) {
            VideoCache.getInstance().setPlistData(new PlistParser().getData(s.next()));
        }
        LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().setDownloadScreenActivity(home);
        YTDownloadActivity downloads = Robolectric.buildActivity(YTDownloadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = downloads.findViewById(ViewIds.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();

        Intent playerIntent = shadowOf(downloads).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        // the fragment starts the video 600 ms after its view is made
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        VideoPlayerFragments fragment = player.mVideoPlayerFragment;
        // ExoPlayer's own thread runs on the clock the main looper moves
        for (int i = 0; i < 100 && fragment.exoPlayer.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the mp4 was decrypted and read: READY with its 1 s length, and playing (Robolectric has no
        // decoders, so no track is rendered)
        assertNull(fragment.exoPlayer.getPlayerError());
        assertEquals(Player.STATE_READY, fragment.exoPlayer.getPlaybackState());
        assertEquals(1000, fragment.getDuration());
        assertTrue(fragment.isPlaying());
    }
}
