/*
 * Builds a landscape screen for creating or editing a video playlist. The left panel shows video
 * categories in an expandable list, with a Downloaded/Online tab pair, a search field and a
 * language drop-down. The right panel shows the playlist being built in a RecyclerView whose rows
 * can be dragged. onCreateView reads the arguments and, when a playlist model is passed as JSON,
 * loads it and switches to edit mode. onViewCreated then lays out the panels in a fixed order,
 * because later steps read sizes that earlier steps computed. Tapping a category child adds its
 * video id to the playlist, and Save stores the result either in the favorites file and cache or
 * through PlaylistViewModel before returning to PlaylistFragment2.
 */
package com.syvinor.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryExpandableAdapter;
import app.category.MyPlaylistAdapter;
import app.config.LanguageUtils;
import app.lorvotro.display.ParentalControlDialog;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.VideoItemListener;
import app.reflect.HeaderWrapperAdapter;
import app.touch.DragStartListener;
import app.touch.ItemTouchCallback;
import app.log.Log2;
import app.resource.ResourceManager;

import com.syvinor.android.R;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.FloatingGroupExpandableListView;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.CategoryVideoLists;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Implements many listener interfaces so that views, dialogs, the two adapters, the custom edit
 * texts and the drop-down all call back into this one instance; each callback picks its case by
 * view id or by an integer code it registered.
 */
public class CreatePlaylistFragment extends Fragment
		implements DragStartListener, MyPlaylistAdapter.OnPlaylistItemListener, View.OnTouchListener, View.OnClickListener,
		ButtonClickListener, DialogButtonListener, ParentalControlDialog.ParentalControlListener,
		CategoryExpandableAdapter.SearchResultListener, CustomEditText.EditTextListener, CustomDropDownTextView.DropDownCallback {
	private static final String TAG = "CreatePlayListFragment";
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the fragment; the search debounce Runnable is posted and removed here.
	 */
	private final Handler handler = new Handler();
	public CustomEditText mPlayListNameET;
	/**
	 * Set to true when a video is added or removed or the name field is typed in. It is reset on
	 * save, on discarding through the unsaved-changes dialog, and in onDestroy and onDestroyView.
	 */
	public boolean isPlaylistChanged = false;
	public CustomEditText mSearchEditText;
	private RelativeLayout mLeftView;
	private View viewTop;
	private View viewBottom;
	private RelativeLayout mLangTxtLayout;
	private RelativeLayout mEditTextLytFrame;
	private RelativeLayout mSearchRoundBgLyt;
	private CustomDropDownTextView mCustomDropDownTxt;
	private int mSearchFrameTopMargin;
	private int mSearchFrameHeight;
	private ImageView mSearchClearImgBtn;
	private FloatingGroupExpandableListView mExpandableListView;
	private int mPanelLeftMargin;
	private int mPanelTopMargin;
	private int mExpandableListHeight;
	private int mPrimaryColor;
	private int mPrimaryLightColor;
	private RelativeLayout mBackgroundView;
	private int mTitleHeight;
	private Drawable mBgDownLoadDrawable;
	private Drawable mBgOnlineDrawable;
	private ImageView mDownLoadedTxtImg;
	private ImageView mOnlineTxtImg;
	private ImageView dummyView;
	private CustomTextView mNoDownloadsText;
	private int mTitleWidth;
	/**
	 * Captured once when the fragment is constructed and later replaced only by onItemChanged, so
	 * every list load and filter call uses the language picked in the drop-down.
	 */
	private String mSelectedlang = LanguageUtils.getLanguage();
	private int mLeftPanelHeight;
	private int mLeftPanelWidth;
	/**
	 * Maps each downloaded-video category title to its list of video ids; the child click handler
	 * reads these ids as the values to add. setLeftPanel and refreshExpandableList replace the map
	 * rather than filling it.
	 */
	private LinkedHashMap<String, List<String>> offlineList = new LinkedHashMap<>();
	/**
	 * Same shape as offlineList, but holds the online categories for the selected language.
	 */
	private LinkedHashMap<String, List<String>> onlineList = new LinkedHashMap<>();
	private CustomTextView mPlayListNameTxt;
	private ImageView mTickImage;
	private boolean isDefaultList;
	/**
	 * True while the Downloaded tab is active. setExpandableListParams sets it to false, so the
	 * screen always opens on the Online tab whatever this initializer says.
	 */
	private boolean downloadTab = true;
	/**
	 * Index 0 holds the Downloaded tab row and index 1 the Online tab row. Each row has the icon
	 * at child 0 and the label at child 1, which setColorChange relies on.
	 */
	private LinearLayout[] mDownloadOnlineTextLyt;
	private ImageView mEditImg;
	private RecyclerView recyclerView = null;
	private MyPlaylistAdapter adapter = null;
	private ItemTouchHelper mItemTouchHelper = null;
	/**
	 * Position of the one group kept open while no search text is present; -1 means none is open.
	 */
	private int lastExpandedPosition = -1;
	private boolean isEditable = false;
	/**
	 * Time of the most recent search edit, compared against the clock by input_finish_checker.
	 */
	private long last_text_edit = 0;
	/**
	 * Debounce in milliseconds: onAfterTextChanged posts the checker this long after each edit.
	 */
	private long delay = 600;
	// Filters the list once typing has paused for a while
	private final Runnable input_finish_checker = new Runnable() {
		// Filters only if more than delay - 300 ms (300 ms) has passed since the last edit. For
		// example, with last_text_edit = 1000 a run at 1600 filters because 1600 > 1300, while a
		// run at 1200 does nothing. onTextChanged removes pending posts, so normally only the run
		// posted after the final keystroke survives. The filter result comes back through
		// resultFlag.
		public void run() {
			if (System.currentTimeMillis() > (last_text_edit + delay - 300)) {
				if (expandableListAdapter != null) {
					String text = Objects.requireNonNull(mSearchEditText.getText()).toString().trim();
					expandableListAdapter.getFilter().filter(text);
					Log2.debug(TAG, "mSearchEditText " + mSearchEditText.getText().toString() + ", mSelectedLang : " + mSelectedlang);
				}
			}
		}
	};
	private CustomTextView mInfoAddMsg;
	/**
	 * True once getMyPlaylistVideos has loaded an existing model. It switches the button labels,
	 * shows the delete icon and makes Save update the model instead of inserting a new one.
	 */
	private boolean mIsEdit = false;
	private ImageView mDeleteImage;
	private ArrayList<String> myPlaylist = new ArrayList<>();
	/**
	 * True while animateEditText has raised the layout for the search keyboard.
	 * onDefaultBackPressed, onResume and onKeyboardShow read it.
	 */
	private boolean isHeaderUp = false;
	private int mPanelHeight;
	private int mPanelWidth;
	private ImageView mLangPlaylist;
	private CategoryExpandableAdapter expandableListAdapter;
	private CategoryActivity categoryActivity;
	/**
	 * Name shown before editing began. isNotEditable and the Save path put it back when the name
	 * field is left blank.
	 */
	private String mEditTextString = null;
	private com.syvinor.android.RoomDb.MyListModel myListModel;
	private PlaylistViewModel viewModel;
	/**
	 * Last value passed to resultFlag: true means the filter matched nothing. onResume uses it to
	 * show the empty message again.
	 */
	private boolean isSearchExists = false;
	private List<String> onlineListTitle;
	private List<String> offlineListTitle;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	private void GoToPlaylistFragment() {
		// Navigates only when the app's current activity is a CategoryActivity. Otherwise the call
		// does nothing and the screen stays open.
		if (AppController.getInstance().getCurrentActivity() instanceof CategoryActivity) {
			final CategoryActivity activity = (CategoryActivity) AppController.getInstance().getCurrentActivity();
			if (activity != null) {
				activity.callFragment(PlaylistFragment2.newInstance(), null);
			}
		}
	}

	/**
	 * Shrinks the expandable list to fit above the keyboard. For example, with a list height of
	 * 731, keyboard 400, header 100 and top margin 40 the new height is 731 - 400 + 100 + 40 =
	 * 471.
	 */
	private void SetShowKeyboard(int mKeyboardHeight) {
		Log2.debug("SetShowKeyboard", "mKeyboardHeight SetShowKeyboard 123");
		setExpandableParams((mExpandableListHeight - mKeyboardHeight + AppState.mMenuHeaderHeight) + mPanelTopMargin);
	}

	/**
	 * The window is made untouchable first and cleared again in both branches, so touches are
	 * blocked only while the keyboard and layout change are applied. true shows the search
	 * keyboard and passes the negated header height to the background view's params; false hides
	 * the keyboard and resets the top margin to 0.
	 */
	private void animateEditText(final RelativeLayout mBgView, int mTitleHeight, boolean isAnimation) {
		if (categoryActivity != null)
			categoryActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		if (isAnimation) {
			mSearchEditText.SetShowKeyboard();
			if (categoryActivity != null)
				categoryActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// Global flag shared through AppState, so other code can tell the header is raised for
			// the search field.
			com.syvinor.android.constant.AppState.isPlayListEditTextAnimated = true;
			isHeaderUp = true;
			ViewLayoutParams.INSTANCE.setRelativeParams(mBgView, 0, 0, 0, -mTitleHeight);
		} else {
			mSearchEditText.SetHideKeyboard();
			// This branch calls categoryActivity without the null check used above, so it relies
			// on onCreate having stored the activity.
			categoryActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			com.syvinor.android.constant.AppState.isPlayListEditTextAnimated = false;
			isHeaderUp = false;
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mBgView.getLayoutParams();
			param.topMargin = 0;
		}
	}


	/**
	 * Reached after the user confirms deletion. A parental_control preference of 0 deletes at
	 * once. Otherwise the parental dialog is shown with code 201812, and OnSubmitBtnClickListener
	 * handles that code by deleting.
	 */
	private void callParentalDialog() {
		if (PreferenceData.getInstance().getData("parental_control") == 0) {
			deletePlayList();
			AppController.getInstance().trackFbEvent("UI_Action", "Delete Playlist", "Delete Playlist", "Playlist", true);
			GoToPlaylistFragment();
		} else {
			ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
			if (parentalControlDialog != null) {
				Bundle bundle = new Bundle();
				// The key and the value are the same string; the dialog reads it from its
				// arguments.
				bundle.putString("ParentalControlType", "ParentalControlType");
				parentalControlDialog.setArguments(bundle);
				parentalControlDialog.show(getFragmentManager(), "ParentalControlFragment");
				parentalControlDialog.setDialogListener(this, 201812);
			}
		}
	}


	/**
	 * Clears the adapter's filter first, then re-runs the search immediately (zero delay) only
	 * when there is search text. The checker still applies its 300 ms gap from the last edit.
	 */
	private void callSearchMethod() {
		expandableListAdapter.setFilterNull();
		if (!searchEmpty()) {
			handler.postDelayed(input_finish_checker, 0);
		}
	}

	/**
	 * Hides both tab rows, their backgrounds and the shared backdrop. disableOnlineIfFree calls it
	 * right after showing the backdrop, so after startup the Downloaded/Online tabs are not
	 * visible.
	 */
	private void checkDownloadedVideos() {
		Log2.debug("checkDownloadedVideos", "  offlineList:" + this.offlineList.size());
		Log2.debug("checkDownloadedVideos", "  mSearchEditText 1");
		mDownloadOnlineTextLyt[0].setVisibility(View.GONE);
		mDownloadOnlineTextLyt[1].setVisibility(View.GONE);
		ViewUtils.showHideView(dummyView, false);
		mDownLoadedTxtImg.setVisibility(View.GONE);
		mOnlineTxtImg.setVisibility(View.GONE);
	}

	/**
	 * The favorites list counts as the default only when the fragment was opened with
	 * isDefaultList and the name field still equals the localized favorites title. It is then
	 * cleared from its file and from VideoCache, and a file error is only printed. Any other list
	 * is deleted through the Room view model, and nothing happens when no model was loaded.
	 */
	private void deletePlayList() {
		if (isDefaultList && Objects.requireNonNull(mPlayListNameET.getText()).toString().equals(getDefaultFavPlaylistTitle())) {
			try {
				FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mFavVideoIdList);
				com.syvinor.android.model.VideoCache.getInstance().getFavVideoList().clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (myListModel != null)
				viewModel.deleteItem(myListModel);
		}
	}

	/**
	 * Picks the tab index from downloadTab (0 Downloaded, 1 Online) for colouring, hides the tab
	 * strip through checkDownloadedVideos, sets the empty-state text and tints the title controls.
	 * It runs last in onViewCreated because it touches views from every earlier setup step.
	 */
	private void disableOnlineIfFree() {
		int position = 0;
		if (!this.downloadTab)
			position = 1;
		ViewUtils.showHideView(dummyView, true);
		setColorChange(position);
		checkDownloadedVideos();
		setNoDownloadsTitle(false);
		setPlaylistThemeAssets();
	}

	/**
	 * Looks up the string resource named playlist_favorites_title in the app package. It returns
	 * that string upper-cased, or "FAVORITES" when the lookup gives 0 (not found). The result is
	 * compared against the name field to detect the default list.
	 */
	private String getDefaultFavPlaylistTitle() {
		String mPName = "playlist_" + "Favorites".toLowerCase() + "_title";
		Log2.debug("PlaylistFragment ", "mPName " + mPName);
		int playlistNameTitleID = Objects.requireNonNull(getActivity()).getResources().getIdentifier(mPName, "string", AppController.getInstance().getPackageName());
		if (playlistNameTitleID != 0)
			return getActivity().getString(playlistNameTitleID).toUpperCase();
		else
			return "Favorites".toUpperCase();

	}

	private void getMyPlaylistVideos() {
		// The view model is scoped to the activity, so it is shared with other fragments of
		// CategoryActivity.
		viewModel = ViewModelProviders.of(getActivity()).get(PlaylistViewModel.class);
		String MyListModelString = getArguments().getString("MyListModel");
		// When the MyListModel argument is absent, getString returns null and Gson's fromJson
		// returns null for it, so the fragment stays in create mode.
		myListModel = CommonUtils.getGsonParser().fromJson(MyListModelString, com.syvinor.android.RoomDb.MyListModel.class);
		if (myListModel != null) {
			mIsEdit = true;
			myPlaylist.addAll(myListModel.getVideoListName());
			// The loaded ids are filtered through LockedVideoFilter, and the field is replaced by
			// the filtered list, which later becomes the playlist adapter's data.
			myPlaylist = LockedVideoFilter.INSTANCE.removeLockedVideos(myPlaylist);
			Log2.debug("Load Playlist", "id=" + myPlaylist.size());
		}
	}

	/**
	 * Returns the first numbered default name not already used. It formats the
	 * playlist_default_list_name string with i = 1, 2, 3… until the result is missing from the
	 * existing names, so with the names for 1 and 2 taken it returns the one for 3. It returns ""
	 * when there is no context or no list.
	 */
	private String getNewPlaylistName(List<com.syvinor.android.RoomDb.MyListModel> listModels) {
		Context context = getContext();
		if (context != null && listModels != null) {
			ArrayList<String> listModelName = new ArrayList<>();
			for (com.syvinor.android.RoomDb.MyListModel listModel : listModels) {
				listModelName.add(listModel.getListName());
			}
			int i = 1;
			while (true) {
				String str = String.format(ResourceManager.Companion
						.getString(context, R.string.playlist_default_list_name,""), i);
				if (!listModelName.contains(str)) {
					return str;
				} else {
					i++;
				}
			}
		}
		return "";
	}

	/**
	 * Acts only when the name field currently has focus; -1 is passed as the list height to
	 * hideKeyboardLogic.
	 */
	private void hideEditKeyBoard(boolean isAnimation) {
		if ((mPlayListNameET != null) && (mPlayListNameET.isFocused)) {
			mPlayListNameET.hideKeyboardLogic(-1, isAnimation);
		}
	}

	/**
	 * When the search field is not focused and several languages exist, swaps the search box back
	 * to the language drop-down and the round search button. Single-language builds keep the
	 * search box showing.
	 */
	private void hideSearchBox() {
		if (!mSearchEditText.isFocused && LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			ViewUtils.showHideView(mEditTextLytFrame, false);
			ViewUtils.showHideView(mLangTxtLayout, true);
			ViewUtils.showHideView(mSearchRoundBgLyt, true);
		}
	}

	/**
	 * Hides the round search button. Only when the language row is already gone does it show
	 * either the search box (single language) or the language row (multiple languages), so one of
	 * the two stays visible.
	 */
	private void hideSearchIcon() {
		mSearchRoundBgLyt.setVisibility(View.GONE);
		if (mLangTxtLayout.getVisibility() == View.GONE) {
			mEditTextLytFrame.setVisibility(View.GONE);
			ViewUtils.showHideView(mEditTextLytFrame, !LanguageUtils.IS_MULTIPLE_LANGUAGE);
			ViewUtils.showHideView(mLangTxtLayout, LanguageUtils.IS_MULTIPLE_LANGUAGE);
		}

	}

	/**
	 * Enters name-editing mode: the cursor goes to the end of the current text, the keyboard opens
	 * and the edit background is applied.
	 */
	private void isEditable() {
		isEditable = true;
		mPlayListNameET.setCursorVisible(true);
		mPlayListNameET.requestFocus();
		mPlayListNameET.setSelection(Objects.requireNonNull(mPlayListNameET.getText()).length());
		mPlayListNameET.SetShowKeyboard();
		mPlayListNameET.setBackgroundResource(R.drawable.selector_edit_text_background);
	}

	/**
	 * Leaves name-editing mode. A name that is blank after trimming is replaced by
	 * mEditTextString, so "   " falls back to the name shown before editing. The result is then
	 * trimmed into both the edit field and the label, and the label, not the field, is shown.
	 */
	private void isNotEditable() {
		isEditable = false;
		mPlayListNameET.setBackground(null);
		if (Objects.requireNonNull(mPlayListNameET.getText()).toString().trim().length() <= 0) {
			if (mEditTextString != null) {
				mPlayListNameET.setText(mEditTextString);
				mPlayListNameTxt.setText(mEditTextString);
			}
		}
		mPlayListNameET.setText(mPlayListNameET.getText().toString().trim());
		mPlayListNameTxt.setText(mPlayListNameET.getText().toString().trim());
		Log2.debug("isNotEditable", "onBackPressed 1 isNotEditable" + "  mEditTextString " + mEditTextString);
		mTickImage.setColorFilter(mPrimaryColor);
		hideEditKeyBoard(true);
		mPlayListNameET.setCursorVisible(false);
		mPlayListNameTxt.setVisibility(View.VISIBLE);
		mTickImage.setVisibility(View.GONE);
		mEditImg.setVisibility(View.VISIBLE);
		mPlayListNameET.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns true when at least one playlist id is missing from VideoCache's total free list. An
	 * empty free list makes every id count as free, so the result is then false. Save stores the
	 * result as the model's sub-video flag.
	 */
	private boolean isSubVideo() {
		if (adapter.mMyPlaylist != null) {
			for (int i = 0; i < adapter.mMyPlaylist.size(); i++) {
				if (!com.syvinor.android.model.VideoCache.getInstance().getTotalFreeVideoList().isEmpty() && !com.syvinor.android.model.VideoCache.getInstance().getTotalFreeVideoList().contains(adapter.mMyPlaylist.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only isDefaultList is put in the arguments. The MyListModel JSON that getMyPlaylistVideos
	 * reads must be added to the arguments by other code.
	 */
	public static CreatePlaylistFragment newInstance(boolean addToInternalStorage) {
		CreatePlaylistFragment fragment = new CreatePlaylistFragment();
		Bundle args = new Bundle();
		args.putBoolean("isDefaultList", addToInternalStorage);
		Log2.debug("CreatePlaylistFragment", " Argument Param isDefaultList=" + addToInternalStorage);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shared reset used when the keyboard hides or the playlist is touched: it ends name editing,
	 * restores the list's full height and lowers the header if it was raised.
	 */
	private void onDefaultBackPressed() {
		Log2.debug("CreatePlaylist ", " onDefaultBackPressed" + "  isHeaderUp " + isHeaderUp + " isEditable " + isEditable);
		if (isEditable) {
			isNotEditable();
		}
		setExpandableParams(mExpandableListHeight);
		if (isHeaderUp)
			animateEditText(mBackgroundView, AppState.mMenuHeaderHeight, false);
	}

	private void onEditButtonClicked() {
		if (isEditable) {
			isNotEditable();
		} else {
			isEditable();
		}
	}

	/**
	 * Reloads both maps and their title lists for the language, collapses the remembered group and
	 * shows the active tab's data again. The flag passed as true tells RefreshView there is no
	 * search.
	 */
	private void refreshExpandableList(String language) {
		if (onlineList.size() > 0) {
			onlineList.clear();
		}
		if (offlineList.size() > 0) {
			offlineList.clear();
		}
		onlineList = CategoryVideoLists.getData(language);
		offlineList = CategoryVideoLists.getDownloadList(language);
		// Titles are copied from the key sets in the maps' insertion order, so group positions
		// line up with the LinkedHashMap order.
		onlineListTitle = new ArrayList<String>(onlineList.keySet());
		offlineListTitle = new ArrayList<String>(offlineList.keySet());
		if (lastExpandedPosition != -1) {
			mExpandableListView.collapseGroup(lastExpandedPosition);
		}
		if (expandableListAdapter != null) {
			if (downloadTab) {
				expandableListAdapter.RefreshView(offlineListTitle, offlineList, adapter.mMyPlaylist, true, mSelectedlang);
			} else {
				expandableListAdapter.RefreshView(onlineListTitle, onlineList, adapter.mMyPlaylist, true, mSelectedlang);
			}
		}
	}

	/**
	 * Blank text counts as empty, so a search of only spaces never filters.
	 */
	private boolean searchEmpty() {
		return (Objects.requireNonNull(mSearchEditText.getText()).toString().trim().length() == 0);
	}

	private void setBottomview(boolean visible) {
		if (visible) viewBottom.setVisibility(View.VISIBLE);
		else viewBottom.setVisibility(View.GONE);
	}

	/**
	 * Both buttons are 1/2.4 of the right panel's width, and their height keeps the aspect ratio
	 * of ic_pink_normal. For example, a 896 px panel gives width 373, and a 200×80 drawable gives
	 * height 149. Text size is 10% of the width.
	 */
	private void setButtonLayout(View view) {
		int[] drawableSize = GlideImageLoader.getInstance().getDrawableSize(categoryActivity, R.drawable.ic_pink_normal);
		int width = (int) (mPanelWidth / 2.4f);
		int height = (int) ((float) width / drawableSize[0] * drawableSize[1]);
		RelativeLayout layoutView = view.findViewById(R.id.id_button_layout);
		ViewLayoutParams.INSTANCE.setRelativeParams(layoutView, mPanelWidth, 0);
		CustomButtonView btnCancel = view.findViewById(R.id.id_cancel_playlist);
		CustomButtonView btnCreate = view.findViewById(R.id.id_create_playlist);
		if (mIsEdit) {
			// In edit mode the second button reads SAVE (upper-cased); in create mode it shows the
			// create label as stored.
			btnCancel.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.cancel_btn).toUpperCase(), R.array.white_drawable, width * 0.1f);
			btnCreate.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.save_btn).toUpperCase(), R.array.white_drawable, width * 0.1f);
		} else {
			btnCancel.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.cancel_btn).toUpperCase(), R.array.white_drawable, width * 0.1f);
			btnCreate.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.playlist_create_btn), R.array.white_drawable, width * 0.1f);
		}
		btnCancel.setColorFilter(mPrimaryColor);
		btnCreate.setColorFilter(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangAccentColor));
	}

	/**
	 * Colours the active tab's icon and label white and the other tab's in the primary colour,
	 * using the child order set in setDownloadedTextParams.
	 */
	private void setColorChange(int tab) {
		for (int i = 0; i < mDownloadOnlineTextLyt.length; i++) {
			CustomTextView mTextView = (CustomTextView) mDownloadOnlineTextLyt[i].getChildAt(1);
			ImageView mTabIcon = (ImageView) mDownloadOnlineTextLyt[i].getChildAt(0);
			if (tab == i) {
				mTextView.setTextColor(Color.WHITE);
				mTabIcon.setColorFilter(Color.WHITE);
			} else {
				mTextView.setTextColor(mPrimaryColor);
				mTabIcon.setColorFilter(mPrimaryColor);
			}
		}
	}

	/**
	 * Runs only while the fragment is attached, since it needs the activity's resources to find
	 * the circle flag.
	 */
	private void setCountryIcon(String langCode) {
		Log2.debug("CreatePlayListFragment", "ic_flag_" + langCode + "_oval");
		if (isAdded() && getActivity() != null)
			mLangPlaylist.setBackground(ContextCompat.getDrawable(categoryActivity,
					LanguageVO.getInstance().getLangFlag(categoryActivity,
							langCode, "circle")));
	}

	/**
	 * Passes the radius for the first four entries of the corner array and zero for the rest to
	 * DrawableUtils.
	 */
	private Drawable setDownloadDrawableRect(int mAlphaPrColor, int radius) {
		return DrawableUtils.draw(categoryActivity, mAlphaPrColor, new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

	}

	/**
	 * Lays out the two tabs side by side, each mTitleWidth wide: Downloaded at the panel's left
	 * margin and Online one tab width to the right. The background images are 1.5 times the title
	 * height. Both background drawables are built once and cached for the tab click handlers. It
	 * must run before setExpandableListParams, which sets backgrounds on these views.
	 */
	private void setDownloadedTextParams(View view) {
		mDownLoadedTxtImg = view.findViewById(R.id.id_downloaded_text_bg);
		mOnlineTxtImg = view.findViewById(R.id.id_online_text_bg);
		dummyView = view.findViewById(R.id.id_dummy_view);
		mDownLoadedTxtImg.setOnClickListener(this);
		mOnlineTxtImg.setOnClickListener(this);
		String mTextList[] = {getString(R.string.playlist_tab_downloaded), getString(R.string.playlist_tab_online)};
		mDownloadOnlineTextLyt = new LinearLayout[mTextList.length];
		int mAlphPrCol[] = {mPrimaryColor, mPrimaryLightColor};
		int mTabImage[] = {R.drawable.ic_manage_downloaded_active, R.drawable.ic_online_active};
		mBgDownLoadDrawable = setDownloadDrawableRect(mAlphPrCol[0], (int) (mTitleHeight * 0.5));
		mDownLoadedTxtImg.setBackground(mBgDownLoadDrawable);
		mBgOnlineDrawable = setDownloadDrawableRect(mAlphPrCol[1], (int) (mTitleHeight * 0.5));
		ViewLayoutParams.INSTANCE.setRelativeParams(mNoDownloadsText, (int) (mLeftPanelWidth * 0.96f), 0, 0, (int) (mLeftPanelHeight * 0.5));
		mNoDownloadsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mTitleHeight * 0.6));
		ViewLayoutParams.INSTANCE.setRelativeParams(mDownLoadedTxtImg, mTitleWidth, (int) (mTitleHeight * 1.5f), mPanelLeftMargin, mPanelTopMargin);
		ViewLayoutParams.INSTANCE.setRelativeParams(mOnlineTxtImg, mTitleWidth, (int) (mTitleHeight * 1.5f), mPanelLeftMargin + mTitleWidth, mPanelTopMargin);
		Drawable downloadTab = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_manage_downloaded_active);
		int iconHeight = mTitleHeight;
		// The tab icon is 80% of the title height, or 70% when the aspect ratio is under 1.5. Its
		// width keeps the drawable's aspect: a title height of 85 gives 68, and a 48-high, 64-wide
		// icon then gets width 68 / 48 × 64 = 90.
		int iconImgHeightPartial = (int) (iconHeight * 0.8);
		if (DeviceDisplayInfo.DeviceRatio < 1.5f) {
			iconImgHeightPartial = (int) (iconHeight * 0.7);
		}

		Log2.debug("checkDownloadedVideos", "  mTextList.length:" + mTextList.length);
		int mActualWidth = (int) ((float) iconImgHeightPartial / (downloadTab != null
				? downloadTab.getIntrinsicHeight()
				: 0) * downloadTab.getIntrinsicWidth());
		for (int i = 0; i < mTextList.length; i++) {
			LinearLayout linearLayout = new LinearLayout(categoryActivity);
			linearLayout.setTag(mTextList[i]);
			linearLayout.setGravity(Gravity.CENTER);
			Log2.debug("checkDownloadedVideos", "  mTextList.length:" + mTextList[i]);

			// Each row is added to the left view before it gets relative params, so the params
			// apply to a view that already has a parent.
			mLeftView.addView(linearLayout);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			CustomTextView mInfoText = new CustomTextView(categoryActivity);
			ImageView mTabImg = new ImageView(categoryActivity);
			mTabImg.setImageDrawable(ContextCompat.getDrawable(categoryActivity, mTabImage[i]));
			mInfoText.setText(mTextList[i]);
			mInfoText.setTextColor(Color.WHITE);
			mInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mTitleHeight * 0.43));
			if (i == 0) {
				ViewLayoutParams.INSTANCE.setRelativeParams(linearLayout, mTitleWidth, mTitleHeight, mPanelLeftMargin, mPanelTopMargin);
			} else
				ViewLayoutParams.INSTANCE.setRelativeParams(linearLayout, mTitleWidth, mTitleHeight, mPanelLeftMargin + mTitleWidth, mPanelTopMargin);
			linearLayout.addView(mTabImg);
			linearLayout.addView(mInfoText);
			mDownloadOnlineTextLyt[i] = linearLayout;
			LinearLayout.LayoutParams mInfoTextParam = ((LinearLayout.LayoutParams) mInfoText.getLayoutParams());
			mInfoTextParam.leftMargin = (int) (mTitleWidth * 0.03f);
			mInfoTextParam.height = mTitleHeight / 2;
			ViewLayoutParams.INSTANCE.initParams(mTabImg, iconImgHeightPartial, mActualWidth);
			// The backdrop spans both tabs (twice the tab width). It is set on every pass of the
			// loop, with the same result each time.
			dummyView.setBackground(setDownloadDrawableRect(mPrimaryLightColor, (int) (mTitleHeight * 0.5)));
			ViewLayoutParams.INSTANCE.setRelativeParams(dummyView, mTitleWidth * 2, (int) (mTitleHeight * 1.5f), mPanelLeftMargin, mPanelTopMargin);

		}
	}

	/**
	 * Builds the search row: the language drop-down with its flag, the round search button, and
	 * the search field with its clear button. All sizes derive from mSearchFrameHeight and the
	 * left panel width, so it must run after setLeftPanel has computed them.
	 */
	private void setEditTextParams(View viewTemp) {
		int alpha_color = ContextCompat.getColor(categoryActivity, android.R.color.white);
		GradientDrawable boxDrawable = DrawableUtils.draw(categoryActivity, alpha_color, 0, 0, (int) (mSearchFrameHeight * 0.5));
		// The row is 92% of the left panel. On small screens on API 24+ that show a navigation
		// bar, it narrows to 82% for ratios of 1.8 or more and 76% otherwise. For example, a 900
		// px panel gives 828, or 738 in the first narrowed case.
		int layoutWidth = (int) (mLeftPanelWidth * 0.92f);
		if (CommonUtils.getNavBarSize(categoryActivity) > 0
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& DeviceDisplayInfo.DeviceScreenSize.equals("small")) {
			if (DeviceDisplayInfo.DeviceRatio >= 1.8) {
				layoutWidth = (int) (mLeftPanelWidth * 0.82f);
			} else {
				layoutWidth = (int) (mLeftPanelWidth * 0.76f);
			}
		}
		RelativeLayout mSearchLayout = viewTemp.findViewById(R.id.id_search_layout);
		mSearchLayout.bringToFront();
		ViewLayoutParams.INSTANCE.setRelativeParams(mSearchLayout, layoutWidth, (mSearchFrameHeight), 0, mSearchFrameTopMargin);
		mLangTxtLayout = viewTemp.findViewById(R.id.id_lang_txt_lyt);
		// The language row is the search row minus one square search button, less 5%. For example,
		// with layoutWidth 828 and a frame height of 110 it is 828 × 0.95 - 110 = 676.
		int mLangTextWidth = (int) ((layoutWidth * 0.95f) - (mSearchFrameHeight));
		ViewLayoutParams.INSTANCE.setRelativeParams(mLangTxtLayout, mLangTextWidth, mSearchFrameHeight);
		mLangTxtLayout.setBackground(boxDrawable);
		mLangPlaylist = viewTemp.findViewById(R.id.id_lang_search_imgbtn);
		mSearchRoundBgLyt = viewTemp.findViewById(R.id.id_search_round_lyt);
		mSearchRoundBgLyt.setOnClickListener(this);
		ViewLayoutParams.INSTANCE.setRelativeParams(mSearchRoundBgLyt, (mSearchFrameHeight), (mSearchFrameHeight));
		ImageView mSearchTxtImg = viewTemp.findViewById(R.id.id_search_txt_imgbtn);
		ViewUtils.showHideView(mSearchTxtImg, LanguageUtils.IS_MULTIPLE_LANGUAGE);
		mSearchRoundBgLyt.setBackground(DrawableUtils.cornered(ContextCompat.getColor(categoryActivity, android.R.color.white), mSearchFrameHeight / 2));
		int textSize;
		// Text is 32% of the frame height on large screens and 38% otherwise, so a 110 px frame
		// gives 35 or 41 px.
		if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
			textSize = (int) (mSearchFrameHeight * 0.32);
		} else {
			textSize = (int) (mSearchFrameHeight * 0.38);
		}
		mCustomDropDownTxt = viewTemp.findViewById(R.id.id_lang_drop_down_txt);
		ViewLayoutParams.INSTANCE.setRelativeRightParams(mCustomDropDownTxt, mLangTextWidth, mSearchFrameHeight, 0);
		// The tag lets callbacks tell this drop-down apart; onItemChanged and onStateChange
		// receive its events through setCallback(this).
		mCustomDropDownTxt.setTag(201826);
		mCustomDropDownTxt.setCallback(this).setBgColor(Color.WHITE)
				.setIndicator(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_show_dropdown_arrow)).setItemHeight(mSearchFrameHeight)
				.resizeIndicator((int) (mSearchFrameHeight * 0.4f)).setIndicatorColor(mPrimaryColor).setItemTextColor(mPrimaryColor)
				.setTextColor(mPrimaryColor).refreshIndicator().setCornerRadius((int) (mSearchFrameHeight * 0.5f))
				.setViewTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
				.setTickBgColor(mPrimaryColor).setStrokeWidth(1).setStrokeColor(ColorUtils.setAlphaComponent(mPrimaryColor, 30))
				.setDividerHeight(1).setItemHighlightColor(ColorUtils.setAlphaComponent(mPrimaryColor, 90)).setItemBgSelColor(ColorUtils.setAlphaComponent(mPrimaryColor, 90))
				.setDividerColor(ColorUtils.setAlphaComponent(mPrimaryColor, 30)).setItemPadding((int) (mSearchFrameHeight * 0.15f)).setViewPadding()
				.setDDList(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.languageNames))),
						Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage()))
				.setDrawableLeft(LanguageVO.getInstance().getLangFlag(categoryActivity,
						LanguageVO.getInstance().languageIdsList[Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage())], "oval")).refreshBg().refresh();
		ViewUtils.showHideView(mLangTxtLayout, LanguageUtils.IS_MULTIPLE_LANGUAGE);
		// The negative Y offset opens the drop-down over the row itself rather than below it.
		mCustomDropDownTxt.setYOffSet(-mSearchFrameHeight);
		Drawable defDrawable = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_flag_english_oval);
		int iconImgHeight = (int) (mSearchFrameHeight * 0.75f);
		int mActualWidthDefault = (int) ((float) iconImgHeight / defDrawable.getIntrinsicHeight() * defDrawable.getIntrinsicWidth());
		ViewLayoutParams.INSTANCE.setRelativeParams(mLangPlaylist, mActualWidthDefault, iconImgHeight);
		View langView = viewTemp.findViewById(R.id.id_lang_flag_lyt);
		// The flag area is clickable only with several languages. Its click opens the drop-down
		// through showDropDown(false).
		langView.setOnClickListener(LanguageUtils.IS_MULTIPLE_LANGUAGE ? this : null);
		Drawable mPlaylistEditDrawable = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_show_dropdown_arrow);
		int iconEditHeight = (int) (mSearchFrameHeight * 0.48f);
		int mActualEditWidth = (int) ((float) iconEditHeight / mPlaylistEditDrawable.getIntrinsicHeight() * mPlaylistEditDrawable.getIntrinsicWidth());
		ImageView mEditArrow = viewTemp.findViewById(R.id.id_lang_arrow);
		ViewLayoutParams.INSTANCE.setRelativeParams(mEditArrow, mActualEditWidth, iconEditHeight, (int) ((float) mActualWidthDefault * 1.07), 0);
		mEditArrow.setVisibility(LanguageUtils.IS_MULTIPLE_LANGUAGE ? View.VISIBLE : View.GONE);
		setCountryIcon(LanguageUtils.getLanguage());
		mEditTextLytFrame = viewTemp.findViewById(R.id.id_search_txt_lyt);
		// The search box is 96% of the language row's width and aligned to the end of the row. It
		// starts hidden when several languages exist, where the language row shows instead.
		ViewLayoutParams.INSTANCE.setRelativeParams(mEditTextLytFrame, (int) (0.96 * mLangTextWidth), mSearchFrameHeight);
		ViewLayoutParams.INSTANCE.addRule(mEditTextLytFrame, RelativeLayout.ALIGN_PARENT_END);
		mEditTextLytFrame.setVisibility(LanguageUtils.IS_MULTIPLE_LANGUAGE ? View.GONE : View.VISIBLE);
		mEditTextLytFrame.setBackground(boxDrawable);
		mSearchEditText = viewTemp.findViewById(R.id.id_search_edit_text);
		mSearchEditText.init(categoryActivity, this);
		mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mSearchEditText.setTextColor(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangTxtColor));
		// The field takes 80% of the language row's width, starting at 5% from the left.
		ViewLayoutParams.INSTANCE.setRelativeParams(mSearchEditText, (int) (mLangTextWidth - (0.2 * mLangTextWidth)),
				(int) (mSearchFrameHeight * 0.9), (int) (mLangTextWidth - (0.95 * mLangTextWidth)), 0);
		Drawable defSearchDrawable = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_manage_search_active);
		int iconSearchHeight = (int) (mSearchFrameHeight * 0.9);
		int mActualWidthSearch = (int) ((float) iconSearchHeight / defSearchDrawable.getIntrinsicHeight() * defSearchDrawable.getIntrinsicWidth());
		mSearchClearImgBtn = viewTemp.findViewById(R.id.id_search_clear_imgbtn);
		mSearchClearImgBtn.setOnClickListener(this);
		ViewLayoutParams.INSTANCE.setRelativeParams(mSearchClearImgBtn, mActualWidthSearch, iconSearchHeight,
				0, 0, (int) (mLangTextWidth - (0.99 * mLangTextWidth)), 0);
		mSearchClearImgBtn.setImageDrawable(defSearchDrawable);
		mSearchClearImgBtn.setColorFilter(mPrimaryColor);
		ViewLayoutParams.INSTANCE.setRelativeParams(mSearchTxtImg, mActualWidthSearch, iconSearchHeight);
		mSearchTxtImg.setImageDrawable(defSearchDrawable);
		mSearchTxtImg.setColorFilter(mPrimaryColor);
	}

	/**
	 * Sizes the category list below the search row and creates its adapter with the online data.
	 * It sets downloadTab to false, so the screen opens on the Online tab. The list height is the
	 * panel height minus 1.3 search frames and 5% of the panel: 920 - (143 + 46) = 731 for a 920
	 * px panel and a 110 px frame.
	 */
	private void setExpandableListParams(View viewTemp) {
		mExpandableListView = viewTemp.findViewById(R.id.id_expandable_list_view);
		mExpandableListView.bringToFront();
		mExpandableListHeight = (int) (mLeftPanelHeight - (mSearchFrameHeight * 1.3 + mLeftPanelHeight * 0.05));
		int mExpandableListWidth = (int) (mLeftPanelWidth * 0.91);
		ViewLayoutParams.INSTANCE.setRelativeParams(mExpandableListView, mExpandableListWidth,
				mExpandableListHeight, mPanelLeftMargin, (int) (mSearchFrameTopMargin + mLeftPanelHeight * 0.12));
		mExpandableListView.setDividerHeight(0);
		mExpandableListView.setGroupIndicator(null);
		onlineListTitle = new ArrayList<String>(onlineList.keySet());
		offlineListTitle = new ArrayList<String>(offlineList.keySet());
		downloadTab = false;
		// myPlaylist is passed so the adapter knows which videos are already chosen. After each
		// add or delete, RefreshCurrentList hands it the playlist adapter's current list.
		expandableListAdapter = new CategoryExpandableAdapter(categoryActivity, onlineListTitle, onlineList, myPlaylist,
				mExpandableListHeight, mExpandableListWidth, this, mSelectedlang);
		mNoDownloadsText.setVisibility(View.GONE);

		mDownLoadedTxtImg.setBackground(setDownloadDrawableRect(mPrimaryLightColor, (int) (mTitleHeight * 0.5)));
		mOnlineTxtImg.setBackground(setDownloadDrawableRect(mPrimaryColor, (int) (mTitleHeight * 0.5)));
		setColorChange(1);
		HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(expandableListAdapter);
		mExpandableListView.setAdapter(wrapperAdapter);
		// Returning false lets the ExpandableListView expand or collapse the group itself. The
		// click only plays the sound and, when there is no search text, swaps the search box back
		// to the language row.
		mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
			SoundPlayer.playSound(R.raw.gamebuttonclicked);
			Log2.debug(TAG, "onExpandableGroup Clicked");
			if (searchEmpty()) {
				hideSearchBox();
			}
			return false;
		});
		// Without search text, only one group stays open: opening another collapses the remembered
		// one. During a search this is skipped, so resultFlag can keep every matching group
		// expanded.
		mExpandableListView.setOnGroupExpandListener(groupPosition -> {
			if (searchEmpty()) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					mExpandableListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
				hideSearchBox();
			}
		});
		// Reads the video id from the adapter's own title and detail maps, so filtered data is
		// used. A null or empty id, or one already in the playlist, is ignored, which prevents
		// duplicates. After an add, the top shadow shows, the bottom shadow shows once rows exceed
		// 91% of the panel height, and the category adapter is refreshed with the new list.
		mExpandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
			SoundPlayer.playSound(R.raw.gamebuttonclicked);
			String videoID = null;
			if (expandableListAdapter.expandableListTitle.size() > groupPosition) {
				if (expandableListAdapter.expandableListDetail.containsKey(expandableListAdapter.expandableListTitle.get(groupPosition)))
					videoID = expandableListAdapter.expandableListDetail.get(expandableListAdapter.expandableListTitle.get(groupPosition)).get(childPosition);
			}
			if (!CommonUtils.isNullOrEmpty(videoID) && !adapter.mMyPlaylist.contains(videoID)) {
				Log2.debug("setPlaylistChanged", "  setPlaylistChanged 1");
				AppController.getInstance().trackFbEvent("PlayList_Videos", videoID, videoID, mSelectedlang, "Playlist");
				isPlaylistChanged = true;
				adapter.addItems(videoID);
				showAddVideoMsg(false);
				if (adapter.getItemCount() >= 1) setTopView(true);
				if ((adapter.getItemCount() * adapter.rowHeight) > (mPanelHeight * 0.91))
					setBottomview(true);
				expandableListAdapter.RefreshCurrentList(adapter.mMyPlaylist);
				expandableListAdapter.notifyDataSetChanged();
				// Scrolling starts only once there are more than two entries.
				if (adapter.getItemCount() > 2) {
					recyclerView.smoothScrollToPosition(adapter.getItemCount());
				}
			}
			if (searchEmpty()) {
				hideSearchBox();
			}
			return false;
		});
	}

	/**
	 * Only the height is changed here; the 0 passed for the width is forwarded to ViewLayoutParams
	 * along with it.
	 */
	private void setExpandableParams(int mExpandableListHeight) {
		Log2.debug(TAG, "setExpandableParams:: " + mExpandableListHeight);
		ViewLayoutParams.INSTANCE.setRelativeParams(mExpandableListView, 0, mExpandableListHeight);
	}

	/**
	 * Splits the screen in half and sizes the left panel. The first margins and title height are
	 * computed from a 90% panel, and then the height and top margin are recomputed from 92%; the
	 * later values are the ones that remain. For example, with 2000×1100 and a header of 100:
	 * landHeight 1000, title height 85, final panel height 920, top margin 40, search top 86 and
	 * search frame height 110 (12% at ratios of 1.5 or more, otherwise 11%).
	 */
	private void setLeftPanel(View view) {
		onlineList = CategoryVideoLists.getData(mSelectedlang);
		offlineList = CategoryVideoLists.getDownloadList(mSelectedlang);
		mLeftView = view.findViewById(R.id.id_left_view);
		mNoDownloadsText = view.findViewById(R.id.id_no_downloaded_videos_txt);
		com.syvinor.android.customview.CustomPanelView mLeftBGPanel = view.findViewById(R.id.id_left_bg_panel);
		int landWidth = DeviceDisplayInfo.Width / 2;
		int landHeight = DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight;
		ViewLayoutParams.INSTANCE.setRelativeParams(mLeftView, (landWidth), landHeight);
		mLeftPanelWidth = (int) (landWidth * 0.9);
		mLeftPanelHeight = (int) (landHeight * 0.9);
		mPanelLeftMargin = (int) ((landWidth - mLeftPanelWidth) / 2.0);
		mPanelTopMargin = (int) ((landHeight - mLeftPanelHeight) / 2.0);
		mTitleWidth = (int) (mLeftPanelWidth / 2f);
		mTitleHeight = (int) (mLeftPanelHeight / 10.56f);
		// Removes the title strip from the panel height for the first background placement and the
		// first search top margin; both are overwritten below.
		mLeftPanelHeight -= mTitleHeight;
		ViewLayoutParams.INSTANCE.setRelativeParams(mLeftBGPanel, mLeftPanelWidth, mLeftPanelHeight, mPanelLeftMargin, mPanelTopMargin + mTitleHeight);
		mSearchFrameTopMargin = (int) (mPanelTopMargin + mTitleHeight + mLeftPanelHeight * 0.05f);
		mLeftPanelHeight = (int) (landHeight * 0.92);
		mPanelTopMargin = (int) ((landHeight - mLeftPanelHeight) / 2.0);
		ViewLayoutParams.INSTANCE.setRelativeParams(mLeftBGPanel, mLeftPanelWidth, mLeftPanelHeight, mPanelLeftMargin, mPanelTopMargin);
		mSearchFrameTopMargin = (int) (mPanelTopMargin + mLeftPanelHeight * 0.05f);
		if (DeviceDisplayInfo.DeviceRatio < 1.5f) {
			mSearchFrameHeight = (int) (mLeftPanelHeight * 0.11f);
		} else {
			mSearchFrameHeight = (int) (mLeftPanelHeight * 0.12f);
		}
		int mAlpha_Pr_Color = ColorUtils.setAlphaComponent(mPrimaryColor, 70);
		mLeftBGPanel.setAttributes(mLeftPanelWidth, mLeftPanelHeight, mAlpha_Pr_Color, mPrimaryColor);
		// Order matters: the tabs must exist before setExpandableListParams sets their
		// backgrounds, and the list must exist before the search row's callbacks can use the
		// adapter.
		setDownloadedTextParams(view);
		mLeftBGPanel.bringToFront();
		setExpandableListParams(view);
		setEditTextParams(view);
	}

	/**
	 * Sets up the title row: the name label, the hidden edit field, the edit and tick icons, and
	 * the delete icon in edit mode only. The icons are 1/13.5 of the panel width and keep
	 * ic_myplaylist_edit_active's aspect ratio. Any exception is printed and leaves the row partly
	 * configured.
	 */
	private void setMyPlaylistTitle(View view) {
		try {
			int[] drawableSize = GlideImageLoader.getInstance().getDrawableSize(categoryActivity, R.drawable.ic_myplaylist_edit_active);
			RelativeLayout layout = view.findViewById(R.id.id_myplaylist_layout);
			mPlayListNameTxt = view.findViewById(R.id.playlist_title);
			mPlayListNameTxt.setMaxLines(1);
			mEditImg = view.findViewById(R.id.id_edit_img);
			mTickImage = view.findViewById(R.id.id_tick_img);
			mTickImage.setOnClickListener(this);
			// The default list's name cannot be edited, so its edit icon stays hidden.
			ViewUtils.showHideView(mEditImg, !isDefaultList);
			mEditImg.setOnClickListener(this);
			int iconImageWidth = (int) (mPanelWidth / 13.5f);
			int iconImageHeight = (int) ((float) iconImageWidth / drawableSize[0] * drawableSize[1]);
			ViewLayoutParams.INSTANCE.setRelativeParams(mTickImage, (int) (mPanelWidth / 13.5f), iconImageHeight, (int) (mPanelWidth * 0.05), 0);
			ViewLayoutParams.INSTANCE.setRelativeParams(mEditImg, (int) (mPanelWidth / 13.5f), iconImageHeight);
			if (mIsEdit) {
				mDeleteImage = view.findViewById(R.id.id_delete_playlist);
				mDeleteImage.setVisibility(View.VISIBLE);
				mDeleteImage.setOnClickListener(this);
				ViewLayoutParams.INSTANCE.setRelativeParams(mDeleteImage, (int) (mPanelWidth / 13.5f), iconImageHeight);
			}
			mPlayListNameET = view.findViewById(R.id.id_myplaylist_title);
			mPlayListNameET.init(categoryActivity, this);
			mPlayListNameET.setBackground(null);
			if (mIsEdit) {
				mPlayListNameET.setText(myListModel.getListName());
				mPlayListNameTxt.setText(myListModel.getListName());
				mEditTextString = Objects.requireNonNull(mPlayListNameET.getText()).toString();
			} else {
				// A new playlist gets the first free numbered name. This happens only when the
				// view model's live list already holds a value; otherwise the name stays empty and
				// mEditTextString stays null.
				if (categoryActivity != null && viewModel.getItemAndPersonList().getValue() != null) {
					String newPlaylist = getNewPlaylistName(viewModel.getItemAndPersonList().getValue());
					mPlayListNameET.setText(newPlaylist);
					mPlayListNameTxt.setText(newPlaylist);
					mEditTextString = Objects.requireNonNull(mPlayListNameET.getText()).toString();
				}
			}
			// Setting the text above fires onTextChanged, which marks the playlist as changed;
			// this resets the flag so merely opening the screen does not count as an edit.
			isPlaylistChanged = false;
			ViewLayoutParams.INSTANCE.setRelativeParams(mPlayListNameET, (int) (mPanelWidth * 0.77f), 0);
			mPlayListNameET.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconImageHeight * 0.8f));
			mPlayListNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (iconImageHeight * 0.8f));
			mPlayListNameTxt.setTypeface(ResourcesCompat.getFont(categoryActivity, R.font.vagroundedblackssibold), Typeface.BOLD);
			mPlayListNameET.setTypeface(ResourcesCompat.getFont(categoryActivity, R.font.vagroundedblackssibold), Typeface.BOLD);
			ViewLayoutParams.INSTANCE.setRelativeParams(layout, mPanelWidth, 0, (DeviceDisplayInfo.Width / 2 - mPanelWidth) / 2, 0);
			mPlayListNameTxt.setMaxWidth((int) (mPanelWidth * 0.8f));
			mPlayListNameTxt.setPadding(0, 0, (int) (mPanelWidth * 0.05f), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the empty message when the active tab's map has no categories and hides the search
	 * button. Otherwise it hides the message, shows the round search button only with several
	 * languages, and re-shows the list when refresh is true (after a language change).
	 */
	private void setNoDownloadsTitle(boolean refresh) {
		if ((onlineList.size() == 0 && !downloadTab) || offlineList.size() == 0 && downloadTab) {
			mNoDownloadsText.setVisibility(View.VISIBLE);
			hideSearchIcon();
			if (!downloadTab) {
				mNoDownloadsText.setText(getString(R.string.playlist_no_online_videos_msg));
			} else {
				mNoDownloadsText.setText(getString(R.string.playlist_no_downloaded_videos_msg));
			}
		} else {
			mNoDownloadsText.setVisibility(View.GONE);
			ViewUtils.showHideView(mSearchRoundBgLyt, LanguageUtils.IS_MULTIPLE_LANGUAGE);
			if (refresh) {
				ViewUtils.showHideView(mExpandableListView, true);
			}
		}
		mNoDownloadsText.bringToFront();
	}

	/**
	 * Tints the title controls with the current primary colour. It reads mDeleteImage only in edit
	 * mode, the only case where setMyPlaylistTitle looked it up.
	 */
	private void setPlaylistThemeAssets() {
		mTickImage.setColorFilter(mPrimaryColor);
		mEditImg.setColorFilter(mPrimaryColor);
		if (mIsEdit) {
			mDeleteImage.setImageDrawable(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_myplaylist_delete_active));
			mDeleteImage.setColorFilter(mPrimaryColor, PorterDuff.Mode.SRC_ATOP);
		}
		mPlayListNameET.setTextColor(mPrimaryColor);
		mPlayListNameTxt.setTextColor(mPrimaryColor);
	}

	/**
	 * Builds the playlist side. Top and bottom strips with rounded outer corners act as shadows,
	 * each 4% of the panel height, and the list takes 92%. The adapter and ItemTouchHelper are
	 * linked so onStartDrag can start drags.
	 */
	private void setRecyclerView(View view) {
		viewTop = view.findViewById(R.id.id_top_head);
		GradientDrawable gd = new GradientDrawable();
		// GradientDrawable radii run top-left, top-right, bottom-right, bottom-left in x/y pairs,
		// so this rounds only the top corners; the bottom strip below rounds only the bottom ones.
		gd.setCornerRadii(new float[]{90, 90, 90, 90, 0, 0, 0, 0});
		int subListDrawable = ColorUtils.setAlphaComponent(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangPrimaryColor), 30);
		gd.setColor(subListDrawable);
		viewTop.setBackground(gd);
		ViewLayoutParams.INSTANCE.setRelativeParams(viewTop, mPanelWidth, (int) (mPanelHeight * 0.04f));
		viewBottom = view.findViewById(R.id.id_bottom_head);
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setCornerRadii(new float[]{0, 0, 0, 0, 90, 90, 90, 90});
		gd1.setColor(subListDrawable);
		viewBottom.setBackground(gd1);
		ViewLayoutParams.INSTANCE.setRelativeParams(viewBottom, mPanelWidth, (int) (mPanelHeight * 0.04f));
		recyclerView = view.findViewById(R.id.my_recycler_view);
		ViewLayoutParams.INSTANCE.setRelativeParams(recyclerView, 0, (int) (mPanelHeight * 0.92f));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(categoryActivity));
		recyclerView.setOnTouchListener(this);
		if (myPlaylist.size() > 0)
			showAddVideoMsg(false);
		else showAddVideoMsg(true);
		adapter = new MyPlaylistAdapter(this, this, categoryActivity, myPlaylist);
		recyclerView.setAdapter(adapter);
		ItemTouchCallback callback = new ItemTouchCallback(adapter);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
	}

	/**
	 * Places the right panel in the screen's right half, using the final left panel height and top
	 * margin, so it must run after setLeftPanel. The panel is Width/2.23 wide and 66% of that
	 * height tall; for example 2000 and 920 give 896 × 607.
	 */
	private void setRightPanel(View view) {
		RelativeLayout layout = view.findViewById(R.id.id_right_view);
		int landHeight = mLeftPanelHeight;
		ViewLayoutParams.INSTANCE.setRelativeParams(layout, ((DeviceDisplayInfo.Width / 2)),
				(landHeight), DeviceDisplayInfo.Width / 2, mPanelTopMargin);
		com.syvinor.android.customview.CustomPanelView mBGPanel = view.findViewById(R.id.id_bg_panel);
		mPanelWidth = (int) (DeviceDisplayInfo.Width / 2.23f);
		mPanelHeight = (int) (landHeight * 0.66);
		int mAlpha_Pr_Color = ColorUtils.setAlphaComponent(mPrimaryColor, 70);
		mBGPanel.setAttributes(mPanelWidth, mPanelHeight, mAlpha_Pr_Color, Color.WHITE);
		mInfoAddMsg = view.findViewById(R.id.txt_add_msg);
		ViewLayoutParams.INSTANCE.setRelativeParams(mInfoAddMsg, (int) (mPanelWidth * 0.9), mPanelHeight / 2);
		mInfoAddMsg.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mPanelHeight * 0.075));
		mInfoAddMsg.setTextColor(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangTxtColor));

	}

	private void setTopView(boolean visible) {
		if (visible) viewTop.setVisibility(View.VISIBLE);
		else viewTop.setVisibility(View.GONE);
	}

	private void showAddVideoMsg(boolean visible) {
		if (visible) mInfoAddMsg.setVisibility(View.VISIBLE);
		else mInfoAddMsg.setVisibility(View.GONE);
	}

	/**
	 * A focused field only has its keyboard closed and nothing else happens. Otherwise false opens
	 * the language drop-down (posted so it runs after the current layout work) and true shows the
	 * search box and focuses it. The language row and round button are shown only in the drop-down
	 * case.
	 */
	private void showDropDown(boolean isSearchEdittext) {
		Log2.debug(TAG, " showDropDown clicked enableEdiText=" + isSearchEdittext);
		if (mSearchEditText.isFocused) {
			mSearchEditText.hideKeyboardLogic(-1);
		} else if (mPlayListNameET.isFocused) {
			mPlayListNameET.hideKeyboardLogic(-1);
		} else {
			ViewUtils.showHideView(mEditTextLytFrame, isSearchEdittext);
			boolean isShowDropDown = false;
			if (!isSearchEdittext) {
				isShowDropDown = true;
				mBackgroundView.post(() -> mCustomDropDownTxt.showDD());
			} else mSearchEditText.requestFocus();
			ViewUtils.showHideView(mLangTxtLayout, isShowDropDown);
			ViewUtils.showHideView(mSearchRoundBgLyt, isShowDropDown);
		}
	}

	/**
	 * Changes only between GONE and VISIBLE, so a view set INVISIBLE keeps that state either way.
	 */
	private void showView(View views, boolean setVisible) {
		Log2.debug("showView", "view:" + views.getId() + "  show 1111111::" + setVisible);
		if (setVisible) {
			if (views.getVisibility() == View.GONE) {
				views.setVisibility(View.VISIBLE);
			}
		} else {
			if (views.getVisibility() == View.VISIBLE) {
				views.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void OnDeleteBtnClickedListener(int position) {
		Log2.debug("setPlaylistChanged", "  setPlaylistChanged 2");
		isPlaylistChanged = true;
		if (adapter.mMyPlaylist.size() > position) {
			adapter.mMyPlaylist.remove(position);
			if (adapter.mMyPlaylist.size() == 0) setTopView(false);
			// For example, with a row height of 80 and a panel height of 600, the limit is 546:
			// seven rows (560) show the bottom shadow and six (480) hide it.
			if (((adapter.mMyPlaylist.size() * adapter.rowHeight) > (mPanelHeight * 0.91)))
				setBottomview(true);
			else setBottomview(false);
			if (adapter.mMyPlaylist.size() > 0)
				showAddVideoMsg(false);
			else showAddVideoMsg(true);
			adapter.notifyItemRemoved(position);
			adapter.notifyItemRangeChanged(position, adapter.getItemCount());
			if(adapter.mMyPlaylist.size() <= 1){
				adapter.notifyDataSetChanged();
			}
			expandableListAdapter.RefreshCurrentList(adapter.mMyPlaylist);
			expandableListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnDialogDownloadBtnClickListener(int option) {
		switch (option) {
			case 201812:
				callParentalDialog();
				break;
			case 201810:
				isPlaylistChanged = false;
				AppController.getInstance().trackFbEvent("UI_Action", "Cancel Playlist", "Cancel Playlist", "Playlist", true);
				GoToPlaylistFragment();
				break;
		}
	}

	@Override
	public void OnSubmitBtnClickListener(int pos) {
		switch (pos) {
			case 201812:
				deletePlayList();
				AppController.getInstance().trackFbEvent("UI_Action", "Delete Playlist", "Delete Playlist", "Playlist", true);
				AppController.getInstance().trackFbEvent("PlayList_Names", Objects.requireNonNull(mPlayListNameET.getText()).toString(), mPlayListNameET.getText().toString(), "Delete", mSelectedlang);
				GoToPlaylistFragment();
				break;
		}
	}

	@Override
	public void OnCancelBtnClickListener(int pos) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAfterTextChanged(View view, Editable editable) {
		// Edits of the playlist name field are ignored here; only the search field drives the
		// debounce.
		if (view.getId() == mSearchEditText.getId()) {
			// Text with a leading space returns before reposting, so onTextChanged's clear of that
			// text is what triggers the next pass.
			if (editable.toString().startsWith(" "))
				return;
			last_text_edit = System.currentTimeMillis();
			handler.postDelayed(input_finish_checker, delay);
			// Clearing the search collapses every open group, going from the last group down.
			if (editable.length() == 0) {
				final int count = expandableListAdapter.getGroupCount();
				for (int i = count - 1; i >= 0; i--) {
					if (mExpandableListView.isGroupExpanded(i)) {
						mExpandableListView.collapseGroup(i);
					}
				}
			}
		}
	}

	@Override
	public void onBeforeTextChanged(View view, CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

	}

	public void setListener(VideoItemListener<View> listener) {

	}

	@Override
	public void onButtonClick(int i) {
		SoundPlayer.playSound(R.raw.gamebuttonclicked);
		animateEditText(mBackgroundView, AppState.mMenuHeaderHeight, false);
		switch (i) {
			case R.id.id_cancel_playlist:
				if (categoryActivity != null && categoryActivity.isPlaylistChanged() == true) {
					ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity,
							getString(R.string.al_alert_title), "", getString(R.string.al_playlist_unsaved_msg),
							getString(R.string.cancel_btn), getString(R.string.al_continue_btn), this, 201810);

				} else {
					AppController.getInstance().trackFbEvent("UI_Action", "Cancel Playlist", "Cancel Playlist", "Playlist", true);
					GoToPlaylistFragment();
				}
				break;
			case R.id.id_create_playlist:
				// Save: a blank name is restored from mEditTextString, and an empty playlist shows
				// a validation alert and stays on screen. In edit mode, the default favorites list
				// is written to file and VideoCache and any other list updates its Room model. In
				// create mode, a new model is inserted with the name, ids, sub-video flag and
				// current time.
				if (adapter != null) {
					if (mPlayListNameET.length() <= 0) {
						if (mEditTextString != null) {
							mPlayListNameET.setText(mEditTextString);
							mPlayListNameTxt.setText(mEditTextString);
						}
					}
					if (mIsEdit) {
						if (adapter.mMyPlaylist.size() <= 0) {
							ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_action_take_title), "",
									getString(R.string.al_create_playlist_list_validation_msg), getString(R.string.al_ok_btn), "", null, 1029);
							return;
						}
						// The default favorites list is saved to VideoCache and its file. A file
						// write failure is only printed, and the screen stays open.
						if (isDefaultList && Objects.requireNonNull(mPlayListNameET.getText()).toString().equals(getDefaultFavPlaylistTitle())) {
							Log2.debug("CreatePlaylistFragment", " onSave <>" + adapter.mMyPlaylist.toString());
							try {
								FileManager.getInstance().writeVideoIdArrayFile(adapter.mMyPlaylist.toString(), FileManager.getInstance().mFavVideoIdList);
								com.syvinor.android.model.VideoCache.getInstance().setFavVideoList(adapter.mMyPlaylist);
								Log2.debug("CreatePlaylistFragment", " onSaved <>" + adapter.mMyPlaylist.size());
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						} else {
							// Cleared before the update so that the screen does not count as
							// changed once saved.
							isPlaylistChanged = false;
							myListModel.setListName(Objects.requireNonNull(mPlayListNameET.getText()).toString());
							myListModel.setVideoListName(adapter.mMyPlaylist);
							myListModel.setContainsSubVideos(isSubVideo());
							myListModel.setDate(Calendar.getInstance().getTime());
							viewModel.update(myListModel);
						}
					} else {
						if (adapter.mMyPlaylist.size() <= 0) {
							ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_action_take_title), "",
									getString(R.string.al_create_playlist_list_validation_msg), getString(R.string.al_ok_btn), "", null, 1029);
							return;
						}
						AppController.getInstance().trackFbEvent("UI_Action", "Create Playlist", "Create Playlist", "Playlist", true);
						AppController.getInstance().trackFbEvent("PlayList_Names", Objects.requireNonNull(mPlayListNameET.getText()).toString(), mPlayListNameET.getText().toString(), "Create", mSelectedlang);
						viewModel.addBorrow(new com.syvinor.android.RoomDb.MyListModel(mPlayListNameET.getText().toString(), adapter.mMyPlaylist, isSubVideo(), Calendar.getInstance().getTime()));
						Log2.debug(" ButtonClick", " Size" + adapter.mMyPlaylist.size());
					}
					GoToPlaylistFragment();
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id. Tapping the screen background closes the search keyboard. The
		// flag area opens the language drop-down and the round button opens the search box. The
		// clear button empties the search and resets its icon. The edit icon and the tick enter
		// and leave name editing. The delete icon asks for confirmation with code 201812.
		switch (view.getId()) {
			case R.id.id_bg_view:
				if (mSearchEditText != null) {
					mSearchEditText.hideKeyboardLogic(-1);
				}
				break;
			case R.id.id_lang_flag_lyt:
				SoundPlayer.playSound(R.raw.gamebuttonclicked);
				showDropDown(false);
				break;
			case R.id.id_search_round_lyt:
				SoundPlayer.playSound(R.raw.gamebuttonclicked);
				showDropDown(true);
				break;
			case R.id.id_search_clear_imgbtn:
				SoundPlayer.playSound(R.raw.gamebuttonclicked);
				if (Objects.requireNonNull(mSearchEditText.getText()).toString().length() > 0) {
					mSearchEditText.setText("");
					mSearchClearImgBtn.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_manage_search_active));
				}
				break;
			case R.id.id_edit_img:
				// Editing is blocked for the default list, matching its hidden edit icon.
				if (!isDefaultList) {
					SoundPlayer.playSound(R.raw.gamebuttonclicked);
					mPlayListNameTxt.setVisibility(View.GONE);
					mPlayListNameET.setVisibility(View.VISIBLE);
					mTickImage.setVisibility(View.VISIBLE);
					mEditImg.setVisibility(View.GONE);
					isEditable();
				}
				break;
			case R.id.id_delete_playlist:
				SoundPlayer.playSound(R.raw.gamebuttonclicked);
				ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_alert_title), "",
						getString(R.string.al_delete_playlist_confirm_msg), getString(R.string.cancel_btn), getString(R.string.al_delete_btn), this, 201812);
				break;
			case R.id.id_downloaded_text_bg:
				// Acts only when switching from Online. It reloads the downloaded data and re-runs
				// any search. When the language has no filtered downloads, the keyboard closes and
				// the list is hidden so the empty message shows.
				if (!downloadTab) {
					SoundPlayer.playSound(R.raw.gamebuttonclicked);
					downloadTab = true;
					Log2.debug("customExpandable", "id_downloaded_text_bg  offlineList " + offlineList + offlineListTitle + " searchEmpty() " + searchEmpty() + " currentPlayList " + adapter.mMyPlaylist.size());
					expandableListAdapter.RefreshView(offlineListTitle, offlineList, adapter.mMyPlaylist, searchEmpty(), mSelectedlang);
					mDownLoadedTxtImg.setBackground(mBgDownLoadDrawable);
					mOnlineTxtImg.setBackground(mBgOnlineDrawable);
					setNoDownloadsTitle(false);
					setColorChange(0);
					if (searchEmpty()) {
						mExpandableListView.setVisibility(View.VISIBLE);
					}
					if (Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getFilterDownload(mSelectedlang)).size() > 0) {
						callSearchMethod();
					} else {
						mSearchEditText.hideKeyboardLogic(-1);
						mExpandableListView.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.id_online_text_bg:
				Log2.debug("customExpandable", "id_online_text_bg  " + downloadTab);
				// Acts only when switching from Downloaded. The online data always has its search
				// re-run, and the round search button is shown even with one language;
				// setNoDownloadsTitle then decides the final state.
				if (downloadTab) {
					SoundPlayer.playSound(R.raw.gamebuttonclicked);
					downloadTab = false;
					expandableListAdapter.RefreshView(onlineListTitle, onlineList, adapter.mMyPlaylist, searchEmpty(), mSelectedlang);
					if (searchEmpty())
						mExpandableListView.setVisibility(View.VISIBLE);
					mNoDownloadsText.setVisibility(View.GONE);
					mSearchRoundBgLyt.setVisibility(View.VISIBLE);
					mDownLoadedTxtImg.setBackground(setDownloadDrawableRect(mPrimaryLightColor, (int) (mTitleHeight * 0.5)));
					mOnlineTxtImg.setBackground(setDownloadDrawableRect(mPrimaryColor, (int) (mTitleHeight * 0.5)));
					callSearchMethod();
					setColorChange(1);
					setNoDownloadsTitle(false);
				}
				break;
			case R.id.id_tick_img:
				SoundPlayer.playSound(R.raw.gamebuttonclicked);
				isNotEditable();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is a CategoryActivity; later code relies on this reference for
		// the window, colours and dialogs.
		categoryActivity = (CategoryActivity) getActivity();
	}

	@Override
	public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Only arguments and data are read here; views are configured in onViewCreated. The light
		// colour is the primary colour at alpha 70 blended over white.
		View view = inflater.inflate(R.layout.frag_create_playlist, container, false);
		mPrimaryColor = ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangPrimaryColor);
		mPrimaryLightColor = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(mPrimaryColor, 70), Color.WHITE);
		isDefaultList = getArguments().getBoolean("isDefaultList");
		Log2.debug("CreatePlaylistFragment", " Argument Param isDefaultList=" + isDefaultList);
		getMyPlaylistVideos();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isPlaylistChanged = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPlaylistChanged = false;
		// Closes an open language drop-down so it does not outlive the view.
		if (mCustomDropDownTxt != null && mCustomDropDownTxt.isDDVisible()) {
			Log2.debug("PlaylistFragment ", "onDestroyView mCustomDropDownTxt.isDDVisible() " + mCustomDropDownTxt.isDDVisible());
			mCustomDropDownTxt.dismissDD();
		}
	}

	@Override
	public void onEditTouched(View view) {
		Log2.debug(TAG, "onEditTouched:: " + (view.getId() == R.id.id_search_edit_text ? "search" : "playlist"));
		if (view.getId() == R.id.id_search_edit_text) {
			isNotEditable();
			new Handler().postDelayed(() -> animateEditText(mBackgroundView, AppState.mMenuHeaderHeight, true), 100);
		} else if (!isEditable) {
			isEditable();
		}
	}

	@Override
	public void onItemChanged(int position, int pos, String s) {
		SoundPlayer.playSound(R.raw.gamebuttonclicked);
		String langId = LanguageVO.getInstance().languageIdsList[pos];
		AppController.getInstance().trackFbEvent("Language_Menu", langId, langId,
				"Playlist", true);
		mSelectedlang = LanguageVO.getInstance().languageIdsList[pos];
		Log2.debug(TAG, " onItemChanged " + " pos " + pos + " s " + s + " language " + mSelectedlang);
		mCustomDropDownTxt.setDrawableLeft(LanguageVO.getInstance()
				.getLangFlag(categoryActivity, LanguageVO.getInstance().languageIdsList[pos], "oval"));
		setCountryIcon(mSelectedlang);
		if (mSearchEditText.length() > 0) {
			mSearchEditText.setText("");
			handler.removeCallbacks(input_finish_checker);
		}
		if (expandableListAdapter != null) {
			expandableListAdapter.setFilterNull();
		}
		refreshExpandableList(mSelectedlang);
		setNoDownloadsTitle(true);
	}

	@Override
	public void onKeyboardHide(int mCurrentExpandableListHeight, int id) {
		if (categoryActivity != null) {
			Log2.debug(TAG, "onKeyboardHide:: " + mCurrentExpandableListHeight + (id == R.id.id_search_edit_text ? "search" : "playlist"));
			onDefaultBackPressed();
		}
	}

	@Override
	public void onKeyboardShow(int id, int mKeyboardHeight) {
		Log2.debug(TAG, "onKeyboardShow");
		SetShowKeyboard(id == R.id.id_search_edit_text ? mKeyboardHeight : (mKeyboardHeight + (isHeaderUp ? 0 : AppState.mMenuHeaderHeight)));
	}

	@Override
	public void onListItemClicked(int position) {
		if (mSearchEditText != null) {
			mSearchEditText.hideKeyboardLogic(-1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSearchEditText != null) {
			mSearchEditText.hideKeyboardLogic(-1);
		}
	}

	@Override
	public void onResume() {
		// Comes back to a lowered header and a closed name keyboard even if the fragment paused
		// while searching. The empty message shows again when search text remains and the last
		// filter found nothing.
		super.onResume();
		categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		if (isHeaderUp) {
			isHeaderUp = false;
			animateEditText(mBackgroundView, AppState.mMenuHeaderHeight, false);
			hideEditKeyBoard(false);
		}
		if (mSearchEditText != null && mSearchEditText.length() > 0 && isSearchExists) {
			Log2.debug("setPlaylistChanged", "  mSearchEditText 1");
			mNoDownloadsText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onStateChange(int state, boolean isOpen) {
		if (isOpen && mSearchEditText.length() > 0) {
			mSearchEditText.setText("");
		}
		if (isOpen) {
			AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Open", "DropDown Open",
					"Playlist", true);
		} else {
			AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Close", "DropDown Close",
					"Playlist", true);
		}
	}

	@Override
	public void onTapped(int position) {
		SoundPlayer.playSound(R.raw.gamebuttonclicked);
	}

	@Override
	public void onTextChanged(View view, CharSequence s, int start, int previous, int after) {
		if (view.getId() == mSearchEditText.getId()) {
			if (s.toString().startsWith(" ")) {
				mSearchEditText.setText("");
			}
			if (s.length() > 0)
				mSearchClearImgBtn.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_playlist_search_clear));
			else
				mSearchClearImgBtn.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_manage_search_active));
			handler.removeCallbacks(input_finish_checker);
		} else if (view.getId() == mPlayListNameET.getId()) isPlaylistChanged = true;
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mBackgroundView = categoryActivity.findViewById(R.id.id_bg_view);
		mBackgroundView.setOnClickListener(this);
		setLeftPanel(view);
		setRightPanel(view);
		setRecyclerView(view);
		setMyPlaylistTitle(view);
		setButtonLayout(view);
		disableOnlineIfFree();
		// Posted so it runs after onViewCreated returns. It shows the top shadow for a loaded
		// playlist and the bottom shadow once rows exceed 91% of the panel height.
		recyclerView.post(() -> {
			if (myPlaylist.size() >= 1) {
				setTopView(true);
				if ((myPlaylist.size() * adapter.rowHeight) > (mPanelHeight * 0.91))
					setBottomview(true);
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.my_recycler_view && event.getAction() == MotionEvent.ACTION_UP) {
			new Handler(Looper.getMainLooper()).postDelayed(() -> {
				if (adapter != null)
					adapter.notifyDataSetChange(mIsEdit);
			}, 50);
			onDefaultBackPressed();
		}
		return false;
	}

	@Override
	public void resultFlag(boolean resultZero) {
		if (isAdded() && getActivity() != null) {
			Log2.debug("expandable adapter", "resultFlag   resultZero " + " lastExpandedPosition " + lastExpandedPosition);
			Log2.debug("expandable adapter", "resultFlag   resultZero " + resultZero);
			int search_no_result = 1;
			isSearchExists = resultZero;
			if (resultZero) {

				if (Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getFilterDownload(mSelectedlang)).size() <= 0 && downloadTab) {
					mNoDownloadsText.setText(categoryActivity.getResources().getString(R.string.playlist_no_downloaded_videos_msg));
					search_no_result = 0;
				} else if (onlineList.size() > 0 || downloadTab) {
					mNoDownloadsText.setText(categoryActivity.getResources().getString(R.string.search_no_results_msg) + "!");
				} else {
					mNoDownloadsText.setText(categoryActivity.getResources().getString(R.string.playlist_no_online_videos_msg));
					search_no_result = 0;
				}
			} else {
				int count = expandableListAdapter.getGroupCount();
				if (searchEmpty()) {
					for (int i = count - 1; i >= 0; i--) {
						if (mExpandableListView.isGroupExpanded(i)) {
							mExpandableListView.collapseGroup(i);
						}
					}
				} else {
					for (int i = count - 1; i >= 0; i--) {
						if (!mExpandableListView.isGroupExpanded(i)) {
							mExpandableListView.expandGroup(i);
						}
					}
				}
			}
			// After a real no-match or any match, a hidden search box is shown again while text
			// remains, replacing the language row and round button. search_no_result is 0 when the
			// empty-data messages were chosen, which skips this.
			if (search_no_result == 1 && mEditTextLytFrame.getVisibility() == View.GONE && mSearchEditText.length() > 0) {
				ViewUtils.showHideView(mEditTextLytFrame, true);
				ViewUtils.showHideView(mLangTxtLayout, false);
				ViewUtils.showHideView(mSearchRoundBgLyt, false);
			}
			showView(mNoDownloadsText, resultZero);
			// On the Downloaded tab with no filtered downloads, the message is always shown and
			// the list's visibility is left as it is. Otherwise the list is shown exactly when
			// there are results.
			if (downloadTab && Objects.requireNonNull(LanguageVideoUtils.INSTANCE.getFilterDownload(mSelectedlang)).size() == 0) {
				showView(mNoDownloadsText, true);
			} else {
				showView(mExpandableListView, !resultZero);
			}
		}
	}


}
