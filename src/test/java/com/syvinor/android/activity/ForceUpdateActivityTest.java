package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.manager.FileManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The update check runs on the home menu after the launch. With Robolectric's Choreographer running
 * on its own, each frame moves the clock, so the update screen's particle animations never let the
 * main looper go idle; paused, frames run only as the host steps the clock (runUntil, 100 ms steps).
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    private final List<String> screens = new ArrayList<>();
    private AppHost host;

    /** Offline launch on a catalog cached earlier whose Update-Android names version and forced; this build is 68. */
    private Activity launch(String version, String forced) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String data;
        try (InputStream in = app.getResources().openRawResource(R.raw.data)) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        data = data.replace("\"CurrentAppVersion\": \"68\"", "\"CurrentAppVersion\": \"" + version + "\"")
                .replace("\"CurrentAppForceUpdate\": \"no\"", "\"CurrentAppForceUpdate\": \"" + forced + "\"");
        FileManager.getInstance().writePlistFile(app, data, FileManager.getInstance().mPlistFileName);
        screens.clear();
        host = new AppHost(a -> screens.add(a.getClass().getSimpleName()));
        host.launch();
        // the looping background music an hour long: Robolectric's looping player doubles its queue each loop
        DataSource music = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.app_bg_music);
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(s.equals(music) ? 3_600_000 : 1000, 0));
        host.runUntil(a -> AppHost.homeMenuShown(a) || a instanceof ForceUpdateActivity, Duration.ofSeconds(30));
        // the check runs 600 ms after the home menu comes up
        return host.runUntil(a -> a instanceof ForceUpdateActivity, Duration.ofSeconds(1));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogVersionAbove68OpensTheUpdateScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the same version: the home menu stays
        assertTrue(AppHost.homeMenuShown(launch("68", "yes")));
        assertFalse(screens.contains("ForceUpdateActivity"));

        // not forced: with its stars flying, a finger on Later closes it and the home menu goes on
        Activity offer = launch("69", "no");
        View later = offer.findViewById(R.id.id_lite_button);
        assertEquals(View.VISIBLE, later.getVisibility());
        host.runUntil(a -> false, Duration.ofSeconds(2)); // bursts on screen as its window goes down
        assertTrue(((ViewGroup) offer.findViewById(R.id.background_hook)).getChildCount() > 10);
        CategoryActivityTest.finger(offer, later);
        assertTrue(AppHost.homeMenuShown(host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(1))));

        // forced: no Later, Back is ignored, Update Now leaves the store Intent and the screen stays
        Activity update = launch("69", "yes");
        assertTrue(update instanceof ForceUpdateActivity);
        assertEquals("Update Available", text(update, R.id.force_update_title));
        assertEquals("A new version of the app is available. version 5.7", text(update, R.id.id_version_text));
        ViewGroup now = update.findViewById(R.id.id_premium_button);
        assertEquals("Update Now", ((TextView) now.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.id_lite_button).getVisibility());
        host.runUntil(a -> false, Duration.ofMillis(300)); // a few frames with the particles: laid out and attached
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(update.isFinishing());
        tap(now);
        host.runUntil(a -> !host.outside.isEmpty(), Duration.ofSeconds(1));
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertEquals("market://details?id=com.syvinor.android", host.outside.get(0).getDataString());
        assertSame(update, host.top());
    }
}
