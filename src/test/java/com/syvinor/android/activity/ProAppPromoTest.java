package com.syvinor.android.activity;

import static com.syvinor.android.spotify.SpotifyLoginActivityTest.answerGate;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.clickHomeIcon;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.launchToHomeMenu;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.syvinor.android.R;
import com.syvinor.android.manager.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.baseurl.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ProAppPromoTest {

    /** The pro app is not installed (not bought): each promo sends the parent to its store page. */
    private static void assertStorePage(Activity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getString(R.string.pro_app_package_name), store.getDataString());
    }

    @Test
    public void promosOpenTheStorePageOnlyBehindTheParentalGate() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            HomeActivity home = launchToHomeMenu();
            clickHomeIcon(home, 2);
            DialogFragment promo = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
            tap(promo.requireView().findViewById(R.id.id_download_app));
            answerGate(home, false);
            assertNull(shadowOf(home).getNextStartedActivity());
            answerGate(home, true);
            assertStorePage(home);

            // ProAppIntroActivity (from My Downloads' "MoreVideos" entry), GetFullVersionActivity and
            // EndCardActivity, each from the Intent the navigator builds
            ActivityNavigator.getInstance().setProAppIntroActivity(home, false);
            ProAppIntroActivity intro = Robolectric.buildActivity(ProAppIntroActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
            tap(intro.findViewById(R.id.id_install));
            answerGate(intro, true);
            assertStorePage(intro);
            intro.findViewById(R.id.id_close_btn).performClick();
            assertEquals(20194, shadowOf(intro).getResultCode());

            ActivityNavigator.getInstance().setProAppPromoScreenActivity(home);
            GetFullVersionActivity full = Robolectric.buildActivity(GetFullVersionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            full.findViewById(R.id.app_install).performClick();
            assertStorePage(full);

            ActivityNavigator.getInstance().setEndCardActivity(home);
            EndCardActivity endCard = Robolectric.buildActivity(EndCardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            endCard.findViewById(R.id.ic_download_now).performClick();
            assertStorePage(endCard);
        }
    }
}
