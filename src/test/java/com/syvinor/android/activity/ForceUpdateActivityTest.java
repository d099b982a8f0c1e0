package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.manager.FileManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    private AppHost host;

    /** Launches offline on a config cached earlier that announces version 69 (this build is 68). */
    private Activity launchWithUpdate(String forceUpdate) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String data;
        try (InputStream in = app.getResources().openRawResource(R.raw.data)) {
            data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        data = data.replace("\"CurrentAppVersion\": \"68\"", "\"CurrentAppVersion\": \"69\"")
                .replace("\"CurrentAppForceUpdate\": \"no\"", "\"CurrentAppForceUpdate\": \"" + forceUpdate + "\"");
        FileManager.getInstance().writePlistFile(app, data, FileManager.getInstance().mPlistFileName);
        host = new AppHost(a -> { });
        host.launch();
        return host.runUntil(a -> a instanceof ForceUpdateActivity, Duration.ofSeconds(30));
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void forcedUpdateHidesLaterAndUpdateNowOpensTheStore() throws Exception {
        Activity update = launchWithUpdate("yes");
        assertTrue(update instanceof ForceUpdateActivity);
        assertEquals(View.GONE, update.findViewById(R.id.id_lite_button).getVisibility());
        // the particle bursts are drawn into the background hook
        host.runUntil(a -> false, Duration.ofSeconds(1));
        assertTrue(((ViewGroup) update.findViewById(R.id.background_hook)).getChildCount() > 1);

        tap(update.findViewById(R.id.id_premium_button));
        host.runUntil(a -> !host.outside.isEmpty(), Duration.ofSeconds(1));
        Intent store = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syvinor.android", store.getDataString());
        // the prompt stays for the return from the store
        assertTrue(host.top() instanceof ForceUpdateActivity);
    }

    @Test
    public void laterClosesAnUpdateThatIsNotForced() throws Exception {
        Activity update = launchWithUpdate("no");
        View later = update.findViewById(R.id.id_lite_button);
        assertEquals(View.VISIBLE, later.getVisibility());
        tap(later);
        assertTrue(AppHost.homeMenuShown(host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(2))));
    }
}
