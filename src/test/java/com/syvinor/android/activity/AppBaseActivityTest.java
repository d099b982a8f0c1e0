package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import app.baseurl.StandInBackend;

import com.google.gson.Gson;
import com.syvinor.android.R;
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.WatchCountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityTest {

    @Test
    public void savedWatchCountsGoUpWhenTheConnectionReturns() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            // plays kept while offline; the last upload was two days ago
            PreferenceData.getInstance().setStringData("androidId", "device-1");
            WatchCountObject played = new WatchCountObject();
            played.setVideoId("USSTAND2_20250302");
            played.setViewCount(2);
            played.setSongWatchedDuration(30);
            WatchCountStore store = new WatchCountStore();
            store.dataObjects.put(played.getVideoId(), played);
            // The counts are stored as a WatchCountStore serialized by Gson under
            // LocalStockUpload, the key the later assertions watch.
            PreferenceData.getInstance().setStringData("LocalStockUpload", new Gson().toJson(store));
            // The timestamp is set to now minus 2 × 86,400,000 ms, which is two days.
            PreferenceData.getInstance().setTimeStamp("***viewedcounttimestamkey*&&&*", System.currentTimeMillis() - 2 * 86400000L);

            AppController app = AppController.getInstance();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A disconnected network first, so the broadcast below finds no connection.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            // The screen is set up so that something is registered to receive the connectivity
            // broadcast.
            Robolectric.buildActivity(WelcomeStartActivity.class).setup();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            // While offline, the stored counts must stay in place.
            assertTrue(PreferenceData.getInstance().IsKeyContains("LocalStockUpload"));

            // back online: the screen's connectivity broadcast runs the reachability check
            // (InternetCheckTask, which asks the stand-in), which sends the counts
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            StandInBackend.idleUntil(() -> !PreferenceData.getInstance().IsKeyContains("LocalStockUpload"));
            // dropped only on the server's status_code 200
            assertFalse(PreferenceData.getInstance().IsKeyContains("LocalStockUpload"));
            assertTrue(Files.readString(backend.data.resolve("state.json")).contains("USSTAND2_20250302"));
            // appLastInternetState is static and outlives the test, so it is set back to unknown
            // for the tests that follow.
            AppBaseActivity.appLastInternetState = AppBaseActivity.INTERNET_STATE_UNKNOWN;
        }
    }

    /** The manage-subscription notice's "don't show again" box shows ticked when a tap sets the choice, clear when the next clears it. */
    @Test
    public void dontShowAgainBoxShowsTheChoiceItStores() {
        try {
            // The test starts with the choice cleared, so the first tap sets it.
            PreferenceData.getInstance().setBooleanData(ConstantKey.DONT_SHOW_SUBS_EXP_DIALOG, false);
            WelcomeStartActivity activity = Robolectric.buildActivity(WelcomeStartActivity.class).setup().get();
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(activity, "Subscription", "", "Manage it",
                    "OK", "", null, ConstantKey.MANAGE_SUBSCRIPTION_CODE);
            // Idling runs the pending fragment transaction, so the dialog tagged "Dialog" has a
            // view to search.
            shadowOf(Looper.getMainLooper()).idle();
            View box = activity.getSupportFragmentManager().findFragmentByTag("Dialog").requireView().findViewById(R.id.id_preference_check_box_img_btn);
            box.performClick();
            assertTrue(PreferenceData.getInstance().getBooleanData(ConstantKey.DONT_SHOW_SUBS_EXP_DIALOG));
            // getCreatedFromResId tells which drawable resource the box's background was built
            // from.
            assertEquals(R.drawable.ic_preference_check_box_active, shadowOf(box.getBackground()).getCreatedFromResId());
            box.performClick();
            assertFalse(PreferenceData.getInstance().getBooleanData(ConstantKey.DONT_SHOW_SUBS_EXP_DIALOG));
            assertEquals(R.drawable.ic_preference_check_box_normal, shadowOf(box.getBackground()).getCreatedFromResId());
        } finally {
            // The preference outlives the test, so the key is removed even when an assertion
            // fails.
            PreferenceData.getInstance().removeKey(ConstantKey.DONT_SHOW_SUBS_EXP_DIALOG);
        }
    }
}
