/*
 * Runs a whole app launch through AppHost, recording each activity's simple name as it appears,
 * and stops once the home menu shows or 30 seconds pass. It then checks the order of screens, that
 * the bundled offline data reached the video cache, and that each home icon is visible and tagged
 * in a fixed order.
 */
package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.model.VideoCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchReachesTheHomeMenuThroughConfigAndIntroVideo() throws Exception {
        List<String> screens = new ArrayList<>();
        // Each screen's class name is appended as it appears, so a screen started twice shows up
        // twice in the list.
        AppHost host = new AppHost(a -> screens.add(a.getClass().getSimpleName()));
        host.launch();
        Activity home = host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(30));

        // HomeActivity waits for ConfigDataActivity's result (20181), then for the intro video's
        // end (20182), which the player's ENDED state delivers
        assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "ConfigDataActivity", "HomeActivity",
                "SplashVideoActivity", "HomeActivity"), screens);
        assertTrue(AppHost.homeMenuShown(home));
        // offline: the bundled data was read
        assertNotNull(VideoCache.getInstance().getPlistData().get("Update-Android"));
        ViewGroup icons = home.findViewById(R.id.icon_layout);
        List<Object> tags = new ArrayList<>();
        // Each icon is a ViewGroup whose first child carries the tag. An extra, missing or
        // reordered icon fails the list comparison below.
        for (int i = 0; i < icons.getChildCount(); i++) {
            ViewGroup icon = (ViewGroup) icons.getChildAt(i);
            assertTrue(icon.getChildAt(0).isShown());
            tags.add(icon.getChildAt(0).getTag());
        }
        assertEquals(Arrays.asList("VIDEO", "MUSIC", "PRO_APP"), tags);
    }
}
