package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.answerGate;
import static com.syvinor.android.spotify.SpotifyLoginActivityTest.idle;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.fragment.GameSettingsFragment;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.spotify.SpotifyLoginActivityTest;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.baseurl.StandInBackend;
import app.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** A finger down and up on a settings icon, then its bounce. */
    private static void tap(View v) {
        SpotifyLoginActivityTest.tap(v);
        idle(600);
    }

    /** The preference panel (onButtonClick(1002); no grid button opens it): its words show, its switch and close button take fingers. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void preferencePanelReadsAndAnswersFingers() {
        AppHost.forgetThePhonesScreen();
        try {
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            idle(1200);
            settings.onButtonClick(1002);
            idle(600);
            View panel = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer).requireView();
            assertEquals("DOWNLOAD QUALITY", ((TextView) panel.findViewById(R.id.id_share_tittle_txt)).getText().toString());
            assertEquals(settings.getString(R.string.download_quality_sub_title_2), ((TextView) panel.findViewById(R.id.id_show_download)).getText().toString());
            // the switch (on) opens the size dialog
            CategoryActivityTest.finger(settings, panel.findViewById(R.id.switch_vq_hd));
            DialogFragment sizes = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DataUsageDialogFragment");
            assertNotNull(sizes);
            sizes.dismiss();
            idle(600);
            CategoryActivityTest.finger(settings, panel.findViewById(R.id.id_close_btn));
            assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer));
        } finally {
            AppHost.forgetThePhonesScreen();
        }
    }

    /** More apps left with back before its list has loaded: the list, arriving late, leaves the settings grid up. */
    @Test
    public void moreAppsLeftBeforeItsListLoadsLeavesTheGridUp() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(1200);
        settings.onButtonClick(1013); // more apps
        settings.getSupportFragmentManager().executePendingTransactions(); // its view is made; the list loads on its own thread
        settings.onBackPressed();
        settings.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(500); // the load has ended and posted its list
        idle(700);
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer));
    }

    @Test
    public void parentLoginOpensSettingsOnlyOnTheRightAnswer() throws Exception {
        VideoCache.getInstance().setPlistData(new PlistParser().getData("{\"CategoriesVideos\":[]}"));
        // as ConfigDataActivity sets them from the config
        PreferenceData.getInstance().setData("parental_control", 1);
        com.syvinor.android.model.AppConfig.getInstance().setPrivacyUrl("https://www.example.com/privacy");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // config, then the splash video, answer; the home screen is built
        Intent config = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(config, RESULT_OK(), null);
        Intent splashVideo = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(splashVideo, RESULT_OK(), null);
        idle(1000);

        home.findViewById(ViewIds.id_ch_right).performClick();
        answerGate(home, false);
        assertNull(shadowOf(home).getNextStartedActivity());

        answerGate(home, true);
        Intent settingsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        idle(1200);
        // a grid label lies across its button (CustomButtonView2 lays it out for a button three times as wide as high)
        View label = ((ViewGroup) settings.findViewById(1003)).getChildAt(1);
        assertTrue(label.getWidth() > label.getHeight());
        // sound opens its panel: a finger on the music switch turns the music off and on again, one on
        // the close button goes back to the grid (the home button later leaves with 203)
        tap(settings.findViewById(1003));
        Fragment panel = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer);
        assertTrue(panel instanceof GameSettingsFragment);
        boolean music = PreferenceData.getInstance().getBooleanData("Game_music_key");
        for (boolean now : new boolean[] {!music, music}) {
            CategoryActivityTest.finger(settings, panel.requireView().findViewById(R.id.id_switch_music_img));
            assertEquals(now, PreferenceData.getInstance().getBooleanData("Game_music_key"));
        }
        CategoryActivityTest.finger(settings, panel.requireView().findViewById(R.id.id_close_btn));
        assertNull(settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer));
        idle(700);
        // privacy opens the browser
        tap(settings.findViewById(1008));
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        // rate: its dialog's "rate now" opens the store
        tap(settings.findViewById(1010));
        Fragment rate = settings.getSupportFragmentManager().findFragmentByTag("Dialog");
        // its buttons lie under the message; "don't show again" is not part of this prompt
        View message = rate.requireView().findViewById(R.id.id_active_internet_inner_lyt);
        View buttons = rate.requireView().findViewById(R.id.id_active_internet_connect_lyt);
        assertTrue(message.getBottom() + " > " + buttons.getTop(), message.getHeight() > 0 && buttons.getTop() >= message.getBottom());
        assertEquals(View.GONE, rate.requireView().findViewById(R.id.id_prefs_check_box_txt_lyt).getVisibility());
        // nor is the close button, which the code shows for its own few codes only
        assertEquals(View.GONE, rate.requireView().findViewById(R.id.id_close_btn).getVisibility());
        rate.requireView().findViewById(R.id.id_active_internet_connect_btn2).performClick();
        idle(100);
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        // more apps: the panel and Install name the same app, before and after "next"
        tap(settings.findViewById(1013));
        View more = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer).requireView();
        TextView title = more.findViewById(ViewIds.id_apps_title);
        StandInBackend.idleUntil(() -> title.getText().length() > 0);
        for (String[] app : new String[][] {{"SYVINOR PRO", "com.syvinor.android.pro"}, {"SYVINOR COLOURS", "com.syvinor.colours"}}) {
            assertEquals(app[0], title.getText().toString());
            more.findViewById(ViewIds.action_btn).performClick();
            assertEquals(app[1], shadowOf(settings).getNextStartedActivity().getData().getQueryParameter("id"));
            more.findViewById(ViewIds.next).performClick();
            idle(700);
        }
        settings.findViewById(R.id.id_home_img_btn).performClick();
        idle(700);
        settings.findViewById(R.id.id_home_img_btn).performClick();
        idle(100);
        assertTrue(settings.isFinishing());
        assertEquals(203, shadowOf(settings).getResultCode());
    }

    /** The launch's screen size read and an empty catalog: the settings screen, a finger on MORE APPS, until its first app's title shows. */
    private static SettingsActivity openMoreApps() throws Exception {
        AppHost.forgetThePhonesScreen();
        AppController.getInstance().getDeviceMetrics(); // as the launch's ConfigDataActivity reads it
        VideoCache.getInstance().setPlistData(new PlistParser().getData("{\"CategoriesVideos\":[]}"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(1200);
        CategoryActivityTest.finger(settings, settings.findViewById(1013));
        TextView title = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer).requireView().findViewById(ViewIds.id_apps_title);
        StandInBackend.idleUntil(() -> title.getText().length() > 0);
        return settings;
    }

    /** On the landscape phone: a finger on MORE APPS' Install opens the selected app's store page, before and after "next". */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void moreAppsInstallTakesAFinger() throws Exception {
        try {
            SettingsActivity settings = openMoreApps();
            View more = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer).requireView();
            TextView title = more.findViewById(ViewIds.id_apps_title);
            for (String[] app : new String[][] {{"SYVINOR PRO", "com.syvinor.android.pro"}, {"SYVINOR COLOURS", "com.syvinor.colours"}}) {
                assertEquals(app[0], title.getText().toString());
                CategoryActivityTest.finger(settings, more.findViewById(ViewIds.action_btn));
                Intent store = shadowOf(settings).getNextStartedActivity();
                assertEquals("market://details?id=" + app[1], store == null ? null : store.getDataString());
                CategoryActivityTest.finger(settings, more.findViewById(ViewIds.next));
            }
        } finally {
            AppHost.forgetThePhonesScreen();
        }
    }

    /** On the landscape phone: a finger swiped left across MORE APPS' title shows the next app, as "next" does. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void moreAppsSwipeLeftShowsTheNextApp() throws Exception {
        try {
            SettingsActivity settings = openMoreApps();
            View more = settings.getSupportFragmentManager().findFragmentById(R.id.idSettingsViewContainer).requireView();
            TextView title = more.findViewById(ViewIds.id_apps_title);
            assertEquals("SYVINOR PRO", title.getText().toString());
            int[] at = new int[2];
            title.getLocationInWindow(at);
            float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
            View window = settings.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x - 300, y, 0));
            idle(700);
            assertEquals("SYVINOR COLOURS", title.getText().toString());
        } finally {
            AppHost.forgetThePhonesScreen();
        }
    }

    private static int RESULT_OK() {
        return android.app.Activity.RESULT_OK;
    }
}
