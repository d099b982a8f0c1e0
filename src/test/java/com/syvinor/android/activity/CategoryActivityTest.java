package com.syvinor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.baseurl.StandInBackend;
import app.category.CategoryAdapter;
import app.ids.ViewIds;
import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.fragment.CategoryFragment;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.spotify.SpotifyLoginActivityTest;
import app.config.LanguageUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SearchDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/**
 * Nothing in the app starts CategoryActivity (ActivityNavigator.setCategoryActivity builds its
 * Intent for YTHomeActivity), so it is hosted here from an Intent carrying the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Before
    public void loadBundledCatalog() throws Exception {
        // as ConfigDataActivity.ReadPlistFromRawFolder / ParsePlistData do with the bundled raw data
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.data);
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            VideoCache.getInstance().setPlistData(new PlistParser().getData(s.next()));
        }
        LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);
    }

    /** The screen size AppController keeps for the process: this test's phone, not the next test's. */
    @After
    public void forgetThisPhone() {
        AppHost.forgetThePhonesScreen();
    }

    /** The videos a test hid: the cache outlives the test. */
    @After
    public void showHiddenVideos() {
        VideoCache.getInstance().getmLockedIDList().clear();
    }

    /**
     * ConfigDataActivity's launch against the stand-in on a phone that already has the server's catalog
     * version (2.0, so no zip comes and the bundled catalog stays): its answer's search_key_words are
     * stored and read with the catalog.
     */
    public static void searchKeyWordsFromStandIn() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            PreferenceData.getInstance().setVersionData("version_new", 2.0f);
            VideoCache.getInstance().setPlistData(null);
            Robolectric.buildActivity(ConfigDataActivity.class).setup();
            StandInBackend.idleUntil(() -> VideoCache.getInstance().getPlistData() != null);
        }
    }

    public static CategoryActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class);
        intent.putExtra("SelectedCatPos", 1);
        intent.putExtra("cat_lang_drop_down_key", false);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The grid's ids once the search has run: it filters only after 300 ms of wall-clock time, then on its own thread. */
    private static List<String> shown(CategoryFragment fragment) throws InterruptedException {
        Thread.sleep(400);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        CategoryAdapter adapter = (CategoryAdapter) fragment.mRecyclerView.getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) listed.add(adapter.getIdFromItemList(i));
        return listed;
    }

    @Test
    public void categoryVideosAreListedFromTheBundledCatalog() throws Exception {
        CategoryActivity activity = start();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        assertNotNull(fragment);
        String language = LanguageUtils.getLanguage();
        ArrayList<String> categories = LanguageVideoUtils.INSTANCE.getResetCategoriesList(language,
                new ArrayList<>(LanguageVideoUtils.INSTANCE.getCategoryNameList(language)));

        // the tab of the last plain category (the search entry comes after it), as a tap selects it
        fragment.previousClick(categories.indexOf("Learning"), 0, false, false, true);

        assertEquals("Learning", fragment.mCurrentCategoryName);
        assertEquals(new HashSet<>(LanguageVideoUtils.INSTANCE.getVideoWithCategory(language, "Learning")), new HashSet<>(shown(fragment)));
    }

    /** A finger down and up at the centre of v, sent to its window as the screen gets it. */
    public static void finger(Activity activity, View v) {
        finger(activity.getWindow().getDecorView(), v);
    }

    /** The same, to the window whose decor view is given (a dialog's). */
    public static void finger(View window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * The parental gate on, the category screen with every Learning video hidden, Learning's tab, then a finger on its
     * MANAGE VIDEOS and the gate answered: the settings screen it starts.
     */
    private static ActivityController<SettingsActivity> openManageVideosOfEmptiedLearning() throws Exception {
        AppController.getInstance().getDeviceMetrics(); // the screen size the launch's ConfigDataActivity reads
        PreferenceData.getInstance().setData("parental_control", 1);
        CategoryActivity activity = start();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        for (String id : LanguageVideoUtils.INSTANCE.getVideoWithCategory(LanguageUtils.getLanguage(), "Learning"))
            VideoCache.getInstance().addmLockedIDVideo(id);
        fragment.previousClick(((ViewGroup) activity.findViewById(R.id.id_cat_items_rlyt)).getChildCount() - 2, 0, false, false, true); // Learning, the tab before Search
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        finger(activity, activity.findViewById(R.id.id_manage_video_btn));
        SpotifyLoginActivityTest.answerGate(activity, true);
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /** An emptied category's MANAGE VIDEOS, past the parental gate: a finger on the hidden-videos filter turns it off, leaving the shown videos (none here). */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void manageVideosFilterButtonAnswersAFinger() throws Exception {
        SettingsActivity settings = openManageVideosOfEmptiedLearning().get();
        RecyclerView rows = settings.findViewById(R.id.id_show_hide_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());

        finger(settings, settings.findViewById(R.id.id_show_hide_btn));
        assertEquals(0.5f, settings.findViewById(R.id.id_show_hide_btn).getAlpha(), 0);
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** An emptied category's MANAGE VIDEOS, left by the home button right after a letter is typed in its search: the search's wait ends quietly. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // a phone held in landscape, as the app's screens ask
    public void manageVideosLeftRightAfterTypingEndsQuietly() throws Exception {
        ActivityController<SettingsActivity> screen = openManageVideosOfEmptiedLearning();
        ((EditText) screen.get().findViewById(R.id.id_show_search_edit_text)).setText("a");
        screen.get().findViewById(R.id.id_home_img_btn).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy(); // as Android ends a finished screen
        Thread.sleep(400); // the search's check compares the wall clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past its 600 ms wait
    }

    @Test
    public void lastIconSearchesTypedAndSpokenTextAndKeepsTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.addSpeechRecognizer();
        searchKeyWordsFromStandIn();
        CategoryActivity activity = start();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        fragment.previousClick(((ViewGroup) activity.findViewById(R.id.id_cat_items_rlyt)).getChildCount() - 1, 0, false, false, true);
        EditText edit = activity.findViewById(R.id.id_search_edit_text1);
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        edit.setText("surprise");
        assertEquals(Arrays.asList("USSURP1_20240106", "USSURP2_20240107"), shown(fragment));
        activity.findViewById(R.id.id_search_clear_img_btn).performClick(); // keeps the search, empties the field
        assertEquals(2, new SearchDatabaseHelper(app).getSearchRow("surprise_ukihc_" + LanguageUtils.getLanguage()).getSearchResult());

        edit.setText("zebra");
        assertEquals(Collections.emptyList(), shown(fragment));
        assertEquals(View.VISIBLE, fragment.mVideoNotFoundText.getVisibility());
        assertEquals("No results found!", fragment.mVideoNotFoundText.getText().toString());

        // in no title or tag, but in NurseryRhymes' search_key_words: that category's videos
        edit.setText("lullaby");
        assertEquals(Arrays.asList("USNURS1_20240101", "USNURS2_20240102"), shown(fragment));

        activity.findViewById(R.id.id_mic_img_btn).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Count to Ten")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("count to ten", edit.getText().toString());
        assertEquals(Arrays.asList("USLEAR2_20240112"), shown(fragment));
    }

    /** A finger (down/up at its centre, dispatched to the window) on a category icon switches to that category. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void categoryIconSwitchesTheCategoryUnderAFinger() {
        AppController.getInstance().getDeviceMetrics();
        CategoryActivity activity = start();
        CategoryFragment fragment = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        finger(activity, ((ViewGroup) activity.findViewById(R.id.id_cat_items_rlyt)).getChildAt(0));
        assertEquals("Popular", fragment.mCurrentCategoryName);
    }

    /** The header's language pill, tapped: each language's row beside its own flag, the tick on the chosen one alone. */
    @Test
    public void languagePillListsEachLanguageBesideItsFlagAndTicksTheChosenOne() throws Exception {
        AppController.getInstance().getDeviceMetrics(); // the screen size the launch's ConfigDataActivity reads
        CategoryActivity activity = start();
        activity.findViewById(R.id.id_lang_drop_down_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> ids = Arrays.asList(LanguageVO.getInstance().languageIdsList);
        List<Integer> flags = new ArrayList<>(), shown = new ArrayList<>(), ticked = new ArrayList<>();
        for (String id : ids) flags.add(LanguageVO.getInstance().getLangFlag(activity, id, "oval"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            Drawable flag = ((TextView) rows.getChildAt(i).findViewById(R.id.txt)).getCompoundDrawables()[0];
            shown.add(flag == null ? 0 : shadowOf(flag).getCreatedFromResId());
            if (rows.getChildAt(i).findViewById(R.id.tick).getVisibility() == View.VISIBLE) ticked.add(i);
        }
        assertEquals(flags, shown);
        assertEquals(Collections.singletonList(ids.indexOf(LanguageUtils.getLanguage())), ticked);
    }

    /** Over the stand-in's catalog, a tile's picture is the image that the stand-in's catalog names for its video. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tilePictureComesFromTheStandIn() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            VideoCache.getInstance().setPlistData(new PlistParser().getData(Files.readString(backend.data.resolve("catalog.json"))));
            LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);
            CategoryFragment fragment = (CategoryFragment) start().getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
            ImageView tile = fragment.mRecyclerView.getChildAt(0).findViewById(ViewIds.video_thumb_img);
            StandInBackend.idleUntil(() -> tile.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) tile.getDrawable()).getBitmap();
            String image = VideoCache.getInstance().getVideoPropertyList(((CategoryAdapter) fragment.mRecyclerView.getAdapter()).getIdFromItemList(0)).getmThumbnailName();
            byte[] png = Files.readAllBytes(backend.data.resolve("images/" + image));
            assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    /** A finger on the search box slides the page up, the box to where the header was; a finger on the search back button slides it back. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void searchBoxRisesUnderAFingerAndTheBackButtonLowersIt() {
        AppController.getInstance().getDeviceMetrics();
        CategoryActivity activity = start();
        ViewGroup icons = activity.findViewById(R.id.id_cat_items_rlyt);
        finger(activity, icons.getChildAt(icons.getChildCount() - 1)); // Search
        View box = activity.findViewById(R.id.id_search_edit_text1);
        int[] before = new int[2], typing = new int[2], after = new int[2];
        box.getLocationInWindow(before);
        finger(activity, box);
        box.getLocationInWindow(typing);
        assertTrue(typing[1] < activity.findViewById(R.id.headerLyt).getHeight());
        finger(activity, activity.findViewById(R.id.id_search_back_btn));
        box.getLocationInWindow(after);
        assertEquals(before[1], after[1]);
    }

    /** What's New over the category screen, with the stand-in's latest videos: a finger on the second card opens the player on that video, the listed videos its playlist. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void whatsNewCardUnderAFingerPlaysItsVideo() throws Exception {
        AppController.getInstance().getDeviceMetrics();
        searchKeyWordsFromStandIn(); // its config answer brings latest_video_id
        try (StandInBackend backend = new StandInBackend()) { // and its catalog, which holds those videos
            VideoCache.getInstance().setPlistData(new PlistParser().getData(Files.readString(backend.data.resolve("catalog.json"))));
            LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), null);
            CategoryActivity activity = start();
            ArrayList<String> latest = new ArrayList<>(app.baseurl.AppConfig.getInstance().getLatest_Video());
            app.lorvotro.display.WhatsNewDialog dialog = (app.lorvotro.display.WhatsNewDialog) activity.getSupportFragmentManager().findFragmentByTag("WhatsNewDialog");
            RecyclerView cards = dialog.requireView().findViewById(R.id.my_recycler_view);
            assertEquals(latest.size(), cards.getAdapter().getItemCount());
            View card = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_parent_lyt);
            finger(dialog.getDialog().getWindow().getDecorView(), card);

            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(latest.get(1), player.getBundleExtra("player_property").getString("videoId"));
            assertEquals(latest, player.getBundleExtra("player_property").getStringArrayList("myPlaylist"));
        } finally {
            PreferenceData.getInstance().removeKey("latest_video_id"); // the preferences outlive the test
        }
    }

    /** Over the category screen while no video language is chosen yet: the video language chooser on its panel, its title on its header. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void videoLanguageChooserShowsItsPanelAndHeader() {
        AppController.getInstance().getDeviceMetrics();
        boolean chosen = PreferenceData.getInstance().getBooleanData("choose_video_lag_home");
        PreferenceData.getInstance().setBooleanData("choose_video_lag_home", false);
        try {
            View chooser = ((DialogFragment) start().getSupportFragmentManager().findFragmentByTag("LanguageChooserDialog")).requireView();
            assertEquals(R.drawable.common_whats_new_bg, shadowOf(chooser.findViewById(R.id.lang_panel_lyt).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.common_whats_new_header, shadowOf(((ImageView) chooser.findViewById(R.id.lang_header_img)).getDrawable()).getCreatedFromResId());
        } finally {
            PreferenceData.getInstance().setBooleanData("choose_video_lag_home", chosen); // the preferences outlive the test
        }
    }
}
