/*
 * Builds a full-screen screen for one saved video playlist, where the user can reorder videos by
 * dragging, shuffle them, play them all or go back. onCreateView reads a MyListModel from its JSON
 * argument, removes locked videos, then sizes every view from DeviceDisplayInfo in a fixed order:
 * each step writes size fields that the next steps read. The adapter holds the list being shown;
 * play, back and onPause all call updateMyPlayListDb, which saves a changed order only while the
 * shared static isShuffled flag is set. Favorites in the default list are saved to a file, and
 * other lists go through PlaylistViewModel.
 */
package com.syvinor.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ButtonClickListener;
import app.listener.ItemActionListener;
import app.touch.DragStartListener;
import app.log.Log2;
import app.category.ShufflePlaylistAdapter;
import app.touch.ItemTouchCallback;
import app.config.LanguageUtils;

import com.syvinor.android.R;
import com.syvinor.android.RoomDb.MyListModel;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Receives clicks for its own views, play-all presses from CustomButtonView, drag starts from the
 * adapter and touches on the list.
 */
public class PlaylistFragment extends Fragment implements View.OnClickListener, ButtonClickListener, ItemActionListener, DragStartListener, View.OnTouchListener {

    /**
     * Blocks a second player launch after Play All until onResume clears it.
     */
    private boolean isDoubleTapped = false;
    private ImageView mOrderBtn, mShuffleBtn;
    private CustomTextView mCustomTextView;
    /**
     * Sizes derived in onCreateView; for a 1920 x 1080 display the list is 1745 x 675 (1920 / 1.1
     * and 1080 / 1.6, truncated).
     */
    private int mRecyclerListViewHeight;
    private int mRecyclerListViewWidth;
    private RecyclerView mRecyclerListView;
    /**
     * Width of the order/shuffle/play block, set in setOrderShuffleBtn before the three buttons
     * inside it are sized from it.
     */
    private int mRelativeLayoutWidth;
    private View mPlayListView;
    private int mFavoriteTextLayoutHeight;
    private int mFavoriteTextLayoutWidth;
    private CustomButtonView mCustomButtonView;
    private ShufflePlaylistAdapter mPlayListManageListAdapter;
    private MyListModel myListModel;
    private boolean isDefaultList;
    /**
     * Video ids from the model with locked videos removed; the shuffle button shuffles this list
     * and passes it back to the adapter.
     */
    private ArrayList<String> myFavPlaylist = new ArrayList<>();
    private PlaylistViewModel viewModel;
    private ItemTouchHelper mItemTouchHelper = null;
    /**
     * Static, so every instance shares it; this fragment only reads and clears it in
     * updateMyPlayListDb, so nothing is saved unless other code sets it true.
     */
    public static boolean isShuffled = false;

    public PlaylistFragment() {
        // Required empty public constructor

    }

    /**
     * Needs mRecyclerListViewWidth already set; its width and height become the base for the back
     * button, title, button block and back tap area.
     */
    private void favoriteTextLayout() {
        RelativeLayout mFavorateLayout = (RelativeLayout) mPlayListView.findViewById(R.id.id_favourite_text_lyt);
        mFavoriteTextLayoutWidth = DeviceDisplayInfo.Width;
        // With height 1080 this is 183; the list's leftover width per side, (1920 - 1745) / 2 =
        // 87, and 2% of height, 21, are passed as the extra arguments.
        mFavoriteTextLayoutHeight = (int) (((double) DeviceDisplayInfo.Height) * 0.17);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFavorateLayout,
                mFavoriteTextLayoutWidth,
                mFavoriteTextLayoutHeight,
                (DeviceDisplayInfo.Width - mRecyclerListViewWidth) / 2,
                (int) (((double) DeviceDisplayInfo.Height) * 0.02),
                (DeviceDisplayInfo.Width - mRecyclerListViewWidth) / 2
        );
    }

    /**
     * Only the isDefaultList flag is stored here, so a caller must add the MyListModel JSON to the
     * same arguments before onCreateView runs.
     */
    public static PlaylistFragment newInstance(boolean isDefault) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDefaultList", isDefault);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Colors come from the current LanguageVO; it needs mOrderBtn, mShuffleBtn, mCustomButtonView,
     * mCustomTextView and the adapter, so it runs only after setOrderShuffleBtn, setPlaylistText
     * and setAdapterList.
     */
    private void refreshTheme(boolean updateText) {
        int mTextColor = ContextCompat.getColor(Objects.requireNonNull(getActivity()), LanguageVO.getInstance().mLangPrimaryColor);
        int mTextTypfaceColor = ContextCompat.getColor(getActivity(), LanguageVO.getInstance().mLangTxtColor);
        mCustomButtonView.setColorFilter(ContextCompat.getColor(getActivity(), LanguageVO.getInstance().mLangAccentColor));
        mOrderBtn.setColorFilter(mTextColor);
        mShuffleBtn.setColorFilter(mTextColor);
        mCustomTextView.setTextColor(mTextColor);
        ImageView mBackBtn = (ImageView) mPlayListView.findViewById(R.id.id_playlist_back_btn_img);
        mBackBtn.setColorFilter(mTextColor);
        CustomPanelView mLayoutColor = (CustomPanelView) mPlayListView.findViewById(R.id.id_playlist_bottom_color_view);
        // The bottom panel uses the list width and about 99% of the list height, filled with the
        // primary color at alpha 70 of 255.
        mLayoutColor.setAttributes(mRecyclerListViewWidth, (int) (((double) mRecyclerListViewHeight) / 1.01), androidx.core.graphics.ColorUtils.setAlphaComponent(mTextColor, 70), Color.WHITE);
        // onCreateView passes false because setAdapterList has already set the adapter's text
        // color.
        if (updateText && mPlayListManageListAdapter != null) mPlayListManageListAdapter.mTextColor = mTextTypfaceColor;
        if (myListModel.getVideoListName() != null) {
            // Cleared before refilling, so ids already added in onCreateView are not doubled.
            myFavPlaylist.clear();
            myFavPlaylist.addAll(myListModel.getVideoListName());
            myFavPlaylist = LockedVideoFilter.INSTANCE.removeLockedVideos(myFavPlaylist);
        }
        mPlayListManageListAdapter.refreshShuffleList(myFavPlaylist);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setAdapterList() {
        mRecyclerListView = (RecyclerView) mPlayListView.findViewById(R.id.id_playlist_recycler_list);
        Log2.debug("mRecyclerListViewWidth" + mRecyclerListViewHeight, "mRecyclerListViewWidth" + mRecyclerListViewWidth);
        // The list is set wider than mRecyclerListViewWidth and shorter than its height: 1745 /
        // 0.9 gives 1938 and 675 / 1.1 gives 613.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mRecyclerListView, (int) (((float) mRecyclerListViewWidth) / 0.90f), (int) (((float) mRecyclerListViewHeight) / 1.1));
        mRecyclerListView.setHasFixedSize(true);
        mRecyclerListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets onTouch see finger-up events on the list to finish a drag.
        mRecyclerListView.setOnTouchListener(this);
        mPlayListManageListAdapter = new ShufflePlaylistAdapter(this, myFavPlaylist);
        mPlayListManageListAdapter.mTextColor = ContextCompat.getColor(Objects.requireNonNull(getActivity()), LanguageVO.getInstance().mLangTxtColor);
        mRecyclerListView.setAdapter(mPlayListManageListAdapter);
        // The ItemTouchHelper built from the adapter's callback does the drag reordering;
        // onStartDrag starts it for a row.
        ItemTouchCallback callback = new ItemTouchCallback(mPlayListManageListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerListView);
    }

    private void setBackBtn() {
        ImageView mBackBtn = (ImageView) mPlayListView.findViewById(R.id.id_playlist_back_btn_img);
        Drawable playlist_back_normal = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.playlist_back_normal);
        // Width is about 1/27 of the header width (1920 / 27.42 gives 70), and height keeps the
        // drawable's aspect ratio.
        int dpWidth = (int) ((double) mFavoriteTextLayoutWidth / 27.42);
        int dpHeight = (int) ((float) dpWidth / playlist_back_normal.getIntrinsicWidth() * playlist_back_normal.getIntrinsicHeight());
        mBackBtn.setImageDrawable(playlist_back_normal);
        mBackBtn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mBackBtn, dpWidth, dpHeight);
    }

    private void setClickableBack() {
        RelativeLayout mAreaClick = (RelativeLayout) mPlayListView.findViewById(R.id.id_backbtn_click_lyt);
        // A tap area 10% of screen width, as tall as the header, that does the same thing as the
        // back icon.
        int areaClickWidth = (int) ((double) DeviceDisplayInfo.Width * 0.1);
        mAreaClick.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mAreaClick,
                areaClickWidth,
                mFavoriteTextLayoutHeight,
                (DeviceDisplayInfo.Width - mRecyclerListViewWidth) / 2

        );
    }


    private void setOrderBtn() {
        mOrderBtn = (ImageView) mPlayListView.findViewById(R.id.id_oder_btn);
        Drawable playlist_oder_btn = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.ic_playlist_repeat);
        // One seventh of the button block (576 / 7 gives 82), with height scaled by the drawable's
        // aspect ratio.
        int widthPlaylistOderBtn = (int) ((float) mRelativeLayoutWidth / 7f);
        int heightPlaylistOderBtn = (int) ((float) widthPlaylistOderBtn / playlist_oder_btn.getIntrinsicWidth() * playlist_oder_btn.getIntrinsicHeight());
        // The icon is set as background, so the setColorFilter call in refreshTheme applies to the
        // ImageView's foreground and not to this drawable.
        mOrderBtn.setBackground(playlist_oder_btn);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mOrderBtn, widthPlaylistOderBtn, heightPlaylistOderBtn);
    }

    /**
     * The block is 30% of header width (1920 gives 576); it must be set before the three buttons,
     * which all size themselves from it.
     */
    private void setOrderShuffleBtn() {
        RelativeLayout mOrderShuffleLyt = (RelativeLayout) mPlayListView.findViewById(R.id.id_oder_shuffle_lyt);
        mRelativeLayoutWidth = (int) ((float) mFavoriteTextLayoutWidth * 0.3f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mOrderShuffleLyt, mRelativeLayoutWidth,
                mFavoriteTextLayoutHeight);
        setOrderBtn();
        setShuffleBtn();
        setPlayAllBtn();
    }

    private void setPlayAllBtn() {
        mCustomButtonView = (CustomButtonView) mPlayListView.findViewById(R.id.playlist_play_all);
        Drawable drawable = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.white_button_normal);
        // With a 576 block the button is 325 wide; height follows the drawable's aspect ratio, and
        // the text argument is 10% of the width.
        int dpWidth = (int) ((double) (mRelativeLayoutWidth) / 1.77);
        int dpHeight = (int) (((float) dpWidth) /
                (drawable != null ? drawable.getIntrinsicWidth() : 0) * (drawable != null ? drawable.getIntrinsicHeight() : 0));
        mCustomButtonView.setAttributes(getActivity(),
                dpWidth,
                dpHeight,
                this,
                getString(R.string.play_all_btn),
                R.array.white_drawable,
                ((float) dpWidth) * 0.1f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCustomButtonView, dpWidth, dpHeight);
    }


    private void setPlaylistText() {
        mCustomTextView = (CustomTextView) mPlayListView.findViewById(R.id.id_my_favourite_text);
        // equalsIgnoreCase lets any casing of the four built-in names match, and lowercasing turns
        // e.g. "Trending" into the key playlist_trending_title.
        String listName = myListModel.getListName();
        // Built-in lists show a localized title from string resources
        if (listName.equalsIgnoreCase("Recommended") ||
                listName.equalsIgnoreCase("Trending") ||
                listName.equalsIgnoreCase("Popular") ||
                listName.equalsIgnoreCase("Classics")) {
            String stringId = "playlist_" + listName.toLowerCase() + "_title";
            // getIdentifier looks the string up by name at runtime, so a matching string resource
            // must exist for each of the four names.
            int id = Objects.requireNonNull(getActivity()).getResources().getIdentifier(stringId, "string", AppController.getInstance().getPackageName());
            mCustomTextView.setText(getActivity().getString(id));
        } else mCustomTextView.setText(myListModel.getListName());
        mCustomTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_playlist_bg));
        // Text size in pixels is 2.1% of header width, about 40 px for 1920.
        mCustomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.021f * (float) mFavoriteTextLayoutWidth);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCustomTextView, (int) (0.56 * (double) mFavoriteTextLayoutWidth), 0, (int) (0.01 * (double) mFavoriteTextLayoutWidth));
    }

    private void setShuffleBtn() {
        mShuffleBtn = (ImageView) mPlayListView.findViewById(R.id.id_shuffle_btn);
        Drawable playlist_shuffle_btn = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()), R.drawable.ic_shuffle_active);
        int shufflewidth = (int) ((float) mRelativeLayoutWidth / 7f);
        // The shuffle icon is sized like the order icon; its other layout argument is 2% of screen
        // width.
        int shuffleheight = (int) ((float) shufflewidth / playlist_shuffle_btn.getIntrinsicWidth() * playlist_shuffle_btn.getIntrinsicHeight());
        mShuffleBtn.setImageDrawable(playlist_shuffle_btn);
        mShuffleBtn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mShuffleBtn, shufflewidth, shuffleheight, 0, 0, (int) ((double) DeviceDisplayInfo.Width * 0.02), 0);
    }

    private void setCustomPanelParams() {

    }

    @Override
    public void onButtonClick(int tag) {
        // Saves any pending reorder before leaving for the player, even when the list is empty.
        updateMyPlayListDb();
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // Does nothing on an empty list, and only once until onResume clears isDoubleTapped.
        if (!isDoubleTapped && !mPlayListManageListAdapter.mMyPlaylist.isEmpty()) {
            isDoubleTapped = true;
            AppController.getInstance().trackFbEvent("UI_Action", "Play All Videos", "Play All Videos", "Playlist", true);
            Bundle b = new Bundle();
            b.putStringArrayList("myPlaylist", mPlayListManageListAdapter.mMyPlaylist);
            // Playback starts at the first id in the adapter's current order.
            b.putString("videoId", mPlayListManageListAdapter.mMyPlaylist.get(0));
            b.putString("playingFromKey", String.format(getString(R.string.txt_string_quotes), getString(R.string.menu_playlist)));
            b.putBoolean("isRecommendedList", false);
            b.putString("player_language", LanguageUtils.getLanguage());
            ActivityNavigator.getInstance().setVideoPlayerActivity(getActivity(), b, false);
        }
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        switch (v.getId()) {
            case R.id.id_backbtn_click_lyt:
            case R.id.id_playlist_back_btn_img:
                // Goes back to PlaylistFragment2 only when the current activity is a
                // CategoryActivity, and then saves the order in either case.
                if (AppController.getInstance().getCurrentActivity() instanceof CategoryActivity) {
                    CategoryActivity mCategoryActivity = (CategoryActivity) AppController.getInstance().getCurrentActivity();
                    if (mCategoryActivity != null)
                        mCategoryActivity.callFragment(PlaylistFragment2.newInstance(), null);
                }
                updateMyPlayListDb();
                break;
            case R.id.id_shuffle_btn:
                // Shuffling needs at least two videos to change anything.
                if (myFavPlaylist != null && myFavPlaylist.size() > 1) {
                    // A 1 ms fade to 85% opacity gives a short flicker; the end action fades back,
                    // shuffles in place, refreshes the adapter and scrolls to the top so the new
                    // first item is visible.
                    mRecyclerListView.animate().alpha(0.85f).setDuration(1).withEndAction(() -> {
                        mRecyclerListView.animate().alpha(1.0f);
                        Collections.shuffle(myFavPlaylist);
                        AppController.getInstance().trackFbEvent("UI_Action", "Shuffle All Videos", "Shuffle All Videos", "Playlist", true);
                        mPlayListManageListAdapter.refreshShuffleList(myFavPlaylist);
                        mRecyclerListView.scrollToPosition(0);
                    }).start();
                }
                break;
        }
    }

    @Override
    public void OnManagePlayClickedListener(int mPosition) {

    }

    @Override
    public void OnInfoBtnClickedListener(int position) {

    }

    @Override
    public void OnDeleteBtnClickedListener(int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the host activity's window, so it stays in force after this fragment
        // is gone.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called before onCreateView, which reads DeviceDisplayInfo for every size.
        AppController.getInstance().getDeviceMetrics();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mPlayListView = inflater.inflate(R.layout.activity_playlist_fragment, container, false);
        mRecyclerListViewWidth = (int) (((double) DeviceDisplayInfo.Width) / 1.1);
        mRecyclerListViewHeight = (int) (((double) DeviceDisplayInfo.Height) / 1.6);

        // The MyListModel JSON is parsed with the app's shared Gson parser, and every later step
        // reads fields from the result.
        String myListJsonString = getArguments().getString("MyListModel");
        myListModel = CommonUtils.getGsonParser().fromJson(myListJsonString, MyListModel.class);

        Log2.debug("Fav Param List", "id=");
        viewModel = ViewModelProviders.of(getActivity()).get(PlaylistViewModel.class);
        Log2.debug("Fav Param List", "id=");

        // A missing video list leaves the playlist empty; locked videos are filtered out either
        // way.
        if (myListModel.getVideoListName() != null)
            myFavPlaylist.addAll(myListModel.getVideoListName());
        myFavPlaylist = LockedVideoFilter.INSTANCE.removeLockedVideos(myFavPlaylist);

        isDefaultList = getArguments().getBoolean("isDefaultList");

        // The order matters: the header sizes come first, the button block sets
        // mRelativeLayoutWidth before its buttons, and the adapter must exist before refreshTheme.
        favoriteTextLayout();
        setBackBtn();
        setPlaylistText();
        setOrderShuffleBtn();
        setClickableBack();
        setCustomPanelParams();
        setAdapterList();
        refreshTheme(false);
        return mPlayListView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves a pending reorder whenever the screen leaves the foreground.
        updateMyPlayListDb();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets Play All launch the player again after coming back from it.
        isDoubleTapped = false;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Uses the helper made in setAdapterList, so it only works once onCreateView has run.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.id_playlist_recycler_list) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The 50 ms delay on the main looper lets the item touch handling finish with
                    // the same finger-up before the adapter's shuffleEnd runs.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> mPlayListManageListAdapter.shuffleEnd(), 50);
                    break;
            }
        }
        // Returning false passes the event on, so the list still scrolls and drags normally.
        return false;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Saves a reordered list: the default favorites list goes to file, other lists to the database
    public void updateMyPlayListDb() {
        // Clearing the flag first means that of the several callers (play, back, pause), only the
        // first after a change writes anything.
        if (isShuffled) {
            isShuffled = false;
            // Only a default list named Favorites, in any casing, is saved to the cache and file;
            // every other list is saved to the database.
            if (isDefaultList && myListModel.getListName().toUpperCase().equals("Favorites".toUpperCase())) {
                Log2.debug("CreatePlaylistFragment", " onSave <>" + mPlayListManageListAdapter.mMyPlaylist.toString());
                VideoCache.getInstance().setFavVideoList(mPlayListManageListAdapter.mMyPlaylist);
                try {
                    // ArrayList.toString writes the ids in bracketed, comma-separated form; a
                    // failure is only printed, and the in-memory cache keeps the new order anyway.
                    FileManager.getInstance().writeVideoIdArrayFile(mPlayListManageListAdapter.mMyPlaylist.toString(), FileManager.getInstance().mFavVideoIdList);
                    Log2.debug("CreatePlaylistFragment", " onSaved <>" + mPlayListManageListAdapter.mMyPlaylist.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Updates the model's date to now and gives it the adapter's current order before
                // the view model update.
                myListModel.setDate(Calendar.getInstance().getTime());
                myListModel.setVideoListName(mPlayListManageListAdapter.mMyPlaylist);
                viewModel.update(myListModel);
            }
        }
    }
}
