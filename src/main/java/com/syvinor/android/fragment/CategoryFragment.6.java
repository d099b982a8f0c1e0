package com.syvinor.android.fragment;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Log2;
import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.core.main.helper.AlertHelper;
import app.baseurl.AppConfig;
import app.baseurl.BaseUrlUpdater;
import app.listener.ButtonClickListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.baseurl.ResponseCallback;
import app.listener.VerificationListener;
import app.download.task.VideoDownloadTask;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.ViewUtils;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener,
        ResponseCallback, View.OnClickListener, View.OnTouchListener, BaseUrlUpdater.Callback,
        VerificationListener, AlertHelper.DialogButtonListener, SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener,
        ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {

    private static final String TAG = "CategoryFragment";
    private static final int ALERT_MSG_2 = 109;
    private static final int ALERT_MSG_5 = 201;
    private static final int ALERT_MSG_DOWNLOAD_NEW_VIDEOS_YES_NO = 210;
    private static final int ALERT_MSG_7 = 211;
    private static final int ALERT_MSG_8 = 8201;
    /**
     * Alert ids are matched by the switch statements below, so they must all differ. The
     * parental-control codes ALERT_MSG_13 + 1 (201816) and + 2 (201817) must not collide with any
     * of them either.
     */
    private static final int ALERT_MSG_13 = 201815;

    public static final int ALERT_MSG_STORAGE_LESS_YES = 900;
    public static final int ALERT_MSG_GO_TO_PAY_PER_VIEW = 1036;
    private static final int ALERT_MSG_FREE_TRAIL_PLAN = 1044;
    private static final int ACTION_CALL_GO_TO_VIDEO_PLAYER_ACTIVITY = 1034;
    private static final int ALERT_NEW_DOWNLOAD = 1035;
    private static final int SWIPE_DISTANCE_THRESHOLD = 150;
    @SuppressWarnings("FieldCanBeLocal")
    private final Handler handler;
    private final Runnable hide_search_Box;
    public RecyclerView mRecyclerView;
    public CategoryAdapter mAdapter;

    public boolean mVoiceMode;
    private RelativeLayout mCatIndicatorLyt;
    private RelativeLayout mCatListRecyclerLyt;
    public RelativeLayout mCatItemsLyt;
    private PopupWindow popupWindow;
    private CustomButtonView mManageBtn;
    private CustomTextView mManageMsg;
    public boolean isCategorpage, isSwipe;
    private ArrayList<String> mSortedPopular;
    private ArrayList<String> mSortedRecent;
    private CategoryFragmentListener onViewCreatedListener;
    public String mMyDownloadDeleteVideoId;
    public boolean mInprogressChoosed;
    public String mCurrentCategoryName;
    private VideoDownloadTask mDownloadVideoTask;
    private CategoryAdapter.CategoryViewHolder viewHolder;

    private ImageView mCategoriesIndImg;

    public TextView mVideoNotFoundText, mDownloadVideoNotFoundText;
    private boolean isFlagIndicatorMargin, isVideoDownloading;
    private int mPrevClick;
    private boolean myDownloadSelected;
    private ImageButton mSearchBackButton;
    private CategoryActivity categoryActivity;
    private FrameLayout mViewContainer;
    private String mDownloadingVideoId;
    private RelativeLayout editLayout;
    private CustomEditText mSearchEditText;
    private CustomPanelView autoCompleteView;
    private boolean mKeyBoardMode;
    private SpeechRecognizer sr;
    private RippleBackground rippleBackground;

    private ArrayList<String> mPlayList;
    public ParentalControlDialog mParentalControlFragment;
    private String playVideoId;

    /**
     * Implemented by the host to learn when this fragment's view exists and to receive
     * add-to-playlist requests.
     */
    public interface CategoryFragmentListener {
        void onCategoryFragmentViewCreated();

        void onAddToPlaylistCallback(String videoid, String videoTitle);
    }

    /**
     * Sizes every view from the screen dimensions and attaches listeners. The touch helper is
     * added last, once mRecyclerView is bound.
     */
    private void setUpCategoryViews(View rootView) {
        mManageMsg = rootView.findViewById(R.id.id_manage_txt);
        // Text size is in raw pixels at 5% of screen height, so 1080 px high gives 54 px.
        mManageMsg.setTextSize(COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * .05f);
        final ViewLayoutParams viewLayoutParams = ViewLayoutParams.INSTANCE;
        // Margins are 2%, 12% and 2% of screen height, so they scale with the display.
        viewLayoutParams.setRelativeLayoutParams(mManageMsg, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, (int) (DeviceDisplayInfo.Height * .02f), (int) (DeviceDisplayInfo.Height * .12f), (int) (DeviceDisplayInfo.Height * .02f));
        int width = (int) (DeviceDisplayInfo.Width * .25f);
        Drawable btnDrawable = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_pink_normal);
        // The height keeps the drawable's aspect ratio. For example, a 1080-wide screen gives
        // width 270; with a 200x100 drawable the height becomes 270 / 200 * 100 = 135.
        int height = (int) ((float) width / DrawableUtils.setDrawableWidth(btnDrawable) * DrawableUtils.setDrawableHeight(btnDrawable));
        // The font scales with the button, so a 270-px button gets 24.3-px text.
        float fontSize = width * .09f;
        mManageBtn = rootView.findViewById(R.id.id_manage_video_btn);
        mManageBtn.setAttributes(categoryActivity, width, height, this, getResources().getString(R.string.settings_manage_videos).toUpperCase(), R.array.pink_drawable, fontSize);
        mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        mCatItemsLyt = rootView.findViewById(R.id.id_cat_items_rlyt);
        mCatListRecyclerLyt = rootView.findViewById(R.id.id_my_recycler_view_lyt);
        mCatIndicatorLyt = rootView.findViewById(R.id.id_cat_ind_lyt);
        mCategoriesIndImg = rootView.findViewById(R.id.id_categories_Indicator_img);
        // Looked up on the activity, not rootView, because this container sits outside the
        // fragment's own layout.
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
        ViewLayoutParams.INSTANCE.setRelativeParams(mVideoNotFoundText, 0, 0, 0, (int) (DeviceDisplayInfo.Height * .50f));
        mDownloadVideoNotFoundText = rootView.findViewById(R.id.noVideosTxt);
        mDownloadVideoNotFoundText.setTextSize(COMPLEX_UNIT_PX, DeviceDisplayInfo.Width * .03f);
        // Width is 95% of the screen width. The top offset is half the screen height.
        ViewLayoutParams.INSTANCE.setRelativeParams(mDownloadVideoNotFoundText, (int) (DeviceDisplayInfo.Width * .95f), 0, 0, (int) (DeviceDisplayInfo.Height * .50f));
        setUpItemTouchHelper();
    }

    private void setUpItemTouchHelper() {
        // The listener is attached only if isCategorpage is already true when the views are set
        // up. Setting it later adds nothing.
        if (isCategorpage) {
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                    int action = e.getActionMasked();
                    if (isSwipe)
                        OnSwipeHorizontal(action, e, SWIPE_DISTANCE_THRESHOLD);
                    else if (mCurrentCategoryName.toLowerCase().equals("search")) {
                        if (action == MotionEvent.ACTION_UP) {
                            handler.removeCallbacks(hide_search_Box);
                            handler.postDelayed(hide_search_Box, 600);
                        }
                    }
                    // Returning false lets the RecyclerView keep handling scrolls and item taps.
                    // This listener only observes them.
                    return false;
                }
            });
        }
    }

    private void showDataUsageDialog(String videoId) {
        // When offline, the offline dialog is shown and the player is not opened.
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            offLineDialog();
        } else {
            goToVideoPlayerActivity(videoId);
        }
    }

    private void showRateThisDialog() {
        // Any failure while building the dialog is only printed. No rate prompt appears.
        try {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity,
                    getString(R.string.settings_rate_us).toUpperCase(), "",
                    getString(R.string.al_rate_us_msg),
                    getString(R.string.al_rate_us_remind_later),
                    getString(R.string.al_rate_us_rate_now), this, ALERT_MSG_7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void stopSpeech(boolean isToDestroy) {
        // This does nothing unless the ripple animation is running. The recognizer is destroyed
        // only when isToDestroy is true.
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


    private void upScrollEnd() {

        if (mVoiceMode) {
            ViewUtils.showHideView(rippleBackground, true);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the ripple is
            // shown.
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

        mCatItemsLyt.setOnTouchListener(null);

        // An empty or whitespace-only query shows the most-searched list as results.
        if (mSearchEditText.getText().toString().trim().length() == 0)
            userSearchResult(AppConfig.getInstance().getMostSearchList(), false);
    }


    /**
     * Resets selection state. mPrevClick = -1 means no category was clicked. An empty sorted list
     * is left as-is, not set to null.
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


    public void FromSubscribeRefresh() {
        Log2.debug(TAG, "Category Activity FromSubscribeRefresh ---> ");
        try {
            if (mCatItemsLyt == null || mCatItemsLyt.getChildCount() <= 0)
                return;

            // The indices and casts assume a fixed layout. Child 1 holds a LinearLayout whose
            // child 0 is the icon view and child 1 is the label. Any mismatch throws and is
            // swallowed by the catch below.
            LinearLayout mLowerCatLyt = (LinearLayout) mCatItemsLyt.getChildAt(1);

            LinearLayout mInnerLowerCatLyt = (LinearLayout) mLowerCatLyt.getChildAt(0);
            mInnerLowerCatLyt.getChildAt(0).setBackground(setSelectorForCategory(1, true, ((getCatSelectPos() == 1))));

            CustomTextView mCategoryTxt = (CustomTextView) mInnerLowerCatLyt.getChildAt(1);
            mCategoryTxt.setText(FreeOrRecentCategoryTxt());

            Log2.debug(TAG, "Category Activity FromSubscribeRefresh ---> ");

            // For category 1, the playlist is replaced by the cached free-user list when that list
            // is non-empty. Otherwise it is fetched. The downloads tab rebuilds its own list
            // instead.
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

    @Override
    public void MicClicked() {

        // Offline, an ALERT_MSG_8 notice is shown and speech recognition is not started.
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            // show alert msg and return
            ComponentProvider.getInstance().getSubscriptionValidation()
                    .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_act_internet_req_title), "",
                            categoryActivity.getString(R.string.offline_check_your_internet), getString(R.string.al_ok_btn),
                            "", this, ALERT_MSG_8);
        } else {
            enableSearch(false);
            callSpeechMethod();
        }

    }

    @Override
    public void OnAdd2PlaylistClicked(String videoid, String videoTitle) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        Log2.debug("onAttachFragment ", "onCategoryFragmentViewCreated");
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onAddToPlaylistCallback(videoid, videoTitle);
            Log2.debug("onAttachFragment ", "onCategoryFragmentViewCreated");
        }
    }

    @Override
    public void OnBaseAPIUpdated() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // With a null listener and id 1029, the OK button reports to no handler in this class.
        ComponentProvider.getInstance().getSubscriptionValidation()
                .setActiveInternetView(categoryActivity, "", ""
                        , categoryActivity.getString(R.string.al_updating_base_url_msg),
                        categoryActivity.getString(R.string.al_ok_btn), "", null, 1029);
    }

    @Override
    public void OnCancelBtnClickListener(int alertMsgId) {
        switch (alertMsgId) {
            case ACTION_CALL_GO_TO_VIDEO_PLAYER_ACTIVITY:
                navigatePlayScreen();
                break;

            case ALERT_MSG_2:
                break;

            case ALERT_MSG_5:
                if (mInprogressChoosed)
                    DownloadResumeDeleteBtnClickedVideo();
                break;

            case ALERT_MSG_13:
                // Cancel passes 201816, while the download button passes 201817. The parental
                // dialog can therefore tell which choice led to it.
                callParentalDialog(ALERT_MSG_13 + 1);
                break;

            case ALERT_MSG_DOWNLOAD_NEW_VIDEOS_YES_NO:

                // Declining always stores "NO", whether or not the key existed before.
                if (PreferenceData.getInstance().IsKeyContains("Download_new_free_videos")) {
                    PreferenceData.getInstance().setStringData("Download_new_free_videos", "NO");
                } else
                    PreferenceData.getInstance().setStringData("Download_new_free_videos", "NO");

                break;

            case ALERT_NEW_DOWNLOAD:
                navigatePlayScreen();
                break;

        }
    }

    @Override
    public void OnCancelClicked() {
        popupWindow = null;
    }

    @Override
    public void OnDeleteBtnClickedListener(CategoryAdapter.CategoryViewHolder view, String videoID) {

        // An in-progress download whose original file is at 98% or more cannot be deleted. The tap
        // is ignored with no click sound and no dialog.
        if (mInprogressChoosed && AppState.cicularProgressBarKeyMap.get(videoID) == 1) {
            if (AppState.mVideoDownloadProgressMap.get(videoID + "-%-original") >= 98) {
                return;
            }
        }

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // The running task's listener, view holder, URL, directory, file name and size are copied
        // into a new VideoDownloadTask before cancel(true). This keeps them after the old task is
        // cancelled.
        if (mInprogressChoosed && (AppState.mDownloadVideoTaskAsync.containsKey(videoID)) &&
                (AppState.mDownloadVideoTaskAsync.get(videoID) != null)) {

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

            // The "currently downloading" marker is cleared only when it belongs to this video.
            // Another video's active download stays marked.
            if ((AppState.OriginalVideoCurrentlyDownloading.equals(videoID))) {
                AppState.OriginalVideoCurrentlyDownloading = "";
                isVideoDownloading = false;
            }
            Log2.debug(TAG, "isVideoDownloading OnDeleteBtnClickedListener " + isVideoDownloading);
            Log2.debug(TAG, "ConstantData.mDownloadVideoTaskAsync " + AppState.mDownloadVideoTaskAsync.size() + ", " + videoID + ", " + AppState.mDownloadVideoTaskAsync.get(videoID).getVideoId());
        }
        // Kept for the confirmation dialog. Choosing Yes (ALERT_MSG_5) reaches onDeleteVideo or
        // the parental check, which act on this id.
        mMyDownloadDeleteVideoId = videoID;

        String msg = getString(mInprogressChoosed ? R.string.al_in_progress_delete_confirm_msg : R.string.al_downloaded_delete_confirm_msg);
        ComponentProvider.getInstance().getSubscriptionValidation()
                .setActiveInternetView(categoryActivity, categoryActivity.getString(R.string.al_warning_title), "",
                        msg, categoryActivity.getString(R.string.al_yes_btn),
                        categoryActivity.getString(R.string.al_no_btn), this, ALERT_MSG_5);
    }

    @Override
    public void OnDialogDownloadBtnClickListener(int alertMsgId) {
        switch (alertMsgId) {
            case ALERT_MSG_2:
                AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(getActivity(), categoryActivity.getResources().getString(R.string.pro_app_package_name));
                break;
            case ALERT_MSG_5: {

                // When parental_control is 0, the video is deleted at once. Otherwise deletion
                // waits on the parental dialog, registered with request code 100.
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
                callParentalDialog(ALERT_MSG_13 + 2);
                break;

            case ALERT_MSG_7:
                AppIntentLauncher.INSTANCE.rateIntentForUrl(categoryActivity, false);
                break;
            case ALERT_MSG_STORAGE_LESS_YES: {
                startActivityForResult(ActivityNavigator.getInstance().settingsIntent(categoryActivity), alertMsgId);
                break;
            }
            case ALERT_MSG_GO_TO_PAY_PER_VIEW: {
                // The preference is set before playback starts, so the player sees it as true.
                PreferenceData.getInstance().setBooleanData("show_data_usage_dialog_key", true);
                goToVideoPlayerActivity(playVideoId);
                break;
            }
            // This resumes the pending download only if its "-%-original" entry exists. If there
            // is no entry, nothing happens.
            case ALERT_MSG_FREE_TRAIL_PLAN: {
                if (AppState.mVideoDownloadProgressMap != null) {
                    if (AppState.mVideoDownloadProgressMap.containsKey(mDownloadingVideoId + "-%-original")) {

                        int downloadingFileSize = AppState.mVideoDownloadProgressMap.get(mDownloadingVideoId + "-%-original");

                        String key = mDownloadingVideoId + "@selected_video_quality";
                        Log2.debug(TAG, "DownloadingFileSize space " + viewHolder.getVideoTittleTxt().getText().toString());
                        // If no quality is saved for this video and the download dialog preference
                        // is on, the size dialog is shown first. Starting the download then waits
                        // for that choice.
                        if (!PreferenceData.getInstance().IsKeyContains(key)) {
                            if (PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                                showDownloadDialog(mDownloadingVideoId, viewHolder.getVideoTittleTxt().getText().toString());
                                return;
                            }
                        }

                        setDownloadInitiate(viewHolder, 40002, mDownloadingVideoId, downloadingFileSize);
                        insertSearchText();
                        // The holder is released after use, so a later ALERT_MSG_FREE_TRAIL_PLAN
                        // cannot reuse a stale row.
                        viewHolder = null;
                        return;
                    }
                }
                break;
            }
        }
    }

}
