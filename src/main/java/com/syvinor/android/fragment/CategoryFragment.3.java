package com.syvinor.android.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.config.LanguageUtils;
import app.lorvotro.display.ParentalControlDialog;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.core.main.network.AppConfig;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.DownloadSettings;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoDataClass;
import com.syvinor.android.model.VideoPropertyVO;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;
import com.syvinor.android.utility.ViewUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener, DialogButtonListener,
        View.OnClickListener, CustomDropDownTextView.DropDownCallback, View.OnTouchListener,
        VolleyRequestManager.ResponseCallback,
        VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener,
        CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener {

    public String mCurrentCategoryDisplayName, mCurrentCategoryName;
    public boolean mVoiceMode = false;
    public TextView mVideoNotFoundText;
    public RecyclerView mRecyclerView;
    public CategoryAdapter mAdapter;
    private CategoryActivity categoryActivity;
    private int mTotalCategorySize;
    private ArrayList<String> mCategoriesList;
    private ArrayList<String> mPlayList;
    private ArrayList<RectF> mRectList;
    private ArrayList<String> mSortedPopular, mSortedRecent;
    private CustomEditText mSearchEditText;
    private ImageButton mMicImgBtn;
    private CustomPanelView autoCompleteView;
    private RippleBackground rippleBackground;
    private ImageButton mSearchClearBtn;
    private boolean singleTimeChecked;
    private RelativeLayout editLayout;

    private String playVideoId;

    private boolean isDeviceBasedDownloadVideoFetching = false;


    /**
     * Returns true only when the free download list is empty, after starting a request for the
     * device-based list, and false when the list already has entries, in which case nothing is
     * requested.
     */
    private boolean checkDeviceBasedDownloadListIsEmpty(String videoId) {
        if (VideoCache.getInstance().getFreeDownloadVideoList().size() == 0) {
            Log2.debug("BasePermissionFragment", "mVideoIdmVideoId OnDownloadBtnClickedListener OnNetworkChanged mVideoId " + videoId);
            String androidId;
            // The Android ID is read from system settings once and then stored in preferences, so
            // later calls reuse the stored value.
            if (PreferenceData.getInstance().IsKeyContains("androidId")) {
                androidId = PreferenceData.getInstance().getStringData("androidId");
            } else {
                androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                PreferenceData.getInstance().setStringData("androidId", androidId);
            }
            // The flag is raised before the request is sent, so it already reads true while the
            // request is pending.
            isDeviceBasedDownloadVideoFetching = true;
            VolleyRequestManager.getInstance().DownloadListDeviceBasedGetRequest(getActivity(), "http://videoapp.example/kidsong/liteytapirequest.php?", androidId, this);
            return true;
        } else {
            return false;
        }
    }


    /**
     * A video already in the free download list never counts against the limit, so downloading it
     * again is allowed. For example, with a limit of 3 and three other ids in the list this
     * returns true, but for one of those three ids it returns false.
     */
    private boolean checkDownloadLimitReached(String downloadVideoId) {
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getDownloadedVideoList " + VideoCache.getInstance().getDownloadedVideoList().size());
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getInProgressVideoList " + VideoCache.getInstance().getInProgressVideoList().size());
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getFreeRegDownloadLimit " + DownloadSettings.getInstance().getFreeRegDownloadLimit());
        if (VideoCache.getInstance().getFreeDownloadVideoList().size() > 0) {
            boolean isVideoContain = VideoCache.getInstance().getFreeDownloadVideoList().contains(downloadVideoId);
            if (isVideoContain) {
                return false;
            }
        }

        int anyDownloaded = VideoCache.getInstance().getFreeDownloadVideoList().size();
        Log2.debug("CategoryFragment", "checkDownloadLimitReached getAnyDownloadVideoListFromFile " + anyDownloaded);
        // The limit is reached when the count is equal to or above it.
        if (anyDownloaded >= DownloadSettings.getInstance().getFreeRegDownloadLimit()) {
            return true;
        }

        return false;
    }

    /**
     * Runs the missing-file check at most once per fragment, but always rebuilds the adapter.
     */
    private void checkOfflineVideo() {
        if (!singleTimeChecked) {
            ArrayList<String> downloadedVideoList = LanguageVideoUtils.INSTANCE.getFilterDownload(LanguageUtils.getLanguage());
            if (downloadedVideoList.size() > 0) {
                // The flag is set only when there are downloads, so an empty list means the check
                // runs again on the next call.
                singleTimeChecked = true;
                for (String downloadedVideoId : downloadedVideoList) {
                    String videoPath = VideoCache.getInstance().getVideoPropertyList(downloadedVideoId).getmVideoUrl();
                    // A video marked as downloaded whose file is missing goes back to the front of
                    // the pending queue. Its progress is reset to 0 and its stored size and
                    // quality keys are dropped.
                    if (!(FileManager.getInstance().IsFileExist(videoPath))) {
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


    private void clickCategories(int position, long id) {

        if (mCategoriesList != null && mCategoriesList.size() > 0) {
            if (position < mCategoriesList.size()) {
                String categoryName = mCategoriesList.get(position);
                AppController.getInstance().trackFbEvent("UI_Action", categoryName, categoryName, "Category Select", LanguageUtils.getLanguage());
            }
        }

        // The position equal to mTotalCategorySize is the search entry. It loads the recommended
        // list and reapplies any text already typed.
        if (position == mTotalCategorySize) {
            scaleSearchEditText(1, 1, 0, 1, false);
            getMyPlaylist(true, true);
            if (mSearchEditText.length() > 0) {
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(mSearchEditText.getText());
                }
            }

        } else {
            // Leaving search clears the typed text only while the not-found message is showing.
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (mVideoNotFoundText.getVisibility() == View.VISIBLE) {
                    if (mSearchEditText.length() > 0) {
                        mSearchEditText.setText("");
                        setSearchIcon(true);
                    }
                }
                scaleSearchEditText(1, 1, 1, 0, true);
            }

            // Spaces are removed and case is ignored, so "Re cent" and "RECENT" both select the
            // recent list.
            String value = mCategoriesList.get(position).replace(" ", "").toLowerCase();
            if ("Popular".toLowerCase().equals(value)) {
                getMyPlaylist(false, true);
            } else if ("Recent".toLowerCase().equals(value)) {
                getMyPlaylist(false, false);
            } else {
                getVideoRelatedToCat(position);
            }
        }
        // The list fades back in over 240 ms on every category change.
        mRecyclerView.setAlpha(0f);
        mRecyclerView.animate().setDuration(240).alpha(1f);
        changeColor(position);
    }

    private void createBundleAndNavigatePlayerScreen(ArrayList<String> playListName, String playingFromKey, boolean isRecommendedList) {
        Bundle pathBundle = new Bundle();
        pathBundle.putStringArrayList("myPlaylist", playListName);
        pathBundle.putString("videoId", playVideoId);
        pathBundle.putString("playingFromKey", playingFromKey);
        pathBundle.putBoolean("isRecommendedList", false);
        pathBundle.putString("player_language", LanguageUtils.getLanguage());
        ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, pathBundle, false);
    }

    /**
     * Passing true makes the field focusable in touch mode. Passing false makes it not focusable
     * at all.
     */
    private void disableEditText(boolean isFocusable) {
        if (isFocusable)
            mSearchEditText.setFocusableInTouchMode(true);
        else
            mSearchEditText.setFocusable(false);
    }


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

        // The entries are copied into a new list, so the map itself is never reordered.
        List<Map.Entry<K, V>> sortedEntries = new ArrayList<Map.Entry<K, V>>(map.entrySet());

        Collections.sort(sortedEntries,
                new Comparator<Map.Entry<K, V>>() {
                    @Override
                    public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
                        // Comparing e2 to e1 gives descending order, so {a=1, b=3} sorts as b, a.
                        // Collections.sort is stable, so equal values keep the map's iteration
                        // order.
                        return e2.getValue().compareTo(e1.getValue());
                    }
                }
        );
        return sortedEntries;
    }

    private boolean freeUserWithRecent(int position) {
        // True only when the free-user list is not empty and the category at this position is
        // "recent", ignoring case and surrounding spaces.
        return VideoCache.getInstance().getmOnlyForFreeUserVideoList().size() > 0 && mCategoriesList.get(position).toLowerCase().trim().equals("recent");
    }

    private ArrayList<Object> getItemList(ArrayList<String> videoIds) {
        ArrayList<Object> itemList = new ArrayList<>();
        for (String videoId : videoIds) {
            // Ids without valid property data are skipped, so the result can be shorter than the
            // input.
            if (VideoCache.getInstance().getVideoPropertyKeyValid(videoId)) {
                VideoPropertyVO videoProperty = VideoCache.getInstance().getVideoPropertyList(videoId);
                String thumbnailUrl = "https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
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
                    // Videos with no stored progress show 0.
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
     * Both branches refill mPlayList from scratch. An exception is swallowed, and the list may
     * then stay empty.
     */
    private void getMyPlaylist(boolean isRecommended, boolean isPopular) {
        try {
            mPlayList.clear();
            if (isRecommended) {
                if (mAdapter != null) {
                    // The adapter's filter is dropped before the recommended list is loaded.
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


    private void getRect(LinearLayout mViewList) {
        // This is a one-shot listener. It removes itself after the first layout pass, whether or
        // not the view was visible.
        mViewList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mViewList.getVisibility() == View.VISIBLE) {
                    int[] locationOfViewOnScreen = new int[2];
                    mViewList.getLocationOnScreen(locationOfViewOnScreen);

                    // The rectangle uses the view's bounds relative to its parent, and only a
                    // visible view adds one.
                    int x = mViewList.getLeft();
                    int right = mViewList.getRight();
                    int y = mViewList.getTop();
                    int bottom = mViewList.getBottom();
                    // Create an android.graphics.RectF containing the coordinates
                    RectF viewRect = new RectF(x, y, right, bottom);
                    mRectList.add(viewRect);
                    mViewList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mViewList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }


            }
        });
    }

    private ArrayList<String> getSortedYouTubeVideoList(boolean isPopular) {

        // The cached recent list is merged again with the current latest videos on each call. The
        // popular list is returned as cached.
        if (mSortedRecent != null && !isPopular && mSortedRecent.size() > 0) {
            if (AppConfig.getInstance().getLatest_Video().size() > 0) {
                return LanguageVideoUtils.INSTANCE.recentRemoveDuplicate(AppConfig.getInstance().getLatest_Video(), mSortedRecent);
            }
            return mSortedRecent;
        } else if (mSortedPopular != null && isPopular && mSortedPopular.size() > 0)
            return mSortedPopular;

        // If either cache is missing, both lists are rebuilt together. Latest videos go first in
        // the recent list, and duplicates are removed from each list.
        mSortedRecent = new ArrayList<>();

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


    private String getStringResourceByName(String key) {
        Log.d("OnlyForSubscribedUser", " getStringResourceByName " + key);
        String packageName = categoryActivity.getPackageName();
        // An unknown key resolves to id 0, and getString throws for that id.
        int resId = getResources().getIdentifier(key, "string", packageName);
        return getString(resId);
    }


    private String getVideoQuality(String videoId, int progressPercentage) {
        String getVideoQuality = videoId + "@selected_video_quality";
        String mVideoQualityBaseUrl = null;
        Log2.debug("CategoryFragment", "getVideoQuality getVideoQuality " + getVideoQuality + ", mPercentageVal " + progressPercentage);
        // A quality already stored for this video takes priority, so the same video always keeps
        // the quality it started with.
        if (PreferenceData.getInstance().IsKeyContains(getVideoQuality)) {
            String mAlreadyDownloadQualityUrl = PreferenceData.getInstance().getStringData(getVideoQuality);
            Log2.debug("CategoryFragment", "getVideoQuality mAlreadyDownloadQualityUrl " + mAlreadyDownloadQualityUrl);
            if (!CommonUtils.isNullOrEmpty(mAlreadyDownloadQualityUrl)) {
                // HD, SD and LD map to the tab, mobile and low-quality base URLs. Any other stored
                // value returns null.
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

            // On a large screen, a video that already has progress is pinned to HD without
            // consulting the global preference.
            if (DeviceDisplayInfo.DeviceScreenSize.equals("large") && progressPercentage > 0) {
                PreferenceData.getInstance().setStringData(getVideoQuality, "HD");
                Log2.debug("CategoryFragment", "getVideoQuality SAVE_VIDEO_QUALITY_HD large old user " + VideoCache.getInstance().getmBaseTabVideoUrl());
                return VideoCache.getInstance().getmBaseTabVideoUrl();
            }

            // The global quality preference is copied into the per-video key. After that, changing
            // the global setting does not affect this video.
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


    private void goToVideoPlayerActivity(String playVideoId) {

        if (isSearchCat())
            AppController.getInstance().trackFbEvent("Play_Action", playVideoId, playVideoId, LanguageUtils.getLanguage(), "Search");
        else
            AppController.getInstance().trackFbEvent("Play_Action", playVideoId, playVideoId, LanguageUtils.getLanguage(), mCurrentCategoryDisplayName);

        ArrayList<String> searchItems = null;
        // && binds before ||. So this branch runs when in search with no adapter playlist, or
        // whenever the adapter playlist is empty in any category.
        if (isSearchCat() && mAdapter.getMyPlaylistId() == null || mAdapter.getMyPlaylistId().size() == 0) {
            if (mAdapter != null) {
                // Clearing the text and filtering with an empty string resets the adapter filter
                // before the full playlist is used.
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

        // The stored search text is reset after navigation starts.
        insertSearchText();
    }

    private void hideKeyBoard() {
        mSearchEditText.hideKeyboardLogic(-1, false);
    }

    private void insertSearchText() {
        insertSearchText("");
    }



    private boolean isSearchCat() {
        // The comparison ignores case, and a null category name counts as not search.
        return mCurrentCategoryName != null && mCurrentCategoryName.toLowerCase().equals("search");
    }

    /**
     * Switches from voice to keyboard input: background music resumes, the mic icon is restored
     * and speech is stopped.
     */
    private void keyboardMode(boolean isReset) {
        mVoiceMode = false;
        AppState.IsStartBgMusic = true;

        BackgroundMusicPlayer.getInstance().resumeMusic(categoryActivity);

        enableSearch(true);
        mMicImgBtn.setBackground(ContextCompat.getDrawable(categoryActivity, R.drawable.ic_mic));
        stopSpeech(true);
        rippleBackground.setVisibility(View.GONE);
        // On a reset, the current text is kept and the autocomplete panel is not reopened.
        if (!isReset) {
            mSearchEditText.setFocusable(true);
            mSearchEditText.setText("");
        }
        // The autocomplete panel is shown only while the not-found message is hidden.
        if(mVideoNotFoundText.getVisibility()==View.GONE && !isReset) {
            autoCompleteView.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
