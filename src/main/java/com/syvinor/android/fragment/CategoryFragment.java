/*
 * Runs one category screen. onAttach binds the host callbacks. onCreate loads the language's
 * category names and derives the icon, strip, indicator and search-bar sizes from the screen size
 * and drawable sizes. onViewCreated builds the views, selects catSelectPos and lets touches
 * through again after 600 ms. A category change, whether from a touch on the strip, a swipe over
 * the list or a refresh, goes through previousClick, which fills mPlayList and hands it to
 * CategoryAdapter through setMyAdapter. Downloads share state with other screens through AppState:
 * the task map mDownloadVideoTaskAsync, the percentages keyed "videoId-%-original", the per-video
 * button state in cicularProgressBarKeyMap (0 idle, 1 queued or running, 2 downloaded) and
 * OriginalVideoCurrentlyDownloading. scheduleNext starts the next queued task after every finish,
 * pause or delete, and dialog answers come back through the listener methods, keyed by the request
 * codes declared at the top of the class.
 */
package com.syvinor.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationHelper;
import app.baseurl.AppConfig;
import app.baseurl.BackendUrl;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.config.LanguageUtils;
import app.download.task.VideoDownloadTask;
import app.download.task.VideoEncryptTask;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DialogPublisher;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.log.Log2;
import app.lorvotro.display.ParentalControlDialog;
import app.resource.ResourceManager.DrawableTextHelper;
import app.touch.VideoStatusUpdater;

import com.google.gson.Gson;
import com.syvinor.android.R;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.VideoDownloadSize;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoDataClass;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;
import com.syvinor.android.utility.SearchDatabaseHelper;
import com.syvinor.android.utility.SearchHolder;
import com.syvinor.android.utility.SearchItem;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.StorageHelper;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

/**
 * Category screen fragment: lays out the category strip, search panel and voice search, plays
 * downloaded or listed videos, routes play requests through the parental-control and data-usage
 * dialogs, and sends watch counts.
 * <p>
 * Fragment for one category list. It turns each item's download button into start, pause or play
 * depending on shared download state, and handles favourites, the item menu and its dialogs.
 * <p>
 * This fragment hosts the category list, typed and voice search, and the download callbacks. The
 * host activity must implement CategoryFragmentListener and DialogPublisher.
 * <p>
 * The category screen fragment handles category touch selection, search text and voice input, the
 * language filter and download callbacks. Download failures empty the shared task map and report
 * the error only while the app is in the foreground.
 */
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener,
        DownloadStatusListener, DialogButtonListener, View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback,
        VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {
    private static final String LOG = "CategoryFragment";
    private static final String log = "CategoryFragment";
    /**
     * Typing pause in ms. input_finish_checker filters only once the clock has passed
     * last_text_edit + delay - 300, that is 300 ms after the last edit; onTextChanged cancels any
     * pending check, so only the check posted after the final keystroke runs.
     */
    private final long delay = 600;
    /**
     * Built on the thread that creates the fragment, so the search runnables posted to it run on
     * that thread's looper, the main thread for a fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Sent with every search upload (the literal 2 in searchAPI); OnSuccessResponse then drops the
     * stored search table.
     */
    private final int SEARCH_API_REQ_CODE = 2;
    private final int WATCH_COUNT_POST_API_REQ_CODE = 3;
    private final int WATCH_COUNT_GET_API_REQ_CODE = 4;
    private final int SHOW_AD_AFTER_DOWNLOADED_VIDEO_COUNT = 5;
    /**
     * Same value as ALERT_MSG_13, so the advertisement notice's buttons land in the ALERT_MSG_13
     * cases. The cancel callback leads to callParentalDialog(201816) and the other button to
     * callParentalDialog(201817).
     */
    private final static int ADVERTISEMENT_AGREE = 201815;
    /**
     * The screen width is split into this many category slots; each slot then keeps
     * CATEGORY_ICON_X_LAYOUT_WIDTH_FACTOR of its share.
     */
    private static final int CATEGORY_ICON_WIDTH_FACTOR = 8;
    private static final float CATEGORY_ICON_X_LAYOUT_WIDTH_FACTOR = 0.95f;
    /**
     * An icon is the slot width divided by this, so with a 228 px slot the icon is 162 px wide.
     */
    private static final float CATEGORY_ICON_WIDTH_FACTOR_VAL = 1.4f;
    /**
     * Share of the strip height added to the menu header height to get mAnimHeaderHeight, the
     * distance the screen slides up when search typing opens.
     */
    private static final double ANIM_HEADER_FACTOR = 0.95;
    /**
     * The indicator's top margin is the strip height minus the indicator height divided by this.
     */
    private static final float INDICATOR_RESIZE_FACTOR = 4.4f;
    /**
     * The strip height is the icon height plus this share of it, leaving room for the label under
     * the icon.
     */
    private static final double CATEGORY_LYT_RESIZE_FACTOR = 0.9;
    /**
     * The strip height is reduced by the indicator height divided by this, after mAnimHeaderHeight
     * has been taken from the larger value.
     */
    private static final float INDICATOR_MARGIN_FACTOR = 4.5f;
    /**
     * The search bar is this share of the screen height, for example 1080 * 0.13 = 140 px.
     */
    private static final double CATEGORY_LYT_HEIGHT_FACTOR = 0.13;
    /**
     * The two factors below lift the suggestion panel by a share of the search-bar height: the
     * first on screens with DeviceRatio under MENUHEADER_HEIGHT_FACTOR2, the second on the others.
     */
    private static final float CATEGORY_SEARCH_HEIGHT_FACTOR = 0.4f;
    private static final float CATEGORY_SEARCH_HEIGHT_FACTOR2 = 0.35f;
    private static final double MENUHEADER_HEIGHT_FACTOR2 = 1.5;

    private static final String TAG = "CategoryFragment";
    /**
     * The download-limit dialog is opened with the literal 109, so its button lands here and opens
     * or installs the app named by pro_app_package_name.
     */
    private static final int ALERT_MSG_2 = 109;
    /**
     * Delete confirmation. Yes deletes, after the parental check when one is set up; No resumes
     * the cancelled download when the In progress tab shows.
     */
    private static final int ALERT_MSG_DELETE_VIDEO_YES_NO = 201;
    private static final int ALERT_MSG_DOWNLOAD_NEW_VIDEOS_YES_NO = 210;
    private static final int ALERT_MSG_RATE_US = 211;
    private static final int ALERT_MSG_INTERNET_REQUIRED = 8201;
    /**
     * Shared with ADVERTISEMENT_AGREE. Adding 1 or 2 gives the two request codes that
     * parentalResult handles.
     */
    private static final int ALERT_MSG_13 = 201815;

    /**
     * Also the microphone request code: requestPermissions, onPermissionsFailed and
     * onPermissionsGranted all use 900, and the permission dialog's second button lands here and
     * opens the settings screen.
     */
    public static final int ALERT_MSG_STORAGE_LESS_YES = 900;
    public static final int ALERT_MSG_GO_TO_PAY_PER_VIEW = 1036;
    /**
     * The low-storage dialog is opened with the literal 1044, so its continue button resumes the
     * download here.
     */
    private static final int ALERT_MSG_FREE_TRAIL_PLAN = 1044;
    private static final int ACTION_CALL_GO_TO_VIDEO_PLAYER_ACTIVITY = 1034;
    private static final int ALERT_NEW_DOWNLOAD = 1035;
    /**
     * Minimum horizontal travel in px for a swipe caught by the list's item-touch listener; the
     * plain touch listener of recyclerViewTouch uses 100.
     */
    private static final int SWIPE_DISTANCE_THRESHOLD = 150;
    public CategoryAdapter mAdapter = null;
    public RecyclerView mRecyclerView = null;
    /**
     * Raw name of the selected category, set by setSelectedCat. Several paths compare it with
     * "search", "Recent" or "Popular", and it is non-null only after the first selection.
     */
    public String mCurrentCategoryName = null;
    /**
     * True while the category screen is in browsing mode. False while search typing is open, which
     * turns list swipes off and changes how taps and focus are handled.
     */
    public boolean isSwipe = true;
    /**
     * True while a category, not My Downloads, is shown; setCategoryPage keeps it opposite to
     * myDownloadSelected.
     */
    public boolean isCategorpage = true;
    /**
     * True while the In progress tab of My Downloads is chosen; it changes what delete, pause and
     * scheduleNext refresh.
     */
    public boolean mInprogressChoosed = false;
    /**
     * Position of the selected category in mCategoriesList; ResetSelectedCategoryPosition sets 1
     * when Recent exists, otherwise 0.
     */
    public int catSelectPos = 1;
    public String mCurrentCategoryDisplayName;
    public RelativeLayout mCatItemsLyt;
    public TextView mVideoNotFoundText;
    /**
     * True while the microphone, not the keyboard, drives the search text.
     */
    public boolean mVoiceMode = false;
    public TextView mDownloadVideoNotFoundText;
    /**
     * Video waiting for the delete confirmation. checNextkDownloadQueue skips it, and scheduleNext
     * does not reorder the queue while it is set.
     */
    public String mMyDownloadDeleteVideoId;
    /**
     * Category icons in strip order, so an index here equals a category position.
     */
    public ArrayList<ImageView> mCatImgList = new ArrayList<>();
    public ParentalControlDialog mParentalControlFragment;

    private int count = 0;
    /**
     * True while the strip is collapsed after the list scrolled down. Selecting a category or
     * scrolling back to the top expands it and clears the flag.
     */
    private boolean mScrollUp = false;
    /**
     * True while My Downloads shows, set by setCategoryPage(false).
     */
    private boolean myDownloadSelected = false;
    private boolean searchListItemClicked = false;
    private GridLayoutManager mLayoutManager = null;
    private FrameLayout mViewContainer = null;
    private boolean isOnClick = true;
    private CategoryFragmentListener onViewCreatedListener;
    /**
     * Index of the last category, the search entry; ResetCategoryList keeps it at size - 1.
     */
    private int mTotalCategorySize = 0;
    private String noSearchFoundStr;
    /**
     * Video ids of the current category in display order; setMyAdapter removes locked ones before
     * building rows.
     */
    private ArrayList<String> mPlayList = new ArrayList<>();
    private ArrayList<String> mCategoriesList = new ArrayList<>();
    /**
     * Only ever emptied of finished videos in this class, in ResetPlaylistAndWriteVideoQuality.
     */
    private ArrayList<String> mCurrentDownloadCollection = new ArrayList<>();
    /**
     * Cached Popular and Recent lists, built together on first use and dropped by ClearValue so
     * the next load rebuilds them.
     */
    private ArrayList<String> mSortedPopular;
    private ArrayList<String> mSortedRecent;
    /**
     * Ids that navigatePlayScreen hands on: the category list after setMyAdapter, or the tab list
     * after setMyDownloadList.
     */
    private ArrayList<String> mTotalArrayList = new ArrayList<>();
    /**
     * Unlocked downloaded and free-download ids for the Downloaded tab, rebuilt by
     * FilterLockedVideos.
     */
    private ArrayList<String> mDownloadVideos = new ArrayList<>();
    /**
     * Indicator x position for each category, filled by setCategoriesParams in strip order.
     */
    private ArrayList<Integer> mCatIndicatorXPosList = new ArrayList<>();
    /**
     * Touch rectangle of each strip slot, added by getRect after layout and matched against touch
     * points in onTouch.
     */
    private ArrayList<RectF> mRectList = new ArrayList<>();
    private View mCatIndBottomGreyLineView;
    private ImageView mCategoriesIndImg;
    /**
     * mSearchOnOff is true while the clear button shows the search icon and false while it shows
     * the clear icon; isDownloadingDisturbed is set by a socket failure and read once by
     * triggerRateDialogBox.
     */
    private boolean isPlayerCalled = false, mSearchOnOff = true, isDownloadingDisturbed = false;
    private RecyclerView searchTxtRecyclerView;
    private SearchResultAdapter searchTxtAdapter;
    private CategoryAdapter.CategoryViewHolder viewHolder;
    /**
     * The search box and suggestion panel are 60% of the screen width; the two heights are set
     * later from it and from the screen height.
     */
    private int mCatSearchLayoutHeight, mCatSearchHeight, mCatSearchWidth = (int) (DeviceDisplayInfo.Width * 0.6f);
    private DialogPublisher mPublishListener = null;
    private PopupWindow popupWindow;
    private CustomPanelView autoCompleteView;
    private RelativeLayout mCategoryLayout, editLayout, mCatListRecyclerLyt, mBackgroundView, mCatIndicatorLyt, mDownLoadLayout;
    private LinearLayout mDownloadsTabLayout;
    /**
     * Derived once in InitializeDrawable, setPlayAllBtn and setParentLyt. Later layout code reads
     * them, so those methods must run before the views are sized.
     */
    private int CategoriesViewHeight, mAnimHeaderHeight, mCatIconLayoutWidth, mCateIconHeight, mCateIconWidth, mPlayBtnHeight, mParentLytWidth;
    private int mIndicatorTopMargin;
    private boolean isCatLytVisible = true, keyboardShown = false, isGlideImageLoadError = false, isFlagIndicatorMargin = true;
    /**
     * Strip slot under the finger during a touch on the strip, -1 when none.
     */
    private int tempId = -1;
    /**
     * mPrevClick is the shown category; -1 makes the next previousClick reload even the same
     * position. mRowCount is the grid column count set in onViewCreated.
     */
    private int mRowCount = 0, mPrevClick = -1, mCount;
    private float mLastTouchX = 0;
    /**
     * mLastClickTime blocks a second download-button tap within 200 ms; last_text_edit is the time
     * of the last search edit.
     */
    private long mLastClickTime = 0, last_text_edit = 0;
    private Drawable mIndicatorDrawable;
    private RippleBackground rippleBackground;
    private SpeechRecognizer sr;
    /**
     * partialResult is true while the recognizer is sending partial text, so onAfterTextChanged
     * does not start a filter for each partial word.
     */
    private boolean mDownloadChoosed = false, mKeyBoardMode = false, singleTimeChecked = false, partialResult = false;
    private SearchDatabaseHelper searchDbHelper;
    /**
     * languageSelectedPos 0 means all languages; a value n means languageIdsList[n - 1] for the My
     * Downloads filter.
     */
    private int searchBackBtnClicked = 0, languageSelectedPos = 0;
    /**
     * Video to play, set by a play or download tap. navigatePlayerScreen reads it into the bundle,
     * then clears it.
     */
    private String playVideoId = "";
    /**
     * Set when setDownloadInitiate starts the first task, so onDownloadingStart skips its redraw;
     * scheduleNext clears it.
     */
    private boolean isDownloadStartFirstVideo;
    private boolean isVideoDownloading;
    private DownloadSizesDialogFragment mDownloadSizeDialogFragment;
    /**
     * A fresh copy of a task cancelled for the delete dialog, kept so that answering No can run it
     * again.
     */
    private VideoDownloadTask mDownloadVideoTask;
    /**
     * Video whose download tap is being handled; the dialog and server callbacks that finish that
     * tap read it.
     */
    private String mDownloadingVideoId;
    /**
     * Posted 600 ms after a touch-up on the list in search typing, closing the keyboard and
     * suggestions unless the activity is finishing.
     */
    private final Runnable hide_search_Box = new Runnable() {
        @Override
        public void run() {
            if (!getActivity().isFinishing()) {
                mSearchEditText.hideKeyboardLogic(-1);
                ViewUtils.showHideView(autoCompleteView, false);
                // A tap that arrived while the search box was closing is allowed again.
                if (!isOnClick)
                    isOnClick = true;
            }
        }
    };
    /**
     * Posted 600 ms after each search edit. It filters the adapter with the trimmed text while the
     * category page shows.
     */
    private final Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 300)) {
                if (mAdapter != null && isCategorpage) {
                    final String searchText = mSearchEditText.getText().toString().trim();
                    mAdapter.getFilter().filter(searchText);

                    if (!CommonUtils.isNullOrEmpty(searchText)) {
                        LanguageUtils.getLanguage();
                    }

                    try {
                        // Checks again 300 ms later with the same captured text; eraseCharacter
                        // acts only when that text is empty.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                eraseCharacter(searchText);
                            }
                        }, 300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private CustomTextView mInProgressBtn, mMostWatchedTxt, mManageMsg, mDownloadBtn;
    private CustomEditText mSearchEditText;
    /**
     * Set when an empty category turned search off, so the next non-empty list turns it back on
     * just once.
     */
    private boolean mSearchBannerDisabled = false;
    private CustomButtonView mCustomButtonView, mManageBtn;
    private CustomDropDownTextView mCustomDropDownTxt;
    /**
     * isDeviceBasedDownloadVideoFetching is true from the device download-list request until its
     * reply, blocking download taps meanwhile.
     */
    private boolean isInterstitialAdNeedToShow = false, isDeviceBasedDownloadVideoFetching = false;
    private ImageButton mSearchBackButton, mSearchClearBtn;
    private ImageButton mMicImgBtn;
    /**
     * Touch-down y for OnSwipeHorizontal, so that a mostly vertical move is not taken as a swipe.
     */
    private float mLastTouchY = 0f;
    private PlaylistViewModel viewModel;
    private CategoryActivity categoryActivity;

    /**
     * change the background of recyclerview based on selected category.
     *
     * @param i category position
     */
    private void ChangeSelectedCategoryBackground(int i) {
        try {
            // Category names that match no case below keep this array of eight zero-valued
            // colours.
            int[] colors = new int[8];
            GradientDrawable gradientDrawable;
            // Names are matched without spaces and in lower case, so "Surprise Eggs" matches
            // "surpriseeggs".
            String categoryName = mCategoriesList.get(i).replace(" ", "").toLowerCase();
            switch (categoryName) {
                case "popular":
                    colors = new int[]{-1265603, -1733577};
                    break;
                case "recent":
                    // Recent follows the selected language's theme colours instead of fixed ones.
                    colors = new int[]{ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangGradientColor), ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangPrimaryColor)};
                    break;
                case "surpriseeggs":
                    colors = new int[]{-10565523, -13587647};
                    break;
                case "nurseryrhymes":
                    colors = new int[]{-11890177, -14192674};
                    break;
                case "cartoonshows":
                    colors = new int[]{-957745, -2936916};
                    break;
                case "funzone":
                    colors = new int[]{-33175, -1226193};
                    break;
                case "police":
                    colors = new int[]{-11441409, -13875748};
                    break;
                case "search":
                    colors = new int[]{-11615551, -15492969};
                    break;
            }
            // The first colour is at the top of the list area and the second at the bottom.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            mCatListRecyclerLyt.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resumes the pending download of the selected video, or finalises it when it is (almost) complete.
     */
    private void DownloadResumeDeleteBtnClickedVideo() {
        // Only set when OnDeleteBtnClickedListener cancelled a task in the In progress tab and the
        // user then answered No.
        if (mDownloadVideoTask != null) {
            String videoName = mDownloadVideoTask.getmVideoId();
            // Clears the pending delete so that checNextkDownloadQueue and scheduleNext treat this
            // video as a normal queue member again.
            mMyDownloadDeleteVideoId = "";
            String keyName = videoName + "-%-original";


            // Without a stored percentage there is nothing to resume, and the copied task stays
            // unused.
            if (!AppState.mVideoDownloadProgressMap.containsKey(keyName)) {
                return;
            }

            int downloadProgress = AppState.mVideoDownloadProgressMap.get(keyName);
            Log2.debug(log, "ConstantData.mDownloadVideoTaskAsync resume " + videoName + ", " + downloadProgress);
            // From 98 up to PERCENTAGE_VALUE the file is finished here rather than downloaded
            // again; for example 99 takes this branch and 97 re-queues the task.
            if (downloadProgress == AppState.PERCENTAGE_VALUE || (downloadProgress <= AppState.PERCENTAGE_VALUE && downloadProgress >= 98)) {
                try {
                    File tempPathFile = FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext());
                    // Only the first file in the temporary download folder is checked, and it must
                    // belong to this video.
                    String[] list = tempPathFile.list();
                    if (list != null && list.length > 0) {
                        String fileName = list[0];
                        // The file name with the txt_ext_mp4 text removed must equal the video id
                        // before the file is handed to VideoEncryptTask.
                        if (fileName.replace(getString(R.string.txt_ext_mp4), "").equals(videoName)) {
                            File originalVideoTempFile = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + fileName);
                            File originalVideoTempEncryptFile = new File(FileManager.getInstance().getOriginalVideoDir(), fileName);
                            new VideoEncryptTask(originalVideoTempFile, originalVideoTempEncryptFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            if (fileName.endsWith(getString(R.string.txt_ext_mp4))) {
                                fileName = fileName.replaceFirst("[.][^.]+$", "");

                                if (!CommonUtils.isNullOrEmpty(videoName)) {
                                    // Records the full percentage in memory and in preferences, so
                                    // later taps see the video as complete.
                                    AppState.mVideoDownloadProgressMap.put(keyName, AppState.PERCENTAGE_VALUE);
                                    PreferenceData.getInstance().setData(keyName, AppState.PERCENTAGE_VALUE);

                                    VideoCache.getInstance().removePendingDownloadlist(videoName);

                                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(videoName)) {
                                        VideoCache.getInstance().addDownloadedVideo(videoName);
                                    }
                                    Log2.debug("BasePermissionFragment", "PREFERENCE_DATA_PLAYLIST_KEY init " + VideoCache.getInstance().getDownloadedVideoList().size() + ", " + VideoCache.getInstance().getDownloadedVideoList().toString());
                                    // The id file is rewritten only while the list has entries.
                                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0)
                                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                                }
                            }
                        }
                    }

                    // Runs whether or not the temp file matched: the old task is dropped and the
                    // video is marked downloaded.
                    if (AppState.mDownloadVideoTaskAsync.containsKey(videoName)) {
                        AppState.mDownloadVideoTaskAsync.get(videoName).cancel(true);
                        AppState.mDownloadVideoTaskAsync.remove(videoName);
                    }

                    VideoCache.getInstance().removePendingDownloadlist(videoName);

                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(videoName)) {
                        VideoCache.getInstance().addDownloadedVideo(videoName);
                    }
                    VideoCache.getInstance().getInProgressVideoList().remove(videoName);
                    VideoStatusUpdater.INSTANCE.updateInProgressVideoList();


                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0)
                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);

                    AppState.mVideoDownloadProgressMap.put(keyName, AppState.PERCENTAGE_VALUE);
                    PreferenceData.getInstance().setData(keyName, AppState.PERCENTAGE_VALUE);
                    // State 2 makes the row's button play the video.
                    AppState.cicularProgressBarKeyMap.put(videoName, 2);

                    ResetPlaylistAndWriteVideoQuality(videoName);

                    // Starts the next queued download, since this one no longer occupies the
                    // queue.
                    scheduleNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A cancelled AsyncTask cannot run again, so the cancelled entry is replaced by
                // the fresh copy built in OnDeleteBtnClickedListener.
                AppState.mDownloadVideoTaskAsync.remove(videoName);

                if (!AppState.mDownloadVideoTaskAsync.containsValue(videoName)) {
                    AppState.mDownloadVideoTaskAsync.put(videoName, mDownloadVideoTask);
                    mDownloadVideoTask = null;
                }
                Log2.debug(log, "ConstantData.mDownloadVideoTaskAsync resume " + isVideoDownloading + ", " + AppState.OriginalVideoCurrentlyDownloading);
                // Nothing is downloading, so this video moves to the head of the in-progress list
                // and its task runs at once.
                if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading)) {
                    VideoCache.getInstance().getInProgressVideoList().remove(videoName);
                    VideoCache.getInstance().addInProgressVideoList(0, videoName);
                    try {
                        VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppState.mDownloadVideoTaskAsync.get(videoName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    AppState.OriginalVideoCurrentlyDownloading = videoName;
                    isVideoDownloading = true;

                } else {

                    // Another video is running at index 0, so this one is queued right behind it
                    // at index 1.
                    if (VideoCache.getInstance().getInProgressVideoList().indexOf(videoName) != 0) {

                        VideoCache.getInstance().getInProgressVideoList().remove(videoName);
                        VideoCache.getInstance().addInProgressVideoList(1, videoName);
                        try {
                            VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the shared progress bar when the given holder shows the downloaded video.
     */
    private void DownloadedBounceAnimation(String videoId, CategoryAdapter.CategoryViewHolder holder) {
        // The holder is matched by its shown title, not its position, against the video's display
        // name.
        if (AppState.mSingletonViewHolder != null && VideoCache.getInstance().getVideoPropertyList(videoId).getmDisplayName().equals(holder.getVideoTittleTxt().getText().toString())) {
            AppState.mSingletonViewHolder.getProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty downloads message, or switches to videos when several languages are available.
     */
    private void EmptyDownloadMessage(boolean isDownloaded) {
        if (categoryActivity != null) {
            if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                categoryActivity.videosClicked();
            } else {
                // Downloaded tab with all languages: no downloads at all. With one language
                // chosen: none in that language. In progress tab: nothing in the queue.
                String message = isDownloaded
                        ? (languageSelectedPos == 0 ? getString(R.string.no_downloaded_video_list) : getString(R.string.downloads_no_videos_for_language))
                        : getString(R.string.no_video_download_in_queue);
                mDownloadVideoNotFoundText.setText(message);
                mDownloadVideoNotFoundText.setTextColor(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangTxtColor));
                ViewUtils.showHideView(mDownloadVideoNotFoundText, true);
                ViewUtils.showHideView(mCustomButtonView, false);
            }
        }
    }

    /**
     * Updates download filter on basis of locked videos.
     */
    private void FilterLockedVideos() {
        ArrayList<String> mNewDownloadFilter = new ArrayList<>();
        mNewDownloadFilter.addAll(VideoCache.getInstance().getDownloadedVideoList());
        Log2.debug(LOG, "setFreeDownloadVideos ---> 1 mNewDownloadFilter " + mNewDownloadFilter.size());
        // Locked videos are dropped before the Play All bar is sized, so the bar shows only when
        // at least one unlocked downloaded video exists.
        mNewDownloadFilter = LockedVideoFilter.INSTANCE.removeLockedVideos(mNewDownloadFilter);
        Log2.debug(LOG, "setFreeDownloadVideos ---> 2 mNewDownloadFilter " + mNewDownloadFilter.size() + ", " + VideoCache.getInstance().getFreeDownloadVideoList());
        if (myDownloadSelected) {
            ViewUtils.showHideView(mDownLoadLayout, mNewDownloadFilter.size() > 0);
            // With downloads the list area is pushed down by CategoriesViewHeight / 1.7, for
            // example 265 / 1.7 = 155 px, to make room for the Play All bar; without downloads it
            // is 1 px.
            ViewLayoutParams.INSTANCE.setRelativeParams(mCatListRecyclerLyt, 0, 0, 0, mNewDownloadFilter.size() > 0 ? (int) (CategoriesViewHeight / 1.7f) : 1);
        }
        // Free-download videos follow the downloaded ones without duplicates, and the merged list
        // is filtered again because they were not filtered before.
        for (String videoId : VideoCache.getInstance().getFreeDownloadVideoList()) {
            if (!mNewDownloadFilter.contains(videoId))
                mNewDownloadFilter.add(videoId);
        }
        Log2.debug(LOG, "setFreeDownloadVideos ---> 3 mNewDownloadFilter " + mNewDownloadFilter.size());
        mDownloadVideos.clear();
        mDownloadVideos.addAll(LockedVideoFilter.INSTANCE.removeLockedVideos(mNewDownloadFilter));
        Log2.debug(LOG, "setFreeDownloadVideos ---> 4 mDownloadVideos " + mDownloadVideos.size());
    }

    /**
     * Label of category 1: the free-videos text while free-user videos exist, otherwise that
     * category's display name. freeTxtNames is read at the language's position in languageIdsList,
     * so the two arrays must be in the same order.
     */
    private String FreeOrRecentCategoryTxt() {
        ArrayList<String> mFreeTxtCatsList = new ArrayList<>();
        mFreeTxtCatsList.addAll(Arrays.asList(categoryActivity.getResources().getStringArray(R.array.freeTxtNames)));
        int selectedLangPos = Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils
                .getLanguage());
        return VideoCache.getInstance().getmOnlyForFreeUserVideoList().size() > 0 ? mFreeTxtCatsList
                .get(selectedLangPos) : LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCategoriesList
                .get(1));
    }

    /**
     * Redraws the In progress tab from the cleaned queue. In multi-language mode an empty queue
     * shows the message instead of the list.
     */
    private void UserPauseOrDownload() {
        ArrayList<String> removedItems = FilterLockedVideosFromInProgress();
        if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            if (removedItems != null && removedItems.size() > 0) {
                setMyDownloadList(removedItems, false);
            } else {
                EmptyDownloadMessage(false);
            }
        } else {
            setMyDownloadList(removedItems, false);
        }
    }

    /**
     * Rebuilds the in-progress list and returns what the tab shows for the chosen language, with
     * locked videos removed.
     */
    private ArrayList<String> FilterLockedVideosFromInProgress() {
        ArrayList<String> inprogressList = new ArrayList<>();
        for (String videoId : VideoCache.getInstance()
                .getInProgressVideoList()) {
            // Ids of one character or less and repeats are skipped, and the kept ids lose their
            // spaces.
            if (videoId.length() > 1 && !CommonUtils.isNullOrEmpty(videoId) && !inprogressList.contains(videoId)) {
                inprogressList.add(videoId.trim().replaceAll(" ", ""));
            }
        }

        Log2.debug("setCategoryPage1", "1  " + inprogressList.toString());
        // A video that finished downloading no longer belongs in the queue.
        for (String videoId : VideoCache
                .getInstance().getDownloadedVideoList()) {
            if (inprogressList.contains(videoId)) {
                inprogressList.remove(videoId);
            }
        }
        // The cleaned list replaces the cached one, and VideoStatusUpdater is told about it.
        VideoCache.getInstance().setInProgressVideoList(inprogressList);
        Log2.debug("setCategoryPage1", "3  " + VideoCache.getInstance().getInProgressVideoList().toString());
        try {
            VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Position 0 returns the whole cleaned queue; another position asks VideoCache for that
        // language's queue, languageIdsList[languageSelectedPos - 1].
        ArrayList<String> inProgressList = languageSelectedPos == 0 ? LockedVideoFilter.INSTANCE.removeLockedVideos(inprogressList)
                : LockedVideoFilter.INSTANCE.removeLockedVideos(VideoCache.getInstance()
                .getCurrentInProgressVideos(LanguageVO.getInstance().languageIdsList[languageSelectedPos - 1]));
        Log2.debug("setCategoryPage2", "5  " + inProgressList.toString());
        return inProgressList;
    }

    /**
     * Derives the strip sizes once from the screen. With a 1920 px wide screen the slot width is
     * 240 * 0.95 = 228 and the icon 228 / 1.4 = 162. If surpriseeggs_active were 200 x 180, the
     * icon height would be 162 / 200 * 180 = 145 and the strip 145 + 0.9 * 145 = 275.
     */
    private void InitializeDrawable() {
        mIndicatorDrawable = ResourcesCompat.getDrawable(AppController
                .getInstance().getResources(), R.drawable.ic_category_indicator, null);
        mCatIconLayoutWidth = (int) ((float) DeviceDisplayInfo.Width / CATEGORY_ICON_WIDTH_FACTOR);
        // The compound assignment truncates back to int: 240 * 0.95 = 228.
        mCatIconLayoutWidth *=  CATEGORY_ICON_X_LAYOUT_WIDTH_FACTOR;
        int[] actualDimensions = GlideImageLoader.getInstance().getDrawableSize(categoryActivity, R.drawable.surpriseeggs_active);
        mCateIconWidth = (int) (mCatIconLayoutWidth / CATEGORY_ICON_WIDTH_FACTOR_VAL);
        // Every icon takes this drawable's aspect ratio, so the other category images are expected
        // to share it.
        mCateIconHeight = (int) (((float) (mCateIconWidth) / (float) actualDimensions[0]) * actualDimensions[1]);
        CategoriesViewHeight = (int) (mCateIconHeight + CATEGORY_LYT_RESIZE_FACTOR * mCateIconHeight);
        // Computed before the strip height is reduced below, so the search slide-up distance uses
        // the larger height.
        mAnimHeaderHeight = (int) (AppState.mMenuHeaderHeight + CategoriesViewHeight * ANIM_HEADER_FACTOR);
        Log2.debug("CategoryFragment", " ColorConstantData.mMenuHeaderHeight " + AppState.mMenuHeaderHeight + " CategoriesViewHeight "
                + CategoriesViewHeight + " mAnimHeaderHeight " + mAnimHeaderHeight);
        // With a 45 px indicator the strip loses 45 / 4.5 = 10 px, going from 275 to 265.
        CategoriesViewHeight -= mIndicatorDrawable.getIntrinsicHeight()
                / INDICATOR_MARGIN_FACTOR;
        // Continuing the example, the indicator starts at 265 - 45 / 4.4 = 254 px.
        mIndicatorTopMargin = (int) (CategoriesViewHeight - (mIndicatorDrawable
                .getIntrinsicHeight()) / INDICATOR_RESIZE_FACTOR);
        mCatSearchLayoutHeight =(int) (DeviceDisplayInfo.Height * CATEGORY_LYT_HEIGHT_FACTOR);

    }

    /**
     * Plays all unlocked downloaded videos, starting at mVideoId when it is among them and
     * otherwise at the first; with none, nothing happens.
     */
    private void PlayDownloadedVideoList(String mVideoId) {
        ArrayList<String> myMergeDownloadVideos = new ArrayList<>();
        myMergeDownloadVideos.addAll(VideoCache.getInstance().getDownloadedVideoList());
        ArrayList<String> downloadedVideos = LockedVideoFilter.INSTANCE.removeLockedVideos(myMergeDownloadVideos);
        if (downloadedVideos.size() >= 1) {
            String videoId = downloadedVideos.contains(mVideoId) ? mVideoId : downloadedVideos.get(0);
            Bundle mBundle = new Bundle();
            mBundle.putStringArrayList("myPlaylist", downloadedVideos);
            mBundle.putString("videoId", videoId);
            // The source label is the My Downloads menu text wrapped in double quotes.
            mBundle.putString("playingFromKey", "\"" + getActivity().getString(R.string.menu_my_downloads) + "\"");
            mBundle.putBoolean("isRecommendedList", false);
            mBundle.putString("player_language", LanguageUtils.getLanguage());
            ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, mBundle, false);
        }
    }

    /**
     * Copies the video's saved quality choice from preferences into the JSON file that FileManager
     * keeps, keyed by video id. A JSON parse error is printed and nothing is written.
     */
    private void ReadAndWriteVideoQuality(String mVideoId) {
        try {
            String videoId = mVideoId + "@selected_video_quality";
            String value = PreferenceData.getInstance().getStringData(mVideoId + "@selected_video_quality");
            Log2.debug("VIDEO_QUALITY 1 ", videoId+", "+value+", "+mVideoId);
            // The key is the text before the first "@", which is the video id.
            String[] videoIdArray = videoId.split("@");
            JSONObject mJsonObject;
            // Keeps the file's other entries and replaces only this video's quality; without a
            // file, a file with a single entry is written.
            if (FileManager.getInstance().readFile(categoryActivity) != null) {
                mJsonObject = new JSONObject(FileManager.getInstance().readFile(categoryActivity));
                mJsonObject.put(videoIdArray[0], value);
                FileManager.getInstance().writeFile(mJsonObject.toString());
            } else {
                mJsonObject = new JSONObject();
                mJsonObject.put(videoIdArray[0], value);
                Log2.debug("VIDEO_QUALITY 2 ", String.valueOf(mJsonObject.toString()));
                FileManager.getInstance().writeFile(mJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clean-up after a finished download: the video leaves the session list and the task map, and
     * its quality is stored in the quality file.
     */
    private void ResetPlaylistAndWriteVideoQuality(String mVideoId) {
        try {
            if (mCurrentDownloadCollection.size() > 0 && mCurrentDownloadCollection.contains(mVideoId)) {
                mCurrentDownloadCollection.remove(mVideoId);
            }
            AppState.mDownloadVideoTaskAsync.remove(mVideoId);
            ReadAndWriteVideoQuality(mVideoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advertisement notice. Because it uses the code 201815, its answers arrive in the
     * ALERT_MSG_13 cases of the two dialog callbacks.
     */
    private void callAdvertisementDialog() {
        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources
                        ().getString(R.string.al_advertisement_tittle),
                "", categoryActivity.getResources().getString(R.string.al_advertisement_content_category),
                getResources().getString(R.string.al_advertisement_pro_btn),
                categoryActivity.getResources().getString(R.string.al_advertisement_i_agree), this, ADVERTISEMENT_AGREE);
    }

    /**
     * Plays playVideoId once the advertisement notice is settled: downloaded videos from the list
     * of the screen showing, the others through the network check.
     */
    private void callFromAdAlertAndPlayVideo() {
        if (VideoCache.getInstance()
                .getDownloadedVideoList().contains(playVideoId)) {
            // In My Downloads the downloaded list plays, starting at mDownloadingVideoId when it
            // is in that list.
            if (myDownloadSelected) {// from my download
                PlayDownloadedVideoList(mDownloadingVideoId);
            } else if (isSearchCat()) {
                // A search play first records the search text, then plays the filtered results.
                insertSearchText();
                navigatePlayerScreen(filterArray(mAdapter.getMyPlaylistId()));
            } else {
                navigatePlayScreen();
            }
        } else {
            if (VideoCache.getInstance()
                    .getDownloadedVideoList().contains(playVideoId)) {
                goToVideoPlayerActivity(playVideoId);
            } else {
                // A video that is not downloaded needs the network: offline shows the notice,
                // online opens the player.
                showDataUsageDialog(playVideoId);
            }
        }
    }

    /**
     * Routes an action through the parental check. The answer comes back in
     * OnSubmitBtnClickListener, which passes the code to parentalResult.
     */
    private void callParentalDialog(int requestCode) {
        mParentalControlFragment = ComponentProvider.getInstance().getParentalControlDialog();
        FragmentManager mFManager = getFragmentManager();
        mFManager.beginTransaction().commitAllowingStateLoss();
        // The two advertisement answers always open the parental dialog when ComponentProvider has
        // one; without one, nothing happens.
        switch (requestCode) {
            case 201816:
            case 201817:
                if (mParentalControlFragment != null) {
                    mParentalControlFragment.setDialogListener(this, requestCode);
                    mParentalControlFragment.show(mFManager, "ParentalControlFragment");
                }

                break;
            default:
                // For other codes, such as the manage button id, a stored parental_control of 0
                // skips the check and acts at once.
                if (PreferenceData.getInstance().getData("parental_control") == 0) {
                    parentalResult(requestCode);
                } else {
                    if (mParentalControlFragment != null) {
                        mParentalControlFragment.setDialogListener(this, requestCode);
                        mParentalControlFragment.show(mFManager, "ParentalControlFragment");
                    }

                }
                break;
        }
    }

    /**
     * Leaves search typing: records the search text, slides the screen back down and takes focus
     * off the background.
     */
    private void backMethod() {
        insertSearchText();
        ScrollDown();
        mBackgroundView.clearFocus();
    }

    /**
     * Undoes the FLAG_NOT_TOUCHABLE set in onCreate; onViewCreated calls it 600 ms after the views
     * are built.
     */
    private void allowUserTouch() {
        categoryActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Sizes the suggestion panel. With a 1152 px box it is 1152 / 2.85 = 404 px high, its text 404
     * * 0.085 = 34 px and its padding 404 * 0.13 = 52 px.
     */
    private void SetSearchEditTxtParams(View view) {
        mCatSearchHeight = (int) (mCatSearchWidth / 2.85f);
        int searchTxtSize = (int) (mCatSearchHeight * 0.085f);
        autoCompleteView = (CustomPanelView) view.findViewById(R.id.auto_complete_view);
        autoCompleteView.setAttributes(mCatSearchWidth, mCatSearchHeight, -1, -1);
        // A negative value lifts the panel by 40% of the search-bar height on screens with
        // DeviceRatio under 1.5, and by 35% on the others; with a 140 px bar that is 56 or 49 px.
        ViewLayoutParams.INSTANCE.setRelativeParams(autoCompleteView, 0, 0, 0, (int) (-mCatSearchLayoutHeight
                * (DeviceDisplayInfo.DeviceRatio < MENUHEADER_HEIGHT_FACTOR2 ? CATEGORY_SEARCH_HEIGHT_FACTOR : CATEGORY_SEARCH_HEIGHT_FACTOR2)));
        mMostWatchedTxt = (CustomTextView) view.findViewById(R.id.id_most_watched_txt);
        mMostWatchedTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTxtSize);
        int searchPadding = (int) (mCatSearchHeight * 0.13f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mMostWatchedTxt, mCatSearchWidth - searchPadding, searchPadding,
                searchPadding / 2, searchPadding / 3);
        searchTxtRecyclerView = (RecyclerView) view.findViewById(R.id.id_search_recycler_view);
        // The result list is as wide as the panel minus its padding, and 84% of the panel's
        // height.
        ViewLayoutParams.INSTANCE.setRelativeParams(searchTxtRecyclerView, mCatSearchWidth - searchPadding,
                (int) (mCatSearchHeight - mCatSearchHeight * 0.16f), searchPadding / 2, searchPadding / 4);
        Log2.debug("CategoryFragment", "userSearchResult SetSearchEditTxtParams " + mCatSearchHeight + ", searchTxtRecyclerView "
                + searchTxtRecyclerView.getHeight() + ", " + mMostWatchedTxt.getHeight());
        searchTxtRecyclerView.setLayoutManager(new LinearLayoutManager(categoryActivity));
        searchTxtAdapter = new SearchResultAdapter(categoryActivity, this, searchTxtSize, searchPadding);
        searchTxtRecyclerView.setAdapter(searchTxtAdapter);
    }

    /**
     * Called 750 ms after a download finishes; it only starts the next queued task.
     */
    private void SetVideoCountAndLoadAd() {
        scheduleNext();
    }

    /**
     * Starts listening. sr must already exist, created by the microphone branch of onClick.
     */
    private void callSpeechMethod() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, CategoryFragment.class.getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        int length = LanguageVO.getInstance().languageIdsList.length;
        String language = LanguageUtils.getLanguage();
        // Position of the current language, first one if it is not listed
        int langPos = 0;
        for (int i = 0; i < length; i++) {
            if (language.equals(LanguageVO.getInstance().languageIdsList[i])) {
                langPos = i;
                break;
            }
        }
        // When the device language equals the first two letters of that speech code, the device
        // locale is passed instead of the code.
        if (Locale.getDefault().getLanguage()
                .equals(LanguageVO.getInstance().languageSpeechCode[langPos].substring(0, 2))) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LanguageVO.getInstance().languageSpeechCode[langPos]);
        }
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        // Input of at least 3000 ms, and 3000 ms of silence before the speech may count as
        // finished.
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);
        // Only one match is asked for; onResults and onPartialResults read matches.get(0).
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        sr.startListening(intent);
        rippleBackground.setText(false);
        rippleBackground.startRippleAnimation();
    }

    /**
     * Colours the strip labels: the clicked one gets its "<name>_color" string resource, the
     * others a fixed grey. Each strip child holds a layout whose child 0 is the icon and child 1
     * the label.
     */
    private void changeColor(int clickedPos) {
        if (mCatItemsLyt != null && mCatItemsLyt.getChildCount() > 0) {
            for (int i = 0; i < mCatItemsLyt.getChildCount(); i++) {
                TextView mCategoryTxt = (TextView) ((LinearLayout) ((LinearLayout) mCatItemsLyt.getChildAt(i))
                        .getChildAt(0)).getChildAt(1);
                Log.d("OnlyForSubscribedUser", " freeUserWithRecent " + freeUserWithRecent(clickedPos) + ", " + clickedPos + ", " + i);
                if (clickedPos == i) {
                    mCategoryTxt.setTextColor(Color.parseColor(getStringResourceByName(mCategoriesList.get(clickedPos)
                            .trim().replace(" ", "").toLowerCase() + "_color")));
                } else {
                    mCategoryTxt.setTextColor(Color.parseColor("#B7B1CB"));
                }
            }
        }
        Log.d("OnlyForSubscribedUser", " mPrevClick12345 " + mPrevClick + ", " + mCategoriesList.get(clickedPos));
        // Recent selected: category 1's label takes the language gradient colour; otherwise
        // languageselected resets it to grey.
        if (mCategoriesList != null && mCategoriesList.get(clickedPos).trim().equalsIgnoreCase("Recent")) {
            languageselected(ContextCompat.getColor(getActivity(), LanguageVO.getInstance().mLangGradientColor));
        } else {
            languageselected(Color.parseColor("#B7B1CB"));
        }
    }

    // Next queued download, skipping the video being deleted; empty when there is none
    private String checNextkDownloadQueue() {
        // Queue order comes from the in-progress list, and the first video that still has a task
        // wins.
        if (VideoCache.getInstance().getInProgressVideoList().size() > 0) {
            Log2.debug("CategoryFragment", "checNextkDownloadQueue from inProgress "
                    + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
            for (String videoId : VideoCache.getInstance().getInProgressVideoList()) {
                if (AppState.mDownloadVideoTaskAsync.containsKey(videoId)
                        && (CommonUtils.isNullOrEmpty(mMyDownloadDeleteVideoId) || !mMyDownloadDeleteVideoId.equals(videoId))) {
                    return videoId;
                }
            }
        } else {
            Log2.debug("CategoryFragment", "checNextkDownloadQueue from hashmap "
                    + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
            // With an empty in-progress list the task map's own iteration order decides.
            for (Map.Entry<String, VideoDownloadTask> entry : AppState.mDownloadVideoTaskAsync.entrySet()) {
                if (!CommonUtils.isNullOrEmpty(mMyDownloadDeleteVideoId) && mMyDownloadDeleteVideoId.equals(entry.getKey())) {
                    continue;
                }
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Sends watch counts when online, either once per session or once a day, depending on
     * AppConfig.
     */
    private void checkAndUpdateVideoWatchCountToServer() {
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            return;
        }
        if (com.syvinor.android.model.AppConfig.getInstance().isVideoAnanlyticsBySession()) {
            sendDataToMostViewedCountServerBySession();
        } else {
            // Watch counts are sent at most once a day
            boolean shouldSend = true;
            if (PreferenceData.getInstance().IsKeyContains("***viewedcounttimestamkey*&&&*")) {
                // Counts whole days since the stored time. 30 hours gives 1, so the time is reset
                // and counts are sent; 20 hours gives 0, so nothing is sent. The first call ever
                // stores the time and sends.
                if ((System.currentTimeMillis()
                        - PreferenceData.getInstance().getTimeStamp("***viewedcounttimestamkey*&&&*")) / 86400000L > 0L) {
                    PreferenceData.getInstance().setTimeStamp("***viewedcounttimestamkey*&&&*", System.currentTimeMillis());
                } else {
                    shouldSend = false;
                }
            } else {
                PreferenceData.getInstance().setTimeStamp("***viewedcounttimestamkey*&&&*", System.currentTimeMillis());
            }
            if (shouldSend) {
                VolleyRequestManager.getInstance().sendWatchCountToServer();
            }
        }
    }


    /**
     * Single-language download gate. Without a free-download list, the device's list is requested
     * and true is returned so the tap stops there; the reply's case 8 continues the download.
     */
    private boolean checkDeviceBasedDownloadListIsEmpty(String videoId) {
        if (VideoCache.getInstance().getFreeDownloadVideoList().size() == 0) {
            Log2.debug("BasePermissionFragment", "mVideoIdmVideoId OnDownloadBtnClickedListener OnNetworkChanged mVideoId " + videoId);
            String androidId;
            // The device id is read once from Settings.Secure and then kept in preferences.
            if (PreferenceData.getInstance().IsKeyContains("androidId")) {
                androidId = PreferenceData.getInstance().getStringData("androidId");
            } else {
                androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                PreferenceData.getInstance().setStringData("androidId", androidId);
            }
            // Blocks further download taps and setDownloadInitiate until the reply arrives.
            isDeviceBasedDownloadVideoFetching = true;
            VolleyRequestManager.getInstance().DownloadListDeviceBasedGetRequest(getActivity(), "https://videoapp.example/kidsong/liteytapirequest.php?", androidId, this);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Free-download limit. Example with a limit of 3: a video already in the 3-item list returns
     * false because it was allowed before, while any other video returns true since 3 >= 3. An
     * empty list is over a limit of 0.
     */
    private boolean checkDownloadLimitReached(String downloadVideoId) {
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getDownloadedVideoList " + VideoCache.getInstance().getDownloadedVideoList().size());
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getInProgressVideoList " + VideoCache.getInstance().getInProgressVideoList().size());
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getFreeRegDownloadLimit " + com.syvinor.android.model.AppConfig.getInstance().getFreeRegDownloadLimit());
        if (VideoCache.getInstance().getFreeDownloadVideoList().size() > 0) {
            boolean isVideoContain = VideoCache.getInstance().getFreeDownloadVideoList().contains(downloadVideoId);
            if (isVideoContain) {
                return false;
            }
        }

        int anyDownloaded = VideoCache.getInstance().getFreeDownloadVideoList().size();
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getAnyDownloadVideoListFromFile " + anyDownloaded);
        if (anyDownloaded >= com.syvinor.android.model.AppConfig.getInstance().getFreeRegDownloadLimit()) {
            return true;
        }

        return false;
    }

    /**
     * Before every list load, the first time downloads exist, each downloaded video whose file is
     * missing is put back into the pending queue with its progress and stored keys reset. The load
     * always ends in setMyAdapter.
     */
    private void checkOfflineVideo() {
        if (!singleTimeChecked) {
            ArrayList<String> downloadedVideoList = LanguageVideoUtils.INSTANCE.getFilterDownload(LanguageUtils.getLanguage());
            if (downloadedVideoList.size() > 0) {
                // The check runs once per fragment, but only once some download exists.
                singleTimeChecked = true;
                for (String downloadedVideoId : downloadedVideoList) {
                    String videoPath = VideoCache.getInstance().getVideoPropertyList(downloadedVideoId).getmVideoUrl();
                    if (!(FileManager.getInstance().IsFileExist(videoPath))) {
                        // The video goes to the front of the pending list and its button state and
                        // percentage return to 0.
                        VideoCache.getInstance().addPandingDownloadlistInIndex(0, downloadedVideoId);
                        AppState.cicularProgressBarKeyMap.put(downloadedVideoId, 0);
                        AppState.mVideoDownloadProgressMap.put(downloadedVideoId + "-%-original", 0);
                        PreferenceData.getInstance().removeKey(downloadedVideoId + "-%-downloading-mb-int");
                        PreferenceData.getInstance().removeKey(downloadedVideoId + "@selected_video_quality");
                        VideoCache.getInstance().getDownloadedVideoList().remove(downloadedVideoId);
                    }
                }
            }
        }
        setMyAdapter();
    }


    /**
     * Loads the videos of position; id is not read.
     */
    private void clickCategories(int position, long id) {

        if (mCategoriesList != null && mCategoriesList.size() > 0) {
            if (position < mCategoriesList.size()) {
                String categoryName = mCategoriesList.get(position);
                AppController.getInstance().trackFbEvent("UI_Action", categoryName, categoryName, "Category Select", LanguageUtils.getLanguage());
            }
        }

        // The last position is search: the search bar grows in and the recommended videos for the
        // language load, narrowed at once by any text already typed.
        if (position == mTotalCategorySize) {
            scaleSearchEditText(1, 1, 0, 1, false);
            getMyPlaylist(true, true);
            if (mSearchEditText.length() > 0) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(mSearchEditText.getText());
                }
            }

        } else {
            // Leaving search with the bar open closes it; the typed text is cleared only when the
            // not-found message shows.
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (mVideoNotFoundText.getVisibility() == View.VISIBLE) {
                    if (mSearchEditText.length() > 0) {
                        mSearchEditText.setText("");
                        setSearchIcon(true);
                    }
                }
                scaleSearchEditText(1, 1, 1, 0, true);
            }

            String value = mCategoriesList.get(position).replace(" ", "").toLowerCase();
            // Popular and Recent come from the sorted caches; every other category comes from its
            // ranked list.
            if ("Popular".toLowerCase().equals(value)) {
                getMyPlaylist(false, true);
            } else if ("Recent".toLowerCase().equals(value)) {
                getMyPlaylist(false, false);
            } else {
                getVideoRelatedToCat(position);
            }
        }
        // The list fades back in over 240 ms after the reload.
        mRecyclerView.setAlpha(0f);
        mRecyclerView.animate().setDuration(240).alpha(1f);
        changeColor(position);
    }

    /**
     * Opens the player with the given list, playVideoId as the first video and the given source
     * label.
     */
    private void createBundleAndNavigatePlayerScreen(ArrayList<String> playListName, String playingFromKey, boolean isRecommendedList) {
        Bundle pathBundle = new Bundle();
        pathBundle.putStringArrayList("myPlaylist", playListName);
        pathBundle.putString("videoId", playVideoId);
        pathBundle.putString("playingFromKey", playingFromKey);
        pathBundle.putBoolean("isRecommendedList", isRecommendedList);
        pathBundle.putString("player_language", LanguageUtils.getLanguage());
        ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, pathBundle, false);
    }

    /**
     * True makes the box focusable by touch again; false takes focus away.
     */
    private void disableEditText(boolean isFocusable) {
        if (isFocusable)
            mSearchEditText.setFocusableInTouchMode(true);
        else
            mSearchEditText.setFocusable(false);
    }


    /**
     * Turns typing in the box and the clear button on or off; setMyAdapter turns them off for an
     * empty list.
     */
    private void enableSearch(boolean isEnable) {
        if (isEnable) {
            mSearchEditText.setEnabled(true);
            mSearchEditText.setFocusable(true);
            mSearchEditText.setFocusableInTouchMode(true);
            ViewUtils.showHideView(mSearchClearBtn, true);
        } else {
            mSearchEditText.setEnabled(false);
            mSearchEditText.setFocusable(false);
            mSearchEditText.clearFocus();
            ViewUtils.showHideView(mSearchClearBtn, false);
        }
    }

    /// this method is used for sorting the hashmap in descending order
    private static <K, V extends Comparable<? super V>> List<Map.Entry<K, V>> entriesSortedByValues(Map<K, V> map) {

        // Sorts a copy of the entries, so the map is unchanged; {a=3, b=5} gives [b=5, a=3], and
        // equal values keep the map's order because Collections.sort is stable.
        List<Map.Entry<K, V>> sortedEntries = new ArrayList<Map.Entry<K, V>>(map.entrySet());

        Collections.sort(sortedEntries,
                new Comparator<Map.Entry<K, V>>() {
                    @Override
                    public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                        return e2.getValue().compareTo(e1.getValue());
                    }
                }
        );
        return sortedEntries;
    }

    /**
     * True for the Recent slot while free-user videos exist; that slot then shows the free label
     * and the "free" icons.
     */
    private boolean freeUserWithRecent(int position) {
        return VideoCache.getInstance().getmOnlyForFreeUserVideoList().size() > 0 && mCategoriesList.get(position).toLowerCase().trim().equals("recent");
    }

    /**
     * Builds one adapter row per id that VideoCache knows; unknown ids are skipped, so the result
     * can be shorter than videoIds.
     */
    private ArrayList<Object> getItemList(ArrayList<String> videoIds) {
        ArrayList<Object> itemList = new ArrayList<>();
        for (String videoId : videoIds) {
            if (VideoCache.getInstance().getVideoPropertyKeyValid(videoId)) {
                VideoPropertyVO videoProperty = VideoCache.getInstance().getVideoPropertyList(videoId);
                // The thumbnail address is built from the id and passed through
                // BackendUrl.rewrite.
                String thumbnailUrl = BackendUrl.rewrite("https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
                boolean isFreeUserVideo = VideoCache.getInstance().getmOnlyForFreeUserVideoList().contains(videoId);
                boolean isLatestVideo = AppConfig.getInstance().getLatest_Video().contains(videoId);
                String progressKey = videoId + "-%-original";
                int downloadProgress;
                // Cache the stored download progress before reading it
                if (PreferenceData.getInstance().IsKeyContains(progressKey)) {
                    if (!AppState.mVideoDownloadProgressMap.containsKey(progressKey)) {
                        AppState.mVideoDownloadProgressMap.put(progressKey, PreferenceData.getInstance().getData(progressKey));
                    }
                    downloadProgress = AppState.mVideoDownloadProgressMap.get(progressKey);
                } else {
                    // A video with no stored percentage shows as not downloaded.
                    downloadProgress = 0;
                }
                itemList.add(new VideoDataClass(videoId, videoProperty.getmDisplayName(), videoProperty.getVideoCategoryName(),
                        thumbnailUrl, videoProperty.getVideoSizes(), videoProperty.getmCompilationYoutubeId(),
                        videoProperty.getSearchTag(), downloadProgress, isFreeUserVideo, isLatestVideo));
            }
        }
        return itemList;
    }

    /**
     * Fills mPlayList: isRecommended is the search category, which also clears the adapter's
     * filter; otherwise isPopular picks Popular or Recent. An exception leaves the list as far as
     * it got.
     */
    private void getMyPlaylist(boolean isRecommended, boolean isPopular) {
        try {
            mPlayList.clear();
            if (isRecommended) {
                if (mAdapter != null) {
                    mAdapter.setFilterNull();
                }
                mPlayList.addAll(RecommendedVideo.INSTANCE.getRankMatchedVideoLanguage(LanguageUtils.getLanguage()));
            } else {
                mPlayList.addAll(getSortedYouTubeVideoList(isPopular));
            }
            checkOfflineVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the slot's rectangle after its first layout and removes the listener. The rectangle
     * is in the parent's coordinates, which is what onTouch receives on mCatItemsLyt.
     */
    private void getRect(LinearLayout mViewList) {
        mViewList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mViewList.getVisibility() == View.VISIBLE) {
                    int[] locationOfViewOnScreen = new int[2];
                    mViewList.getLocationOnScreen(locationOfViewOnScreen);

                    int x = mViewList.getLeft();
                    int right = mViewList.getRight();
                    int y = mViewList.getTop();
                    int bottom = mViewList.getBottom();
                    // Create an android.graphics.RectF containing the coordinates
                    RectF viewRect = new RectF(x, y, right, bottom);
                    // Rectangles are appended in callback order; mRectList indices equal category
                    // positions only when every slot is visible at its first layout.
                    mRectList.add(viewRect);
                    mViewList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mViewList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


            }
        });
    }

    /**
     * Returns Popular or Recent for the current language, building both on the first call and
     * reusing them until ClearValue.
     */
    private ArrayList<String> getSortedYouTubeVideoList(boolean isPopular) {

        if (mSortedRecent != null && !isPopular && mSortedRecent.size() > 0) {
            if (AppConfig.getInstance().getLatest_Video().size() > 0) {
                // Recent is re-merged with the latest videos on every call, not only when it is
                // built.
                return LanguageVideoUtils.INSTANCE.recentRemoveDuplicate(AppConfig.getInstance().getLatest_Video(), mSortedRecent);
            }
            return mSortedRecent;
        } else if (mSortedPopular != null && isPopular && mSortedPopular.size() > 0)
            return mSortedPopular;

        mSortedRecent = new ArrayList<>();

        // The latest videos come first in Recent, then the language's recent list, with duplicates
        // removed.
        if (AppConfig.getInstance().getLatest_Video().size() > 0) {
            mSortedRecent.addAll(AppConfig.getInstance().getLatest_Video());
        }
        mSortedRecent.addAll(LanguageVideoUtils.INSTANCE.getPopularRecentVideos(LanguageUtils.getLanguage(), "Recent"));
        mSortedRecent = RecommendedVideo.INSTANCE.removeDuplicate(mSortedRecent);

        mSortedPopular = new ArrayList<>();
        mSortedPopular.addAll(LanguageVideoUtils.INSTANCE.getPopularRecentVideos(LanguageUtils.getLanguage(), "Popular"));
        mSortedPopular = RecommendedVideo.INSTANCE.removeDuplicate(mSortedPopular);
        if (isPopular)
            return mSortedPopular;
        return mSortedRecent;
    }


    /**
     * Looks up a string resource by name. A name without a resource gives the id 0 and getString
     * then throws Resources.NotFoundException, so every category needs a "<name>_color" string.
     */
    private String getStringResourceByName(String key) {
        Log.d("OnlyForSubscribedUser", " getStringResourceByName " + key);
        String packageName = categoryActivity.getPackageName();
        int resId = getResources().getIdentifier(key, "string", packageName);
        return getString(resId);
    }


    private String getVideoQuality(String videoId, int progressPercentage) {
        String getVideoQuality = videoId + "@selected_video_quality";
        String mVideoQualityBaseUrl = null;
        Log2.debug("CategoryFragment", "getVideoQuality getVideoQuality " + getVideoQuality + ", mPercentageVal " + progressPercentage);
        if (PreferenceData.getInstance().IsKeyContains(getVideoQuality)) {
            String mAlreadyDownloadQualityUrl = PreferenceData.getInstance().getStringData(getVideoQuality);
            Log2.debug("CategoryFragment", "getVideoQuality mAlreadyDownloadQualityUrl " + mAlreadyDownloadQualityUrl);
            if (!CommonUtils.isNullOrEmpty(mAlreadyDownloadQualityUrl)) {
                switch (mAlreadyDownloadQualityUrl) {

                    case "HD":
                        Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_HD " + VideoCache.getInstance().getmBaseTabVideoUrl());
                        mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseTabVideoUrl();
                        break;
                    case "SD":
                        Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_SD " + VideoCache.getInstance().getmBaseMobileVideoUrl());
                        mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseMobileVideoUrl();
                        break;
                    case "LD":
                        Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_LD " + VideoCache.getInstance().getmBaseLowQualityUrl());
                        mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseLowQualityUrl();
                        break;

                }
            }
        } else {

            // Example: a large screen resuming at 40% gets HD and stores it, skipping the general
            // choice.
            if (DeviceDisplayInfo.DeviceScreenSize.equals("large") && progressPercentage > 0) {
                PreferenceData.getInstance().setStringData(getVideoQuality, "HD");
                Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_HD large old user " + VideoCache.getInstance().getmBaseTabVideoUrl());
                return VideoCache.getInstance().getmBaseTabVideoUrl();
            }

            String mSelectedVideoQualityPreference = PreferenceData.getInstance().getStringData("@selected_video_quality");
            switch (mSelectedVideoQualityPreference) {
                case "HD":
                    PreferenceData.getInstance().setStringData(getVideoQuality, "HD");
                    Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_HD1 " + VideoCache.getInstance().getmBaseTabVideoUrl());
                    mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseTabVideoUrl();
                    break;
                case "SD":
                    PreferenceData.getInstance().setStringData(getVideoQuality, "SD");
                    Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_SD1 " + VideoCache.getInstance().getmBaseMobileVideoUrl());
                    mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseMobileVideoUrl();
                    break;
                case "LD":
                    PreferenceData.getInstance().setStringData(getVideoQuality, "LD");
                    Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_LD1 " + VideoCache.getInstance().getmBaseLowQualityUrl());
                    mVideoQualityBaseUrl = VideoCache.getInstance().getmBaseLowQualityUrl();
                    break;
            }
        }

        Log2.debug("CategoryFragment", "getVideoQuality mVideoQualityBaseUrl final " + mVideoQualityBaseUrl);
        return mVideoQualityBaseUrl;
    }

    /**
     * Fills mPlayList with the ranked videos of the category at position and loads them.
     */
    private void getVideoRelatedToCat(int position) {

        try {
            String value = mCategoriesList.get(position);
            Log2.debug("CategoryFragment", "getVideoRelatedToCat :" + value);
            mPlayList.clear();
            mPlayList.addAll(RecommendedVideo.INSTANCE.getRankMatchedVideoCategory(value));
            checkOfflineVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the play event with the category's display name, or "Search", and opens the player.
     */
    private void goToVideoPlayerActivity(String playVideoId) {

        if (isSearchCat())
            AppController.getInstance().trackFbEvent("Play_Action", playVideoId, playVideoId, LanguageUtils.getLanguage(), "Search");
        else
            AppController.getInstance().trackFbEvent("Play_Action", playVideoId, playVideoId, LanguageUtils.getLanguage(), mCurrentCategoryDisplayName);

        ArrayList<String> searchItems = null;
        // Taken when the adapter's id list is empty, or null in the search category: the search
        // text is cleared and the whole category list is used.
        if (isSearchCat() && mAdapter.getMyPlaylistId() == null || mAdapter.getMyPlaylistId().size() == 0) {
            if (mAdapter != null) {
                mSearchEditText.setText("");
                mAdapter.getFilter().filter(mSearchEditText.getText().toString().trim());
            }
            searchItems = filterArray(mPlayList);

            navigatePlayerScreen(searchItems);
        }
        else {
            searchItems = filterArray(mAdapter.getMyPlaylistId());
            navigatePlayerScreen(searchItems);
        }

        // The search text is recorded after the player is opened.
        insertSearchText();
    }

    private void hideKeyBoard() {
        mSearchEditText.hideKeyboardLogic(-1, false);
    }

    /**
     * An empty title makes insertSearchText read the text from the search box.
     */
    private void insertSearchText() {
        insertSearchText("");
    }



    private boolean isSearchCat() {
        return mCurrentCategoryName != null && mCurrentCategoryName.toLowerCase().equals("search");
    }

    /**
     * Switches from voice to typing: music resumes, the recognizer is destroyed and the list
     * returns. isReset true keeps the text and leaves the suggestion panel hidden.
     */
    private void keyboardMode(boolean isReset) {
        mVoiceMode = false;
        AppState.IsStartBgMusic = true;

        BackgroundMusicPlayer.getInstance().resumeMusic(categoryActivity);

        enableSearch(true);
        mMicImgBtn.setBackground(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_mic));
        stopSpeech(true);
        rippleBackground.setVisibility(View.GONE);
        if (!isReset) {
            mSearchEditText.setFocusable(true);
            mSearchEditText.setText("");
        }
        // Suggestions return only when no not-found message is showing.
        if(mVideoNotFoundText.getVisibility()==View.GONE && !isReset) {
            autoCompleteView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Recolours child 1's label, which is Recent whenever Recent exists; without Recent it does
     * nothing.
     */
    private void languageselected(int color){
        if(!isNewCategoryAvailable()){
            return;
        }
        if(this.mCatItemsLyt != null){
            if(this.mCatItemsLyt.getChildCount()>0){
                Log.d("OnlyForSubscribedUser"," languageselected ");
                LinearLayout lyt = (LinearLayout)this.mCatItemsLyt.getChildAt(1);
                lyt = (LinearLayout)lyt.getChildAt(0);
                TextView textView = (CustomTextView) lyt.getChildAt(1);
                if(textView != null){
                    textView.setTextColor(color);
                }
            }
        }
    }

    /**
     * Opens the player for playVideoId with the category title as source label. The ids passed in
     * are not put in the bundle; both branches send a null list.
     */
    private void navigatePlayerScreen(ArrayList<String> videoIDsFiltered) {
        if(mCurrentCategoryName.equals("Recent")){
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putStringArrayList("myPlaylist", null);
            bundle.putString("videoId", playVideoId);
            // Cleared only after the bundle has read it, so the next tap starts clean.
            playVideoId = "";
            String mCurrentCatTitle = String.format(AppController.getInstance().getString(R.string.txt_certain_category), mCurrentCategoryDisplayName);
            bundle.putString("playingFromKey",mCurrentCatTitle);
            bundle.putBoolean("isRecommendedList", true);
            bundle.putString("player_language", LanguageUtils.getLanguage());
            com.syvinor.android.manager.ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, bundle,false);
        }else{

            if(isSearchCat()){
                // The search source label is the search-results text inside txt_string_quotes.
                createBundleAndNavigatePlayerScreen(null, String.format(AppController.getInstance().getString(R.string.txt_string_quotes), (categoryActivity.getString(R.string.search_results))),true);
            }else{
                createBundleAndNavigatePlayerScreen(null, String.format(AppController.getInstance().getString(R.string.txt_certain_category), mCurrentCategoryDisplayName),true);
            }
            playVideoId = "";
        }
    }

    private void navigatePlayScreen(){
        Log2.debug("CategoryFragment","play button pressed navigatePlayScreen " + mCurrentCategoryName);
        navigatePlayerScreen(filterArray(mTotalArrayList));
    }

    /**
     * Internet-required notice, only while the app is in the foreground; 1029 has no listener, so
     * OK just closes it.
     */
    private void offLineDialog() {
        if (com.syvinor.android.constant.AppState.IsAppInForeground) {
            com.syvinor.android.manager.ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this.categoryActivity, this.categoryActivity.getResources().getString(R.string.al_act_internet_req_title), "",
                    this.categoryActivity.getResources().getString(R.string.al_internet_req_try_again_msg),
                    this.categoryActivity.getResources().getString(R.string.al_ok_btn),"", null,1029);
        }
    }

    /**
     * Swipes change the category by one, stopping at the search entry (mTotalCategorySize) and at
     * 0. From position 2, a right-to-left swipe selects 3.
     */
    private void onSwipeListener(boolean isNextSwipe) {
        if(!isCategorpage){
            return;
        }
        if(isNextSwipe){
            if(mPrevClick == mTotalCategorySize){
                return;
            }else {
                swipeCategorySelector(mPrevClick+1);
                // soundFlag true plays the category sound; tabOpt true allows reloading the same
                // position.
                previousClick(mPrevClick+1, 0,true,true,true);
            }
        }else {
            if(mPrevClick == 0){
                return;
            }else{
                swipeCategorySelector(mPrevClick-1);
                previousClick(mPrevClick-1, 0,true,true,true);
            }
        }
    }

    /**
     * Acts on a parental-check or advertisement answer. 201817 records agreement and plays
     * playVideoId; 201816 opens or installs the app named by pro_app_package_name.
     */
    private void parentalResult(int result){
        switch (result){
            case 201817:
                    PreferenceData.getInstance().setBooleanData("ads_i_agree_selected_on_play", true);
                    callFromAdAlertAndPlayVideo();
                break;
            case 201816:
                com.syvinor.android.kotlinFilterUtility.AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(getActivity(), categoryActivity.getResources().getString(R.string.pro_app_package_name));
                break;
            case R.id.id_manage_video_btn:
                // Search, Recent, Popular and Free open the manage screen without a category; any
                // other category opens it for that category.
                if(isSearchCat() || mCurrentCategoryName.equalsIgnoreCase("Recent") || mCurrentCategoryName.equalsIgnoreCase("Popular") || mCurrentCategoryName.equalsIgnoreCase("Free")) {
                    ActivityNavigator.getInstance().callFromCategoryFragment(categoryActivity, ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE, null);
                }else{
                    ActivityNavigator.getInstance().callFromCategoryFragment(categoryActivity, ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE,mCurrentCategoryName);
                }
                break;

        }
    }

    private void playCategorySound(int errorDialog) {
        SoundPlayer.playCategorySound(errorDialog, categoryActivity);
    }

    /**
     * true returns to browsing: the cursor hides and swipes work. false enters search typing with
     * the cursor shown. The icon follows whether the box has text.
     */
    private void playIconVisibility(Boolean setCurSor){
        if(mSearchEditText.length() > 0){
            setSearchIcon(false);
        }else{
            setSearchIcon(true);
        }
        if(setCurSor){
            mSearchEditText.setCursorVisible(false);
            isSwipe = true;
        }else{
            mSearchEditText.setCursorVisible(true);
            isSwipe = false;
        }
    }

    /**
     * Copies every in-memory download percentage into preferences under the same key.
     */
    private void saveConstantData2Preference(){
        Iterator it = com.syvinor.android.constant.AppState.mVideoDownloadProgressMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            PreferenceData.getInstance().setData((String)pairs.getKey(),(Integer)pairs.getValue());
            Log2.debug("CategoryFragment", "fileEncrypt mOriginalVideoDownloadProgressMap " + (String)pairs.getKey() + ", " + pairs.getValue());
        }
    }

    /**
     * A non-string key or non-integer value in the map fails the cast and is only printed.
     */
    private void saveData2preference() {
        try {
            saveConstantData2Preference();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends watch counts once per session, and only once the LocalStockUpload key exists. The
     * session flag is set before sending, so a failed send is not retried in that session.
     */
    private void sendDataToMostViewedCountServerBySession() {
        try {
            if(com.syvinor.android.constant.AppState.mEverySessionWatchCountUpdated){return;} if(!PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) { return;} Log2.debug("CategoryFragment", "sendDataToMostViewedCountServer called from category"); com.syvinor.android.constant.AppState.mEverySessionWatchCountUpdated = true; VolleyRequestManager.getInstance().sendWatchCountToServer();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Deletes mMyDownloadDeleteVideoId after a Yes or a passed parental check, logs the event and
     * confirms it in a snackbar.
     */
    private void onDeleteVideo() {

        com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(mMyDownloadDeleteVideoId).getVideoCategoryName();
        AppController.getInstance().trackFbEvent("Delete_Action",mMyDownloadDeleteVideoId, mMyDownloadDeleteVideoId, "Downloads","Downloads");
        saveDeletedVideoInManageList();
        if(getActivity() != null && getActivity() instanceof AppBaseActivity){
            ((AppBaseActivity) getActivity()).showSnackBar(getString(R.string.al_video_deleted_msg));
        }
    }

    /**
     * Undoes one download and puts the video back in the pending queue, then redraws the tab that
     * shows.
     */
    private void saveDeletedVideoInManageList() {
        try {
            String deletedVideoId = mMyDownloadDeleteVideoId;
            // Cleared first, so the queue is no longer told to skip this video.
            mMyDownloadDeleteVideoId = "";
            Log2.debug("CategoryFragment", "saveDeletedVideoInManageList mVideoId " + deletedVideoId + ", " +com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(deletedVideoId).getmDisplayName());
            com.syvinor.android.constant.AppState.cicularProgressBarKeyMap.put(deletedVideoId, 0);
            com.syvinor.android.constant.AppState.mVideoDownloadProgressMap.put(deletedVideoId + "-%-original", 0);
            PreferenceData.getInstance().removeKey(deletedVideoId + "-%-original");
            PreferenceData.getInstance().removeKey(deletedVideoId + "-%-downloading-mb-int");
            PreferenceData.getInstance().removeKey(deletedVideoId + "@selected_video_quality");
            // A delete of the running video frees the slot for the next one.
            if(!com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading.equalsIgnoreCase("")){
                if(com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading.equalsIgnoreCase(deletedVideoId)){
                    com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading = "";
                }
            }
            if(com.syvinor.android.constant.AppState.mDownloadVideoTaskAsync.containsKey(deletedVideoId)){
                com.syvinor.android.constant.AppState.mDownloadVideoTaskAsync.remove(deletedVideoId);
            }

            if(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().contains(deletedVideoId)){
                com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().remove(deletedVideoId);
                // The id file is rewritten while downloads remain, and removed when the last one
                // goes.
                if(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().size() > 0){
                    com.syvinor.android.manager.FileManager.getInstance().writeVideoIdArrayFile(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().toString(), com.syvinor.android.manager.FileManager.getInstance().mDownloadVideoIdList);
                }else{
                    com.syvinor.android.manager.FileManager.getInstance().DeleteVideoIdArrayFile(com.syvinor.android.manager.FileManager.getInstance().mDownloadVideoIdList);
                }
            }
            // Removes the stored video file named by the video's address.
            com.syvinor.android.manager.FileManager.getInstance().IsFileExistOnDeleteOrgVideo(this.categoryActivity, com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(deletedVideoId).getmVideoUrl());

            // Back at the front of the pending list, as in checkOfflineVideo.
            com.syvinor.android.model.VideoCache.getInstance().addPandingDownloadlistInIndex(0, deletedVideoId);

            if(mDownloadChoosed){
                FilterLockedVideos();
                mAdapter.refreshPlaylistAdapter(getItemList(mDownloadVideos), true, false, languageSelectedPos,3);
                // In single-language mode an empty Downloaded tab shows its message;
                // multi-language mode switches tabs through EmptyDownloadMessage only on other
                // paths.
                if(!LanguageUtils.IS_MULTIPLE_LANGUAGE && mDownloadVideos.size() == 0) {
                    EmptyDownloadMessage(true);
                }
            }else if(mInprogressChoosed){
                com.syvinor.android.model.VideoCache.getInstance().getInProgressVideoList().remove(deletedVideoId);
                ArrayList<String> videosList = FilterLockedVideosFromInProgress();
                if(LanguageUtils.IS_MULTIPLE_LANGUAGE){
                    if(videosList.size() > 0) {
                        mAdapter.refreshPlaylistAdapter(getItemList(videosList), true, true, languageSelectedPos, 4);
                    }else{
                        EmptyDownloadMessage(false);
                    }
                }else {
                    mAdapter.refreshPlaylistAdapter(getItemList(videosList), true, true, languageSelectedPos,5);
                    if(videosList.size() == 0) {
                        EmptyDownloadMessage(false);
                    }
                }
                // The next queued video starts only when nothing is downloading.
                if(videosList.size() > 0 && com.syvinor.android.utility.CommonUtils.isNullOrEmpty(com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading)){
                    scheduleNext();
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Grows or shrinks the search bar from its top-left corner over 200 ms. (1,1,0,1,false) opens
     * it and (1,1,1,0,true) closes it.
     */
    private void scaleSearchEditText(int fromX, int toX, int fromY, int toY, boolean reverse){
        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setDuration(200);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!reverse) {
                    // The list is moved down before the bar grows, so it does not cover the bar.
                    setRecyclerViewParams(mCatSearchLayoutHeight);
                    editLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (reverse) {
                    // After the bar shrinks, the list returns to indicator height / 2.2, for
                    // example 45 / 2.2 = 20 px.
                    setRecyclerViewParams((int)((float)mIndicatorDrawable.getIntrinsicHeight()/ 2.2f));
                    editLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        editLayout.startAnimation(scale);
    }

    /**
     * Sets a menu item's text and a start drawable scaled to width x height.
     */
    private void setBind(TextView view, String text, int drawableRes, int width, int height) {
        view.setText(text);
        Drawable drawable = DrawableTextHelper.getScaledDrawable(categoryActivity, Integer.valueOf(drawableRes), width, height);
        DrawableTextHelper.setDrawables(view, drawable, null, null, null);
    }

    /**
     * Sizes the search bar row. With a 140 px bar the box is 0.6 * 140 = 84 px high, or 0.55 * 140
     * = 77 on screens with DeviceRatio under 1.5.
     */
    private void setCategorySearchParams(View view) {
        RelativeLayout mSearchLyt = (RelativeLayout) view.findViewById(R.id.id_cat_edit_text_lyt);
        mSearchClearBtn = (ImageButton) view.findViewById(R.id.id_search_clear_img_btn);
        mSearchClearBtn.setOnClickListener(this);
        mMicImgBtn = (ImageButton) view.findViewById(R.id.id_mic_img_btn);
        mSearchBackButton = (ImageButton) view.findViewById(R.id.id_search_back_btn);
        // Without a speech recognizer the microphone is hidden and takes no taps.
        if (!SpeechRecognizer.isRecognitionAvailable(categoryActivity)) {
            mMicImgBtn.setVisibility(View.GONE);
            mMicImgBtn.setOnClickListener(null);
        }
        // search box height relative to the search layout, smaller on narrow screens
        int heightMultiplier = (int) (0.6f * mCatSearchLayoutHeight);

        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            heightMultiplier = (int) (0.55f * mCatSearchLayoutHeight);
        }
        // The bar sits below the strip: CategoriesViewHeight plus half the box height, for example
        // 265 + 42 = 307.
        ViewLayoutParams.INSTANCE.setRelativeParams(editLayout, RelativeLayout.LayoutParams.MATCH_PARENT, mCatSearchLayoutHeight, 0,
                (int) (CategoriesViewHeight + (0.5f* heightMultiplier)));
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchLyt , mCatSearchWidth, heightMultiplier,0,0);
        Drawable searchBackDrawable =
                ContextCompat.getDrawable(categoryActivity, R.drawable.ic_category_search_new);
        // The clear button keeps the search drawable's aspect ratio at the box height; a 60 x 60
        // drawable gives 84 px.
        int paramWidth = (int) (((float) heightMultiplier / (searchBackDrawable != null ? searchBackDrawable.getIntrinsicHeight() : 0))
                * searchBackDrawable.getIntrinsicWidth());
        mSearchEditText.setPadding((int)(0.02f*mCatSearchWidth),0,0,0);
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchClearBtn, paramWidth , heightMultiplier);
        // Text is 52% of the box height (84 * 0.52 = 43 px), or 40% on screens with DeviceRatio
        // under 1.5.
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightMultiplier * 0.52f);
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightMultiplier * 0.40f);
        }
        Drawable micDrawable = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_mic);
        paramWidth = (int) (((float) heightMultiplier / (micDrawable != null ? micDrawable.getIntrinsicHeight() : 0)) * micDrawable.getIntrinsicWidth());
        ViewLayoutParams.INSTANCE.setRelativeParams(mMicImgBtn, heightMultiplier,paramWidth, (int)(0.3*paramWidth),0);
        mMicImgBtn.setBackground(micDrawable);
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchBackButton, paramWidth, heightMultiplier , (int)(1.6*paramWidth),0);
        // White background with corners of a quarter of the box height.
        mSearchLyt.setBackground(DrawableUtils.cornered(Color.WHITE, (int) (heightMultiplier * 0.25f)));
        mSearchClearBtn.setOnClickListener(this);
    }

	/**
	 * Slides the indicator to the slot's stored x over 500 ms with an overshoot. With isAnim it
	 * also pulses the icon to 1.1 and back, but only while the strip is expanded.
	 */
	private void setIndAnimation(int selView, boolean isAnim) {

		int x = mCatIndicatorXPosList.get(selView);

		mCategoriesIndImg.animate().translationX(x).setDuration(500)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
					}
				}).setInterpolator(new OvershootInterpolator()).start();

		try {
			// The indicator drawable is set again on each move.
			mCategoriesIndImg.setBackground(ContextCompat.getDrawable(
					categoryActivity, R.drawable.ic_category_indicator));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isAnim) return;

		int count = mCatItemsLyt.getChildCount();

		if (count > 0 && count >= selView) {

			if (!mScrollUp) {

				LinearLayout l1 = (LinearLayout) mCatItemsLyt.getChildAt(selView);
				LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
				final ImageView catImgView = (ImageView) l2.getChildAt(0);

				catImgView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								catImgView.animate().scaleX(1f).scaleY(1f)
										.setDuration(200);
							}
						});

			}
		}

	}

	/**
	 * Callers pass the list's offset: mCatSearchLayoutHeight with the search bar open, a fraction
	 * of the indicator height otherwise.
	 */
	private void setRecyclerViewParams(int height) {

		ViewLayoutParams.INSTANCE.setRelativeParams(mRecyclerView,
				0, 0, 0, height);

	}

	/**
	 * Draws the line under the strip, indicator height / 11 thick (45 / 11 = 4 px), ending at the
	 * strip's bottom.
	 */
	private void setGreyLineView(View v) {

		mCatIndBottomGreyLineView = v.findViewById(R.id.id_grey_line);

		ViewLayoutParams.INSTANCE.setRelativeParams(
				mCatIndBottomGreyLineView,
				-1,
				(int) (mIndicatorDrawable.getIntrinsicHeight() / 11f), 0,
				(int) (CategoriesViewHeight - (mIndicatorDrawable.getIntrinsicHeight() / 11f)));
		mCatIndBottomGreyLineView
				.setBackgroundColor(Color.parseColor("#E0D9E8"));

	}

	/**
	 * Queues or starts the download of videoId. Only the code 40002 does anything further; the
	 * last argument is what callers hold as the saved percentage, and getVideoQuality reads it as
	 * progress.
	 */
	private void setDownloadInitiate(
			CategoryAdapter.CategoryViewHolder categoryViewHolder, int playListVideoId, String videoId, int videoQuality) {

		// Single-language mode waits for the device download list, then records the video in the
		// any-download list.
		if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			if (isDeviceBasedDownloadVideoFetching)
				return;
			try {
				VideoStatusUpdater.INSTANCE.updateAnyDownloadVideoList(categoryActivity, videoId, new ArrayList<>());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (playListVideoId == 40002) {

			float size = VideoDownloadSize.INSTANCE.getDownloadVideoSize(videoId);

			VideoDownloadSize.INSTANCE.getDownloadTxtStr(size, videoQuality, categoryActivity.getString(R.string.video_download_in_queue));

			// The shared holder follows the row being downloaded, so it is set only when nothing
			// else runs.
			if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading))
				AppState.mSingletonViewHolder = categoryViewHolder;

			// Button state 1: queued or running, so the next tap pauses it.
			AppState.cicularProgressBarKeyMap.put(videoId, 1);

			VideoDownloadTask asyncTaskAPI = VideoDownloadTask.getInstance();

			asyncTaskAPI.setListener(this);
			asyncTaskAPI.setViewHolder(categoryViewHolder);
			asyncTaskAPI.setVideoDisplayName(VideoCache.getInstance().getVideoPropertyList(videoId).getmDisplayName());
			// The download address is the quality's base address followed by the video's file
			// address.
			asyncTaskAPI.setUrl(getVideoQuality(videoId, videoQuality)+ VideoCache.getInstance().getVideoPropertyList(videoId).getmVideoUrl());
			asyncTaskAPI.setFileDir(FileManager.getInstance().getOriginalVideoDir());
			asyncTaskAPI.setFileName(VideoCache.getInstance().getVideoPropertyList(videoId).getmVideoUrl());
			asyncTaskAPI.setVideoId(videoId);
			asyncTaskAPI.setVideoSize(size);

			// The queue length before this video is added is its place in the in-progress list.
			int InProgressQueueInt = 0;

			if (AppState.mDownloadVideoTaskAsync.size() >= 1)
				InProgressQueueInt = AppState.mDownloadVideoTaskAsync.size();

			Log2.debug("CategoryFragment", "InProgressQueueInt " + InProgressQueueInt);

			AppState.mDownloadVideoTaskAsync.put(videoId, asyncTaskAPI);

			Log2.debug("CategoryFragment", "ConstantData.mDownloadVideoTaskAsync "+ AppState.mDownloadVideoTaskAsync.size() + ", " + videoId);

			// The only task in the map starts at once and heads the in-progress list.
			if (AppState.mDownloadVideoTaskAsync.size() == 1) {
				VideoCache.getInstance().addInProgressVideoList(0, videoId);
				isDownloadStartFirstVideo = true;
				isVideoDownloading = true;
				Log2.debug("CategoryFragment", "isVideoDownloading setDownloadInitiate " + isVideoDownloading);
				asyncTaskAPI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Log2.debug("CategoryFragment", "Download button pressed nothing to do " + videoId);
				// A queued video's row shows its saved percentage at once, which needs the map
				// entry that OnDownloadBtnClickedListener creates.
				categoryViewHolder.getProgressBar().setVisibility(View.VISIBLE);
				categoryViewHolder.getProgressBar()
						.setProgress(
								(int) AppState.mVideoDownloadProgressMap.get(
										videoId + "-%-"
												+ "original").intValue());
				Log2.debug("CategoryFragment", "getInProgressVideoList mDownloadVideoTaskAsync size "
								+ AppState.mDownloadVideoTaskAsync.size() + ", "
								+ AppState.mDownloadVideoTaskAsync.keySet());
				Log2.debug("CategoryFragment", "getInProgressVideoList getInProgressVideoList size "
								+ VideoCache.getInstance().getInProgressVideoList().size() + ", "
								+ VideoCache.getInstance().getInProgressVideoList().toString());
				// With two tasks queued before it, the video goes to index 2 of the in-progress
				// list.
				if (InProgressQueueInt > 0)
					VideoCache.getInstance().addInProgressVideoList(InProgressQueueInt, videoId);
				else
					VideoCache.getInstance().addInProgressVideoList(videoId);
			}
			Log2.debug("CategoryFragment",
					"getInProgressVideoList " + VideoCache.getInstance().getInProgressVideoList().toString());

			try {
				VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The In progress tab is redrawn to show the new entry.
			if (myDownloadSelected && mInprogressChoosed)
				UserPauseOrDownload();

			if (getActivity() != null && getActivity() instanceof AppBaseActivity)
				((AppBaseActivity) getActivity())
						.showSnackBar(categoryActivity.getString(R.string.video_downloading_progress_msg));

		}

	}

	private void setDownloadInprogressBtn(View v) {

		mDownloadsTabLayout = (LinearLayout) v.findViewById(R.id.downloads_tab_layout);

		// This condition never holds, so the download tabs always end up hidden
		if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && LanguageUtils.IS_MULTIPLE_LANGUAGE) {

			Drawable bg0 = ContextCompat.getDrawable(categoryActivity,
					R.drawable.ic_download_normal);

			Drawable bg1 = ContextCompat.getDrawable(categoryActivity,
					R.drawable.ic_download_active);

			mDownloadsTabLayout.setBackground(DrawableUtils.draw(bg0, null, bg1));

			Drawable drawable = ContextCompat.getDrawable(
					categoryActivity,
					R.drawable.ic_download_normal);

			float width = (int) (mPlayBtnHeight / (float) (drawable != null ? drawable
					.getIntrinsicHeight() : 0) * (drawable != null ? drawable
					.getIntrinsicWidth() : 0));

			int height = mPlayBtnHeight;

			ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDownloadsTabLayout,
					(int) width, height);

			mDownloadBtn = (CustomTextView) v
					.findViewById(R.id.my_download_btn);
			mDownloadBtn.setOnClickListener(this);
			mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (mPlayBtnHeight * 0.35f));

			mInProgressBtn = (CustomTextView) v
					.findViewById(R.id.in_progress_btn);

			mInProgressBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (mPlayBtnHeight * 0.35f));
			mInProgressBtn.setOnClickListener(this);
			return;
		}

		// Hides the Downloaded and In progress tab row.
		mDownloadsTabLayout.setVisibility(View.GONE);
	}

	/**
	 * true keeps 1 px below the list area; false keeps a strip-high space. The list itself sits at
	 * indicator height / 1.4, for example 45 / 1.4 = 32 px.
	 */
	private void setPlaylistRecycleParams(boolean isListVisible) {

		int height = isListVisible ? 1 : CategoriesViewHeight;

		ViewLayoutParams.INSTANCE.setRelativeParams(mCatListRecyclerLyt, 0, 0, 0, height);

		height = (int) (mIndicatorDrawable.getIntrinsicHeight() / 1.4f);

		setRecyclerViewParams(height);
	}

	/**
	 * Builds the My Downloads bar. setParentLyt must come first because the Play All width uses
	 * mParentLytWidth, and setPlayAllBtn before setDownloadInprogressBtn because the tabs use
	 * mPlayBtnHeight.
	 */
	private void setMyDownloadLayout(View v) {

		mDownLoadLayout = (RelativeLayout) v
				.findViewById(R.id.id_parent_play_all_lyt);
		mCategoryLayout = (RelativeLayout) v.findViewById(R.id.id_total_views_lyt);

		// The bar is INVISIBLE during the first layout pass, then hidden by the posted
		// showHideView call.
		mDownLoadLayout.setVisibility(View.INVISIBLE);
		mDownLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				ViewUtils.showHideView(mDownLoadLayout, false);
			}
		});

		setParentLyt(v);
		setPlayAllBtn(v);
		setDownloadInprogressBtn(v);

	}

	/**
	 * Play All is 19% of the bar width, with its height following ic_pink_normal's aspect ratio; a
	 * 1676 px bar gives a 318 px button.
	 */
	private void setPlayAllBtn(View v) {

		mCustomButtonView = (CustomButtonView) v.findViewById(R.id.id_manage_play);

		Drawable bg = ContextCompat.getDrawable(
				AppController.getInstance().getApplicationContext(),
				R.drawable.ic_pink_normal);

		int width = (int) (mParentLytWidth * 0.19);
		mPlayBtnHeight = (int) (width / (float) (bg != null ? bg
				.getIntrinsicWidth() : 0) * (bg != null ? bg
				.getIntrinsicHeight() : 0));

		mCustomButtonView.setAttributes(categoryActivity, width, mPlayBtnHeight,
				this, getString(R.string.play_all_btn),
				R.array.white_drawable, width * 0.1f);
		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCustomButtonView,
				width, mPlayBtnHeight);

		mCustomButtonView.setColorFilter(ContextCompat.getColor(
				categoryActivity,
				LanguageVO.getInstance().mLangAccentColor));

	}

	/**
	 * The bar is 97% of the screen width minus 10% of that, or the navigation bar plus 1 when that
	 * is wider. For 1920 px: 1862 - 186 = 1676. With a 200 px navigation bar the 10% becomes 201.
	 */
	private void setParentLyt(View v) {

		mParentLytWidth = (int) (DeviceDisplayInfo.Width * 0.97);

		int preWidth = (int) (mParentLytWidth * 0.1);
		int navBarHeight = CommonUtils.getNavBarSize(categoryActivity);

		if (preWidth < navBarHeight)
			preWidth = navBarHeight + 1;

		mParentLytWidth = mParentLytWidth - preWidth;

		int mPreHeight;

		// Height is 12% of the screen on DeviceRatio under 1.5, otherwise 17%.
		if (DeviceDisplayInfo.DeviceRatio < 1.5)
			mPreHeight = (int) (DeviceDisplayInfo.Height * 0.12);
		else
			mPreHeight = (int) (DeviceDisplayInfo.Height * 0.17);

		int mParentLt = mParentLytWidth;
		int mParentLh = mPreHeight;

		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDownLoadLayout, mParentLt,
				mParentLh);

	}
	/**
	 * Stores the name at selectedCat and its display name for the language, using the raw name
	 * when there is none.
	 */
	private void setSelectedCat(int selectedCat) {

		if (mCategoriesList.size()==0)return;
		mCurrentCategoryName = mCategoriesList.get(selectedCat);

		if (CommonUtils.isNullOrEmpty(LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCurrentCategoryName)))
			mCurrentCategoryDisplayName = mCurrentCategoryName;
		else
			mCurrentCategoryDisplayName = LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCurrentCategoryName);

		Log2.debug("mCurrentCategoryName ", " mCurrentCategoryName " + mCurrentCategoryName
						+ ", " + mCategoriesList.toString() + ", " + mCurrentCategoryDisplayName);

	}

	/**
	 * Collapses the strip when the list scrolls down past its first row and expands it when it
	 * scrolls back to the top, only on the category page with the strip shown; mScrollUp stops
	 * repeats.
	 */
	private void setRecyclerViewScroll() {

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
								   int dy) {

				int firstVisibleItemPosition = mLayoutManager
						.findFirstVisibleItemPosition();

				if (isCatLytVisible && isCategorpage) {
					if (dy < 0
							&& (firstVisibleItemPosition == 0)
							&& mScrollUp) {

						mScrollUp = false;

						AnimationHelper.getInstance().setAnimDown(
								mViewContainer, mCatItemsLyt);

					} else if (dy > 0 && !mScrollUp
							&& (firstVisibleItemPosition > 0)) {

						mScrollUp = true;

						// With a 162 px icon the container moves up 162 / 1.15 = 140 px while the
						// strip scales to 0.1.
						int x = -(int) (mCateIconWidth / 1.15f);

						AnimationHelper.getInstance()
								.setTranslateAnim(mViewContainer, x);

						mViewContainer
								.animate()
								.translationY(x)
								.setDuration(600)
								.withStartAction(new Runnable() {
									@Override
									public void run() {
										AnimationHelper.getInstance()
												.setScaleView(mCatItemsLyt,
														0.1f);
									}
								}).start();

					}
				}
			}

		});

	}

	/**
	 * Swaps the clear button between the search and clear icons only when the state changes, not
	 * on every keystroke.
	 */
	private void setSearchIcon(boolean isEditEmpty) {

		if (isEditEmpty) {
			if (!mSearchOnOff) {
				mSearchOnOff = true;
				mSearchClearBtn.setBackground(ResourcesCompat
						.getDrawable(getResources(), R.drawable.ic_category_search_new, null));
			}
		} else {
			if (mSearchOnOff) {
				mSearchOnOff = false;
				mSearchClearBtn.setBackground(ResourcesCompat
						.getDrawable(getResources(), R.drawable.ic_category_search_clear, null));
			}
		}

	}

	/**
	 * Loads "<name>_active" or "<name>_normal" for the slot, with "free" for Recent while
	 * free-user videos exist. A missing drawable or a bad position ends in the catch and returns
	 * null; isDown is not read.
	 */
	private Drawable setSelectorForCategory(int current, boolean isDown, boolean isSelected) {

		if (current < 0) return null;

		Drawable d = null;

		try {

			String name;

			if (freeUserWithRecent(current))
				name = "free";
			else
				name = mCategoriesList.get(current).toLowerCase().replace(" ", "").trim();

			String drawable = isSelected ? name + "_active" : name + "_normal";

			int imageResource = getResources().getIdentifier(drawable,
					"drawable", AppController.getInstance().getPackageName());

			d = ResourcesCompat.getDrawable(getResources(),
					imageResource, null);

		} catch (Exception ignored) {
		}

		return d;

	}

	/**
	 * Shows a My Downloads tab list; isMyDownloadBtnClicked is true for Downloaded, and the
	 * adapter gets the opposite as its in-progress flag.
	 */
	private void setMyDownloadList(ArrayList<String> myDown, boolean isMyDownloadBtnClicked) {

		if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			ViewUtils.showHideView(mDownloadVideoNotFoundText,false);
			ViewUtils.showHideView(mCustomButtonView,isMyDownloadBtnClicked);
		} else {
			ViewUtils.showHideView(mDownloadVideoNotFoundText, false);

			// In single-language mode Play All needs the Downloaded tab and at least one entry.
			boolean isDownloadNotFound = isMyDownloadBtnClicked && myDown.size() > 0;
			ViewUtils.showHideView(mCustomButtonView, isDownloadNotFound);
		}

		ViewUtils.showHideView(mRecyclerView,true);
		recyclerViewTouch(false);

		mAdapter.refreshPlaylistAdapter(getItemList(myDown),
				true, !isMyDownloadBtnClicked,languageSelectedPos, 6);

		if (mTotalArrayList.size() > 0)
			mTotalArrayList.clear();

		// Play All and the play path use this tab's ids.
		mTotalArrayList.addAll(myDown);

	}

	/**
	 * Shows mPlayList. The first call creates the grid with mRowCount columns, so onViewCreated
	 * sets mRowCount before the first load; later calls only swap the rows.
	 */
	private void setMyAdapter() {

		try {

			if (mPlayList != null && mPlayList.size() > 0)
				mPlayList = LockedVideoFilter.INSTANCE.removeLockedVideos(mPlayList);

			boolean isPlayListEmpty = mPlayList == null || mPlayList.size() <= 0;

			if (mAdapter == null) {

				mLayoutManager = new GridLayoutManager(
						categoryActivity, mRowCount);

				mRecyclerView.setLayoutManager(mLayoutManager);

				mTotalArrayList.addAll(mPlayList);

				mAdapter = new CategoryAdapter(getActivity(),
						this, getItemList(mPlayList), mVideoNotFoundText, false);

				mRecyclerView.setAdapter(mAdapter);

			} else {
				mAdapter.refreshPlaylistAdapter(getItemList(mPlayList),
						false, false,languageSelectedPos, 1);
				if (mTotalArrayList.size() > 0) {
					mTotalArrayList.clear();
					mTotalArrayList.addAll(mPlayList);
				}

			}

			mVideoListScrollToPosision(false);

			// A list that fits in one row gets the swipe listener; a longer one gets the
			// tap-to-close-keyboard listener.
			if (mRowCount < mPlayList.size())
				recyclerViewTouch(false);
			else
				recyclerViewTouch(true);

			// An empty category shows the manage message and button, pointing to hidden videos.
			if (isCategorpage) {
				ViewUtils.showHideView(mManageMsg, isPlayListEmpty);
				ViewUtils.showHideView(mManageBtn, isPlayListEmpty);
			}

			if (isSearchCat() && isPlayListEmpty)
				scaleSearchEditText(1, 1, 1, 0, true);

			// An empty list turns search and the microphone off until a non-empty list arrives.
			if (isPlayListEmpty) {
				enableSearch(false);
				mMicImgBtn.setOnClickListener(null);
				mSearchBannerDisabled = true;
			} else if (mSearchBannerDisabled) {
				mSearchBannerDisabled = false;
				enableSearch(true);
				mMicImgBtn.setOnClickListener(this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Finds and sizes the category page's views. The manage button is 25% of the screen width with
     * ic_pink_normal's aspect ratio: 480 px on a 1920 px screen, with text 480 * 0.09 = 43 px.
     */
    private void setUpCategoryViews(View rootView) {
        mManageMsg = rootView.findViewById(R.id.id_manage_txt);
        mManageMsg.setTextSize(COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * .05f);
        final ViewLayoutParams viewLayoutParams = ViewLayoutParams.INSTANCE;
        viewLayoutParams.setRelativeLayoutParams(mManageMsg, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (int) (DeviceDisplayInfo.Height * .02f), (int) (DeviceDisplayInfo.Height * .12f), (int) (DeviceDisplayInfo.Height * .02f));
        int width = (int) (DeviceDisplayInfo.Width * .25f);
        Drawable btnDrawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_pink_normal);
        int height = (int) ((float) width / CommonUtils.setDrawableWidth(btnDrawable) * CommonUtils.setDrawableHeight(btnDrawable));
        float fontSize = width * .09f;
        mManageBtn = rootView.findViewById(R.id.id_manage_video_btn);
        mManageBtn.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.settings_manage_videos).toUpperCase(), R.array.pink_drawable, fontSize);
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        mCatItemsLyt = rootView.findViewById(R.id.id_cat_items_rlyt);
        mCatListRecyclerLyt = rootView.findViewById(R.id.id_my_recycler_view_lyt);
        mCatIndicatorLyt = rootView.findViewById(R.id.id_cat_ind_lyt);
        mCategoriesIndImg = rootView.findViewById(R.id.id_categories_Indicator_img);
        mViewContainer = categoryActivity.findViewById(R.id.viewContainer_videos);
        editLayout = rootView.findViewById(R.id.id_cat_search_lyt);
        mSearchEditText = rootView.findViewById(R.id.id_search_edit_text1);
        rootView.findViewById(R.id.id_search_back_btn).setOnClickListener(this);
        rootView.findViewById(R.id.id_mic_img_btn).setOnClickListener(this);
        rippleBackground = rootView.findViewById(R.id.id_speakView);
        rippleBackground.setListener(this);
        enableSearch(true);
        mSearchEditText.init(categoryActivity, this);
        mVideoNotFoundText = rootView.findViewById(R.id.id_video_not_found_text);
        mVideoNotFoundText.setText(getString(R.string.search_no_results_msg) + "!");
        mVideoNotFoundText.setTextSize(COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * .05f);
        // Both not-found messages sit at half the screen height.
        ViewLayoutParams.INSTANCE.setRelativeParams(mVideoNotFoundText, 0, 0, 0, (int) (DeviceDisplayInfo.Height * .50f));
        mDownloadVideoNotFoundText = rootView.findViewById(R.id.noVideosTxt);
        mDownloadVideoNotFoundText.setTextSize(COMPLEX_UNIT_PX, DeviceDisplayInfo.Width * .03f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mDownloadVideoNotFoundText, (int) (DeviceDisplayInfo.Width * .95f), 0, 0, (int) (DeviceDisplayInfo.Height * .50f));
        // Needs mRecyclerView, found above.
        setUpItemTouchHelper();
    }

    /**
     * Adds list handling only on the category page. Returning false lets the list still scroll and
     * take taps.
     */
    private void setUpItemTouchHelper() {
        if (isCategorpage) {
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    int action = e.getActionMasked();
                    // In browsing mode list drags become category swipes; in search typing a
                    // touch-up closes the keyboard 600 ms later, restarting the delay on each
                    // touch-up.
                    if (isSwipe)
                        OnSwipeHorizontal(action, e, SWIPE_DISTANCE_THRESHOLD);
                    else if (mCurrentCategoryName.toLowerCase().equals("search")) {
                        if (action == MotionEvent.ACTION_UP) {
                            handler.removeCallbacks(hide_search_Box);
                            handler.postDelayed(hide_search_Box, 600);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Offline shows the notice; online opens the player directly.
     */
    private void showDataUsageDialog(String videoId) {
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            offLineDialog();
        } else {
            goToVideoPlayerActivity(videoId);
        }
    }

    /**
     * Rate dialog; its main button lands in ALERT_MSG_RATE_US and opens the rating page.
     */
    private void showRateThisDialog() {
        try {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity,
                    getString(R.string.settings_rate_us).toUpperCase(), "",
                    getString(R.string.al_rate_us_msg),
                    getString(R.string.al_rate_us_remind_later),
                    getString(R.string.al_rate_us_rate_now), this, ALERT_MSG_RATE_US);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts only while the ripple runs. isToDestroy also frees the recognizer, so the next voice
     * start must create a new one, as onClick does.
     */
    private void stopSpeech(boolean isToDestroy) {
        if (sr != null && rippleBackground != null &&
                rippleBackground.isRippleAnimationRunning()) {
            try {
                rippleBackground.stopRippleAnimation();
                sr.stopListening();
                if (isToDestroy)
                    sr.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs when the screen has slid up for search. In voice mode the list hides and listening
     * starts; otherwise the suggestions show unless nothing was found.
     */
    private void upScrollEnd() {

        if (mVoiceMode) {
            ViewUtils.showHideView(rippleBackground, true);
            mRecyclerView.setVisibility(View.INVISIBLE);
            callSpeechMethod();
        } else if (!ViewUtils.WidgetVisible(mVideoNotFoundText)) {
            if (AppConfig.getInstance().getMostSearchList().size() > 0)
                ViewUtils.showHideView(autoCompleteView, true);
        }
        if (mKeyBoardMode) {
            mSearchEditText.requestFocus();
        }

        ViewUtils.showHideView(mSearchBackButton, true);
        ViewUtils.showHideView(mCategoriesIndImg, false);

        // The strip takes no touches while searching; ScrollDown attaches it again.
        mCatItemsLyt.setOnTouchListener(null);

        // An empty box lists the most-searched terms.
        if (mSearchEditText.getText().toString().trim().length() == 0)
            userSearchResult(AppConfig.getInstance().getMostSearchList(), false);
    }


    /**
     * Makes the next previousClick reload: mPrevClick becomes -1 and the sorted lists are dropped.
     * The labels are reloaded for the current language.
     */
    public void ClearValue(boolean isDashboardValueChanged) {

        isFlagIndicatorMargin = true;
        mPrevClick = -1;
        if (mSortedPopular != null && mSortedPopular.size() > 0) {
            mSortedPopular.clear();
            mSortedPopular = null;
        }
        if (mSortedRecent != null && mSortedRecent.size() > 0) {
            mSortedRecent.clear();
            mSortedRecent = null;
        }

        refreshUiTxt();
    }


    /**
     * After a subscription change, redraws category 1's icon and label. When it is selected
     * outside My Downloads, it shows the free-user list or reloads Recent.
     */
    public void FromSubscribeRefresh() {
        Log2.debug(TAG, "Category Activity FromSubscribeRefresh ---> ");
        try {
            if (mCatItemsLyt == null || mCatItemsLyt.getChildCount() <= 0)
                return;

            LinearLayout mLowerCatLyt = (LinearLayout) mCatItemsLyt.getChildAt(1);

            LinearLayout mInnerLowerCatLyt = (LinearLayout) mLowerCatLyt.getChildAt(0);
            mInnerLowerCatLyt.getChildAt(0).setBackground(setSelectorForCategory(1, true, ((getCatSelectPos() == 1))));

            CustomTextView mCategoryTxt = (CustomTextView) mInnerLowerCatLyt.getChildAt(1);
            mCategoryTxt.setText(FreeOrRecentCategoryTxt());

            Log2.debug(TAG, "Category Activity FromSubscribeRefresh ---> ");

            if (getCatSelectPos() == 1 && !myDownloadSelected) {
                mCategoryTxt.setTextColor(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangGradientColor));
                if (VideoCache.getInstance().getmOnlyForFreeUserVideoList().size() > 0) {
                    if (mPlayList.size() > 0)
                        mPlayList.clear();
                    mPlayList.addAll(VideoCache.getInstance().getmOnlyForFreeUserVideoList());
                    setMyAdapter();
                } else
                    getMyPlaylist(false, false);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (myDownloadSelected) {
                RefreshMyDownloadList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online: typing is disabled and listening starts with the recognizer already created.
     */
    @Override
    public void MicClicked() {

        // Offline, an ALERT_MSG_INTERNET_REQUIRED notice is shown and speech recognition is not started.
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            // show alert msg and return
            ComponentProvider.getInstance().getSubscriptionValidation()
                    .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_act_internet_req_title), "",
                            categoryActivity.getString(R.string.offline_check_your_internet), getString(R.string.al_ok_btn),
                            "", this, ALERT_MSG_INTERNET_REQUIRED);
        } else {
            enableSearch(false);
            callSpeechMethod();
        }

    }

    /**
     * Forwards the add-to-playlist request to the host activity.
     */
    @Override
    public void OnAdd2PlaylistClicked(String videoid, String videoTitle) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        Log2.debug("onAttachFragment ", "onCategoryFragmentViewCreated");
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onAddToPlaylistCallback(videoid, videoTitle);
            Log2.debug("onAttachFragment ", "onCategoryFragmentViewCreated");
        }
    }

    /**
     * Called once BaseUrlUpdater has a new base address: all rows redraw so thumbnails load again,
     * and a notice says the address was updated.
     */
    @Override
    public void OnBaseAPIUpdated() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
        ComponentProvider.getInstance().getSubscriptionValidation()
                .setActiveInternetView(categoryActivity, "", ""
                        , categoryActivity.getString(R.string.al_updating_base_url_msg),
                        categoryActivity.getString(R.string.al_ok_btn), "", null, 1029);
    }

    /**
     * Second-button answers of the dialogs opened with this fragment as listener.
     */
    @Override
    public void OnCancelBtnClickListener(int alertMsgId) {
        switch (alertMsgId) {
            case ACTION_CALL_GO_TO_VIDEO_PLAYER_ACTIVITY:
                navigatePlayScreen();
                break;

            case ALERT_MSG_2:
                break;

            case ALERT_MSG_DELETE_VIDEO_YES_NO:
                // Deleting a queued video was refused, so the copied task resumes.
                if (mInprogressChoosed)
                    DownloadResumeDeleteBtnClickedVideo();
                break;

            case ALERT_MSG_13:
                // The advertisement notice's cancel leads to parentalResult(201816).
                callParentalDialog(ALERT_MSG_13 + 1);
                break;

            case ALERT_MSG_DOWNLOAD_NEW_VIDEOS_YES_NO:

                if (PreferenceData.getInstance().IsKeyContains("Download_new_free_videos")) {
                    PreferenceData.getInstance().setStringData("Download_new_free_videos", "NO");
                } else
                    PreferenceData.getInstance().setStringData("Download_new_free_videos", "NO");

                break;

            // Both this code and ACTION_CALL_GO_TO_VIDEO_PLAYER_ACTIVITY play the current list.
            case ALERT_NEW_DOWNLOAD:
                navigatePlayScreen();
                break;

        }
    }

    /**
     * The menu popup was dismissed by its cancel item.
     */
    @Override
    public void OnCancelClicked() {
        popupWindow = null;
    }

    /**
     * Asks before deleting. In the In progress tab a queued task is cancelled at once and copied,
     * so that answering No can restart it.
     */
    @Override
    public void OnDeleteBtnClickedListener(CategoryAdapter.CategoryViewHolder view, String videoID) {

        // A running download at 98% or more is left to finish and cannot be deleted.
        if (mInprogressChoosed && AppState.cicularProgressBarKeyMap.get(videoID) == 1) {
            if (AppState.mVideoDownloadProgressMap.get(videoID + "-%-original") >= 98) {
                return;
            }
        }

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        if (mInprogressChoosed && (AppState.mDownloadVideoTaskAsync.containsKey(videoID)) &&
                (AppState.mDownloadVideoTaskAsync.get(videoID) != null)) {

            // A fresh task with the old one's listener, row, names, address, folder and size,
            // since the cancelled task cannot run again.
            mDownloadVideoTask = new VideoDownloadTask();
            mDownloadVideoTask.setListener(AppState.mDownloadVideoTaskAsync.get(videoID).getListener());
            mDownloadVideoTask.setViewHolder(AppState.mDownloadVideoTaskAsync.get(videoID).getViewHolder());
            mDownloadVideoTask.setVideoDisplayName(AppState.mDownloadVideoTaskAsync.get(videoID).getVideoDisplayName());
            mDownloadVideoTask.setUrl(AppState.mDownloadVideoTaskAsync.get(videoID).getBaseUrl());
            mDownloadVideoTask.setFileDir(AppState.mDownloadVideoTaskAsync.get(videoID).getVideoDir());
            mDownloadVideoTask.setFileName(AppState.mDownloadVideoTaskAsync.get(videoID).getFileName());
            mDownloadVideoTask.setVideoId(videoID);
            mDownloadVideoTask.setVideoSize(AppState.mDownloadVideoTaskAsync.get(videoID).getDownloadVideoFileSize());
            AppState.mDownloadVideoTaskAsync.get(videoID).cancel(true);

            // The running slot is freed when the cancelled task was the running one.
            if ((AppState.OriginalVideoCurrentlyDownloading.equals(videoID))) {
                AppState.OriginalVideoCurrentlyDownloading = "";
                isVideoDownloading = false;
            }
            Log2.debug(TAG, "isVideoDownloading OnDeleteBtnClickedListener " + isVideoDownloading);
            Log2.debug(TAG, "ConstantData.mDownloadVideoTaskAsync " + AppState.mDownloadVideoTaskAsync.size() + ", " + videoID + ", " + AppState.mDownloadVideoTaskAsync.get(videoID).getVideoId());
        }
        // Kept for the confirmation dialog. Choosing Yes (ALERT_MSG_DELETE_VIDEO_YES_NO) reaches onDeleteVideo or
        // the parental check, which act on this id.
        mMyDownloadDeleteVideoId = videoID;

        String msg = getString(mInprogressChoosed ? R.string.al_in_progress_delete_confirm_msg : R.string.al_downloaded_delete_confirm_msg);
        ComponentProvider.getInstance().getSubscriptionValidation()
                .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_warning_title), "",
                        msg, categoryActivity.getString(R.string.al_yes_btn),
                        categoryActivity.getString(R.string.al_no_btn), this, ALERT_MSG_DELETE_VIDEO_YES_NO);
    }

    /**
     * Main-button answers of the dialogs opened with this fragment as listener.
     */
    @Override
    public void OnDialogDownloadBtnClickListener(int alertMsgId) {
        switch (alertMsgId) {
            case ALERT_MSG_2:
                AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(getActivity(), categoryActivity.getResources().getString(R.string.pro_app_package_name));
                break;
            case ALERT_MSG_DELETE_VIDEO_YES_NO: {

                // A stored parental_control of 0 deletes at once; otherwise the parental dialog
                // asks first, with code 100, which OnSubmitBtnClickListener turns into the delete.
                if (PreferenceData.getInstance().getData("parental_control") == 0)
                    onDeleteVideo();
                else {
                    mParentalControlFragment = ComponentProvider.getInstance().getParentalControlDialog();
                    FragmentManager fm = getFragmentManager();
                    if (mParentalControlFragment != null) {
                        Bundle mStateBundle = new Bundle();
                        mStateBundle.putString("ParentalControlType", "ParentalControlType");
                        mParentalControlFragment.setArguments(mStateBundle);
                        mParentalControlFragment.setDialogListener(this, 100);
                        mParentalControlFragment.show(fm, "ParentalControlFragment");
                    }
                }
                break;
            }
            case ALERT_MSG_13:
                // The advertisement notice's agree button leads to parentalResult(201817), which
                // plays.
                callParentalDialog(ALERT_MSG_13 + 2);
                break;

            case ALERT_MSG_RATE_US:
                AppIntentLauncher.INSTANCE.rateIntentForUrl(categoryActivity, false);
                break;
            case ALERT_MSG_STORAGE_LESS_YES: {
                startActivityForResult(ActivityNavigator.getInstance().settingsIntent(categoryActivity), alertMsgId);
                break;
            }
            case ALERT_MSG_GO_TO_PAY_PER_VIEW: {
                // The data-usage choice is stored and the player opens.
                PreferenceData.getInstance().setBooleanData("show_data_usage_dialog_key", true);
                goToVideoPlayerActivity(playVideoId);
                break;
            }
            case ALERT_MSG_FREE_TRAIL_PLAN: {
                // Continue on the low-storage dialog: the download goes on from its saved
                // percentage, or the quality dialog opens first when no quality is stored and the
                // dialog preference is on.
                if (AppState.mVideoDownloadProgressMap != null) {
                    if (AppState.mVideoDownloadProgressMap.containsKey(mDownloadingVideoId + "-%-original")) {

                        int downloadingFileSize = AppState.mVideoDownloadProgressMap.get(mDownloadingVideoId + "-%-original");

                        String key = mDownloadingVideoId + "@selected_video_quality";
                        Log2.debug(TAG, "DownloadingFileSize space " + viewHolder.getVideoTittleTxt().getText().toString());
                        if (!PreferenceData.getInstance().IsKeyContains(key)) {
                            if (PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                                showDownloadDialog(mDownloadingVideoId, viewHolder.getVideoTittleTxt().getText().toString());
                                return;
                            }
                        }

                        setDownloadInitiate(viewHolder, 40002, mDownloadingVideoId, downloadingFileSize);
                        insertSearchText();
                        // The held row is released once used, so a later callback cannot start it
                        // twice.
                        viewHolder = null;
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * Only the first unknown-host error of this fragment starts a base-address update; the flag is
     * not reset in this class.
     */
    @Override
    public void OnGlideImageLoadUnKnownHostError() {
        if (!isGlideImageLoadError) {
            isGlideImageLoadError = true;
            new BaseUrlUpdater(categoryActivity, this);
        }
    }

    /**
     * Handles the row's download button, which starts, pauses or plays depending on the video's
     * state.
     */
    @Override
    public void OnDownloadBtnClickedListener(CategoryAdapter.CategoryViewHolder mCategoryViewHolder, String mVideoId) {
        Log2.debug("CategoryFragment", "mVideoIdmVideoId OnDownloadBtnClickedListener stream play button " + mVideoId + ", isDeviceBasedDownloadVideoFetching = " + isDeviceBasedDownloadVideoFetching);
        if (isDeviceBasedDownloadVideoFetching)
            return;
        viewHolder = mCategoryViewHolder;
        if (viewHolder.getVideoTittleTxt().getText() == null && CommonUtils.isNullOrEmpty(mVideoId))
            return;
        // Taps are ignored while a finished download is being encrypted, and within 200 ms of the
        // previous tap.
        if (AppState.isDownloadVideoEncryption)
            return;
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 200)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // In search typing with the keyboard open, a tap only closes the keyboard.
        if (isSearchCat() && !isSwipe && keyboardShown)
            return;
        mDownloadingVideoId = mVideoId;
        playVideoId = mVideoId;
        Log2.debug("CategoryFragment", "mVideoId " + mVideoId + ", freeid... Name " + VideoCache.getInstance().getmOnlyForFreeUserVideoList());
        Log2.debug("CategoryFragment", "mVideoId " + mVideoId);
        String mVideo = mVideoId + "-%-original";
        // Seeds the percentage map from preferences or 0, so that the lookups below and in
        // setDownloadInitiate always find an entry.
        if (!AppState.mVideoDownloadProgressMap.containsKey(mVideo)) {
            if (PreferenceData.getInstance().IsKeyContains(mVideo)) {
                int mProgress = PreferenceData.getInstance().getData(mVideo);
                AppState.mVideoDownloadProgressMap.put(mVideo, mProgress);
            } else {
                AppState.mVideoDownloadProgressMap.put(mVideo, 0);
            }
        }
        int mPercentageVal = AppState.mVideoDownloadProgressMap.get(mVideoId + "-%-original");
        Log2.debug("CategoryFragment", "mPercentageVal  " + mPercentageVal + ", " + mVideoId + ", " + AppState.cicularProgressBarKeyMap.get(mVideoId));
        if (!VideoCache.getInstance().getDownloadedVideoList().contains(mVideoId)) {
            // The running video, and any video with a task, becomes state 1 (pause on this tap);
            // others become 0 (start on this tap).
            if (AppState.OriginalVideoCurrentlyDownloading.equals(mVideoId) && AppState.cicularProgressBarKeyMap.get(mVideoId) == 0) {
                AppState.cicularProgressBarKeyMap.put(mVideoId, 1);
            } else if (AppState.mDownloadVideoTaskAsync.containsKey(mVideoId)) {
                AppState.cicularProgressBarKeyMap.put(mVideoId, 1);
            } else {
                AppState.cicularProgressBarKeyMap.put(mVideoId, 0);
            }
            if (AppState.cicularProgressBarKeyMap.get(mVideoId) == 0) {
                if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_act_internet_req_title), "", getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn), "", null, 1029);
                } else {
                    // Single-language mode first needs the device's download list, then checks the
                    // free-download limit, whose dialog uses 109 (ALERT_MSG_2).
                    if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && checkDeviceBasedDownloadListIsEmpty(mDownloadingVideoId)) {
                        return;
                    }
                    if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && checkDownloadLimitReached(mDownloadingVideoId)) {
                        String btnText = AppIntentLauncher.INSTANCE.appInstalledOrNot(categoryActivity.getString(R.string.pro_app_package_name), categoryActivity) ? getResources().getString(R.string.open_pro_app) : getResources().getString(R.string.download_pro_app);
                        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.download_exceed_title), getString(R.string.al_limit_exceed_title), getString(R.string.download_exceed_message), btnText, "", this, 109);
                        return;
                    }
                    // When the storage check returns true, a low-space dialog opens instead: with
                    // some MB left (52,428,800 bytes gives 50) it offers to continue under 1044;
                    // with 0 MB it only informs.
                    if (StorageHelper.getInstance().checkForStorageLocation(categoryActivity)) {
                        int mAvailMb = (int) (StorageHelper.getInstance().getAvailableMemory() / (1024 * 1024));
                        if (mAvailMb > 0) {
                            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_low_space_title), "", String.format(getString(R.string.al_low_storage_msg), mAvailMb), getString(R.string.cancel_btn), getString(R.string.al_continue_btn), this, 1044);
                        } else {
                            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_low_space_title), "", String.format(getString(R.string.al_low_storage_msg), mAvailMb), getString(R.string.al_ok_btn), "", null, 1029);
                        }
                    } else {
                        String mVideoQualityKey = mVideoId + "@selected_video_quality";
                        Log2.debug("CategoryFragment", "OnDownloadBtnClickedListener mVideoQualityKey  " + mVideoQualityKey);
                        // The quality dialog opens only when this video has no stored quality and
                        // the dialog preference is on; its choice comes back in downloadInitiate.
                        if (!PreferenceData.getInstance().IsKeyContains(mVideoQualityKey) && PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                            showDownloadDialog(mVideoId, VideoCache.getInstance().getVideoPropertyList(mVideoId).getmDisplayName());
                        } else {
                            setDownloadInitiate(viewHolder, 40002, mVideoId, mPercentageVal);
                            insertSearchText();
                        }
                    }
                }
            } else if (AppState.cicularProgressBarKeyMap.get(mVideoId) == 1) {
                // Pause: the task is cancelled and dropped, and the video moves to the end of the
                // in-progress list.
                if (AppState.mDownloadVideoTaskAsync.containsKey(mVideoId) && AppState.mDownloadVideoTaskAsync.get(mVideoId) != null) {
                    AppState.mDownloadVideoTaskAsync.get(mVideoId).cancel(true);
                    AppState.mDownloadVideoTaskAsync.remove(mVideoId);
                }
                mDownloadingVideoId = "";
                VideoCache.getInstance().getInProgressVideoList().remove(mVideoId);
                VideoCache.getInstance().addInProgressVideoList(VideoCache.getInstance().getInProgressVideoList().size(), mVideoId);
                try {
                    VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log2.debug("CategoryFragment", "Download video paused, mAdapter.mMyPlaylistId.indexOf(mVideoId) " + mVideoId + ", Adapter Pos " + viewHolder.getAdapterPosition());
                if (myDownloadSelected && mInprogressChoosed) {
                    // In the In progress tab every queued row is redrawn, since the order changed;
                    // elsewhere only the tapped row is.
                    if (languageSelectedPos == 0) {
                        mAdapter.notifyItemRangeChanged(0, VideoCache.getInstance().getInProgressVideoList().size());
                    } else {
                        mAdapter.notifyItemRangeChanged(0, VideoCache.getInstance().getCurrentInProgressVideos(LanguageVO.getInstance().languageIdsList[languageSelectedPos - 1]).size());
                    }
                } else {
                    mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
                AppState.cicularProgressBarKeyMap.put(mVideoId, 0);
                // When the paused row is the one being downloaded, the running slot is freed so
                // scheduleNext can start another video.
                if (viewHolder.getVideoTittleTxt() != null && (AppState.mSingletonViewHolder != null) &&
                        (viewHolder.getVideoTittleTxt().getText().toString()).equals(AppState.mSingletonViewHolder.getVideoTittleTxt().getText().toString())) {
                    AppState.OriginalVideoCurrentlyDownloading = "";
                    AppState.mSingletonViewHolder = null;
                }
                if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading)) {
                    isVideoDownloading = false;
                }
                scheduleNext();
            } else {
                VideoCache.getInstance().getInProgressVideoList().remove(mDownloadingVideoId);
            }
        } else {
            // A downloaded video plays only when complete, and never from the In progress tab.
            if (mPercentageVal == AppState.PERCENTAGE_VALUE) {
                if (myDownloadSelected && mInprogressChoosed) {
                    return;
                }
                Log2.debug("CategoryFragment", "play button pressed play video");
                AppState.cicularProgressBarKeyMap.put(mVideoId, 2);
                VideoCache.getInstance().getInProgressVideoList().remove(mVideoId);
                if (myDownloadSelected) {
                    PlayDownloadedVideoList(mDownloadingVideoId);
                } else if (isSearchCat()) {
                    insertSearchText();
                    navigatePlayerScreen(filterArray(mAdapter.getMyPlaylistId()));
                } else {
                    navigatePlayScreen();
                }
            } else {
                Log2.debug("CategoryFragment", "play button pressed nothing to do");
            }
        }


    }

    /**
     * Toggles the favourite and saves the list; the file is removed when the last favourite goes.
     * The snackbar names the video by its shown title.
     */
    @Override
    public void OnItemFavoriteClicked(CategoryAdapter.CategoryViewHolder categoryViewHolder, String mVideoId) {
        Log2.debug("CategoryFragment", "OnItemFavoriteClicked CATEGORY_FIRST_TIME_KEY " + PreferenceData.getInstance().getBooleanData("CategoryFirstTime"));
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        String favouriteString = String.format(getString(R.string.video_add_favorites_success),
                categoryViewHolder.getVideoTittleTxt().getText().toString());
        if (VideoCache.getInstance().getFavVideoList().contains(mVideoId)) {
            VideoCache.getInstance().removeFavVideo(mVideoId);
            favouriteString = String.format(getString(R.string.video_remove_favorites_success),
                    categoryViewHolder.getVideoTittleTxt().getText().toString());
        } else {
            VideoCache.getInstance().addFavVideo(mVideoId);
        }
        Log2.debug("CategoryFragment", "OnItemFavoriteClicked getFavVideoList size = " + VideoCache.getInstance().getFavVideoList().size());
        try {
            if (VideoCache.getInstance().getFavVideoList().size() > 0) {
                FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getFavVideoList().toString(),
                        FileManager.getInstance().mFavVideoIdList);
            } else {
                FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mFavVideoIdList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log2.debug("CategoryFragment", "OnItemFavoriteClicked <>" + VideoCache.getInstance().getFavVideoList().size());
        }
        if (getActivity() != null && getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showSnackBar(favouriteString);
        }

    }

    /**
     * Request failed. Case 8 is the device download-list request: the download goes on with local
     * data, starting from 0%.
     */
    @Override
    public void OnErrorResponse(int req) {
        VolleyRequestManager.getInstance().setClearInstance();
        Log2.debug("CategoryFragment", "OnErrorResponse ");
        switch (req) {
            case 8:
                isDeviceBasedDownloadVideoFetching = false;
                if (checkDownloadLimitReached(mDownloadingVideoId)) {
                    String btnText = AppIntentLauncher.INSTANCE.appInstalledOrNot(categoryActivity.getString(R.string.pro_app_package_name), categoryActivity) ? getResources().getString(R.string.open_pro_app) : getResources().getString(R.string.download_pro_app);
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.download_exceed_title), getString(R.string.al_limit_exceed_title), getString(R.string.download_exceed_message), btnText, "", this, 109);
                    return;
                }
                String mVideoQualityKey = mDownloadingVideoId + "@selected_video_quality";
                Log2.debug("CategoryFragment", "OnDownloadBtnClickedListener mVideoQualityKey  " + mVideoQualityKey);
                if (!PreferenceData.getInstance().IsKeyContains(mVideoQualityKey) && PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                    showDownloadDialog(mDownloadingVideoId, VideoCache.getInstance().getVideoPropertyList(mDownloadingVideoId).getmDisplayName());
                } else {
                    setDownloadInitiate(viewHolder, 40002, mDownloadingVideoId, 0);
                    viewHolder = null;
                }
                break;
        }
    }


    /**
     * Opens the row menu, with its items chosen by the video's state and its placement by device
     * type.
     */
    @Override
    public void OnItemMenuClicked(CategoryAdapter.CategoryViewHolder viewHolder, String mVideoId) {
        LocaleManager.refreshLocale(getActivity(), LanguageUtils.getLocaleLanguage(), 4);
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // A menu still open for another row is closed first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        boolean isDownloadedVideo = VideoCache.getInstance().getDownloadedVideoList().contains(mVideoId);
        boolean isInProgVideo = VideoCache.getInstance().getInProgressVideoList().contains(mVideoId);
        boolean isFavVideo = VideoCache.getInstance().getFavVideoList().contains(mVideoId);
        boolean isFreeDownloadVideo = VideoCache.getInstance().getFreeDownloadVideoList().contains(mVideoId);

        Log2.debug("CategoryFragment", "OnItemMenuClicked " + mVideoId + ", isDownloadedVideo = " + isDownloadedVideo
                + ",isInProgressVideo = " + isInProgVideo + ", isFavVideo = " + isFavVideo);

        popupWindow = viewHolder.getPopupWindow();
        CustomTextView downloadTxtView = (CustomTextView) popupWindow.getContentView().findViewById(R.id.down_txt);
        CustomTextView deleteTxtView = (CustomTextView) popupWindow.getContentView().findViewById(R.id.del_txt);
        CustomTextView cancelTxtView = (CustomTextView) popupWindow.getContentView().findViewById(R.id.cancel_txt);
        CustomTextView favTxtView = (CustomTextView) popupWindow.getContentView().findViewById(R.id.fav_txt);
        CustomTextView addPlayListTxt = (CustomTextView) popupWindow.getContentView().findViewById(R.id.playlist_txt);
        View divider2 = popupWindow.getContentView().findViewById(R.id.div2);

        int mIconWidth = (int) (popupWindow.getWidth() * 0.09f);
        Log2.debug("CategoryFragment", "OnItemMenuClicked mIconWidth " + mIconWidth + ", " + popupWindow.getWidth());
        if (isDownloadedVideo) {
            ViewUtils.showHideView(downloadTxtView, false);
        } else {
            if (isInProgVideo) {
                // A queued or running video offers pause; a paused one offers resume.
                if (AppState.cicularProgressBarKeyMap.get(mVideoId) == 1) {
                    setBind(downloadTxtView, getString(R.string.video_download_pause), R.drawable.menu_pause, mIconWidth, mIconWidth);
                } else {
                    setBind(downloadTxtView, getString(R.string.video_download_resume), R.drawable.popup_download, mIconWidth, mIconWidth);
                }
            } else {
                setBind(downloadTxtView, getString(R.string.video_download_title), R.drawable.popup_download, mIconWidth, mIconWidth);
            }
            // Download shows for free-download videos, or for every video in single-language mode.
            if (isFreeDownloadVideo || !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                ViewUtils.showHideView(downloadTxtView, true);
            } else {
                ViewUtils.showHideView(downloadTxtView, false);
            }
        }

        // Delete is offered only for downloaded videos in My Downloads.
        if (myDownloadSelected && isDownloadedVideo) {
            deleteTxtView.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            setBind(deleteTxtView, getString(R.string.video_delete), R.drawable.popup_delete, mIconWidth, mIconWidth);
        } else {
            deleteTxtView.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        setBind(addPlayListTxt, getString(R.string.video_add_playlist), R.drawable.popup_add_playlist, mIconWidth, mIconWidth);
        setBind(favTxtView, getString((isFavVideo ?
                        R.string.video_remove_favorites : R.string.video_add_favorites)),
                (isFavVideo ? R.drawable.remove_favourite : R.drawable.popup_favourite), mIconWidth, mIconWidth);

        if (DisplayHelper.INSTANCE.isTablet()) {
            if (downloadTxtView.getVisibility() == View.VISIBLE || deleteTxtView.getVisibility() == View.VISIBLE) {
                // On tablets the menu drops above the card: with a 40 px title bar and an
                // in-progress video, 40 * 2.6 = 104, then 104 * 1.47 = 152 px up.
                int dropDownOffset = (int) (viewHolder.getTittleBarHeight() * ((isInProgVideo) ? 2.6f : 2.475f));
                popupWindow.showAsDropDown(viewHolder.getCardView(), 0, (int) (-dropDownOffset * 1.47), Gravity.END);
            } else {
                popupWindow.showAsDropDown(viewHolder.getCardView(), 0,
                        (int) (-(2.73f * (viewHolder.getTittleBarHeight()))), Gravity.END);
            }
            DisplayHelper.INSTANCE.setDimBackground(popupWindow, 0.50f);

        } else {

            setBind(cancelTxtView, getString(R.string.my_cancel), 0, 0, 0);
            popupWindow.setAnimationStyle(R.style.Animation);
            // On phones the menu is a bottom sheet 1.7 times the panel height without the download
            // item outside My Downloads, otherwise twice the height.
            if (downloadTxtView.getVisibility() == View.GONE && !myDownloadSelected) {
                popupWindow.setHeight((int) ((viewHolder.getMPanelViewHeight())
                        + (viewHolder.getMPanelViewHeight() * 0.7)));
            } else {
                popupWindow.setHeight((viewHolder.getMPanelViewHeight())
                        + (viewHolder.getMPanelViewHeight() * 1));
            }

            popupWindow.showAtLocation(viewHolder.getCardView(), Gravity.BOTTOM, 0, 0);
            DisplayHelper.INSTANCE.setDimBackground(popupWindow, 0.75f);
        }
    }

    public int getCatSelectPos() {
        return catSelectPos;
    }

    /**
     * True when "Recent", spelled exactly so, is a category of the current language.
     */
    public boolean isNewCategoryAvailable() {
        return mCategoriesList.contains("Recent");
    }

    /**
     * Scrolls the list to the top; up also expands a collapsed strip. Nothing happens for an empty
     * list.
     */
    public void mVideoListScrollToPosision(boolean up) {
        if (mRecyclerView != null)
            if (mPlayList != null && mPlayList.size() > 0) {
                if (up) {
                    mScrollUp = false;
                    AnimationHelper
                            .getInstance()
                            .setAnimDown(mViewContainer, mCatItemsLyt);
                }
                mRecyclerView.scrollToPosition(0);
            }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * In the search category, schedules a filter 600 ms after the edit; text starting with a
     * space, and partial voice results, schedule none.
     */
    @Override
    public void onAfterTextChanged(View mView, Editable mEditable) {
        if (mCurrentCategoryName != null && isSearchCat()) {
            eraseCharacter(mEditable
                    .toString().trim());

            if ((mEditable.toString()).startsWith(" ")) {
                return;
            }

            if (mKeyBoardMode) {
                if (mEditable.length() > 0) {
                    setSearchIcon(false);
                } else {
                    setSearchIcon(true);
                }
            }

            last_text_edit = System.currentTimeMillis();

            if (partialResult) {
                return;
            }

            // Run the search once typing has paused
            handler.postDelayed(input_finish_checker, 600);
        }
    }

    /**
     * The host must implement CategoryFragmentListener and DialogPublisher, or attaching throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.onViewCreatedListener = (CategoryFragmentListener) activity;
            this.mPublishListener = (DialogPublisher) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnViewCreatedListener");
        }
    }

    /**
     * Play All plays the downloaded list once until onResume resets isPlayerCalled, stopping a
     * double tap from opening two players.
     */
    @Override
    public void onButtonClick(int viewId) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        switch (viewId) {
            case R.id.id_manage_play:
                List<String> mDownloadedVideoList = new ArrayList<>();
                mDownloadedVideoList.addAll(VideoCache.getInstance().getDownloadedVideoList());

                if (!isPlayerCalled) {
                    if (mDownloadedVideoList.size() > 0) {
                        AppController.getInstance().trackFbEvent("UI_Action", "Downloads Play All", "Downloads Play All",
                                "My Downloads", true);
                        isPlayerCalled = true;
                        PlayDownloadedVideoList(mDownloadedVideoList.get(0));
                    }
                }
                break;
            case R.id.id_manage_video_btn:
                callParentalDialog(R.id.id_manage_video_btn);
                break;
        }
    }

    /**
     * A download was cancelled: every queued task is dropped and marked 0, and the running slot is
     * freed. Ten ms later on the UI thread, if online, the notice appears in the foreground only;
     * in the background that branch returns before the redraw.
     */
    @Override
    public void onCancel(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onCancel");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState
                .mDownloadVideoTaskAsync
                .entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> taskEntry = iterator
                    .next();
            AppState.cicularProgressBarKeyMap.put(taskEntry
                    .getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";
        TaskRunner.invokeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                    if (!AppState.IsAppInForeground) {
                        return;
                    }
                    ComponentProvider
                            .getInstance()
                            .getSubscriptionValidation()
                            .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_network_error_title), "", categoryActivity
                                    .getString(R.string.al_network_timeout_msg), categoryActivity.getString(R.string.al_ok_btn), "", null, 1029);
                } else {
                    Log2.debug("CategoryFragment", "fileEncrypt Downloading onCancel2");
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }, 10);
    }

    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.id_search_back_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                backMethod();
                break;
            case R.id.in_progress_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                assignInProgress();
                break;
            case R.id.my_download_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                assignDownloadList();
                break;

            // The first tap asks for the microphone with code 900; onPermissionsGranted then taps
            // the button again.
            case R.id.id_mic_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                if (!arePermissionsGranted(Manifest.permission.RECORD_AUDIO))
                    requestPermissions(900, new String[]{Manifest.permission.RECORD_AUDIO});
                else {
                    // start speech to text conversation
                    if (NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                        if (mSearchEditText.length() > 0) {
                            mSearchEditText.setText("");
                            setSearchIcon(true);
                        }

                        // A tap in voice mode returns to typing; a tap in typing mode pauses the
                        // music, makes a new recognizer and opens search, sliding up first when
                        // browsing.
                        if (mVoiceMode) {
                            stopSpeech(true);

                            AppState.IsStartBgMusic = true;
                            BackgroundMusicPlayer.getInstance().resumeMusic(categoryActivity);

                            mKeyBoardMode = true;
                            keyboardMode(false);
                        } else {
                            AppState.IsStartBgMusic = false;
                            BackgroundMusicPlayer.getInstance().pauseMusic();

                            mKeyBoardMode = false;
                            ViewUtils.showHideView(autoCompleteView, false);
                            mMicImgBtn.setBackground(ContextCompat
                                    .getDrawable(categoryActivity, R.drawable.ic_keyboard));
                            mVoiceMode = true;
                            enableSearch(false);

                            if (sr != null)
                                sr.destroy();
                            sr = SpeechRecognizer.createSpeechRecognizer(categoryActivity);
                            sr.setRecognitionListener(new VoiceRecognitionListener());

                            if (isSwipe) {
                                if (isSearchCat())
                                    editTextClick(mBackgroundView, mAnimHeaderHeight, true);
                            } else {
                                upScrollEnd();
                            }
                        }
                    } else {
                        ComponentProvider
                                .getInstance()
                                .getSubscriptionValidation()
                                .setActiveInternetView(categoryActivity, getString(R.string
                                        .al_act_internet_req_title), "",
                                        getString(R.string.al_internet_req_msg),
                                        getString(R.string.al_ok_btn), "", this, ALERT_MSG_INTERNET_REQUIRED);
                    }
                }
                break;
            case R.id.id_search_clear_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                int value = mSearchEditText.getText().toString().length();

                if (!isSearchCat()) {
                    break;
                }
                // In voice mode the clear button returns to typing with the keyboard up.
                if (ViewUtils.WidgetVisible(rippleBackground)) {
                    keyboardMode(false);
                    mSearchEditText.SetShowKeyboard();
                    return;
                }
                // While browsing, the search icon opens search typing instead of clearing.
                if (isSwipe && mSearchOnOff) {
                    editTextClick(mBackgroundView, mAnimHeaderHeight, true);
                    mSearchEditText.requestFocus();
                    mSearchEditText.setCursorVisible(true);
                    mSearchEditText.SetShowKeyboard();
                    return;
                }

                // With text, the search is recorded before the box is cleared.
                if (value > 0) {
                    insertSearchText();
                    mSearchEditText.setText("");
                    setSearchIcon(true);
                    recyclerViewTouch(false);
                }

                break;
            default:
                mSearchEditText.hideKeyboardLogic(-1);
                break;
        }
    }

    /**
     * Keeps the screen in sensor landscape after any configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration mNewConfig) {
        super.onConfigurationChanged(mNewConfig);
        if (categoryActivity != null) {
            categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Same queue reset as onCancel. In the background nothing more happens; in the foreground the
     * notice and redraw appear only while the fragment is added.
     */
    @Override
    public void onConnectionTimeOut(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onConnectionTimeOut");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState
                .mDownloadVideoTaskAsync
                .entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> taskEntry = iterator
                    .next();
            AppState.cicularProgressBarKeyMap.put(taskEntry
                    .getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";

        if (!AppState.IsAppInForeground) {
            return;
        }
        TaskRunner.invokeOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    ComponentProvider
                            .getInstance()
                            .getSubscriptionValidation()
                            .setActiveInternetView(categoryActivity,categoryActivity.getString(R.string.al_network_error_title), "", categoryActivity
                                    .getString(R.string.al_network_timeout_msg), categoryActivity.getString(R.string.al_ok_btn), "", null, 1029);
                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }, 10);
    }

    /**
     * Sets up data before the view exists. Without plist data it returns at once, leaving the
     * categories empty and categoryActivity null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (VideoCache.getInstance().getPlistData() == null) {
            return;
        }

        AppController
                .getInstance()
                .getDeviceMetrics();
        categoryActivity = (CategoryActivity) getActivity();
        SoundPlayer.getCategorySound(categoryActivity);
        VideoCache.getInstance().clearCategoryValue();

        // No videos for the language sends the user to the splash screen.
        if (LanguageVideoUtils.INSTANCE.getVideosId(LanguageUtils.getLanguage()).size() == 0) {
            ActivityNavigator
                    .getInstance()
                    .reDirectSplashActivity(categoryActivity, null);
        }
        // Touches are blocked until onViewCreated's 600 ms delay calls allowUserTouch.
        getActivity()
                .getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        LanguageDataManager.getInstance()
                .ReSetValue(LanguageUtils
                        .getLanguage());
        // ResetCategoryList must come before ResetSelectedCategoryPosition, which reads the list;
        // InitializeDrawable sets the sizes onViewCreated uses.
        ResetCategoryList();
        ResetSelectedCategoryPosition();
        InitializeDrawable();
        checkAndUpdateVideoWatchCountToServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.fragment_category, container, false);

        return mRootView;
    }

    /**
     * Releases the recognizer, which has no owner after this.
     */
    @Override
    public void onDestroy() {
        if (sr != null) {
            sr.destroy();
            sr = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A download finished: the row is redrawn, the task is dropped, the video moves to the
     * downloaded list, and 750 ms later the quality is saved, the host shows its dialog and the
     * next task starts.
     */
    @Override
    public void onDownloaded(final VideoDownloadTask task, final String videoId, final String
            videoDisplayName, final CategoryAdapter.CategoryViewHolder viewHolder) {
        try {
            if (mDownloadingVideoId.equals(videoId)) {
                mDownloadingVideoId = "";
            }

            boolean isNeedToRefreshUI = VideoCache.getInstance().getVideoPropertyKeyValid(videoId);
            // Only single-language mode redraws the row here, before the bookkeeping.
            boolean isAutoDownload = LanguageUtils.IS_MULTIPLE_LANGUAGE;

            if (!isAutoDownload) {
                if (isNeedToRefreshUI) {
                    DownloadedBounceAnimation(videoId, viewHolder);
                    int mPos = 0;
                    if (mAdapter != null && mAdapter.getMyPlaylistId().contains(videoId)) {
                        if (viewHolder != null) {
                            mPos = viewHolder
                                    .getAdapterPosition();
                        }
                    }

                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(mPos);
                    }
                }
            }

            // The finished task and its map entry are cancelled and dropped, so scheduleNext no
            // longer sees this video.
            task.cancel(true);
            if (AppState.mDownloadVideoTaskAsync.containsKey(videoId)) {
                AppState.mDownloadVideoTaskAsync.get(videoId).cancel(true);
                AppState.mDownloadVideoTaskAsync.remove(videoId);
            }

            // Save data
            VideoCache
                    .getInstance()
                    .getInProgressVideoList().remove(videoId);
            VideoStatusUpdater
                    .INSTANCE
                    .updateInProgressVideoList();

            if (!VideoCache
                    .getInstance()
                    .getDownloadedVideoList().contains(videoId)) {
                VideoCache
                        .getInstance()
                        .addDownloadedVideo(videoId);
            }

            if (VideoCache
                    .getInstance()
                    .getDownloadedVideoList().size() > 0) {
                FileManager
                        .getInstance()
                        .writeVideoIdArrayFile(VideoCache
                                .getInstance()
                                .getDownloadedVideoList()
                                .toString(), FileManager.getInstance().mDownloadVideoIdList);
            }

            Log2.debug("CategoryFragment", "onDownloaded isNeedToRefreshUI:: " + isNeedToRefreshUI);
            if (isNeedToRefreshUI) {
                // An open menu for this video is closed, since its download item no longer
                // applies.
                if (popupWindow != null) {
                    String popUpTittle = ((CustomTextView) popupWindow
                            .getContentView()
                            .findViewById(R.id.title)).getText().toString();

                    Log2.debug("CategoryFragment", "popupWindow not null popUpTittle " + popUpTittle + ", " +
                            videoDisplayName);
                    if (popUpTittle.equalsIgnoreCase(videoDisplayName)) {
                        Log2.debug("CategoryFragment", "popupWindow equalsIgnoreCase " + popUpTittle + ", " +
                                videoDisplayName);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }

                DownloadedBounceAnimation(videoId, viewHolder);
                FilterLockedVideos();
                int mPos = 0;
                if (mAdapter != null && mAdapter.getMyPlaylistId().contains(videoId)) {
                    if (viewHolder != null) {
                        mPos = mAdapter.getMyPlaylistId().indexOf(videoId);
                    }
                }

                if (mPos == -1) {
                    if (AppState.mSingletonViewHolder != null) {
                        mPos = AppState.mSingletonViewHolder.getAdapterPosition();
                    }
                }

                Log2.debug("CategoryFragment", "onDownloaded mPos:: " + mPos + ", mSingletonViewHolder:: "
                        + (AppState.mSingletonViewHolder != null ? AppState.mSingletonViewHolder.getAdapterPosition() : -1));
                if (mAdapter != null) {
                    if (mPos == -1) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemChanged(mPos);
                    }
                }
            }

            // State 2 turns the button into play.
            AppState
                    .cicularProgressBarKeyMap
                    .put(videoId, 2);
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResetPlaylistAndWriteVideoQuality(videoId);
                    if (mPublishListener != null) {
                        Log2.debug("CategoryFragment", "onDownloaded mPublishListener " + videoId + "," + videoDisplayName +
                                ", " + (viewHolder != null ? viewHolder
                                .getVideoTittleTxt().getText().toString() : ""));
                        mPublishListener.PublishDialog(videoDisplayName, 0);
                    }
                    SetVideoCountAndLoadAd();
                }
            }, 750);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A queued task began downloading: its row is redrawn. The first task started by
     * setDownloadInitiate is skipped, since its row already shows progress.
     */
    @Override
    public void onDownloadingStart(String videoId, CategoryAdapter.CategoryViewHolder
            viewHolder) {
        if (isDownloadStartFirstVideo) {
            return;
        }
        int mPos = 0;
        if (mAdapter != null && mAdapter.getMyPlaylistId().contains(videoId)) {
            if (viewHolder != null) {
                mPos = mAdapter
                        .getMyPlaylistId().indexOf(videoId);
            }
        }

        if (mPos == -1) {
            if (AppState.mSingletonViewHolder != null) {
                mPos = AppState.mSingletonViewHolder.getAdapterPosition();
            }
        }

        if (mAdapter != null) {
            if (mPos == -1) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemChanged(mPos);
            }
        }
    }

    /**
     * A tap on the box. During voice listening it is ignored; with the voice panel up it switches
     * to typing; in search typing it shows suggestions; while browsing it opens search.
     */
    @Override
    public void onEditTouched(View mView) {
        if (rippleBackground != null && rippleBackground.isRippleAnimationRunning() && mVoiceMode) {
            return;
        }

        mKeyBoardMode = true;
        mVoiceMode = false;
        if (ViewUtils.WidgetVisible(rippleBackground)) {
            keyboardMode(false);
            return;
        }
        if (!isSwipe) {
            enableSearch(true);
            if (!ViewUtils.WidgetVisible(mVideoNotFoundText) && AppConfig
                    .getInstance()
                    .getMostSearchList().size() > 0) {
                ViewUtils.showHideView(autoCompleteView, true);
            }
        } else {
            if (isSearchCat())
                editTextClick(mBackgroundView, mAnimHeaderHeight, true);
        }
    }

    /**
     * The download's file was missing. The task is dropped with its progress at 0, and in the
     * foreground a notice names the video; the map entry for videoId must exist.
     */
    @Override
    public void onFileNotFound(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onFileNotFound");
        AppState.mDownloadVideoTaskAsync.get(videoId).cancel(true);
        AppState.mDownloadVideoTaskAsync.remove(videoId);
        AppState
                .cicularProgressBarKeyMap
                .put(videoId, 0);
        AppState.OriginalVideoCurrentlyDownloading = "";
        AppState
                .mVideoDownloadProgressMap
                .put(videoId + "-%-original", 0);
        final String videoName = VideoCache
                .getInstance()
                .getVideoPropertyList(videoId)
                .getmDisplayName();
        final String mDialogMsg = String.format(getString(R.string.al_download_prob_msg),
                videoName);

        if (!AppState.IsAppInForeground) {
            return;
        }

        TaskRunner.invokeOnUiThread(new Runnable() {
            @Override
            public void run() {
                ComponentProvider
                        .getInstance()
                        .getSubscriptionValidation()
                        .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_sorry_title), "", mDialogMsg, categoryActivity
                                .getString(R.string.al_ok_btn), "", null, 1029);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }, 10);
    }


    /**
     * Focus on the box opens search typing from browsing, or leaves the voice panel when already
     * searching.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log2.debug("CustomCognitoEditTexView", "onFocusChange " + hasFocus);

        if (hasFocus) {
            mKeyBoardMode = true;
            if (isSwipe && isSearchCat()) {
                editTextClick(mBackgroundView, mAnimHeaderHeight, true);
            }
            if (!isSwipe && ViewUtils.WidgetVisible(rippleBackground)) {
                keyboardMode(false);
            }
        }

    }

    /**
     * Language filter of My Downloads: position 0 is all languages, and the dropdown shows that
     * language's flag.
     */
    @Override
    public void onItemChanged(int id, int position, String filterName) {

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        Log2.debug("tesss", ">>> " + filterName + "---" + position);
        languageSelectedPos = position;
        mCustomDropDownTxt.setDrawableLeft(LanguageVO.getInstance().getLangFlag(categoryActivity, LanguageVO.getInstance().languageNamesWithAll[languageSelectedPos], "oval"));
        RefreshListFromBottomPop("");
    }

    /**
     * Hides the suggestion panel, or goes back when the keyboard was closed with the done action.
     */
    @Override
    public void onKeyboardHide(int scanCode, int keyCode) {
        // Done closes search; any other key only hides the suggestions.
        if (scanCode != EditorInfo.IME_ACTION_DONE) {
            ViewUtils.showHideView(autoCompleteView, false);
        } else {
            backMethod();
        }
    }

    /**
     * The MoreVideos row in My Downloads opens the other-app intro; any row tap closes the
     * keyboard.
     */
    @Override
    public void onListItemClicked(int position) {
        if (myDownloadSelected && mAdapter.getIdFromItemList(position).equalsIgnoreCase("MoreVideos")) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            AppController.getInstance().trackFbEvent("UI_Action", "My Downloads More Apps", "My Downloads More Apps", "My Downloads", true);
            ActivityNavigator.getInstance().setProAppIntroActivity(getActivity(), false);
        }
        if (mSearchEditText != null) {
            mSearchEditText.hideKeyboardLogic(-1);
        }
    }

    /**
     * Storage ran out: every queued task is dropped. In the foreground a dialog shows the free
     * space in whole MB, for example 10,485,760 bytes as 10.
     */
    @Override
    public void onNoSpaceException(final String k, final long availableSpaceInLong) {
        Log2.debug("CategoryFragment", "DownloadingFileSize onNoSpaceException");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            AppState.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";

        if (AppState.IsAppInForeground) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int availableSpaceInMb = (int) (availableSpaceInLong / (1024 * 1024));
                    Log2.debug("CategoryFragment", "DownloadingFileSize onNoSpaceException " + availableSpaceInMb);
                    if (categoryActivity != null && CategoryFragment.this.isAdded()) {
                        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources().getString(R.string.al_low_space_title), "", String.format(categoryActivity.getString(R.string.al_low_storage_msg), availableSpaceInMb), categoryActivity.getResources().getString(R.string.al_ok_btn), "", null, 1029);
                    }
                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }, 10);
        }
    }

    /**
     * The same clean-up as DownloadResumeDeleteBtnClickedVideo, but from 95% up: the file is
     * finished and the video marked downloaded. A missing percentage throws while unboxing and is
     * only printed.
     */
    @Override
    public void onNumberFormatException(String k) {
        try {
            mMyDownloadDeleteVideoId = "";
            String key = k + "-%-" + "original";
            int vl = AppState.mVideoDownloadProgressMap.get(key);
            Log2.debug("CategoryFragment", "ConstantData.mDownloadVideoTaskAsync resume " + k + ", " + vl);

            if (vl == AppState.PERCENTAGE_VALUE || vl <= AppState.PERCENTAGE_VALUE && vl >= 95) {
                try {
                    String[] files = FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()).list();
                    if (files != null && files.length > 0) {
                        String videoName = files[0];
                        String fileNm = categoryActivity.getString(R.string.txt_ext_mp4);
                        if ((videoName.replace(fileNm, "")).equals(k)) {
                            File inFile = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + videoName);
                            File destinationFile = new File(FileManager.getInstance().getOriginalVideoDir(), videoName);
                            VideoEncryptTask videoEncryptTask = new VideoEncryptTask(inFile, destinationFile);
                            videoEncryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            if (videoName.endsWith(getString(R.string.txt_ext_mp4))) {
                                videoName.replaceFirst("[.][^.]+$", "");
                                if (!CommonUtils.isNullOrEmpty(k)) {
                                    AppState.mVideoDownloadProgressMap.put(key, AppState.PERCENTAGE_VALUE);
                                    PreferenceData.getInstance().setData(key, AppState.PERCENTAGE_VALUE);

                                    VideoCache.getInstance().removePendingDownloadlist(k);
                                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(k)) {
                                        VideoCache.getInstance().addDownloadedVideo(k);
                                    }
                                    Log2.debug("BasePermissionFragment", "PREFERENCE_DATA_PLAYLIST_KEY init " + VideoCache.getInstance().getDownloadedVideoList().size() + ", " + VideoCache.getInstance().getDownloadedVideoList().toString());

                                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0) {
                                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                                    }
                                }
                            }
                        }
                    }
                    if (AppState.mDownloadVideoTaskAsync.containsKey(k)) {
                        final VideoDownloadTask vdt = AppState.mDownloadVideoTaskAsync.get(k);
                        vdt.cancel(true);
                        AppState.mDownloadVideoTaskAsync.remove(k);
                    }
                    VideoCache.getInstance().removePendingDownloadlist(k);
                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(k)) {
                        VideoCache.getInstance().addDownloadedVideo(k);
                    }
                    VideoCache.getInstance().getInProgressVideoList().remove(k);
                    VideoStatusUpdater.INSTANCE.updateInProgressVideoList();

                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0) {
                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                    }

                    AppState.mVideoDownloadProgressMap.put(key, AppState.PERCENTAGE_VALUE);
                    PreferenceData.getInstance().setData(key, AppState.PERCENTAGE_VALUE);
                    AppState.cicularProgressBarKeyMap.put(k, 2);
                    ResetPlaylistAndWriteVideoQuality(k);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception efx) {
            efx.printStackTrace();
        }
    }


    /**
     * IsAppInForeground false keeps the download error dialogs quiet.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null)
            popupWindow.dismiss();
        AppState.IsAppInForeground = false;
        if (mSearchEditText != null) {
            mSearchEditText.hideKeyboardLogic(-1);
        }
        if (!isSwipe) {
            // Listening stops in search typing but the recognizer is kept, so onResume can start
            // again.
            stopSpeech(false);
        }
    }

    /**
     * The dialog's code 900 sends its Enable button to the settings screen.
     */
    @Override
    public void onPermissionsFailed(int reqCode) {
        if (reqCode == 900) {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_permission_title), "", categoryActivity.getString(R.string.al_permission_microphone_msg), categoryActivity.getString(R.string.cancel_btn), getString(R.string.al_enable_btn), this, 900);
        }
    }

    /**
     * Ten ms would be too short for the dialog to close; 100 ms later the microphone tap runs
     * again with the permission granted.
     */
    @Override
    public void onPermissionsGranted(int reqCode) {
        if (reqCode == 900 && getView() != null && getView().findViewById(R.id.id_mic_img_btn) != null) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().findViewById(R.id.id_mic_img_btn).callOnClick();
                }
            }, 100);
        }
    }

    /**
     * Back on screen: Play All works again, landscape is kept and foreground dialogs are allowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPlayerCalled = false;
        categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AppState.IsAppInForeground = true;
        // A pending interstitial shows the ad view once, pausing the music.
        if (isInterstitialAdNeedToShow && NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            isInterstitialAdNeedToShow = false;
            BackgroundMusicPlayer.getInstance().pauseMusic();
            Log.d("OnlyForSubscribedUser", " mPrevClick12345 " + mPrevClick);
            categoryActivity.findViewById(R.id.id_category_ad_view).setVisibility(View.VISIBLE);
        } else {
            // When nothing is downloading, rows redraw to show changes made elsewhere, except on
            // the first run.
            if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading)) {
                if (mRecyclerView != null && mRecyclerView.getAdapter() != null && !PreferenceData.getInstance().getBooleanData("CategoryFirstTime")) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            // Voice mode starts listening again, and the music is paused 50 ms later.
            if (mVoiceMode) {
                callSpeechMethod();
                TaskRunner.invokeOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundMusicPlayer.getInstance().pauseMusic();
                    }
                }, 50);
            }
        }
    }

    /**
     * Same queue reset; the notice and redraw appear only while this activity is the current one.
     */
    @Override
    public void onSSLException(final String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onSSLException");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            AppState.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";

        if (AppState.IsAppInForeground) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppController.getInstance().getCurrentActivity() == categoryActivity) {
                        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources().getString(R.string.al_act_internet_req_title), "", categoryActivity.getResources().getString(R.string.al_internet_req_try_again_msg), categoryActivity.getResources().getString(R.string.al_ok_btn), "", null, 1029);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }, 10);
        }
    }

    /**
     * Same queue reset, and isDownloadingDisturbed lets triggerRateDialogBox repeat the notice
     * later.
     */
    @Override
    public void onSocketException(String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onSocketException");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            AppState.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";
        isDownloadingDisturbed = true;
        if (AppState.IsAppInForeground) {
            if (categoryActivity != null && isAdded()) {
                ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources().getString(R.string.al_act_internet_req_title), "", categoryActivity.getResources().getString(R.string.al_internet_req_try_again_msg), categoryActivity.getResources().getString(R.string.al_ok_btn), "", null, 1029);
            }
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }, 10);
        }
    }

    @Override
    public void onTapped(int pos) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
    }

    /**
     * A leading space clears the whole text, and a new edit cancels the pending filter.
     */
    @Override
    public void onTextChanged(View view, CharSequence s, int start, int before, int count) {

        if (s.toString().startsWith(" ")) {
            mSearchEditText.setText("");
        }
        if (isSwipe && s.length() == 0) {
            setSearchIcon(true);
        }
        handler.removeCallbacks(input_finish_checker);
    }

    /**
     * Touches on the strip. Down and move highlight the slot under the finger and play its sound
     * once per new slot; up selects that slot through previousClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float currentXPosition = event.getX();
                float currentYPosition = event.getY();

                for (int x = 0; x < mRectList.size(); x++) {
                    if (mRectList.get(x).contains((int) currentXPosition, (int) currentYPosition)) {
                        if (tempId != x) {
                            if (mCatImgList != null && mCatImgList.size() > 0)
                                mCatImgList.get(x).setBackground(setSelectorForCategory(x, true, true));
                            playCategorySound(x);
                        }
                        tempId = x;
                    } else if (mCatImgList != null && mCatImgList.size() > 0)
                        mCatImgList.get(x).setBackground(setSelectorForCategory(x, true, false));
                }
                break;
            case MotionEvent.ACTION_UP:
                // A position past the icon list is dropped.
                if (tempId >= mCatImgList.size()) {
                    tempId = -1;
                    return true;
                }
                if (isSwipe) {
                    if (mCatImgList != null && mCatImgList.size() > 0 && tempId >= 0)
                        mCatImgList.get(tempId).setBackground(setSelectorForCategory(tempId, true, true));
                    // soundFlag false with tabOpt false: no second sound, and the shown category
                    // is not reloaded.
                    previousClick(tempId, 0, false, true, false);
                    tempId = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tempId = -1;
                break;
            default:
                return true;
        }

        return true;
    }

    /**
     * Same queue reset, then the base address is fetched again; OnBaseAPIUpdated reports the
     * result.
     */
    @Override
    public void onUnknownHostException(String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onConnectionTimeOut");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            AppState.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";
        new BaseUrlUpdater(categoryActivity, this);
    }

    /**
     * The verification passed: the download goes ahead with the given values.
     */
    @Override
    public void onVerified(CategoryAdapter.CategoryViewHolder holder, int selectedPosition, String contentId, int mode) {
        setDownloadInitiate(holder, selectedPosition, contentId, mode);
    }

    /**
     * Builds the screen: download bar, search panel, page views, list area, strip, line and search
     * row. Each step uses views or sizes from an earlier one.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackgroundView = this.categoryActivity.findViewById(R.id.id_bg_view);
        mCatItemsLyt = view.findViewById(R.id.id_cat_items_rlyt);
        setMyDownloadLayout(view);
        SetSearchEditTxtParams(view);
        setUpCategoryViews(view);
        setPlaylistRecycleParams(false);
        setCategoriesParams(false);
        setGreyLineView(view);
        setCategorySearchParams(view);
        setRecyclerViewScroll();
        mBackgroundView.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        double INCH = DeviceDisplayInfo.DeviceInch;
        // Screens under 4 inches show 2 columns, others 3; this must happen before
        // SetCategoryValue creates the grid.
        if (INCH < 4) {
            mRowCount = 2;
        } else {
            mRowCount = 3;
        }
        SetCategoryValue(false);
        refreshTheme();
        viewModel = ViewModelProviders.of(categoryActivity).get(PlaylistViewModel.class);
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onCategoryFragmentViewCreated();
            Log2.debug("onAttachFragment ", "onCategoryFragmentViewCreated");
        }

        // Touch is allowed again only while the fragment is attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() == null || isRemoving() || isDetached())
                    return;

                allowUserTouch();
            }
        }, 600);
    }

    /**
     * Every category selection passes here; synchronized guards the shared selection fields.
     */
    public synchronized void previousClick(int prevClick, long adapterClick, boolean soundFlag, boolean startOffStatus, boolean tabOpt) {
        if (mScrollUp) {
            mScrollUp = false;
            AnimationHelper.getInstance().setAnimDown(mViewContainer, mCatItemsLyt);
        }

        if (soundFlag) {
            playCategorySound(prevClick);
        } else {
            // A silent call for the shown position with tabOpt forgets the position, so the same
            // category reloads: mPrevClick 2 with prevClick 2 becomes -1, then 2 reloads.
            if (mPrevClick == prevClick && tabOpt) {
                mPrevClick = -1;
            }
        }

        if (mPrevClick != prevClick && prevClick >= 0) {
            setSelectedCat(prevClick);
            // The search box takes focus only in the search category.
            if (isSearchCat()) {
                disableEditText(true);
            } else {
                disableEditText(false);
            }
            mPrevClick = prevClick;
            setCatSelectPos(prevClick);
            Log2.debug("CategoryFragment", "catSelectPos " + getCatSelectPos());
            ChangeSelectedCategoryBackground(prevClick);
            setIndAnimation(prevClick, startOffStatus);
            clickCategories(prevClick, adapterClick);
        }
    }

    /**
     * Replaces the list's touch listener. true turns drags into swipes with a 100 px threshold;
     * false lets a short tap close the search keyboard.
     */
    public void recyclerViewTouch(boolean isTrue) {
        Log2.debug("CategoryFragment", "getVideoRelatedToCatrecyclerViewTouch :" + isTrue);
        mRecyclerView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            long oldTime = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (isTrue) {
                    int action = MotionEventCompat.getActionMasked(motionEvent);
                    OnSwipeHorizontal(action, motionEvent, 100);
                    return false;
                }

                int action = MotionEventCompat.getActionMasked(motionEvent);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        oldTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A short tap on the list closes the search keyboard
                        if (System.currentTimeMillis() - oldTime < (long) ViewConfiguration.getTapTimeout()) {
                            if (mSearchEditText.isFocused) {
                                mSearchEditText.hideKeyboardLogic(-1);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Play All follows the language's accent colour.
     */
    public void refreshTheme() {

        if(mCustomButtonView != null)
              mCustomButtonView.setColorFilter(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangAccentColor));
    }

    /**
     * Reloads the labels for the current language; the views must exist.
     */
    public void refreshUiTxt() {
        mSearchEditText.setHint(getActivity().getString(R.string.category_search_placeholder));
        mMostWatchedTxt.setText(getActivity().getString(R.string.search_most_searched_title));
        mVideoNotFoundText.setText(getActivity().getString(R.string.search_no_results_msg));
        mManageMsg.setText(getActivity().getString(R.string.manage_hide_all_video_msg));
        mManageBtn.setText(getActivity().getString(R.string.settings_manage_videos).toUpperCase());
    }

    /**
     * Starts the next queued download if none runs, then redraws the In progress tab. With an
     * empty queue the downloading flag is cleared.
     */
    public void scheduleNext() {
        Log2.debug("CategoryFragment", "isVideoDownloading scheduleNext " + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
        if (AppState.mDownloadVideoTaskAsync.size() > 0) {
            isDownloadStartFirstVideo = false;
            String videoId=checNextkDownloadQueue();

            // An empty id from checNextkDownloadQueue finds no task, and nothing starts.
            VideoDownloadTask task = AppState.mDownloadVideoTaskAsync.get(videoId);
            if (task == null) {

            } else if (task.getStatus().equals(AsyncTask.Status.RUNNING)
                    || task.getStatus().equals(AsyncTask.Status.FINISHED)) {

            } else {
                // While a delete is pending, the queue order is left as it is.
                if (CommonUtils.isNullOrEmpty(mMyDownloadDeleteVideoId)) {
                    VideoCache.getInstance().getInProgressVideoList().remove(videoId);
                    VideoCache.getInstance().addInProgressVideoList(0, videoId);
                }

                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                mDownloadingVideoId = videoId;
                isVideoDownloading = true;
                Log2.debug("CategoryFragment", "isVideoDownloading scheduleNext " + isVideoDownloading);
            }
            if (myDownloadSelected && mInprogressChoosed) {
                if (null != popupWindow)
                    popupWindow.dismiss();
                UserPauseOrDownload();
            }
        } else {
            if (myDownloadSelected && mInprogressChoosed) {
                UserPauseOrDownload();
            }
            // With an empty queue, rows redraw only after the size dialog has been created and is
            // no longer showing.
            if (mDownloadSizeDialogFragment != null && !mDownloadSizeDialogFragment.isVisible() && mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            isVideoDownloading = false;
            Log2.debug("CategoryFragment", "isVideoDownloading scheduleNext else " + isVideoDownloading);
        }

    }

    /**
     * Uploads each stored search (text, result count, language); the count is not sent. Nothing is
     * sent for an empty table.
     */
    public void searchAPI(SearchHolder searchItem) {
        try {
            JSONArray array = new JSONArray();
            if (searchItem != null && searchItem.searchObjects.size() > 0) {
                for (String key : searchItem.searchObjects.keySet()) {
                    SearchItem searchObj = searchItem.searchObjects.get(key);
                    JSONObject obj = new JSONObject();
                    obj.put("searchString", searchObj.getSearchString());
                    obj.put("searchResult", searchObj.getSearchResult());
                    obj.put("searchLanguage", searchObj.getSearchLanguage());
                    array.put(obj);
                }
            }

            if (array.length() == 0)
                return;

            Log2.debug("CategoryFragment", "sendDataToMostViewedCountServer Search " + array.toString());

            VolleyRequestManager.getInstance().StringSearchRequest("http://search.example/kidsong/liteytapirequest.php?", array, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCatSelectPos(int catSelectPos) {
        this.catSelectPos = catSelectPos;
    }

    /**
     * Rebuilds the strip from mCategoriesList: slots, icons, labels, indicator positions and touch
     * rectangles. isClear hides the indicator for 400 ms.
     */
    public void setCategoriesParams(boolean isClear) {
        ViewLayoutParams.INSTANCE.setRelativeParams(mCatItemsLyt, 0, CategoriesViewHeight);
        mCatItemsLyt.setOnTouchListener(this);

        ViewLayoutParams.INSTANCE.setRelativeParams(mCatIndicatorLyt, mCatIconLayoutWidth * mCategoriesList.size(), mIndicatorDrawable.getIntrinsicHeight(), 0, mIndicatorTopMargin);

        // With a 228 px slot and a 45 px indicator: 114 - 22 = 92, then 92 * 0.48 = 44 px from the
        // slot's edge.
        int catIndWidth = (int) (((mCatIconLayoutWidth / 2.0f) - (mIndicatorDrawable.getIntrinsicWidth() / 2)));
        catIndWidth = (int) (catIndWidth * .48f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mCategoriesIndImg, mIndicatorDrawable.getIntrinsicWidth(), mIndicatorDrawable.getIntrinsicHeight(), catIndWidth, 0);
        ViewUtils.showHideView(mVideoNotFoundText, false);

        if (mCatItemsLyt.getChildCount() > 0) {
            mCatItemsLyt.removeAllViews();
        }
        if (mCatImgList.size() > 0) {
            mCatImgList.clear();
        }
        if (mRectList.size() > 0) {
            mRectList.clear();
        }
        if (mCatIndicatorXPosList.size() > 0) {
            mCatIndicatorXPosList.clear();
        }

        if (mCatIndicatorXPosList.size() > 0) {
            mCatIndicatorXPosList.clear();
        }

        if (isClear) {
            // Hide the indicator briefly while the category row is rebuilt
            mCategoriesIndImg.setVisibility(View.INVISIBLE);
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCategoriesIndImg.setVisibility(View.VISIBLE);
                }
            }, 400);
        }

        mCount = 0;
        for (int i = 0; i < mCategoriesList.size(); i++) {
            LinearLayout catLayoutChild = (LinearLayout) categoryActivity.getLayoutInflater().inflate(R.layout.category_inflate_lyt, null, false);
            catLayoutChild.setId(i);

            AppCompatImageView catImgView = catLayoutChild.findViewById(R.id.id_categories_img);
            final LinearLayout catLytView = catLayoutChild.findViewById(R.id.id_cat_lyt);
            final CustomTextView catTxtView = catLayoutChild.findViewById(R.id.id_categories_txt);
            catImgView.setId(i);
            catTxtView.setId(i);

            catTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CategoriesViewHeight * .14f);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) catTxtView.getLayoutParams();
            param.topMargin = (int) (CategoriesViewHeight * .02);
            mCatItemsLyt.addView(catLayoutChild);

            // Slot i sits at x = slot width * i, so slot 3 of 228 px starts at 684.
            ViewLayoutParams.INSTANCE.setRelativeParams(catLayoutChild, mCatIconLayoutWidth, CategoriesViewHeight, mCatIconLayoutWidth * i, 0);
            ViewLayoutParams.INSTANCE.initParams(catImgView, mCateIconWidth, mCateIconHeight);
            mCatImgList.add(catImgView);

            Drawable catDrawable = setSelectorForCategory(i, true, false);
            if (freeUserWithRecent(i)) {
                catTxtView.setText(FreeOrRecentCategoryTxt());
            } else {
                catTxtView.setText(LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCategoriesList.get(i)));
            }

            String catNameKey = mCategoriesList.get(i).replace(" ", "").toLowerCase();

            // Recent uses the language gradient colour; every other label needs a "<name>_color"
            // string resource.
            catTxtView.setTextColor(catNameKey.equals("Recent".toLowerCase()) ?
                    ContextCompat.getColor(getActivity(), LanguageVO.getInstance().mLangGradientColor) :
                    Color.parseColor(getStringResourceByName(mCategoriesList.get(i).toString().trim().replace(" ", "").toLowerCase() + "_color")));

            catImgView.setBackground(catDrawable);

            if (catNameKey.equals("Recent".toLowerCase())) {
                catImgView.setSupportBackgroundTintList(ContextCompat.getColorStateList(getActivity(), LanguageVO.getInstance().mLangGradientColor));
            }

            if (i == 0) {
                mCatIndicatorXPosList.add(catIndWidth);
            } else {
                // Slot 3 in the example gets 684 + 44 = 728.
                mCatIndicatorXPosList.add((mCatIconLayoutWidth * i) + catIndWidth);
            }

            getRect(catLayoutChild);

        }

        // Children 2 and the last child are handed to the help overlay.
        VideoCache.getInstance().addHelpView(mCatItemsLyt.getChildAt(2));
        int curVidIdPos = mCatImgList.size();
        VideoCache.getInstance().addHelpView(mCatItemsLyt.getChildAt(curVidIdPos - 1));

    }

    /**
     * true shows the category page. false shows My Downloads, resets the language filter to all,
     * and reopens the tab chosen before, with Downloaded as the default.
     */
    public void setCategoryPage(boolean categoryPage) {
        Log2.debug("setCategoryPage", ">>>" + categoryPage);
        myDownloadSelected = !categoryPage;
        isCategorpage = categoryPage;
        if (categoryPage) {
            mDownloadChoosed = false;
            mInprogressChoosed = false;
            ViewUtils.showHideView(mDownLoadLayout, false);
            ViewUtils.showHideView(mCategoryLayout, true);
            ViewUtils.showHideView(mDownloadVideoNotFoundText, false);
            ViewUtils.showHideView(mRecyclerView, true);
            setPlaylistRecycleParams(false);
        } else {
            ViewUtils.showHideView(mDownLoadLayout, true);
            ViewUtils.showHideView(mCategoryLayout, false);
            mCatListRecyclerLyt.setBackground(null);
            ViewUtils.showHideView(mManageMsg, false);
            ViewUtils.showHideView(mManageBtn, false);
            if (isSearchCat()) {
                setRecyclerViewParams((int) (mIndicatorDrawable.getIntrinsicHeight() / 2.2f));
            }
            // A collapsed strip is expanded, so the downloads bar is not left hidden.
            if (mScrollUp) {
                mScrollUp = false;
                AnimationHelper.getInstance().setAnimDown(mViewContainer, mCatItemsLyt);
            }

            if (languageSelectedPos != 0) {
                languageSelectedPos = 0;
                mCustomDropDownTxt.setTextAtPos(languageSelectedPos)
                        .setDrawableLeft(LanguageVO.getInstance().getLangFlag(categoryActivity,
                                LanguageVO.getInstance().languageNamesWithAll[languageSelectedPos], "oval"))
                        .refresh();
            }
            if (mDownloadChoosed && !mInprogressChoosed) {
                mDownloadChoosed = false;
                assignDownloadList();
            } else if (!mDownloadChoosed && mInprogressChoosed) {
                mInprogressChoosed = false;
                assignInProgress();
            } else {
                assignDownloadList();
            }
            if (VideoCache.getInstance().getDownloadedVideoList().size() > 0 && mRecyclerView != null) {
                mVideoListScrollToPosision(false);
            }
        }
    }


    /**
     * Reloads the tab and button labels after a language change, then the shown tab.
     */
    public void setDownloadProgressTextColors() {
        if (mDownloadBtn != null && mInProgressBtn != null && !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            mDownloadBtn.setText(categoryActivity.getString(R.string.playlist_tab_downloaded));
            mInProgressBtn.setText(categoryActivity.getString(R.string.in_progress));
        }

        mCustomButtonView.setText(categoryActivity.getString(R.string.play_all_btn));
        RefreshListFromBottomPop("");
    }


    /**
     * Scales the strip 100 ms later, and only while it is expanded.
     */
    public void setScaleAnim() {
        if (!mScrollUp) {
            TaskRunner.invokeOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            AnimationHelper.getInstance().scaleTotalCatView(mCatItemsLyt, 0);
                        }
                    }, 100);
        }
    }

    /**
     * Asks for the download quality; the choice comes back in downloadInitiate. Nothing opens in
     * the background.
     */
    public void showDownloadDialog(String videoIdDownload, String videoTitleDownload) {
        if (!AppState.IsAppInForeground) {
            return;
        }

        Bundle data = new Bundle();
        Log2.debug("durls", "->" + VideoCache.getInstance().getmBaseLowQualityUrl() + ","+VideoCache.getInstance().getmBaseMobileVideoUrl()+","+VideoCache.getInstance().getmBaseTabVideoUrl());
        Log2.debug("mvideoid", "->"+videoIdDownload+", videotitle->"+videoTitleDownload);
        data.putString("videoId", videoIdDownload);
        data.putString("videoTitle", videoTitleDownload);

        mDownloadSizeDialogFragment = new DownloadSizesDialogFragment();
        mDownloadSizeDialogFragment.setArguments(data);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.commitAllowingStateLoss();
        mDownloadSizeDialogFragment.show(fm, "DataUsageDialogFragment");
        mDownloadSizeDialogFragment.setDownloadDialogListener(this);
    }

    /**
     * Moves the highlight from mPrevClick to id; mPrevClick must be a valid position.
     */
    public void swipeCategorySelector(int id) {

        if (mCatImgList == null
                || mCatImgList.size() > 0 == false
                || (id < 0 || id >= mCatImgList.size()))
            return;

        Log2.debug("CategoryFragment", " swipeCategorySelector   ");
        mCatImgList.get(mPrevClick).setBackground(setSelectorForCategory(mPrevClick, true, false));

        mCatImgList.get(id).setBackground(setSelectorForCategory(id, true, true));

    }

    /**
     * After the player closes: offline after a socket failure the notice shows 100 ms later. A
     * views count that divides by 5 shows the rate dialog 500 ms later and resets the count to 1,
     * so 5 shows it and 6 does not.
     */
    public void triggerRateDialogBox() {
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity) && isDownloadingDisturbed) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (categoryActivity != null && isAdded()) {
                        ComponentProvider.getInstance().getSubscriptionValidation()
                                .setActiveInternetView(categoryActivity, getString(R.string.al_act_internet_req_title), "",
                                getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn),
                                "", null, 1029);
                    }
                }
            }, 100);
        }
        isDownloadingDisturbed = false;
        //check the number of times view and show rating
        Log2.debug("CategoryFragment", "dismiss from stream play button " + PreferenceData.getInstance().getData("NO_OF_TIMES_VIEWED"));
        int numberOfTimesViewedInSession = PreferenceData.getInstance().getData("NO_OF_TIMES_VIEWED");
        if (numberOfTimesViewedInSession % 5 == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceData.getInstance().setData("NO_OF_TIMES_VIEWED", 1);
                    showRateThisDialog();
                }
            }, 500);
        }
    }

    /**
     * No matches, so the suggestion panel hides.
     */
    @Override
    public void userSearchResultZero() {
        ViewUtils.showHideView(autoCompleteView, false);
    }

    /**
     * Fills the suggestion panel: the most-searched terms for an empty box, the matches otherwise.
     * In search typing the panel reopens unless a suggestion was just picked.
     */
    @Override
    public void userSearchResult(ArrayList<String> searchList, boolean isSearchClick) {
        if (!isSwipe && mKeyBoardMode) {
            if (autoCompleteView.getVisibility() == View.GONE && !searchListItemClicked && !mVoiceMode
                    && searchBackBtnClicked == 0) {
                ViewUtils.showHideView(autoCompleteView, true);
            }

            if (searchListItemClicked) {// check if list item clicked
                searchListItemClicked = false;
            }
        }
        int previousLength = mSearchEditText.getText().toString().trim().length();
        if (ViewUtils.WidgetVisible(mVideoNotFoundText) && previousLength > 0) {
            ViewUtils.showHideView(autoCompleteView, false);
        }
        if (previousLength == 0) {// no search text entered
            if (!mSearchOnOff) {
                setSearchIcon(true);
            }
            if (AppConfig.getInstance().getMostSearchList()
                    .size() > 0) {// Show most searched keywords
                mMostWatchedTxt.setVisibility(View.VISIBLE);
                searchTxtAdapter.addItem(AppConfig.getInstance().getMostSearchList(), false);
                int listAdjustHeight = (int) (mCatSearchHeight * 0.13f);
                // With a 404 px panel the list is 404 - 2 * 52 = 300 px under the most-searched
                // title.
                ViewLayoutParams.INSTANCE.setRelativeParams(searchTxtRecyclerView, 0, (int) (mCatSearchHeight - listAdjustHeight * 2.0f));
                Log2.debug("CategoryFragment", "userSearchResult Mostsearched show " + mCatSearchHeight + ", searchTxtRecyclerView " + searchTxtRecyclerView.getHeight() + ", " + mMostWatchedTxt.getHeight());
            } else {
                ViewUtils.showHideView(autoCompleteView, false);
            }
        } else {// search text entered, show the matching results
            searchTxtAdapter.addItem(searchList, true);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(searchTxtRecyclerView, 0,
                    (int) (mCatSearchHeight * 0.95f));
            mMostWatchedTxt.setVisibility(View.GONE);
            Log2.debug("CategoryFragment", "userSearchResult Mostsearched hide " + autoCompleteView.getHeight() + ", " + searchTxtRecyclerView.getHeight());
        }
    }

    /**
     * A picked suggestion fills the box and hides the keyboard and panel; searchListItemClicked
     * stops the next result from reopening the panel.
     */
    @Override
    public void userSearchTextClicked(String itemName) {
        mSearchEditText.setText(itemName);
        mSearchEditText.setSelection(0);
        if (mSearchOnOff) {
            setSearchIcon(false);
        }
        hideKeyBoard();
        autoCompleteView.setVisibility(View.GONE);
        searchListItemClicked = true;
    }

    @Override
    public void onBeforeTextChanged(View v, CharSequence s, int start, int before, int count) {
    }

    /**
     * Always true, so only the stored agreement decides whether the advertisement notice shows.
     */
    private boolean checkAdIAgreeEnabled() {
        return true;
    }

    /**
     * title wins over the box text when given.
     */
    private void insertSearchText(String title) {
        // Stores a new search text in the preferences and the database, and sends the table to the server at most once a day.
        if (isSearchCat() && mSearchEditText != null) {
            if (CommonUtils.isNullOrEmpty(title)) {
                title = mSearchEditText.getText().toString().trim();
            }
            if (!CommonUtils.isNullOrEmpty(title)) {
                Gson gson = new Gson();
                String language = LanguageUtils.getLanguage();
                // One entry per text and language pair; the text and the language are joined with
                // a fixed separator.
                String key = title + "_ukihc_" + language;
                boolean isSearchKey = false;
                SearchHolder searchHolder;
                if (!PreferenceData.getInstance().IsKeyContains("searchTable")) {
                    searchHolder = new SearchHolder();
                    isSearchKey = true;
                } else {
                    searchHolder = gson.fromJson(PreferenceData.getInstance().getStringData("searchTable"), SearchHolder.class);
                    if (!searchHolder.searchObjects.containsKey(key)) {
                        isSearchKey = true;
                    }
                }
                // Only a pair new to the stored table is saved, written to the database and may be
                // uploaded; repeats in the same table change nothing.
                if (isSearchKey) {
                    int searchresultSize = 0;
                    if (mAdapter != null && mAdapter.getMyPlaylistId() != null && mAdapter.getMyPlaylistId().size() > 0) {
                        searchresultSize = mAdapter.getMyPlaylistId().size();
                    }

                    SearchItem searchItem = new SearchItem();
                    searchItem.setSearchString(title);
                    searchItem.setSearchLanguage(language);
                    searchItem.setSearchResult(searchresultSize);
                    searchItem.setSearchCount(1);
                    searchHolder.searchObjects.put(key, searchItem);
                    //add to preference
                    String searchTable = gson.toJson(searchHolder);
                    PreferenceData.getInstance().setStringData("searchTable", searchTable);
                    //add to database
                    if (searchDbHelper == null) {
                        searchDbHelper = new SearchDatabaseHelper(categoryActivity);
                    }
                    // A known database row keeps the larger result count and counts one more
                    // search.
                    if (searchDbHelper.getKeyExist(key)) {//key exist in db so perform update operation
                        SearchItem searchItemRow = searchDbHelper.getSearchRow(key);
                        if (searchItemRow.getSearchResult() < searchresultSize) {
                            searchItemRow.setSearchResult(searchresultSize);
                        }
                        int searchCount = searchItemRow.getSearchCount();
                        searchCount = searchCount + 1;
                        searchItemRow.setSearchCount(searchCount);
                        searchDbHelper.updateSearch(key, searchItemRow.getSearchResult(), searchItemRow.getSearchCount());
                    } else {
                        searchDbHelper.insertSearch(key, searchItem.getSearchResult(), language);
                    }

                    //pass request to server
                    if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                        return;
                    }
                    boolean canCallServerApi = true;
                    // Same daily rule as the watch counts: whole days since the stored time must
                    // be at least 1.
                    if (PreferenceData.getInstance().IsKeyContains("***searchvideotimestamkey*&&&*")) {
                        long timeChanged = System.currentTimeMillis() - PreferenceData.getInstance().getTimeStamp("***searchvideotimestamkey*&&&*");
                        long days = timeChanged / 86400000L;
                        if (days <= 0) {
                            canCallServerApi = false;
                        } else {
                            PreferenceData.getInstance().setTimeStamp("***searchvideotimestamkey*&&&*", System.currentTimeMillis());
                        }
                    } else {
                        PreferenceData.getInstance().setTimeStamp("***searchvideotimestamkey*&&&*", System.currentTimeMillis());
                    }
                    if (canCallServerApi) {
                        searchAPI(searchHolder);
                    }
                }
            }
        }
    }

    /**
     * Requests on this fragment report 0 as their timeout value.
     */
    @Override
    public int OnTimeOutResponse() {
        return 0;
    }

    @Override
    public void onStateChange(int state, boolean isKeyboardOpen) {
    }

    @Override
    public void onKeyboardShow(int keyboardHeight, int AvailHeightRemaining) {
    }

    /**
     * Returns the same list, not a copy.
     */
    private ArrayList<String> filterArray(ArrayList<String> Lstcontent) {
        return Lstcontent;
    }

    /**
     * A tile tapped outside My Downloads plays its video. Until the advertisement notice has been
     * agreed to once (parentalResult 201817), it is shown first and the play goes on from there.
     */
    @Override
    public void OnPlayBtnClickedListener(CategoryAdapter.CategoryViewHolder holder, String id) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        playVideoId = id;
        if (checkAdIAgreeEnabled() && !PreferenceData.getInstance().getBooleanData("ads_i_agree_selected_on_play")) {
            callAdvertisementDialog();
        } else {
            callFromAdAlertAndPlayVideo();
        }
    }

    /**
     * Horizontal swipes over the list change the category: the touch-down point is kept, and on
     * release a mostly horizontal move longer than threshold px selects the next category (right to
     * left) or the previous one.
     */
    @Override
    public void OnSwipeHorizontal(int action, MotionEvent event, int threshold) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - mLastTouchX;
                // Down at x 800 and up at x 600 with 30 px of vertical travel gives -200: longer
                // than 150 and than 30, so the next category is chosen.
                if (Math.abs(deltaX) > threshold && Math.abs(deltaX) > Math.abs(event.getY() - mLastTouchY)) {
                    onSwipeListener(deltaX < 0);
                }
                break;
        }
    }

    /**
     * The task has stored the new percentage in AppState.mVideoDownloadProgressMap; the row that
     * shows this video is redrawn from it.
     */
    @Override
    public void OnUpdatingProgressBar(String progress, String details, String downloadID, CategoryAdapter.CategoryViewHolder holder) {
        if (mAdapter != null) {
            int position = mAdapter.getMyPlaylistId().indexOf(downloadID);
            // A video not in the shown list has no row to redraw.
            if (position >= 0) {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 8: the device's download list has arrived (VolleyRequestManager stored it), so the download
     * that waited for it goes on as in OnErrorResponse. 2: the stored search table has reached the
     * server, so it starts again empty; later searches update the database rows it had.
     */
    @Override
    public void OnSuccessResponse(String response, int resId) {
        switch (resId) {
            case SEARCH_API_REQ_CODE:
                PreferenceData.getInstance().removeKey("searchTable");
                break;
            case 8:
                isDeviceBasedDownloadVideoFetching = false;
                if (checkDownloadLimitReached(mDownloadingVideoId)) {
                    String btnText = AppIntentLauncher.INSTANCE.appInstalledOrNot(categoryActivity.getString(R.string.pro_app_package_name), categoryActivity) ? getResources().getString(R.string.open_pro_app) : getResources().getString(R.string.download_pro_app);
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.download_exceed_title), getString(R.string.al_limit_exceed_title), getString(R.string.download_exceed_message), btnText, "", this, 109);
                    return;
                }
                if (!PreferenceData.getInstance().IsKeyContains(mDownloadingVideoId + "@selected_video_quality") && PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                    showDownloadDialog(mDownloadingVideoId, VideoCache.getInstance().getVideoPropertyList(mDownloadingVideoId).getmDisplayName());
                } else {
                    // The percentage comes from the map entry created by the download tap.
                    setDownloadInitiate(viewHolder, 40002, mDownloadingVideoId, AppState.mVideoDownloadProgressMap.get(mDownloadingVideoId + "-%-original"));
                    viewHolder = null;
                }
                break;
        }
    }

    /**
     * From the parental dialog (and VerificationListener): 100 is the delete that waited for the
     * check (ALERT_MSG_DELETE_VIDEO_YES_NO); 0 only says the dialog closed; other codes go to parentalResult.
     */
    @Override
    public void OnSubmitBtnClickListener(int requestCode) {
        if (requestCode == 100) {
            onDeleteVideo();
        } else {
            parentalResult(requestCode);
        }
    }

    /**
     * A quality was chosen in the download-size dialog (and stored under the video's key): the
     * download of the tapped row starts from its saved percentage.
     */
    @Override
    public void downloadInitiate(VideoPropertyVO videoPropertyVO) {
        String videoId = videoPropertyVO.getmVideoId();
        setDownloadInitiate(viewHolder, 40002, videoId, AppState.mVideoDownloadProgressMap.get(videoId + "-%-original"));
        insertSearchText();
        viewHolder = null;
    }

    /**
     * Loads the categories of the current language that have a video listing in it, in data
     * order. The last one is the search entry, at mTotalCategorySize.
     */
    public void ResetCategoryList() {
        String language = LanguageUtils.getLanguage();
        ArrayList<String> categoryNames = LanguageVideoUtils.INSTANCE.getCategoryNameList(language);
        mCategoriesList.clear();
        if (categoryNames != null && categoryNames.size() > 0) {
            // getResetCategoriesList removes entries in place, so it gets a copy of the cached list.
            mCategoriesList.addAll(LanguageVideoUtils.INSTANCE.getResetCategoriesList(language, new ArrayList<>(categoryNames)));
        }
        mTotalCategorySize = mCategoriesList.size() - 1;
    }

    /**
     * Selects Recent (position 1) when the language has it, otherwise the first category.
     */
    public void ResetSelectedCategoryPosition() {
        setCatSelectPos(isNewCategoryAvailable() ? 1 : 0);
    }

    /**
     * Highlights the selected category's icon and loads its videos; isAnim also pulses the icon.
     */
    public void SetCategoryValue(boolean isAnim) {
        // The icon highlight depends on the strip being built; the load in previousClick runs
        // either way.
        if (catSelectPos >= 0 && catSelectPos < mCatImgList.size()) {
            mCatImgList.get(catSelectPos).setBackground(setSelectorForCategory(catSelectPos, true, true));
        }
        previousClick(catSelectPos, 0, false, isAnim, false);
    }

    /**
     * True once the categories of the current language are loaded (onCreate found plist data).
     */
    public boolean ValueIsAvailable() {
        return mCategoriesList.size() > 0;
    }

    /**
     * The videos changed in the background: the sorted lists are rebuilt and the shown list
     * reloaded.
     */
    public void RefreshAdapterWhen() {
        if (myDownloadSelected) {
            RefreshMyDownloadList();
        } else {
            ClearValue(false);
            // ClearValue sets mPrevClick to -1, so this reloads the shown category.
            previousClick(getCatSelectPos(), 0, false, false, true);
        }
    }

    /**
     * Redraws the label and icon of category 1, which read Free instead of Recent while free-user
     * videos exist.
     */
    public void RefreshFreeCategoryLabel() {
        if (!isNewCategoryAvailable() || mCatItemsLyt == null || mCatItemsLyt.getChildCount() <= 1) {
            return;
        }
        LinearLayout mInnerLowerCatLyt = (LinearLayout) ((LinearLayout) mCatItemsLyt.getChildAt(1)).getChildAt(0);
        mInnerLowerCatLyt.getChildAt(0).setBackground(setSelectorForCategory(1, true, getCatSelectPos() == 1));
        ((CustomTextView) mInnerLowerCatLyt.getChildAt(1)).setText(FreeOrRecentCategoryTxt());
    }

    /**
     * Back from the player: favourites, downloads and watch marks may have changed, so the rows
     * are redrawn.
     */
    public void RefreshPlaylistAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the My Downloads tab that is showing.
     */
    public void RefreshMyDownloadList() {
        if (mInprogressChoosed) {
            assignInProgress();
        } else {
            assignDownloadList();
        }
    }

    /**
     * The language filter (languageSelectedPos) or the labels changed: the My Downloads tab is
     * reloaded and, for a non-empty searchText, narrowed to it.
     */
    public void RefreshListFromBottomPop(String searchText) {
        if (!myDownloadSelected) {
            return;
        }
        RefreshMyDownloadList();
        if (mAdapter != null && !CommonUtils.isNullOrEmpty(searchText)) {
            mAdapter.getFilter().filter(searchText);
        }
    }

    /**
     * Shows the Downloaded tab: unlocked downloaded and free videos (FilterLockedVideos), only
     * those of the chosen language when languageSelectedPos is not 0.
     */
    private void assignDownloadList() {
        mDownloadChoosed = true;
        mInprogressChoosed = false;
        FilterLockedVideos();
        ArrayList<String> downloads = new ArrayList<>(mDownloadVideos);
        if (languageSelectedPos > 0) {
            // Keeps only the downloads that belong to the chosen language.
            downloads.retainAll(LanguageVideoUtils.INSTANCE.getVideosId(LanguageVO.getInstance().languageIdsList[languageSelectedPos - 1]));
        }
        // In multi-language mode an empty tab is not redrawn; it only gets the message path.
        if (downloads.size() > 0 || !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            setMyDownloadList(downloads, true);
        }
        if (downloads.size() == 0) {
            EmptyDownloadMessage(true);
        }
    }

    /**
     * Shows the In progress tab (queued and paused downloads).
     */
    private void assignInProgress() {
        mInprogressChoosed = true;
        mDownloadChoosed = false;
        UserPauseOrDownload();
    }

    /**
     * Once the search text is erased to nothing, the not-found message goes: the whole category
     * is listed again.
     */
    private void eraseCharacter(String searchText) {
        if (searchText.length() == 0) {
            ViewUtils.showHideView(mVideoNotFoundText, false);
        }
    }

    /**
     * Opens search typing: view (the screen's background layout) slides up by height, at once
     * when animate is false, so the search box sits at the top; then upScrollEnd opens the search
     * panel. Category swiping is off until ScrollDown.
     */
    private void editTextClick(RelativeLayout view, int height, boolean animate) {
        playIconVisibility(false);
        // Once the slide ends, upScrollEnd opens the panel; animate false takes 0 ms.
        view.animate().translationY(-height).setDuration(animate ? 400 : 0).withEndAction(new Runnable() {
            @Override
            public void run() {
                upScrollEnd();
            }
        }).start();
    }

    /**
     * Leaves search typing (back key, search back button): voice input, keyboard and suggestions
     * close, the screen slides back down and category swiping is on again.
     */
    public void ScrollDown() {
        if (mVoiceMode) {
            keyboardMode(true);
        }
        mSearchEditText.hideKeyboardLogic(-1);
        ViewUtils.showHideView(autoCompleteView, false);
        ViewUtils.showHideView(mSearchBackButton, false);
        ViewUtils.showHideView(mCategoriesIndImg, true);
        mCatItemsLyt.setOnTouchListener(this);
        playIconVisibility(true);
        // The screen slides back over 400 ms.
        mBackgroundView.animate().translationY(0).setDuration(400).start();
    }

    /**
     * Leaving the videos tab: search typing is closed and the search text cleared.
     */
    public void ReSetSearchValue() {
        if (mSearchEditText == null) {
            return;
        }
        // Search typing is closed only when it is open.
        if (!isSwipe) {
            ScrollDown();
        }
        if (mSearchEditText.length() > 0) {
            mSearchEditText.setText("");
            setSearchIcon(true);
        }
    }

    /**
     * Feeds speech results into the search box and restores typing when recognition ends or fails.
     */
    class VoiceRecognitionListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        /**
         * Any recognizer error stops the ripple, shows the panel's text again and turns typing
         * back on.
         */
        @Override
        public void onError(int error) {
            if (partialResult) {
                partialResult = false;
            }
            rippleBackground.setText(true);
            rippleBackground.stopRippleAnimation();
            enableSearch(true);
        }

        /**
         * A final result replaces the box text; a second later the screen returns to typing with
         * the text kept.
         */
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (!isSwipe && matches != null && matches.size() > 0 && matches.get(0).length() > 0) {
                partialResult = false;
                setStringFromVoice(matches.get(0).toLowerCase());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardMode(true);
                        if (!isSwipe) {
                            setSearchIcon(false);
                        }
                    }
                }, 1000);
            }
        }

        /**
         * Partial text goes into the box as it arrives; partialResult stops each partial from
         * starting a filter.
         */
        @Override
        public void onPartialResults(Bundle results) {
            ArrayList<String> matches = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (!isSwipe && matches != null && matches.size() > 0 && matches.get(0).length() > 0) {
                partialResult = true;
                setStringFromVoice(matches.get(0).toLowerCase());
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            Log2.debug("CategoryFragment", "onEvent " + eventType);
        }

        // Corrects common misrecognitions before putting the text into the search box
        private void setStringFromVoice(String voiceString) {
            if (voiceString.contains("johnny")) {
                voiceString = voiceString.replace("johnny", "johny");
            }
            if (voiceString.contains("jaani")) {
                voiceString = voiceString.replace("jaani", "johny");
            }
            if (voiceString.contains("form")) {
                voiceString = voiceString.replace("form", "farm");
            }
            if (voiceString.contains("spyder")) {
                voiceString = voiceString.replace("spyder", "spider");
            }
            if (voiceString.contains("mcdonald")) {
                voiceString = voiceString.replace("mcdonald", "macdonald");
            }
            Log2.debug("taylor", ">> " + voiceString);
            mSearchEditText.setText(voiceString);
        }
    }

    /**
     * Callbacks the host activity must implement; onAttach throws without them.
     */
    public interface CategoryFragmentListener {
        void onCategoryFragmentViewCreated();

        void onAddToPlaylistCallback(String cat, String videoId);
    }

}
