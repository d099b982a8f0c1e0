package com.syvinor.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.baseurl.StandInBackend;
import app.category.CategoryAdapter;
import app.category.PlaylistAdapter;
import com.syvinor.android.AppHost;
import com.syvinor.android.R;
import com.syvinor.android.RoomDb.MyListModel;
import com.syvinor.android.RoomDb.MyPlaylistDatabase;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.activity.CategoryActivityTest;
import com.syvinor.android.application.AppController;
import com.syvinor.android.utility.PreferenceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Playlists are reached from CategoryActivity's PLAYLIST tab (CategoryActivity is hosted as in CategoryActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PlaylistFlowTest {

    @Before
    public void loadBundledCatalog() throws Exception {
        new CategoryActivityTest().loadBundledCatalog();
    }

    /** What a test's phone leaves in static state: its screen size, its playlist database and the Add to Playlist panel's pick. */
    @After
    public void forgetThisPhone() {
        AppHost.forgetThePhonesScreen();
        MyPlaylistDatabase.destroyInstance();
        AddToPlaylistFragment.Companion.setLAST_SELECTED_PLAYLIST_ID(AddToPlaylistFragment.CREATE_NEW_PLAYLIST_ID);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The app's buttons (CustomButtonView) act on touch release, not on performClick. */
    private static void tap(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Whether a button's (CustomButtonView's) label, whose words size themselves to it, lies on the shape its image paints, as far as its parents show it. */
    public static boolean labelFits(View button) {
        ImageView image = (ImageView) ((ViewGroup) button).getChildAt(0);
        View label = ((ViewGroup) button).getChildAt(1);
        RectF painted = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(painted);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        painted.offset(at[0] + image.getPaddingLeft(), at[1] + image.getPaddingTop());
        Rect shape = new Rect(), shown = new Rect(), words = new Rect();
        painted.round(shape);
        label.getLocationInWindow(at);
        words.set(at[0], at[1], at[0] + label.getWidth(), at[1] + label.getHeight());
        return image.getGlobalVisibleRect(shown) && shape.intersect(shown) && !words.isEmpty() && shape.contains(words);
    }

    /** CategoryActivity on this test's phone, with no help screen over the tiles (an earlier test's launch leaves it due). */
    private static CategoryActivity startOnThisPhone() {
        AppHost.forgetThePhonesScreen(); // this phone's screen, not an earlier test's
        PreferenceData.getInstance().removeKey("CategoryFirstTime");
        AppController.getInstance().getDeviceMetrics();
        return CategoryActivityTest.start();
    }

    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // the landscape phone AppStart uses
    public void createdPlaylistWithAVideoIsShownInThePlaylistGrid() throws Exception {
        CategoryActivity activity = startOnThisPhone();
        CategoryFragment category = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        CategoryAdapter.CategoryViewHolder tile = (CategoryAdapter.CategoryViewHolder) category.mRecyclerView.findViewHolderForAdapterPosition(0);
        ImageView menuButton = tile.itemView.findViewById(R.id.pop_up_text);
        assertTrue("the tile's menu button shows an image", menuButton.getDrawable() != null);
        CategoryActivityTest.finger(activity, menuButton);
        assertTrue("the tile's menu opens", tile.getPopupWindow().isShowing());
        tile.getPopupWindow().dismiss();
        ((ViewGroup) activity.findViewById(R.id.menuTxtHead)).getChildAt(1).performClick(); // PLAYLIST tab
        idle();
        PlaylistFragment2 grid = (PlaylistFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);
        RecyclerView list = grid.requireView().findViewById(R.id.recyclerView);
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null); // Room answers on its own thread
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the create tile
        idle();

        CreatePlaylistFragment create = (CreatePlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);
        assertTrue("CANCEL's label lies on its button", labelFits(create.requireView().findViewById(R.id.id_cancel_playlist)));
        create.mPlayListNameET.setText("Bedtime");
        ExpandableListView videos = create.requireView().findViewById(R.id.id_expandable_list_view);
        videos.expandGroup(0);
        idle();
        videos.performItemClick(videos.getChildAt(1), 1, videos.getItemIdAtPosition(1)); // first video of the first category
        tap(create.requireView().findViewById(R.id.id_create_playlist)); // CREATE
        idle();

        grid = (PlaylistFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);
        ArrayList<View> found = new ArrayList<>();
        View gridView = grid.requireView();
        RecyclerView grown = gridView.findViewById(R.id.recyclerView);
        StandInBackend.idleUntil(() -> grown.getAdapter().getItemCount() == 4); // create tile, 2 default lists, Bedtime
        grown.scrollToPosition(3);
        idle();
        StandInBackend.idleUntil(() -> { gridView.findViewsWithText(found, "Bedtime", View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });
        found.clear();
        grid.requireView().findViewsWithText(found, "Bedtime", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        grid.requireView().findViewsWithText(found, String.format(activity.getString(R.string.playlist_count_video), 1), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() >= 1);
        PlaylistAdapter.PlaylistViewHolder bedtime = (PlaylistAdapter.PlaylistViewHolder) grown.findViewHolderForAdapterPosition(3);
        Rect panel = new Rect(), name = new Rect();
        bedtime.itemView.findViewById(R.id.plist_bg).getGlobalVisibleRect(panel);
        assertTrue("the list's name lies on its panel", bedtime.itemView.findViewById(R.id.txtPlistName).getGlobalVisibleRect(name) && panel.contains(name));

        // "show" on the user's own list opens it as an editable (not default) list
        bedtime.onClick(bedtime.mDownloadTxt);
        idle();
        PlaylistFragment shown = (PlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);
        assertEquals(false, shown.requireArguments().getBoolean("isDefaultList"));
    }

    /** A default list opened from the PLAYLIST tab; a finger on its back arrow returns to the playlist grid. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // the landscape phone AppStart uses
    public void playlistBackArrowUnderAFingerReturnsToTheGrid() throws Exception {
        CategoryActivity activity = startOnThisPhone();
        ((ViewGroup) activity.findViewById(R.id.menuTxtHead)).getChildAt(1).performClick(); // PLAYLIST tab
        idle();
        PlaylistFragment2 grid = (PlaylistFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);
        RecyclerView list = grid.requireView().findViewById(R.id.recyclerView);
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null); // the first default list
        PlaylistAdapter.PlaylistViewHolder first = (PlaylistAdapter.PlaylistViewHolder) list.findViewHolderForAdapterPosition(1);
        first.onClick(first.mDownloadTxt); // "show"
        idle();
        PlaylistFragment shown = (PlaylistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist);

        CategoryActivityTest.finger(activity, shown.requireView().findViewById(R.id.id_playlist_back_btn_img));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_playlist) instanceof PlaylistFragment2);
    }

    /** A finger on the tile's menu, which must open, then on its Add to Playlist: the panel, once Room has answered. */
    private static View addToPlaylist(CategoryActivity activity, CategoryAdapter.CategoryViewHolder tile) throws Exception {
        CategoryActivityTest.finger(activity, tile.itemView.findViewById(R.id.pop_up_text));
        assertTrue("the tile's menu opens", tile.getPopupWindow().isShowing());
        View menu = tile.getPopupWindow().getContentView();
        CategoryActivityTest.finger(menu.getRootView(), menu.findViewById(R.id.playlist_txt));
        View add = activity.getSupportFragmentManager().findFragmentByTag("AddToPlaylistFragment").requireView();
        StandInBackend.idleUntil(() -> ((TextView) add.findViewById(R.id.add_or_create_txt)).length() > 0);
        return add;
    }

    /**
     * By fingers, a tile's menu in the VIDEOS grid -> Add to Playlist: a new list with a typed name; then CANCEL; then
     * another tile's video to that list, SAVE. After each the panel is gone and the next tile's menu opens again.
     */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi") // the landscape phone AppStart uses, its words measured as drawn
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addToPlaylistTakesFingersAndLeavesTheTilesAnswering() throws Exception {
        CategoryActivity activity = startOnThisPhone();
        CategoryFragment category = (CategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer_videos);
        CategoryAdapter adapter = (CategoryAdapter) category.mRecyclerView.getAdapter();
        CategoryAdapter.CategoryViewHolder first = (CategoryAdapter.CategoryViewHolder) category.mRecyclerView.findViewHolderForAdapterPosition(0);
        CategoryAdapter.CategoryViewHolder second = (CategoryAdapter.CategoryViewHolder) category.mRecyclerView.findViewHolderForAdapterPosition(1);
        View add = addToPlaylist(activity, first);
        assertEquals(activity.getString(R.string.playlist_create_btn), ((TextView) add.findViewById(R.id.create_playlist)).getText().toString()); // the create pill's words, beside its "+"
        CategoryActivityTest.finger(activity, add.findViewById(R.id.id_edit_img)); // the pencil
        ((EditText) add.findViewById(R.id.id_myplaylist_title)).setText("Naptime");
        CategoryActivityTest.finger(activity, add.findViewById(R.id.id_create_playlist)); // Create Playlist
        CategoryActivityTest.finger(activity, addToPlaylist(activity, first).findViewById(R.id.id_cancel_playlist));
        add = addToPlaylist(activity, second);
        ArrayList<View> found = new ArrayList<>();
        add.findViewsWithText(found, "Naptime", View.FIND_VIEWS_WITH_TEXT); // listed
        CategoryActivityTest.finger(activity, found.get(0));
        CategoryActivityTest.finger(activity, add.findViewById(R.id.id_create_playlist)); // SAVE
        CategoryActivityTest.finger(activity, second.itemView.findViewById(R.id.pop_up_text));
        assertTrue("the tile's menu opens after the panel closes", second.getPopupWindow().isShowing());

        List<List<?>> stored = new ArrayList<>();
        ViewModelProviders.of(activity).get(PlaylistViewModel.class).getItemAndPersonList().observeForever(lists -> {
            stored.clear();
            for (MyListModel list : lists) stored.add(List.of(list.getListName(), list.getVideoListName()));
        });
        StandInBackend.idleUntil(() -> !stored.isEmpty());
        assertEquals(List.of(List.of("Naptime", List.of(adapter.getIdFromItemList(0), adapter.getIdFromItemList(1)))), stored);
    }
}
