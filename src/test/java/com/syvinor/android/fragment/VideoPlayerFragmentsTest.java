package com.syvinor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.idle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.activity.CategoryActivityTest;
import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.application.AppController;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.spotify.SpotifyLoginActivityTest;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.youtube.YTDownloadActivity;

import app.baseurl.StandInBackend;
import app.category.CategoryAdapter;
import app.config.LanguageUtils;
import app.ids.ViewIds;
import app.lorvotro.display.VideoSectionHelpDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentsTest {

    private static final String VIDEO_ID = "USSTAND1_20250301";
    private static final String OTHER_ID = "USSTAND2_20250302";

    /**
     * A phone (the app installed under /data, with free space there; Robolectric reports none) whose
     * config from the stand-in gives the video base URLs and its catalog (older version here; what an
     * earlier test loaded is dropped, as is the quality an earlier download saved in the preferences the
     * app's PreferenceData keeps), then the category screen.
     */
    private CategoryActivity configuredGrid() throws InterruptedException {
        AppController.getInstance().getApplicationInfo().sourceDir = "/data/app/com.syvinor.android/base.apk";
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        LanguageUtils.setLanguage("english-us");
        forgetThisPhonesScreen(); // a new process's: the launch reads this phone's screen size, not an earlier test's
        PreferenceData.getInstance().setVersionData("version_new", 1.0f);
        VideoCache.getInstance().setPlistData(null);
        PreferenceData.getInstance().removeKey(VIDEO_ID + "@selected_video_quality");
        Robolectric.buildActivity(ConfigDataActivity.class).setup();
        StandInBackend.idleUntil(() -> VideoCache.getInstance().getPlistData() != null);
        return CategoryActivityTest.start();
    }

    /** The next launch reads its own screen size, not this test's (or, from configuredGrid, an earlier test's). */
    @After
    public void forgetThisPhonesScreen() {
        AppHost.forgetThePhonesScreen();
    }

    /** The tile's menu -> Download; the task fetches and encrypts the file (Low, once the quality dialog has asked). */
    private static void download(CategoryActivity category) {
        download(category, VIDEO_ID);
    }

    private static void download(CategoryActivity category, String id) {
        RecyclerView tiles = ((CategoryFragment) category.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos)).mRecyclerView;
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1560, 720);
        CategoryAdapter.CategoryViewHolder tile = (CategoryAdapter.CategoryViewHolder)
                tiles.findViewHolderForAdapterPosition(((CategoryAdapter) tiles.getAdapter()).getMyPlaylistId().indexOf(id));
        tile.itemView.findViewById(ViewIds.pop_up_text).performClick();
        tile.getPopupWindow().getContentView().findViewById(ViewIds.down_txt).performClick();
        idle(300);
    }

    private static void chooseLowQuality(CategoryActivity category) {
        category.getSupportFragmentManager().findFragmentByTag("DataUsageDialogFragment").requireView().findViewById(500).performClick();
    }

    /** The downloads screen as the app starts it, its list laid out. */
    private static YTDownloadActivity myDownloads() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().setDownloadScreenActivity(home);
        YTDownloadActivity downloads = Robolectric.buildActivity(YTDownloadActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle(20);
        RecyclerView list = downloads.findViewById(ViewIds.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1000);
        return downloads;
    }

    /** A video host on this machine, started, that gives every request to the given answer. */
    private static HttpServer videoHost(HttpHandler answer) throws IOException {
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", answer);
        host.start();
        return host;
    }

    /** A download that an earlier try left a part of, from a video host that answers its Range with the whole file: the file is kept once, not after the part. */
    @Test
    public void resumedDownloadThatTheHostSendsWholeIsSavedOnce() throws Exception {
        byte[] video = Files.readAllBytes(Paths.get("stubs/backend/data/videos", VIDEO_ID + ".mp4"));
        HttpServer host = videoHost(ex -> {
            ex.sendResponseHeaders(200, video.length);
            ex.getResponseBody().write(video);
            ex.close();
        });
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            VideoCache.getInstance().setmBaseLowQualityUrl("http://127.0.0.1:" + host.getAddress().getPort() + "/videos/");
            File file = new File(FileManager.getInstance().getOriginalVideoDir(), VideoCache.getInstance().getVideoPropertyList(VIDEO_ID).getmVideoUrl());
            Files.write(file.toPath(), Arrays.copyOf(video, 1000));
            download(category);
            chooseLowQuality(category);
            // listed by the task, then taken off the in-progress list by the screen
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID)
                    && !VideoCache.getInstance().getInProgressVideoList().contains(VIDEO_ID));
            assertEquals(video.length, file.length());
            category.dismissSnackBar(); // its message would otherwise outlive the test
        } finally {
            host.stop(0);
        }
    }

    /** A video host that closes the connection just before the file's end: the row stops waiting, and the video is not listed as downloaded. */
    @Test
    public void downloadThatEndsEarlyIsNotListedAsDownloaded() throws Exception {
        byte[] video = Files.readAllBytes(Paths.get("stubs/backend/data/videos", VIDEO_ID + ".mp4"));
        HttpServer host = videoHost(ex -> {
            ex.sendResponseHeaders(200, video.length);
            ex.getResponseBody().write(video, 0, video.length - 10);
            ex.getResponseBody().flush();
            ex.getHttpContext().getServer().stop(0);
        });
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            VideoCache.getInstance().setmBaseLowQualityUrl("http://127.0.0.1:" + host.getAddress().getPort() + "/videos/");
            download(category);
            chooseLowQuality(category);
            StandInBackend.idleUntil(() -> !AppState.mDownloadVideoTaskAsync.containsKey(VIDEO_ID));
            assertFalse(AppState.mDownloadVideoTaskAsync.containsKey(VIDEO_ID));
            assertFalse(VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));
            category.dismissSnackBar(); // its message would otherwise outlive the test
        } finally {
            host.stop(0);
            VideoCache.getInstance().getInProgressVideoList().remove(VIDEO_ID); // the list outlives the test
        }
    }

    @Test
    public void videoDownloadedFromTheGridIsListedAndPlaysFromItsEncryptedFileAndOneNotOnTheDeviceStreams() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            CategoryFragment grid = (CategoryFragment) category.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
            RecyclerView tiles = grid.mRecyclerView;
            download(category);
            chooseLowQuality(category);
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));

            YTDownloadActivity downloads = myDownloads();
            RecyclerView list = downloads.findViewById(ViewIds.my_recycler_view);
            assertEquals(1, list.getAdapter().getItemCount());
            // its thumbnail is the stand-in's image, fetched by Glide from the URL the catalog gives
            ImageView thumb = list.getChildAt(0).findViewById(ViewIds.video_thumb_img);
            StandInBackend.idleUntil(() -> thumb.getDrawable() != null);
            assertNotNull(thumb.getDrawable());
            list.getChildAt(0).performClick();
            // the mp4 was decrypted and read: READY with its 1 s length, and playing (Robolectric has no
            // decoders, so no track is rendered)
            VideoPlayerActivity player = play(shadowOf(downloads).getNextStartedActivity());
            // its lock, a grown-up's answer, then the time-limit dialog: its title and Start lie on its panel, Start's label on Start
            player.findViewById(R.id.id_vp_lock_btn).performClick();
            shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            idle(100);
            Rect panel = new Rect(), title = new Rect(), start = new Rect();
            assertTrue(player.findViewById(R.id.id_set_limits_bg_dialog_img).getGlobalVisibleRect(panel));
            assertTrue(player.findViewById(R.id.id_time_is_up_tittle_txt).getGlobalVisibleRect(title) && panel.contains(title));
            assertTrue(player.findViewById(R.id.id_start_timer_img_btn).getGlobalVisibleRect(start) && panel.contains(start));
            assertTrue(PlaylistFlowTest.labelFits(player.findViewById(R.id.id_start_timer_img_btn)));

            // a video that is not on the device, tapped in the grid of Popular (the first tab, as a tap selects
            // it): the notice's "I agree", the parental question, then the player the app starts streams it
            grid.previousClick(0, 0, false, false, true);
            assertEquals("Popular", grid.mCurrentCategoryName);
            tiles.layout(0, 0, 1560, 720);
            CategoryAdapter.CategoryViewHolder tile = (CategoryAdapter.CategoryViewHolder) tiles.findViewHolderForAdapterPosition(
                    ((CategoryAdapter) tiles.getAdapter()).getMyPlaylistId().indexOf("USSTAND2_20250302"));
            tile.itemView.performClick();
            idle(100);
            category.getSupportFragmentManager().findFragmentByTag("Dialog").requireView().findViewById(R.id.id_active_internet_connect_btn2).performClick();
            SpotifyLoginActivityTest.answerGate(category, true);
            play(shadowOf(category).getNextStartedActivity());
        }
    }

    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void downloadFromAVideoHostThatNoLongerResolvesRefreshesTheBaseAddressesAndTheNextDownloadSucceedsAndAThumbPlaysItsVideo() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            String served = VideoCache.getInstance().getmBaseLowQualityUrl();
            // the video host has moved since the config was read: its name no longer resolves (one that Java
            // refuses without a lookup, and that skips the tests' closed proxy as 127.* does)
            VideoCache.getInstance().setmBaseLowQualityUrl("http://127.0x0.0.1/videos/");
            download(category);
            chooseLowQuality(category);
            // UnknownHostException -> BaseUrlUpdater asks the config again; OnBaseAPIUpdated tells the user
            StandInBackend.idleUntil(() -> served.equals(VideoCache.getInstance().getmBaseLowQualityUrl()));
            assertEquals(served, VideoCache.getInstance().getmBaseLowQualityUrl());
            TextView notice = category.getSupportFragmentManager().findFragmentByTag("Dialog").requireView().findViewById(R.id.id_active_internet_inner_content_txt);
            assertEquals("Updating, please wait.", notice.getText().toString());

            download(category);
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));
            assertTrue(VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));
            download(category, OTHER_ID);
            chooseLowQuality(category);
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(OTHER_ID));

            // MY DOWNLOADS, its intro's OK, then the help, whose panel's Got it lies whole on the screen (a tap on it
            // ends the help): the video's tile shows, and a tap plays it
            category.findViewById(R.id.headerLyt).findViewWithTag(2).performClick();
            idle(100);
            category.getSupportFragmentManager().findFragmentByTag("Dialog").requireView().findViewById(R.id.id_active_internet_connect_btn2).performClick();
            idle(1000);
            ArrayList<View> gotIt = new ArrayList<>();
            category.findViewById(R.id.id_container).findViewsWithText(gotIt, category.getString(R.string.al_got_it_btn), View.FIND_VIEWS_WITH_TEXT);
            View panelGotIt = (View) gotIt.get(1).getParent(); // the first is the dialog's own
            Rect shown = new Rect();
            assertTrue(panelGotIt.getGlobalVisibleRect(shown) && shown.height() == panelGotIt.getHeight());
            SpotifyLoginActivityTest.tap(panelGotIt);
            idle(100);
            RecyclerView tiles = ((CategoryFragment) category.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos)).mRecyclerView;
            assertTrue(tiles.isShown());
            tiles.findViewHolderForAdapterPosition(((CategoryAdapter) tiles.getAdapter()).getMyPlaylistId().indexOf(VIDEO_ID)).itemView.performClick();
            VideoPlayerActivity player = play(shadowOf(category).getNextStartedActivity());

            // a finger on the video shows the windowed player, its strip below with both downloads' thumbs whole
            CategoryActivityTest.finger(player, player.findViewById(R.id.videoSurfaceContainer));
            RecyclerView strip = player.findViewById(R.id.horizontal_2);
            assertEquals(2, strip.getChildCount());
            for (int i = 0; i < 2; i++)
                assertTrue(strip.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() == strip.getChildAt(i).getHeight());
            // a finger on the other video's thumb plays it; one on the playing video's thumb (now the first) keeps it
            // (the stand-in's videos last 1 s, so each is started over before a finger's 600 ms)
            VideoPlayerFragments fragment = player.mVideoPlayerFragment;
            fragment.seekTo(0);
            CategoryActivityTest.finger(player, strip.findViewHolderForAdapterPosition(1).itemView);
            assertPlaying(fragment, OTHER_ID);
            fragment.seekTo(0);
            CategoryActivityTest.finger(player, strip.findViewHolderForAdapterPosition(0).itemView);
            assertPlaying(fragment, OTHER_ID);
        }
    }

    /**
     * A new user's MY DOWNLOADS on a landscape phone, with a video downloaded: its intro's OK, then the help; a finger
     * on the help's own bottom Got it (id_got_id) closes it, and a finger on the video's tile plays it.
     */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void bottomGotItUnderAFingerClosesTheDownloadsHelp() throws Exception {
        String[] firstTime = {"MyDownloadFirstTime", "CategoryFirstTime", "CategoryVideoFirstTime"}; // a new install's, kept in the preferences that outlive the test
        for (String key : firstTime) PreferenceData.getInstance().removeKey(key);
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            download(category);
            chooseLowQuality(category);
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));

            CategoryActivityTest.finger(category, category.findViewById(R.id.headerLyt).findViewWithTag(2)); // MY DOWNLOADS
            DialogFragment intro = (DialogFragment) category.getSupportFragmentManager().findFragmentByTag("Dialog");
            CategoryActivityTest.finger(intro.getDialog().getWindow().getDecorView(), intro.requireView().findViewById(R.id.id_active_internet_connect_btn2));
            idle(1000);
            VideoSectionHelpDialog help = (VideoSectionHelpDialog) category.getSupportFragmentManager().findFragmentById(R.id.id_container);
            CategoryActivityTest.finger(category, help.requireView().findViewById(ViewIds.id_got_id));
            assertNull(category.getSupportFragmentManager().findFragmentById(R.id.id_container));
            RecyclerView tiles = ((CategoryFragment) category.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos)).mRecyclerView;
            CategoryActivityTest.finger(category, tiles.findViewHolderForAdapterPosition(((CategoryAdapter) tiles.getAdapter()).getMyPlaylistId().indexOf(VIDEO_ID)).itemView);
            play(shadowOf(category).getNextStartedActivity());
        } finally {
            for (String key : firstTime) PreferenceData.getInstance().removeKey(key);
        }
    }

    /** A downloaded video whose file no longer reads: the player is rebuilt for it once, then left stopped on its error. */
    @Test
    public void downloadedVideoThatNoLongerReadsIsNotRebuiltOverAndOver() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            CategoryActivity category = configuredGrid();
            download(category);
            chooseLowQuality(category);
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getDownloadedVideoList().contains(VIDEO_ID));
            Files.write(Paths.get(VideoCache.getInstance().getVideoPath(category, VIDEO_ID)), new byte[4096]); // no longer a video
            YTDownloadActivity downloads = myDownloads();
            ((RecyclerView) downloads.findViewById(ViewIds.my_recycler_view)).getChildAt(0).performClick();
            VideoPlayerFragments fragment = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(downloads).getNextStartedActivity())
                    .setup().get().mVideoPlayerFragment;
            for (int i = 0; i < 60; i++) {
                Thread.sleep(20);
                idle(50);
            }
            Player failed = fragment.exoPlayer;
            assertNotNull(failed.getPlayerError());
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                idle(50);
            }
            assertSame(failed, fragment.exoPlayer);
        }
    }

    private static void assertPlaying(VideoPlayerFragments fragment, String id) throws InterruptedException {
        ready(fragment);
        assertTrue(fragment.exoPlayer.getCurrentMediaItem().playbackProperties.uri.getPath().endsWith("/" + id + ".mp4"));
        assertTrue(fragment.isPlaying());
    }

    private static VideoPlayerActivity play(Intent playerIntent) throws InterruptedException {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, playerIntent).setup().get();
        // the fragment starts the video 600 ms after its view is made
        idle(700);
        VideoPlayerFragments fragment = player.mVideoPlayerFragment;
        ready(fragment);
        assertNull(fragment.exoPlayer.getPlayerError());
        assertEquals(Player.STATE_READY, fragment.exoPlayer.getPlaybackState());
        assertEquals(1000, fragment.getDuration());
        assertTrue(fragment.isPlaying());
        assertTrue(player.findViewById(R.id.videoSurface).isShown());
        // its buttons show: home, timer lock, child lock, unlock and next
        for (int id : new int[]{R.id.id_home_img_btn, R.id.id_vp_lock_btn, R.id.id_fullscreen_lock_btn1,
                R.id.id_fullscreen_lock_btn_temp, R.id.id_vp_right_arrow})
            assertTrue(player.findViewById(id).getBackground().getAlpha() > 0);
        return player;
    }

    private static void ready(VideoPlayerFragments fragment) throws InterruptedException {
        // ExoPlayer's own thread runs on the clock the main looper moves
        for (int i = 0; i < 200 && fragment.exoPlayer.getPlaybackState() != Player.STATE_READY; i++) {
            Thread.sleep(20);
            idle(50);
        }
    }
}
