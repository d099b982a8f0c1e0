package com.syvinor.android.fragment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.config.LanguageUtils;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.touch.VideoStatusUpdater;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.VerificationListener;
import app.listener.MediaItemActionListener;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.StorageHelper;
import com.syvinor.android.utility.ViewUtils;

/**
 * Fragment for one category list. It turns each item's download button into start, pause or play
 * depending on shared download state, and handles favourites, the item menu and its dialogs.
 */
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener, DialogButtonListener, View.OnClickListener,
        View.OnTouchListener, VolleyRequestManager.ResponseCallback, VerificationListener, BaseUrlUpdater.Callback,
        SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener,
        CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener,
        ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {

    private CategoryActivity categoryActivity;

    private boolean isVideoDownloading;

    private String mDownloadingVideoId;

    private PopupWindow popupWindow;

    private CategoryAdapter.CategoryViewHolder viewHolder;

    public CategoryAdapter mAdapter;

    public boolean isSwipe;

    public boolean mInprogressChoosed = false;

    private boolean myDownloadSelected;

    private boolean keyboardShown;

    private boolean isGlideImageLoadError;

    private long mLastClickTime;

    private int languageSelectedPos = 0;

    private String playVideoId;

    private boolean isDeviceBasedDownloadVideoFetching;

    /**
     * The flag stops later unknown-host image errors from starting another BaseUrlUpdater while it
     * stays set.
     */
    @Override
    public void OnGlideImageLoadUnKnownHostError() {
        if (!isGlideImageLoadError) {
            isGlideImageLoadError = true;
            new BaseUrlUpdater(categoryActivity, this);
        }
    }

    /**
     * Handles the item's download/play button.
     */
    @Override
    public void OnDownloadBtnClickedListener(CategoryAdapter.CategoryViewHolder mCategoryViewHolder, String mVideoId) {
        Log2.debug("CategoryFragment", "mVideoIdmVideoId OnDownloadBtnClickedListener stream play button " + mVideoId + ", isDeviceBasedDownloadVideoFetching = " + isDeviceBasedDownloadVideoFetching);
        // Clicks are ignored while the device-based download list is being fetched.
        // OnErrorResponse case 8 clears this flag.
        if (isDeviceBasedDownloadVideoFetching)
            return;
        viewHolder = mCategoryViewHolder;
        // Returns only when the title text is null and the id is empty together.
        if (viewHolder.getVideoTittleTxt().getText() == null && CommonUtils.isNullOrEmpty(mVideoId))
            return;
        if (AppState.isDownloadVideoEncryption)
            return;
        // 200 ms debounce on elapsedRealtime, so wall-clock changes don't affect it. Example:
        // clicks at 1000 and 1150 ms mean the second is dropped. The stamp is set only after the
        // earlier guards pass.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 200)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // In a search category with the keyboard up and no swipe, the click ends here. The sound
        // and the debounce stamp have already been applied.
        if (isSearchCat() && !isSwipe && keyboardShown)
            return;
        mDownloadingVideoId = mVideoId;
        playVideoId = mVideoId;
        Log2.debug("CategoryFragment", "mVideoId " + mVideoId + ", freeid... Name " + VideoCache.getInstance().getmOnlyForFreeUserVideoList());
        Log2.debug("CategoryFragment", "mVideoId " + mVideoId);
        // Progress key is the id plus "-%-original", e.g. "42-%-original". It is seeded from
        // preferences or 0 so the unboxing get just below always finds an entry.
        String mVideo = mVideoId + "-%-original";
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
            // cicularProgressBarKeyMap holds 1 while a download runs for the id and 0 when none
            // does. Both the currently downloading id and any id with a queued task count as
            // running.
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
                    // Both limit checks apply only when IS_MULTIPLE_LANGUAGE is false.
                    if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && checkDeviceBasedDownloadListIsEmpty(mDownloadingVideoId)) {
                        return;
                    }
                    if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && checkDownloadLimitReached(mDownloadingVideoId)) {
                        // The button text depends on whether the pro app package is installed.
                        // Dialog 109 reports back to this fragment.
                        String btnText = AppIntentLauncher.INSTANCE.appInstalledOrNot(categoryActivity.getString(R.string.pro_app_package_name), categoryActivity) ? getResources().getString(R.string.open_pro_app) : getResources().getString(R.string.download_pro_app);
                        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.download_exceed_title), getString(R.string.al_limit_exceed_title), getString(R.string.download_exceed_message), btnText, "", this, 109);
                        return;
                    }
                    if (StorageHelper.getInstance().checkForStorageLocation(categoryActivity)) {
                        // Available bytes are cut to whole MB by integer division, e.g. 1572864
                        // bytes gives 1. Under 1 MB gives 0, which shows an OK-only dialog with no
                        // listener (1029). Otherwise Cancel/Continue is shown with this fragment
                        // as listener (1044).
                        int mAvailMb = (int) (StorageHelper.getInstance().getAvailableMemory() / (1024 * 1024));
                        if (mAvailMb > 0) {
                            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_low_space_title), "", String.format(getString(R.string.al_low_storage_msg), mAvailMb), getString(R.string.cancel_btn), getString(R.string.al_continue_btn), this, 1044);
                        } else {
                            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, getString(R.string.al_low_space_title), "", String.format(getString(R.string.al_low_storage_msg), mAvailMb), getString(R.string.al_ok_btn), "", null, 1029);
                        }
                    } else {
                        String mVideoQualityKey = mVideoId + "@selected_video_quality";
                        Log2.debug("CategoryFragment", "OnDownloadBtnClickedListener mVideoQualityKey  " + mVideoQualityKey);
                        // The quality dialog shows only when no quality is saved under id +
                        // "@selected_video_quality" and the show-dialog preference is on.
                        // Otherwise the download starts at once from the stored percentage.
                        if (!PreferenceData.getInstance().IsKeyContains(mVideoQualityKey) && PreferenceData.getInstance().getBooleanData("show_download_dialog_preference_key")) {
                            showDownloadDialog(mVideoId, VideoCache.getInstance().getVideoPropertyList(mVideoId).getmDisplayName());
                        } else {
                            setDownloadInitiate(viewHolder, 40002, mVideoId, mPercentageVal);
                            insertSearchText();
                        }
                    }
                }
            } else if (AppState.cicularProgressBarKeyMap.get(mVideoId) == 1) {
                // Pause path: the running task is cancelled with interrupt and dropped from the
                // task map before the list is reordered.
                if (AppState.mDownloadVideoTaskAsync.containsKey(mVideoId) && AppState.mDownloadVideoTaskAsync.get(mVideoId) != null) {
                    AppState.mDownloadVideoTaskAsync.get(mVideoId).cancel(true);
                    AppState.mDownloadVideoTaskAsync.remove(mVideoId);
                }
                mDownloadingVideoId = "";
                // Removing then re-adding at the reduced size moves the paused video to the end,
                // e.g. [a, b, c] pausing a gives [b, c, a].
                VideoCache.getInstance().getInProgressVideoList().remove(mVideoId);
                VideoCache.getInstance().addInProgressVideoList(VideoCache.getInstance().getInProgressVideoList().size(), mVideoId);
                try {
                    VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log2.debug("CategoryFragment", "Download video paused, mAdapter.mMyPlaylistId.indexOf(mVideoId) " + mVideoId + ", Adapter Pos " + viewHolder.getAdapterPosition());
                // The order changed, so the in-progress tab refreshes the whole range. Position 0
                // is the unfiltered list; any other position maps to languageIdsList[pos - 1].
                if (myDownloadSelected && mInprogressChoosed) {
                    if (languageSelectedPos == 0) {
                        mAdapter.notifyItemRangeChanged(0, VideoCache.getInstance().getInProgressVideoList().size());
                    } else {
                        mAdapter.notifyItemRangeChanged(0, VideoCache.getInstance().getCurrentInProgressVideos(LanguageVO.getInstance().languageIdsList[languageSelectedPos - 1]).size());
                    }
                } else {
                    mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
                AppState.cicularProgressBarKeyMap.put(mVideoId, 0);
                // The global current download is matched by title text, not id. It is cleared only
                // when this holder's title equals the singleton holder's.
                if (viewHolder.getVideoTittleTxt() != null && (AppState.mSingletonViewHolder != null) &&
                        (viewHolder.getVideoTittleTxt().getText().toString()).equals(AppState.mSingletonViewHolder.getVideoTittleTxt().getText().toString())) {
                    AppState.OriginalVideoCurrentlyDownloading = "";
                    AppState.mSingletonViewHolder = null;
                }
                if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading)) {
                    isVideoDownloading = false;
                }
                // Runs only after the shared current-download state above has been reset.
                scheduleNext();
            } else {
                VideoCache.getInstance().getInProgressVideoList().remove(mDownloadingVideoId);
            }
        } else {
            // A downloaded video plays only when its stored percentage equals PERCENTAGE_VALUE. In
            // the My Downloads in-progress tab the click does nothing.
            if (mPercentageVal == AppState.PERCENTAGE_VALUE) {
                if (myDownloadSelected && mInprogressChoosed) {
                    return;
                }
                Log2.debug("CategoryFragment", "play button pressed play video");
                // 2 marks the video as played from the downloaded list.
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
     * Toggles favourite status. The message defaults to the "added" text and is replaced when the
     * video is removed.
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
            // An empty list deletes the file rather than writing its string form. Write errors are
            // logged and the snackbar still shows.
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
        // getActivity is null once detached; the snackbar needs an AppBaseActivity host.
        if (getActivity() != null && getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showSnackBar(favouriteString);
        }

    }

    /**
     * The Volley instance is cleared on every error, whatever the request code.
     */
    @Override
    public void OnErrorResponse(int req) {
        VolleyRequestManager.getInstance().setClearInstance();
        Log2.debug("CategoryFragment", "OnErrorResponse ");
        switch (req) {
            case 8:
                // Case 8 carries on the download flow for mDownloadingVideoId after the fetch
                // fails, starting from 0 percent.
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
                    // The holder is cleared only in the direct-start branch.
                    viewHolder = null;
                }
                break;
        }
    }


    /**
     * Builds and shows the item's overflow popup.
     */
    @Override
    public void OnItemMenuClicked(CategoryAdapter.CategoryViewHolder viewHolder, String mVideoId) {
        // Locale is refreshed first so the getString labels below use the app language.
        LocaleManager.refreshLocale(getActivity(), LanguageUtils.getLocaleLanguage(), 4);
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        // Only one popup is kept. A showing one is dismissed before the holder's popup is taken.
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

        // Icons are 9% of popup width, e.g. 400 px gives 36 px.
        int mIconWidth = (int) (popupWindow.getWidth() * 0.09f);
        Log2.debug("CategoryFragment", "OnItemMenuClicked mIconWidth " + mIconWidth + ", " + popupWindow.getWidth());
        if (isDownloadedVideo) {
            ViewUtils.showHideView(downloadTxtView, false);
        } else {
            if (isInProgVideo) {
                // Pause label while the download runs (state 1); Resume otherwise.
                if (AppState.cicularProgressBarKeyMap.get(mVideoId) == 1) {
                    setBind(downloadTxtView, getString(R.string.video_download_pause), R.drawable.menu_pause, mIconWidth, mIconWidth);
                } else {
                    setBind(downloadTxtView, getString(R.string.video_download_resume), R.drawable.popup_download, mIconWidth, mIconWidth);
                }
            } else {
                setBind(downloadTxtView, getString(R.string.video_download_title), R.drawable.popup_download, mIconWidth, mIconWidth);
            }
            // Download entry is shown only for free-download videos or in single-language mode.
            if (isFreeDownloadVideo || !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                ViewUtils.showHideView(downloadTxtView, true);
            } else {
                ViewUtils.showHideView(downloadTxtView, false);
            }
        }

        // Delete and its divider appear only in My Downloads for downloaded videos.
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
                // Tablet offsets are multiples of the title bar height, taller when a download or
                // delete row is shown. Example: 100 px bar, not in progress: 247 × 1.47 gives a
                // 363 px upward offset.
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
            // Phone popup sits at the bottom: panel height × 1.7 when Download is hidden outside
            // My Downloads, × 2 otherwise.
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


}
