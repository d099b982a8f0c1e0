package com.syvinor.android.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.VideoDownloadTask;
import app.download.task.VideoEncryptTask;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.log.Log2;
import app.touch.VideoStatusUpdater;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.ConstantData;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The category screen fragment handles category touch selection, search text and voice input, the
 * language filter and download callbacks. Download failures empty the shared task map and report
 * the error only while the app is in the foreground.
 */
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener, DialogButtonListener, View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback, VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {

    public CategoryAdapter mAdapter;

    public ArrayList<ImageView> mCatImgList;
    public RecyclerView mRecyclerView;
    public String mMyDownloadDeleteVideoId;
    public boolean isSwipe;
    public boolean mVoiceMode;
    private int mPrevClick;// represent position of category in our list
    private boolean myDownloadSelected;
    private int mAnimHeaderHeight;
    private RippleBackground rippleBackground;
    private RelativeLayout mBackgroundView;
    private ArrayList<RectF> mRectList;
    /**
     * This is the index into mRectList last touched during a gesture, or -1 when none is.
     */
    private int tempId;
    private CategoryActivity categoryActivity;
    private PopupWindow popupWindow;
    private boolean mKeyBoardMode;
    private boolean isPlayerCalled;
    private CustomEditText mSearchEditText;
    private boolean isInterstitialAdNeedToShow;
    private CustomPanelView autoCompleteView;
    private CustomDropDownTextView mCustomDropDownTxt;
    private int languageSelectedPos;
    private boolean isDownloadingDisturbed;
    private final Handler handler;
    private final Runnable input_finish_checker;


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log2.debug("CustomCognitoEditTexView", "onFocusChange " + hasFocus);

        if (hasFocus) {
            mKeyBoardMode = true;
            // When focus is gained, swipe mode on the search category runs the header animation,
            // while non-swipe mode with the ripple visible leaves keyboard mode.
            if (isSwipe && isSearchCat()) {
                editTextClick(mBackgroundView, mAnimHeaderHeight, true);
            }
            if (!isSwipe && ViewUtils.WidgetVisible(rippleBackground)) {
                keyboardMode(false);
            }
        }

    }

    @Override
    public void onItemChanged(int id, int position, String filterName) {

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        Log2.debug("tesss", ">>> " + filterName + "---" + position);
        // position indexes languageNamesWithAll, so it must lie within that array. The list is
        // then reloaded for the chosen language with an empty query.
        languageSelectedPos = position;
        mCustomDropDownTxt.setDrawableLeft(LanguageVO.getInstance().getLangFlag(categoryActivity, LanguageVO.getInstance().languageNamesWithAll[languageSelectedPos], "oval"));
        RefreshListFromBottomPop("");
    }

    /**
     * Hides the suggestion panel, or goes back when the keyboard was closed with the done action.
     */
    @Override
    public void onKeyboardHide(int scanCode, int keyCode) {
        // The scanCode argument is compared with the IME action code. A done action goes back, and
        // any other value only hides the suggestion panel.
        if (scanCode != EditorInfo.IME_ACTION_DONE) {
            ViewUtils.showHideView(autoCompleteView, false);
        } else {
            backMethod();
        }
    }

    @Override
    public void onListItemClicked(int position) {
        // The "MoreVideos" entry opens the pro app intro only while My Downloads is selected. The
        // keyboard is hidden for every item click.
        if (myDownloadSelected && mAdapter.getIdFromItemList(position).equalsIgnoreCase("MoreVideos")) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            AppController.getInstance().trackFbEvent("UI_Action", "My Downloads More Apps", "My Downloads More Apps", "My Downloads", true);
            ActivityNavigator.getInstance().setProAppIntroActivity(getActivity(), false);
        }
        if (mSearchEditText != null) {
            mSearchEditText.hideKeyboardLogic(-1);
        }
    }

    @Override
    public void onNoSpaceException(final String k, final long availableSpaceInLong) {
        Log2.debug("CategoryFragment", "DownloadingFileSize onNoSpaceException");
        // Entries are dropped through the iterator so the shared map can be emptied while it is
        // being walked without a ConcurrentModificationException. Each key's progress-bar state is
        // reset to 0 first. The tasks are only removed from the map here, not cancelled.
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = ConstantData.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            ConstantData.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        ConstantData.OriginalVideoCurrentlyDownloading = "";

        // IsAppInForeground is cleared in onPause and set in onResume, so no dialog or list
        // refresh is attempted while the screen is paused.
        if (ConstantData.IsAppInForeground) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This converts bytes to whole megabytes with truncation. For example,
                    // 524,288,000 bytes becomes 500 and 1,048,575 bytes becomes 0.
                    int availableSpaceInMb = (int) (availableSpaceInLong / (1024 * 1024));
                    Log2.debug("CategoryFragment", "DownloadingFileSize onNoSpaceException " + availableSpaceInMb);
                    // The dialog needs a live activity and an attached fragment. The list refresh
                    // below is guarded separately so it can still run without them.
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

    @Override
    public void onNumberFormatException(String k) {
        try {
            mMyDownloadDeleteVideoId = "";
            String key = k + "-%-" + "original";
            // The map holds boxed values, so a missing key unboxes null and throws
            // NullPointerException. The outer catch absorbs it and the method then returns with no
            // state changed besides mMyDownloadDeleteVideoId.
            int vl = ConstantData.mVideoDownloadProgressMap.get(key);
            Log2.debug("CategoryFragment", "ConstantData.mDownloadVideoTaskAsync resume " + k + ", " + vl);

            // Since && binds tighter than ||, this passes for any vl from 95 up to
            // PERCENTAGE_VALUE inclusive. Below 95 the method only clears mMyDownloadDeleteVideoId
            // and does nothing else.
            if (vl == ConstantData.PERCENTAGE_VALUE || vl <= ConstantData.PERCENTAGE_VALUE && vl >= 95) {
                try {
                    String[] files = FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()).list();
                    if (files != null && files.length > 0) {
                        String videoName = files[0];
                        String fileNm = categoryActivity.getString(R.string.txt_ext_mp4);
                        // Only the first entry of the temp directory is checked. Its name, with
                        // the txt_ext_mp4 text removed, must equal k exactly before it is
                        // encrypted into the original video directory.
                        if ((videoName.replace(fileNm, "")).equals(k)) {
                            File inFile = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + videoName);
                            File destinationFile = new File(FileManager.getInstance().getOriginalVideoDir(), videoName);
                            VideoEncryptTask videoEncryptTask = new VideoEncryptTask(inFile, destinationFile);
                            videoEncryptTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            if (videoName.endsWith(getString(R.string.txt_ext_mp4))) {
                                videoName.replaceFirst("[.][^.]+$", "");
                                if (!CommonUtils.isNullOrEmpty(k)) {
                                    ConstantData.mVideoDownloadProgressMap.put(key, ConstantData.PERCENTAGE_VALUE);
                                    PreferenceData.getInstance().setData(key, ConstantData.PERCENTAGE_VALUE);

                                    VideoCache.getInstance().removePendingDownloadlist(k);
                                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(k)) {
                                        VideoCache.getInstance().addDownloadedVideo(k);
                                    }
                                    Log2.debug("BasePermissionFragment", "PREFERENCE_DATA_PLAYLIST_KEY init " + VideoCache.getInstance().getDownloadedVideoList().size() + ", " + VideoCache.getInstance().getDownloadedVideoList().toString());

                                    // The id list file is rewritten only when the list is
                                    // non-empty, so an empty list never overwrites the stored
                                    // file.
                                    if (VideoCache.getInstance().getDownloadedVideoList().size() > 0) {
                                        FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                                    }
                                }
                            }
                        }
                    }
                    // This block runs whenever the progress check passed, whether or not a
                    // matching temp file was found and queued for encryption. The task is
                    // cancelled, the video is moved from pending and in-progress to downloaded,
                    // and progress is pinned at PERCENTAGE_VALUE.
                    if (ConstantData.mDownloadVideoTaskAsync.containsKey(k)) {
                        final VideoDownloadTask vdt = ConstantData.mDownloadVideoTaskAsync.get(k);
                        vdt.cancel(true);
                        ConstantData.mDownloadVideoTaskAsync.remove(k);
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

                    ConstantData.mVideoDownloadProgressMap.put(key, ConstantData.PERCENTAGE_VALUE);
                    PreferenceData.getInstance().setData(key, ConstantData.PERCENTAGE_VALUE);
                    // Progress-bar state 2 is set for this key, while the exception handlers reset
                    // keys to 0.
                    ConstantData.cicularProgressBarKeyMap.put(k, 2);
                    ResetPlaylistAndWriteVideoQuality(k);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception efx) {
            efx.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null)
            popupWindow.dismiss();
        ConstantData.IsAppInForeground = false;
        if (mSearchEditText != null) {
            mSearchEditText.hideKeyboardLogic(-1);
        }
        // Speech is stopped only outside swipe mode.
        if (!isSwipe) {
            stopSpeech(false);
        }
    }

    @Override
    public void onPermissionsFailed(int reqCode) {
        if (reqCode == 900) {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_permission_title), "", categoryActivity.getString(R.string.al_permission_microphone_msg), categoryActivity.getString(R.string.cancel_btn), getString(R.string.al_enable_btn), this, 900);
        }
    }

    @Override
    public void onPermissionsGranted(int reqCode) {
        // After permission request 900 is granted, the mic button tap is replayed after a 100 ms
        // delay so the button is handled as if pressed again.
        if (reqCode == 900 && getView() != null && getView().findViewById(R.id.id_mic_img_btn) != null) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().findViewById(R.id.id_mic_img_btn).callOnClick();
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPlayerCalled = false;
        categoryActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ConstantData.IsAppInForeground = true;
        // The interstitial flag is consumed once, and only when a connection is available.
        // Otherwise it stays set for the next resume.
        if (isInterstitialAdNeedToShow && NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            isInterstitialAdNeedToShow = false;
            BackgroundMusicPlayer.getInstance().pauseMusic();
            Log.d("OnlyForSubscribedUser", " mPrevClick12345 " + mPrevClick);
            categoryActivity.findViewById(R.id.id_category_ad_view).setVisibility(View.VISIBLE);
        } else {
            // The list is refreshed only when no original video is downloading and the
            // CategoryFirstTime preference is false.
            if (CommonUtils.isNullOrEmpty(ConstantData.OriginalVideoCurrentlyDownloading)) {
                if (mRecyclerView != null && mRecyclerView.getAdapter() != null && !PreferenceData.getInstance().getBooleanData("CategoryFirstTime")) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            if (mVoiceMode) {
                // The speech session is restarted on resume. The music is paused 50 ms later so
                // the pause lands after that restart.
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

    @Override
    public void onSSLException(final String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onSSLException");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = ConstantData.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            ConstantData.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        ConstantData.OriginalVideoCurrentlyDownloading = "";

        if (ConstantData.IsAppInForeground) {
            TaskRunner.invokeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog appears only if this fragment's activity is still the current one
                    // when the delayed task runs.
                    if (AppController.getInstance().getCurrentActivity() == categoryActivity) {
                        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources().getString(R.string.al_act_internet_req_title), "", categoryActivity.getResources().getString(R.string.al_internet_req_try_again_msg), categoryActivity.getResources().getString(R.string.al_ok_btn), "", null, 1029);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }, 10);
        }
    }

    @Override
    public void onSocketException(String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onSocketException");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = ConstantData.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            ConstantData.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        ConstantData.OriginalVideoCurrentlyDownloading = "";
        // This records that a download was cut off by the socket error. The dialog is shown at
        // once, and only the list refresh is deferred.
        isDownloadingDisturbed = true;
        if (ConstantData.IsAppInForeground) {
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

    @Override
    public void onTextChanged(View view, CharSequence s, int start, int before, int count) {

        // Input may not begin with a space. Such text is cleared entirely rather than trimmed.
        if (s.toString().startsWith(" ")) {
            mSearchEditText.setText("");
        }
        if (isSwipe && s.length() == 0) {
            setSearchIcon(true);
        }
        // This cancels any pending run of input_finish_checker, so a check queued for earlier text
        // does not fire while typing goes on.
        handler.removeCallbacks(input_finish_checker);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float currentXPosition = event.getX();
                float currentYPosition = event.getY();

                // tempId remembers the last rectangle under the finger, so the highlight and sound
                // fire only when the touch enters a different category. The other images are reset
                // to the unselected background.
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
                // An index past the image list is discarded here. The tempId value -1 is not
                // caught by this check.
                if (tempId >= mCatImgList.size()) {
                    tempId = -1;
                    return true;
                }
                if (isSwipe) {
                    if (mCatImgList != null && mCatImgList.size() > 0 && tempId >= 0)
                        mCatImgList.get(tempId).setBackground(setSelectorForCategory(tempId, true, true));
                    previousClick(tempId, 0, false, true, false);
                    tempId = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tempId = -1;
                break;
            // Other actions are still consumed, so they never reach views underneath.
            default:
                return true;
        }

        return true;
    }

    @Override
    public void onUnknownHostException(String key) {
        Log2.debug("CategoryFragment", "fileEncrypt Downloading onConnectionTimeOut");
        Iterator<Map.Entry<String, VideoDownloadTask>> iterator = ConstantData.mDownloadVideoTaskAsync.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VideoDownloadTask> entry = iterator.next();
            ConstantData.cicularProgressBarKeyMap.put(entry.getKey(), 0);
            iterator.remove();
        }
        ConstantData.OriginalVideoCurrentlyDownloading = "";
        // This asks BaseUrlUpdater to refresh the base address, with this fragment receiving the
        // result through BaseUrlUpdater.Callback.
        new BaseUrlUpdater(categoryActivity, this);
    }

    @Override
    public void onVerified(CategoryAdapter.CategoryViewHolder holder, int selectedPosition, String contentId, int mode) {
        setDownloadInitiate(holder, selectedPosition, contentId, mode);
    }
}
