package com.syvinor.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationHelper;
import app.log.Log2;
import app.baseurl.AppConfig;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.config.LanguageUtils;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.VideoDownloadTask;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DialogPublisher;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.touch.VideoStatusUpdater;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.ViewUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment hosts the category list, typed and voice search, and the download callbacks. The
 * host activity must implement CategoryFragmentListener and DialogPublisher.
 */
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener, DialogButtonListener,
        View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback,
        VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter
                .OnSearchTextClickListener, RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment
                .DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener,
        CustomDropDownTextView.DropDownCallback {
    public RelativeLayout mCatItemsLyt;
    public TextView mVideoNotFoundText;
    public CategoryAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public String mCurrentCategoryName;
    public boolean isSwipe;
    public int catSelectPos;
    public boolean mVoiceMode;
    private final Handler handler;
    private CustomEditText mSearchEditText;
    private RelativeLayout mBackgroundView;
    private boolean mScrollUp, partialResult;
    private FrameLayout mViewContainer;
    private ArrayList<String> mCategoriesList;
    private ArrayList<String> mPlayList;
    private String mDownloadingVideoId;
    private PopupWindow popupWindow;
    private DialogPublisher mPublishListener;
    private CustomPanelView autoCompleteView;
    private ImageButton mMicImgBtn;
    private boolean mSearchOnOff, isPlayerCalled;
    private final Runnable input_finish_checker;
    private SpeechRecognizer sr;
    private boolean mKeyBoardMode, isDownloadStartFirstVideo;
    private RippleBackground rippleBackground;
    private int mAnimHeaderHeight;

    private CategoryFragmentListener onViewCreatedListener;

    private long last_text_edit;
    private CategoryActivity categoryActivity;

    /**
     * This is the callback the host activity provides, cast in onAttach.
     */
    public interface CategoryFragmentListener {
        void onAddToPlaylistCallback(String videoId, String playlistName);

        void onCategoryFragmentViewCreated();
    }

    public int getCatSelectPos() {
        return catSelectPos;
    }

    public boolean isNewCategoryAvailable() {
        // This is true only when the list holds the exact string "Recent".
        return mCategoriesList.contains("Recent");
    }

    public void mVideoListScrollToPosision(boolean up) {
        // Nothing happens without a RecyclerView or with an empty playlist.
        if (mRecyclerView != null)
            if (mPlayList != null && mPlayList.size() > 0) {
                if (up) {
                    // Scrolling up clears mScrollUp and runs the header-down animation before the
                    // list moves.
                    mScrollUp = false;
                    AnimationHelper
                            .getInstance()
                            .setAnimDown(mViewContainer, mCatItemsLyt);
                }
                mRecyclerView.h(0);
            }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAfterTextChanged(View mView, Editable mEditable) {
        // Only the search category reacts to typing, and only once a category name is set.
        if (mCurrentCategoryName != null && isSearchCat()) {
            eraseCharacter(mEditable
                    .toString().trim());

            // Text that starts with a space stops here. No icon change and no delayed search is
            // scheduled.
            if ((mEditable.toString()).startsWith(" ")) {
                return;
            }

            // The search/clear icon follows the text length only in keyboard mode. Voice mode
            // leaves it alone.
            if (mKeyBoardMode) {
                if (mEditable.length() > 0) {
                    setSearchIcon(false);
                } else {
                    setSearchIcon(true);
                }
            }

            // The time of the latest edit is recorded even when partialResult skips scheduling
            // below.
            last_text_edit = System.currentTimeMillis();

            if (partialResult) {
                return;
            }

            // Run the search once typing has paused
            handler.postDelayed(input_finish_checker, 600);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement both CategoryFragmentListener and DialogPublisher.
            // Otherwise attaching fails with a ClassCastException.
            this.onViewCreatedListener = (CategoryFragmentListener) activity;
            this.mPublishListener = (DialogPublisher) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnViewCreatedListener");
        }
    }

    @Override
    public void onButtonClick(int viewId) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        switch (viewId) {
            case R.id.id_manage_play:
                // This is a snapshot of the cache list, so later changes to the cache do not
                // affect this tap.
                List<String> mDownloadedVideoList = new ArrayList<>();
                mDownloadedVideoList.addAll(VideoCache.getInstance().getDownloadedVideoList());

                // isPlayerCalled blocks repeat taps from starting Play All again. Only the first
                // downloaded id is passed to the player.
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

    @Override
    public void onCancel(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onCancel");
        // Every queued download is reset to 0 in the progress map and dropped, not only videoId.
        // Removing through the iterator keeps the loop clear of ConcurrentModificationException.
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState
                .mDownloadVideoTaskAsync
                .entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> taskEntry = iterator
                    .next();
            ((LinkedHashMap<String, Integer>) AppState.cicularProgressBarKeyMap).put(taskEntry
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

            case R.id.id_mic_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                // Without audio permission, the tap only requests it. Voice search starts on a
                // later tap.
                if (!arePermissionsGranted(Manifest.permission.RECORD_AUDIO))
                    requestPermissions(900, new String[]{Manifest.permission.RECORD_AUDIO});
                else {
                    // start speech to text conversation
                    if (NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
                        // Any typed query is cleared first, so voice input starts from an empty
                        // field.
                        if (mSearchEditText.length() > 0) {
                            mSearchEditText.setText("");
                            setSearchIcon(true);
                        }

                        // A tap in voice mode leaves it: recognition stops, music resumes and
                        // keyboard mode returns.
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

                            // A new recognizer is created on every entry into voice mode.
                            sr = SpeechRecognizer.createSpeechRecognizer(categoryActivity);
                            sr.setRecognitionListener(new SpeechRecognitionListener());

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
                                        getString(R.string.al_ok_btn), "", this, 8201);
                    }
                }
                break;
            case R.id.id_search_clear_img_btn:
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                // The length is read before the early exits, but it is used only by the final
                // clear step.
                int value = mSearchEditText.getText().toString().length();

                if (!isSearchCat()) {
                    break;
                }
                // While the voice UI is visible, this button switches back to the keyboard instead
                // of clearing.
                if (ViewUtils.WidgetVisible(rippleBackground)) {
                    keyboardMode(false);
                    mSearchEditText.SetShowKeyboard();
                    return;
                }
                // In the swiped layout with search on, the tap expands the header and opens the
                // keyboard instead of clearing.
                if (isSwipe && mSearchOnOff) {
                    editTextClick(mBackgroundView, mAnimHeaderHeight, true);
                    mSearchEditText.requestFocus();
                    mSearchEditText.setCursorVisible(true);
                    mSearchEditText.SetShowKeyboard();
                    return;
                }

                // Non-empty text is passed to insertSearchText before the field is emptied.
                if (value > 0) {
                    insertSearchText();
                    mSearchEditText.setText("");
                    setSearchIcon(true);
                    recyclerViewTouch(false);
                }

                break;
            default:
                // Any other click only hides the keyboard.
                mSearchEditText.hideKeyboardLogic(-1);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration mNewConfig) {
        super.onConfigurationChanged(mNewConfig);
        if (categoryActivity != null) {
            // Landscape is forced again on every configuration change.
            categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onConnectionTimeOut(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onConnectionTimeOut");
        // As in onCancel, all pending tasks are cleared, not only videoId. Removal goes through
        // the iterator so the map can shrink during the walk.
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = AppState
                .mDownloadVideoTaskAsync
                .entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> taskEntry = iterator
                    .next();
            ((LinkedHashMap<String, Integer>) AppState.cicularProgressBarKeyMap).put(taskEntry
                    .getKey(), 0);
            iterator.remove();
        }
        AppState.OriginalVideoCurrentlyDownloading = "";

        // In the background the state above is still reset, but the dialog and the adapter refresh
        // are both skipped.
        if (!AppState.IsAppInForeground) {
            return;
        }
        TaskRunner.invokeOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The UI work runs 10 ms later. By then the fragment may be detached, so it checks
                // again before touching views.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without plist data, nothing below runs, so categoryActivity stays unassigned.
        if (VideoCache.getInstance().getPlistData() == null) {
            return;
        }

        AppController
                .getInstance()
                .getDeviceMetrics();
        categoryActivity = (CategoryActivity) getActivity();
        SoundPlayer.getCategorySound(categoryActivity);
        VideoCache.getInstance().clearCategoryValue();

        // With no videos for the current language, it redirects to the splash screen. Setup below
        // still runs, because there is no return here.
        if (LanguageVideoUtils.INSTANCE.getVideosId(LanguageUtils.getLanguage()).size() == 0) {
            ActivityNavigator
                    .getInstance()
                    .reDirectSplashActivity(categoryActivity, null);
        }
        // This blocks all touch input on the host window from this point on. This method never
        // clears the flag.
        getActivity()
                .getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        LanguageDataManager.getInstance()
                .ReSetValue(LanguageUtils
                        .getLanguage());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDownloaded(final VideoDownloadTask task, final String videoId, final String
            videoDisplayName, final CategoryAdapter.CategoryViewHolder viewHolder) {
        // Any exception below is printed and swallowed. A failure part-way leaves the later steps,
        // such as the file write or the delayed dialog, undone.
        try {
            // The downloading id is cleared only when it matches the finished video. A download of
            // another video keeps it.
            if (mDownloadingVideoId.equals(videoId)) {
                mDownloadingVideoId = "";
            }

            boolean isNeedToRefreshUI = VideoCache.getInstance().getVideoPropertyKeyValid(videoId);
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

            // Both the reporting task and any task still registered under videoId are cancelled.
            // The entry is then removed so the map no longer tracks this video.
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

            // The id list is written to the file only when it has at least one entry. An empty
            // list leaves the previous file content in place.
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
                if (popupWindow != null) {
                    String popUpTittle = ((CustomTextView) popupWindow
                            .getContentView()
                            .findViewById(R.id.title)).getText().toString();

                    Log2.debug("CategoryFragment", "popupWindow not null popUpTittle " + popUpTittle + ", " +
                            videoDisplayName);
                    // Only a popup whose title matches this video's display name, ignoring case,
                    // is closed. A popup for another video stays open.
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

                // When no position was found, it falls back to the shared view holder. If that is
                // missing too, the whole list is refreshed below.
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

            AppState
                    .cicularProgressBarKeyMap
                    .put(videoId, 2);
            // The playlist reset, the "downloaded" dialog and the ad step run 750 ms later on the
            // UI thread, after the list refresh above.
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

    @Override
    public void onDownloadingStart(String videoId, CategoryAdapter.CategoryViewHolder
            viewHolder) {
        // While this flag is set, start events cause no refresh at all.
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

        // Position lookup mirrors onDownloaded. It falls back to the shared view holder, and if no
        // position is found the whole adapter is refreshed.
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

    @Override
    public void onEditTouched(View mView) {
        // Touches on the field are ignored while voice recognition is animating.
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
            // Suggestions appear only when the "not found" text is hidden and there is at least
            // one most-searched entry.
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

    @Override
    public void onFileNotFound(String videoId) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onFileNotFound");
        // State is reset even when the app is in the background. Only the dialog and the list
        // refresh wait for foreground.
        AppState.mDownloadVideoTaskAsync.get(videoId).cancel(true);
        AppState.mDownloadVideoTaskAsync.remove(videoId);
        AppState
                .cicularProgressBarKeyMap
                .put(videoId, 0);
        AppState.OriginalVideoCurrentlyDownloading = "";
        // Progress for the original-quality download is tracked under the key videoId +
        // "-%-original". For "abc" the key is "abc-%-original".
        AppState
                .mVideoDownloadProgressMap
                .put(videoId + "-%-original", 0);
        final String videoName = VideoCache
                .getInstance()
                .getVideoPropertyList(videoId)
                .getmDisplayName();
        // The message is built here, before the foreground check, and is then captured by the
        // delayed runnable.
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
}
