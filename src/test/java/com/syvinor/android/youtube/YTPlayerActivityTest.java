package com.syvinor.android.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;
import com.syvinor.android.R;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountDatabase;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;
import com.syvinor.android.activity.CategoryActivityTest;
import com.syvinor.android.activity.YTHomeActivity;
import com.syvinor.android.activity.YTHomeActivityTest;
import com.syvinor.android.application.AppController;
import com.syvinor.android.model.AppConfig;
import com.syvinor.android.utility.PreferenceData;

import org.junit.Test;
import java.time.Duration;
import java.util.concurrent.Executors;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The player view is android-youtube-player's WebView player, whose JavaScript does not run under
 * Robolectric: the tests send what its JavaScript would send through the library's own bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class YTPlayerActivityTest {

    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    private static WebViewYouTubePlayer webPlayer(View view) {
        if (view instanceof WebViewYouTubePlayer) return (WebViewYouTubePlayer) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebViewYouTubePlayer found = webPlayer(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Online, the category screen's first Popular tile tapped (Popular: USNURS1, USSURP1, USLEAR1): its player, started
     * as the caller starts it, the library's player ready and the first video played for 5 s.
     */
    private ActivityController<YTPlayerActivity> playFirstPopularVideo() throws Exception {
        AppController.getInstance().getDeviceMetrics(); // the screen size the launch's ConfigDataActivity reads
        YTHomeActivity home = YTHomeActivityTest.openCategoryScreen();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppConfig.getInstance().setVideoAnanlyticsBySession(true); // the config's VideoAnanlyticsBySession "YES"

        RecyclerView videos = home.getMYTHomeFragment().requireView().findViewById(ViewIds.my_recycler_view);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<YTPlayerActivity> controller =
                Robolectric.buildActivity(YTPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the library's network listener starts its player
        main.idle();

        YouTubePlayerBridge bridge = new YouTubePlayerBridge(webPlayer(controller.get().getWindow().getDecorView()));
        bridge.sendYouTubeIFrameAPIReady();
        main.idle();
        bridge.sendReady();
        main.idle();
        bridge.sendStateChange("UNSTARTED");
        for (int s = 1; s <= 5; s++) bridge.sendVideoCurrentTime(String.valueOf(s));
        main.idle();
        return controller;
    }

    @Test
    public void videoFromTheRowPlaysStepsNextAndPrevAndLeavesWithTheResultTheCallerWaitsFor() throws Exception {
        YTPlayerActivity player = playFirstPopularVideo().get();
        assertEquals("USNURS1_20240101", player.getMCurrentYTId());

        for (int id : new int[]{R.id.home_btn, R.id.lock_btn, R.id.prev_button, R.id.next_button, R.id.thumb_recyclerview})
            assertTrue(!player.findViewById(id).isShown()); // at open, full screen: no control shows before it answers
        player.findViewById(R.id.panel).performClick(); // leaves fullscreen: next/prev and the thumb strip shown
        main.idle();
        for (int id : new int[]{R.id.prev_button, R.id.next_button})
            assertNotNull(((ImageView) player.findViewById(id)).getDrawable());
        player.findViewById(R.id.next_button).performClick();
        assertEquals("USSURP1_20240106", player.getMCurrentYTId());
        player.findViewById(R.id.prev_button).performClick();
        assertEquals("USNURS1_20240101", player.getMCurrentYTId());
        RecyclerView thumbs = player.findViewById(R.id.thumb_recyclerview);
        assertTrue(thumbs.isShown());
        main.idleFor(Duration.ofMillis(10)); // the strip's own scroll back to its head, 10 ms after prev
        CategoryActivityTest.finger(player, thumbs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_parentview)); // the next thumb, beside the playing one
        assertEquals("USSURP1_20240106", player.getMCurrentYTId());

        player.findViewById(R.id.lock_btn).performClick();
        View unlock = player.findViewById(R.id.lock_btn_long_press);
        main.idle();
        // the unlock button is drawn where the lock was, and a short tap shows how to unlock
        assertTrue(unlock.isShown() && unlock.getWidth() > 0 && unlock.getBackground().getAlpha() > 0);
        unlock.performClick();
        assertTrue(player.findViewById(R.id.id_message_key_text).isShown());
        player.onBackPressed();
        assertTrue(!player.isFinishing());
        player.findViewById(R.id.lock_btn_long_press).performLongClick();

        player.findViewById(R.id.home_btn).performClick();
        assertEquals(20193, shadowOf(player).getResultCode());
    }

    @Test
    public void homeLeavesNoQuitAppWatchThatTheHomeScreenWouldRecordAgain() throws Exception {
        ActivityController<YTPlayerActivity> controller = playFirstPopularVideo();
        YTPlayerActivity player = controller.get();

        player.findViewById(R.id.panel).performClick(); // leaves fullscreen: the home button shows
        main.idle();
        player.findViewById(R.id.home_btn).performClick(); // records the watch, then finishes
        controller.pause();
        assertFalse(PreferenceData.getInstance().IsKeyContains("BG_FROM_VP_AND_CLR_THE_APP"));
    }
}
