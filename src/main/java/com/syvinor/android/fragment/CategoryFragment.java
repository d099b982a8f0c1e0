package com.syvinor.android.fragment;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.config.LanguageUtils;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.VideoDownloadTask;
import app.download.task.VideoEncryptTask;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DialogPublisher;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.touch.VideoStatusUpdater;
import app.log.Log2;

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
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SearchDatabaseHelper;
import com.syvinor.android.utility.ViewUtils;

import java.io.File;
import java.util.ArrayList;

public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener,
        DownloadStatusListener, DialogButtonListener, View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback,
        VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {
    private static final String LOG = "CategoryFragment";
    private static final String log = "CategoryFragment";
    private final long delay = 600;
    private final Handler handler = new Handler();
    private final int SEARCH_API_REQ_CODE = 2;
    private final int WATCH_COUNT_POST_API_REQ_CODE = 3;
    private final int WATCH_COUNT_GET_API_REQ_CODE = 4;
    private final int SHOW_AD_AFTER_DOWNLOADED_VIDEO_COUNT = 5;
    public CategoryAdapter mAdapter = null;
    public RecyclerView mRecyclerView = null;
    public String mCurrentCategoryName = null;
    public boolean isSwipe = true;
    public boolean isCategorpage = true;
    public boolean mInprogressChoosed = false;
    public int catSelectPos = 1;
    public String mCurrentCategoryDisplayName;
    public RelativeLayout mCatItemsLyt;
    public TextView mVideoNotFoundText;
    public boolean mVoiceMode = false;
    public TextView mDownloadVideoNotFoundText;
    public String mMyDownloadDeleteVideoId;
    public ArrayList<ImageView> mCatImgList = new ArrayList<>();
    public ParentalControlDialog mParentalControlFragment;

    private int count = 0;
    private boolean mScrollUp = false;
    private boolean myDownloadSelected = false;
    private boolean searchListItemClicked = false;
    private GridLayoutManager mLayoutManager = null;
    private FrameLayout mViewContainer = null;
    private boolean isOnClick = true;
    private CategoryFragmentListener onViewCreatedListener;
    private int mTotalCategorySize = 0;
    private String noSearchFoundStr;
    private ArrayList<String> mPlayList = new ArrayList<>();
    private ArrayList<String> mCategoriesList = new ArrayList<>();
    private ArrayList<String> mCurrentDownloadCollection = new ArrayList<>();
    private ArrayList<String> mSortedPopular;
    private ArrayList<String> mSortedRecent;
    private ArrayList<String> mTotalArrayList = new ArrayList<>();
    private ArrayList<String> mDownloadVideos = new ArrayList<>();
    private ArrayList<Integer> mCatIndicatorXPosList = new ArrayList<>();
    private ArrayList<RectF> mRectList = new ArrayList<>();
    private View mCatIndBottomGreyLineView;
    private ImageView mCategoriesIndImg;
    private boolean isPlayerCalled = false, mSearchOnOff = true, isDownloadingDisturbed = false;
    private RecyclerView searchTxtRecyclerView;
    private SearchResultAdapter searchTxtAdapter;
    private CategoryAdapter.CategoryViewHolder viewHolder;
    /**
     * Only mCatSearchWidth is set here: 60% of the screen width, e.g. 1080 px gives 648. The other
     * two start at 0.
     */
    private int mCatSearchLayoutHeight, mCatSearchHeight, mCatSearchWidth = (int) (DeviceDisplayInfo.Width * 0.6f);
    private DialogPublisher mPublishListener = null;
    private PopupWindow popupWindow;
    private CustomPanelView autoCompleteView;
    private RelativeLayout mCategoryLayout, editLayout, mCatListRecyclerLyt, mBackgroundView, mCatIndicatorLyt, mDownLoadLayout;
    private LinearLayout mDownloadsTabLayout;
    private int CategoriesViewHeight, mAnimHeaderHeight, mCatIconLayoutWidth, mCateIconHeight, mCateIconWidth, mPlayBtnHeight, mParentLytWidth;
    private int mIndicatorTopMargin;
    private boolean isCatLytVisible = true, keyboardShown = false, isGlideImageLoadError = false, isFlagIndicatorMargin = true;
    private int tempId = -1;
    private int mRowCount = 0, mPrevClick = -1, mCount;
    private float mLastTouchX = 0;
    private long mLastClickTime = 0, last_text_edit = 0;
    private Drawable mIndicatorDrawable;
    private RippleBackground rippleBackground;
    private SpeechRecognizer sr;
    private boolean mDownloadChoosed = false, mKeyBoardMode = false, singleTimeChecked = false, partialResult = false;
    private SearchDatabaseHelper searchDbHelper;
    private int searchBackBtnClicked = 0, languageSelectedPos = 0;
    private String playVideoId = "";
    private boolean isDownloadStartFirstVideo;
    private boolean isVideoDownloading;
    private DownloadSizesDialogFragment mDownloadSizeDialogFragment;
    private VideoDownloadTask mDownloadVideoTask;
    private String mDownloadingVideoId;
    private final Runnable hide_search_Box = new Runnable() {
        @Override
        public void run() {
            // Skips the work once the activity is finishing, so the keyboard and suggestion panel
            // are not touched while it is being torn down.
            if (!getActivity().isFinishing()) {
                mSearchEditText.hideKeyboardLogic(-1);
                ViewUtils.showHideView(autoCompleteView, false);
                // Re-arms click handling that was switched off while the search box was shown.
                if (!isOnClick)
                    isOnClick = true;
            }
        }
    };
    private final Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Runs the filter only once typing has paused. With delay 600 the threshold is 300 ms
            // after the last edit: an edit at t=10000 lets the filter run only after t=10300.
            if (System.currentTimeMillis() > (last_text_edit + delay - 300)) {
                if (mAdapter != null && isCategorpage) {
                    final String searchText = mSearchEditText.getText().toString().trim();
                    mAdapter.getFilter().filter(searchText);

                    if (!CommonUtils.isNullOrEmpty(searchText)) {
                        LanguageUtils.getLanguage();
                    }

                    // The trimmed text is captured before the 300 ms wait, so eraseCharacter gets
                    // the text that was filtered, not whatever the field holds later.
                    try {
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
    private boolean mSearchBannerDisabled = false;
    private CustomButtonView mCustomButtonView, mManageBtn;
    private CustomDropDownTextView mCustomDropDownTxt;
    private boolean isInterstitialAdNeedToShow = false, isDeviceBasedDownloadVideoFetching = false;
    private ImageButton mSearchBackButton, mSearchClearBtn;
    private ImageButton mMicImgBtn;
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
            int[] colors = new int[8];
            GradientDrawable gradientDrawable;
            // Names are matched without spaces and in lower case, e.g. "Nursery Rhymes" becomes
            // "nurseryrhymes". Any other name keeps the eight-entry default array.
            String categoryName = mCategoriesList.get(i).replace(" ", "").toLowerCase();
            switch (categoryName) {
                case "popular":
                    colors = new int[]{-1265603, -1733577};
                    break;
                case "recent":
                    // Recent uses the selected language's gradient and primary colours rather than
                    // fixed values.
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
        if (mDownloadVideoTask != null) {
            // Clears the pending delete id before resuming, so a later delete does not act on this
            // video.
            String videoName = mDownloadVideoTask.getmVideoId();
            mMyDownloadDeleteVideoId = "";
            // Progress is keyed by video id plus "-%-original", e.g. "abc" maps to
            // "abc-%-original". A video with no progress entry is left alone.
            String keyName = videoName + "-%-original";


            if (!AppState.mVideoDownloadProgressMap.containsKey(keyName)) {
                return;
            }

            int downloadProgress = AppState.mVideoDownloadProgressMap.get(keyName);
            Log2.debug(log, "ConstantData.mDownloadVideoTaskAsync resume " + videoName + ", " + downloadProgress);
            // Anything from 98 up to PERCENTAGE_VALUE counts as finished, so a download that
            // stalled at 98 or 99 is finalised rather than resumed.
            if (downloadProgress == AppState.PERCENTAGE_VALUE || (downloadProgress <= AppState.PERCENTAGE_VALUE && downloadProgress >= 98)) {
                try {
                    File tempPathFile = FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext());
                    // Only the first entry of the temp directory is checked; it is finalised only
                    // when its name minus the mp4 extension equals the video id.
                    String[] list = tempPathFile.list();
                    if (list != null && list.length > 0) {
                        String fileName = list[0];
                        if (fileName.replace(getString(R.string.txt_ext_mp4), "").equals(videoName)) {
                            File originalVideoTempFile = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + fileName);
                            File originalVideoTempEncryptFile = new File(FileManager.getInstance().getOriginalVideoDir(), fileName);
                            // Encryption runs in the background on the thread pool, so the
                            // bookkeeping below does not wait for it.
                            new VideoEncryptTask(originalVideoTempFile, originalVideoTempEncryptFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            if (fileName.endsWith(getString(R.string.txt_ext_mp4))) {
                                // Strips the last extension, e.g. "abc.mp4" becomes "abc".
                                fileName = fileName.replaceFirst("[.][^.]+$", "");

                                if (!CommonUtils.isNullOrEmpty(videoName)) {
                                    AppState.mVideoDownloadProgressMap.put(keyName, AppState.PERCENTAGE_VALUE);
                                    PreferenceData.getInstance().setData(keyName, AppState.PERCENTAGE_VALUE);

                                    VideoCache.getInstance().removePendingDownloadlist(videoName);

                                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(videoName)) {
                                        VideoCache.getInstance().addDownloadedVideo(videoName);
                                    }
                                    Log2.debug("BasePermissionFragment", "PREFERENCE_DATA_PLAYLIST_KEY init " + VideoCache.getInstance().getDownloadedVideoList().size() + ", " + VideoCache.getInstance().getDownloadedVideoList().toString());
                                    // The id list file is written only when at least one video is
                                    // downloaded.
                                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0)
                                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                                }
                            }
                        }
                    }

                    // cancel(true) may interrupt the running task. Removing it afterwards keeps
                    // the map from holding a finished video's task.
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

                    // Marks the video fully downloaded both in memory and in preferences, so the
                    // state is the same after a restart.
                    AppState.mVideoDownloadProgressMap.put(keyName, AppState.PERCENTAGE_VALUE);
                    PreferenceData.getInstance().setData(keyName, AppState.PERCENTAGE_VALUE);
                    AppState.cicularProgressBarKeyMap.put(videoName, 2);

                    ResetPlaylistAndWriteVideoQuality(videoName);

                    // Moves the download queue on to the next video.
                    scheduleNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Re-registers the task under this id and clears the field, so the map now holds
                // the only reference.
                AppState.mDownloadVideoTaskAsync.remove(videoName);

                if (!AppState.mDownloadVideoTaskAsync.containsValue(videoName)) {
                    AppState.mDownloadVideoTaskAsync.put(videoName, mDownloadVideoTask);
                    mDownloadVideoTask = null;
                }
                Log2.debug(log, "ConstantData.mDownloadVideoTaskAsync resume " + isVideoDownloading + ", " + AppState.OriginalVideoCurrentlyDownloading);
                // When nothing else is downloading, the video goes to the front of the in-progress
                // list, starts at once and becomes the current download.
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

                    // While another video downloads, this one is placed at index 1 so it is next
                    // in line, unless it already sits at the front.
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
        // Matches on the display name shown in the holder, not on the id, before hiding the shared
        // progress bar.
        if (VideoCache.getInstance().getVideoPropertyList(videoId).getmDisplayName().equals(holder.getVideoTittleTxt().getText().toString())) {
            AppState.mSingletonViewHolder.getProgressBar().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty downloads message, or switches to videos when several languages are available.
     */
    private void EmptyDownloadMessage(boolean isDownloaded) {
        if (categoryActivity != null) {
            // With several languages there is no empty message: the activity switches back to the
            // videos view.
            if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                categoryActivity.videosClicked();
            } else {
                // Downloaded list with the first language selected gives the general empty text;
                // another language gives the per-language text; otherwise the queue is empty.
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
        // Works on a copy so the cached downloaded list is not changed by the filtering.
        ArrayList<String> mNewDownloadFilter = new ArrayList<>();
        mNewDownloadFilter.addAll(VideoCache.getInstance().getDownloadedVideoList());
        Log2.debug(LOG, "setFreeDownloadVideos ---> 1 mNewDownloadFilter " + mNewDownloadFilter.size());
        mNewDownloadFilter = LockedVideoFilter.INSTANCE.removeLockedVideos(mNewDownloadFilter);
        Log2.debug(LOG, "setFreeDownloadVideos ---> 2 mNewDownloadFilter " + mNewDownloadFilter.size() + ", " + VideoCache.getInstance().getFreeDownloadVideoList());
        // Visibility and height depend only on unlocked downloaded videos, before free videos are
        // merged in. Height is CategoriesViewHeight / 1.7 when there are some (340 gives 200),
        // otherwise 1 px.
        if (myDownloadSelected) {
            ViewUtils.showHideView(mDownLoadLayout, mNewDownloadFilter.size() > 0);
            ViewLayoutParams.INSTANCE.setRelativeParams(mCatListRecyclerLyt, 0, 0, 0, mNewDownloadFilter.size() > 0 ? (int) (CategoriesViewHeight / 1.7f) : 1);
        }
        // Adds free download videos without duplicating ids already in the list.
        for (String videoId : VideoCache.getInstance().getFreeDownloadVideoList()) {
            if (!mNewDownloadFilter.contains(videoId))
                mNewDownloadFilter.add(videoId);
        }
        Log2.debug(LOG, "setFreeDownloadVideos ---> 3 mNewDownloadFilter " + mNewDownloadFilter.size());
        mDownloadVideos.clear();
        // Filters again after the merge, so free videos that are locked are dropped too.
        mDownloadVideos.addAll(LockedVideoFilter.INSTANCE.removeLockedVideos(mNewDownloadFilter));
        Log2.debug(LOG, "setFreeDownloadVideos ---> 4 mDownloadVideos " + mDownloadVideos.size());
    }

    /**
     * Callbacks from this fragment to its host: the view has been created, and a video was added
     * to a playlist under a category.
     */
    public interface CategoryFragmentListener {
        void onCategoryFragmentViewCreated();

        void onAddToPlaylistCallback(String cat, String videoId);
    }

}
