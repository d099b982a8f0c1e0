package com.syvinor.android.activity;

import static com.syvinor.android.activity.CategoryActivityTest.finger;
import static com.syvinor.android.fragment.PlaylistFlowTest.labelFits;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.answerGate;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.clickHomeIcon;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.launchToHomeMenu;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.openMusic;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.spotify.SpotifyLoginActivity;
import com.syvinor.android.utility.PreferenceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.baseurl.StandInBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w780dp-h360dp-land-xhdpi") // the landscape phone AppStart uses
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as the device does, so the labels wrap and shrink as there
public class ProAppPromoTest {

    /** The launch reads this phone's screen, not an earlier test's; the next test reads its own. */
    @After
    public void forgetThisPhonesScreen() {
        AppHost.forgetThePhonesScreen();
    }

    /** The pro app is not installed (not bought): each promo sends the parent to its store page. */
    private static void assertStorePage(Activity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getString(R.string.pro_app_package_name), store.getDataString());
    }

    /** Home > Music: the connect button is as wide as its 3:1 drawable gives, and a finger on it opens the parental gate. */
    @Test
    public void musicConnectButtonIsWideAndLeadsToTheGate() throws Exception {
        forgetThisPhonesScreen();
        try (StandInBackend backend = new StandInBackend()) {
            SpotifyLoginActivity login = openMusic(launchToHomeMenu());
            View connect = login.findViewById(R.id.id_app_btn);
            assertEquals(3 * connect.getHeight(), connect.getWidth(), 3);
            finger(login, connect);
            assertNotNull(login.getSupportFragmentManager().findFragmentByTag("ParentalControlFragment"));
        }
    }

    @Test
    public void promosOpenTheStorePageOnlyBehindTheParentalGate() throws Exception {
        forgetThisPhonesScreen();
        try (StandInBackend backend = new StandInBackend()) {
            // a config that shows one custom popup
            Path catalog = backend.data.resolve("catalog.json");
            Files.writeString(catalog, Files.readString(catalog).replace("\"CustomAdDisplay-Android\": \"NO\"", "\"CustomAdDisplay-Android\": \"YES\"")
                    .replace("\"LorvoTroPopup-Android\": []", "\"LorvoTroPopup-Android\": [{\"ImageName\": \"stand1.png\", \"ImageLink\": \"https://www.example.com/ad\","
                            + " \"AdPriority\": \"1\", \"Type\": \"app\", \"BrandID\": \"1\", \"SchemaName\": \"com.example.ad\"}]"));
            // a first launch (the preferences may hold an earlier test's values: the launch keys go, the zip is made due)
            // keeps the new user's state: no popup once the home screen takes touches
            PreferenceData.getInstance().removeKey("app_launch_first_time");
            PreferenceData.getInstance().removeKey("APP_VERSION_68");
            PreferenceData.getInstance().setVersionData("version_new", 1.0f);
            AppHost fresh = new AppHost(a -> { });
            fresh.launch();
            HomeActivity first = (HomeActivity) fresh.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(30));
            StandInBackend.idleUntil(() -> (first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
            assertTrue(PreferenceData.getInstance().getBooleanData("new_user_app"));
            assertNull(first.getSupportFragmentManager().findFragmentByTag("HomeActivity"));

            // that new user upgrading from a build without this one's marker: the reset makes them a returning
            // user, whose popup past the gate leaves the entry's own link
            PreferenceData.getInstance().removeKey("APP_VERSION_68");
            AppHost host = new AppHost(a -> { });
            host.launch();
            HomeActivity home = (HomeActivity) host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(30));
            StandInBackend.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("HomeActivity") != null);
            shadowOf(home).clearNextStartedActivities();
            // "click here" lies on its painted button, and a finger on it does what one on the picture does
            DialogFragment popup = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
            View clickHere = popup.requireView().findViewById(R.id.id_download_app);
            StandInBackend.idleUntil(clickHere::isShown); // the panel shows once its picture has come
            assertTrue(labelFits(clickHere));
            finger(popup.requireDialog().getWindow().getDecorView(), clickHere);
            answerGate(home, true);
            assertEquals("https://www.example.com/ad", shadowOf(home).getNextStartedActivity().getDataString());

            clickHomeIcon(home, 2);
            DialogFragment promo = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
            ViewGroup download = promo.requireView().findViewById(R.id.id_download_app);
            // DOWNLOAD NOW reads: its words lie on the painted button, at least 20 px; the close button shows
            assertTrue(labelFits(download) && ((TextView) download.getChildAt(1)).getTextSize() >= 20);
            assertTrue(promo.requireView().findViewById(R.id.id_close_btn).getBackground() != null);
            finger(promo.requireDialog().getWindow().getDecorView(), download);
            answerGate(home, false);
            assertNull(shadowOf(home).getNextStartedActivity());
            answerGate(home, true);
            assertStorePage(home);
            clickHomeIcon(home, 2);
            promo = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeActivity");
            finger(promo.requireDialog().getWindow().getDecorView(), promo.requireView().findViewById(R.id.id_close_btn));
            assertNull(home.getSupportFragmentManager().findFragmentByTag("HomeActivity"));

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
            assertTrue(full.findViewById(R.id.id_close_btn).getBackground() != null);
            finger(full, full.findViewById(R.id.id_close_btn));
            assertTrue(full.isFinishing());

            ActivityNavigator.getInstance().setEndCardActivity(home);
            EndCardActivity endCard = Robolectric.buildActivity(EndCardActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            TextView words = endCard.findViewById(R.id.app_install_txt);
            // "Download Now" lies inside its button: all its lines within the label, the label within the button
            assertTrue(words.getLayout().getHeight() <= words.getHeight() && words.getLeft() >= 0 && words.getRight() <= ((View) words.getParent()).getWidth());
            finger(endCard, endCard.findViewById(R.id.ic_download_now));
            assertStorePage(endCard);
        }
    }
}
