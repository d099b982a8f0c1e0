package com.syvinor.android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.touch.VideoStatusUpdater;
import app.listener.ButtonClickListener;
import app.listener.DownloadStatusListener;
import app.listener.VerificationListener;
import app.listener.MediaItemActionListener;
import app.listener.DialogButtonListener;
import app.config.LanguageUtils;
import app.baseurl.VolleyRequestManager;
import app.baseurl.BaseUrlUpdater;
import app.download.task.VideoDownloadTask;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomPanelView;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.ScreenMetrics;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.StringUtils;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.AppConfig;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category screen fragment: lays out the category strip, search panel and voice search, plays
 * downloaded or listed videos, routes play requests through the parental-control and data-usage
 * dialogs, and sends watch counts.
 */
public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener,
        DownloadStatusListener, DialogButtonListener,
        View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback,
        VerificationListener, BaseUrlUpdater.Callback, SearchResultAdapter.OnSearchTextClickListener,
        RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizeFragment.DownloadSizeListener,
        ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback{
    /**
     * Request code handed to the advertisement dialog so its button callback can tell this dialog
     * apart from others.
     */
    private final static int ADVERTISEMENT_AGREE = 201815;
    private static final int CATEGORY_ICON_WIDTH_FACTOR = 8;
    private static final float CATEGORY_ICON_X_LAYOUT_WIDTH_FACTOR = 0.95f;
    private static final float CATEGORY_ICON_WIDTH_FACTOR_VAL = 1.4f;
    private static final double ANIM_HEADER_FACTOR = 0.95;
    private static final float INDICATOR_RESIZE_FACTOR = 4.4f;
    private static final double CATEGORY_LYT_RESIZE_FACTOR = 0.9;
    private static final float INDICATOR_MARGIN_FACTOR = 4.5f;
    private static final double CATEGORY_LYT_HEIGHT_FACTOR = 0.13;
    private static final float CATEGORY_SEARCH_HEIGHT_FACTOR = 0.4f;
    private static final float CATEGORY_SEARCH_HEIGHT_FACTOR2 = 0.35f;
    private static final double MENUHEADER_HEIGHT_FACTOR2 = 1.5;
    public CategoryAdapter mAdapter;
    public RelativeLayout mCatItemsLyt;
    public String mMyDownloadDeleteVideoId;
    public ParentalControlDialog mParentalControlFragment;
    private int mCateIconWidth;
    private int mCateIconHeight;
    private Drawable mIndicatorDrawable;
    private int mCatIconLayoutWidth;
    private int CategoriesViewHeight;
    private int mIndicatorTopMargin;
    private int mPrevClick;
    private int mAnimHeaderHeight;
    private String playVideoId;
    private int languageSelectedPos;
    private ArrayList<String> mCategoriesList;
    private boolean myDownloadSelected;
    private String mDownloadingVideoId;
    private ArrayList<String> mCurrentDownloadCollection;
    private int mCatSearchWidth, mCatSearchLayoutHeight, mCatSearchHeight;
    private CustomTextView mMostWatchedTxt;
    private RecyclerView searchTxtRecyclerView;
    private CustomPanelView autoCompleteView;
    private SearchResultAdapter searchTxtAdapter;
    private RippleBackground rippleBackground;
    private CategoryActivity categoryActivity;
    private RelativeLayout mBackgroundView;
    private SpeechRecognizer sr;

    /**
     * Label for the free/recent tab. When free-only videos exist, it comes from freeTxtNames at
     * the current language's index, so that array must follow the order of languageIdsList and
     * hold the current language. Otherwise it is the display name of the category at index 1.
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
     * With multiple languages, an empty or null filtered list shows the empty-downloads message.
     * With a single language the list is always passed on, even when empty.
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
     * Rebuilds the cached in-progress list and returns it without locked videos. Ids of one
     * character or less are skipped, and spaces are stripped before storing.
     */
    private ArrayList<String> FilterLockedVideosFromInProgress() {
        ArrayList<String> inprogressList = new ArrayList<>();
        for (String videoId : VideoCache.getInstance()
                .getInProgressVideoList()) {
            if (videoId.length() > 1 && !StringUtils.isNullOrEmpty(videoId) && !inprogressList.contains(videoId)) {
                inprogressList.add(videoId.trim().replaceAll(" ", ""));
            }
        }

        Log2.debug("setCategoryPage1", "1  " + inprogressList.toString());
        // A video that has finished downloading is no longer in progress.
        for (String videoId : VideoCache
                .getInstance().getDownloadedVideoList()) {
            if (inprogressList.contains(videoId)) {
                inprogressList.remove(videoId);
            }
        }
        // Written back before the status updater runs, so the updater sees the cleaned list.
        VideoCache.getInstance().setInProgressVideoList(inprogressList);
        Log2.debug("setCategoryPage1", "3  " + VideoCache.getInstance().getInProgressVideoList().toString());
        // A failing updater must not stop the filtering, so its exception is only logged.
        try {
            VideoStatusUpdater.INSTANCE.updateInProgressVideoList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Position 0 means all languages and uses the whole list. Any other position n selects
        // languageIdsList[n - 1].
        ArrayList<String> inProgressList = languageSelectedPos == 0 ? LockedVideoFilter.INSTANCE.removeLockedVideos(inprogressList)
                : LockedVideoFilter.INSTANCE.removeLockedVideos(VideoCache.getInstance()
                .getCurrentInProgressVideos(LanguageVO.getInstance().languageIdsList[languageSelectedPos - 1]));
        Log2.debug("setCategoryPage2", "5  " + inProgressList.toString());
        return inProgressList;
    }

    /**
     * Sizes the category strip from the screen width. With a 1920 px width: 1920 / 8 = 240, times
     * 0.95 = 228 (the compound assignment truncates back to int). The icon width is then 228 / 1.4
     * = 162.
     */
    private void InitializeDrawable() {
        mIndicatorDrawable = ResourcesCompat.getDrawable(AppController
                .getInstance().getResources(), R.drawable.ic_category_indicator, null);
        mCatIconLayoutWidth = (int) ((float) ScreenMetrics.Width / CATEGORY_ICON_WIDTH_FACTOR);
        mCatIconLayoutWidth *=  CATEGORY_ICON_X_LAYOUT_WIDTH_FACTOR;
        int[] actualDimensions = GlideImageLoader.getInstance().getDrawableSize(categoryActivity, R.drawable.surpriseeggs_active);
        mCateIconWidth = (int) (mCatIconLayoutWidth / CATEGORY_ICON_WIDTH_FACTOR_VAL);
        // Keeps the aspect ratio of surpriseeggs_active, whose width must be non-zero. A 200x180
        // drawable gives 162 / 200 * 180 = 145.
        mCateIconHeight = (int) (((float) (mCateIconWidth) / (float) actualDimensions[0]) * actualDimensions[1]);
        // The icon plus 90 % of its height as room for the label: 145 + 130.5 = 275.
        CategoriesViewHeight = (int) (mCateIconHeight + (double) (CATEGORY_LYT_RESIZE_FACTOR * mCateIconHeight));
        // Computed before the indicator trim below, so the animated header uses the untrimmed
        // strip height: menu header + 275 * 0.95.
        mAnimHeaderHeight = (int) (AppState.mMenuHeaderHeight + (double) (CategoriesViewHeight * ANIM_HEADER_FACTOR));
        Log2.debug("CategoryFragment", " ColorConstantData.mMenuHeaderHeight " + AppState.mMenuHeaderHeight + " CategoriesViewHeight "
                + CategoriesViewHeight + " mAnimHeaderHeight " + mAnimHeaderHeight);
        // With a 45 px indicator: 275 - 45 / 4.5 = 265. The indicator's top margin is then 265 -
        // 45 / 4.4 = 254.
        CategoriesViewHeight -= mIndicatorDrawable.getIntrinsicHeight()
                / INDICATOR_MARGIN_FACTOR;
        mIndicatorTopMargin = (int) (CategoriesViewHeight - (mIndicatorDrawable
                .getIntrinsicHeight()) / INDICATOR_RESIZE_FACTOR);
        // 13 % of the screen height, e.g. 1080 * 0.13 = 140.
        mCatSearchLayoutHeight =(int) (ScreenMetrics.Height * CATEGORY_LYT_HEIGHT_FACTOR);

    }

    /**
     * Plays the unlocked downloads as a playlist. The requested id is started if it is present,
     * otherwise the first entry. When every download is locked or none exist, nothing happens.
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
            // The menu label is wrapped in literal double quotes.
            mBundle.putString("playingFromKey", "\"" + getActivity().getString(R.string.menu_my_downloads) + "\"");
            mBundle.putBoolean("isRecommendedList", false);
            mBundle.putString("player_language", LanguageUtils.getLanguage());
            ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, mBundle, false);
        }
    }

    /**
     * Copies the stored quality preference for this video into the file-backed JSON map, keyed by
     * the id before the first "@". Existing entries are kept. A new map is written when there is
     * no file. A null preference removes the key, since JSONObject.put drops null values.
     */
    private void ReadAndWriteVideoQuality(String mVideoId) {
        try {
            String videoId = mVideoId + "@selected_video_quality";
            String value = PreferenceData.getInstance().getStringData(mVideoId + "@selected_video_quality");
            Log2.debug("VIDEO_QUALITY 1 ", videoId+", "+value+", "+mVideoId);
            String[] videoIdArray = videoId.split("@");
            JSONObject mJsonObject;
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
     * Drops the video from the current download collection and from the running task map, then
     * saves its quality. Any exception is logged, not thrown.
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

    private void callAdvertisementDialog() {
        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(categoryActivity, categoryActivity.getResources
                        ().getString(R.string.al_advertisement_tittle),
                "", categoryActivity.getResources().getString(R.string.al_advertisement_content_category),
                getResources().getString(R.string.al_advertisement_pro_btn),
                categoryActivity.getResources().getString(R.string.al_advertisement_i_agree), this, ADVERTISEMENT_AGREE);
    }

    /**
     * A downloaded video plays from My Downloads, from search results (after saving the search
     * text) or from its category. Anything else goes through the data-usage dialog first.
     */
    private void callFromAdAlertAndPlayVideo() {
        if (VideoCache.getInstance()
                .getDownloadedVideoList().contains(playVideoId)) {
            if (myDownloadSelected) {// from my download
                PlayDownloadedVideoList(mDownloadingVideoId);
            } else if (isSearchCat()) {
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
                showDataUsageDialog(playVideoId);
            }
        }
    }

    /**
     * Codes 201816 and 201817 always show the parental dialog. Other codes skip it and go straight
     * to parentalResult when parental_control is 0. No dialog is shown when the provider returns
     * null.
     */
    private void callParentalDialog(int requestCode) {
        mParentalControlFragment = ComponentProvider.getInstance().getParentalControlDialog();
        FragmentManager mFManager = getFragmentManager();
        mFManager.b().b();
        switch (requestCode) {
            case 201816:
            case 201817:
                if (mParentalControlFragment != null) {
                    mParentalControlFragment.setDialogListener(this, requestCode);
                    mParentalControlFragment.show(mFManager, "ParentalControlFragment");
                }

                break;
            default:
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
     * Saves the search text before the panel scrolls away, then drops focus from the background.
     */
    private void backMethod() {
        insertSearchText();
        ScrollDown();
        mBackgroundView.clearFocus();
    }

    /**
     * Re-enables touches on the activity window after FLAG_NOT_TOUCHABLE was set.
     */
    private void allowUserTouch() {
        categoryActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Sizes the search panel from its width. For a width of 570: height 570 / 2.85 = 200, text 200
     * * 0.085 = 17 px, padding 26. The list is 200 - 32 = 168 high, with margins 13 and 6.
     */
    private void SetSearchEditTxtParams(View view) {
        mCatSearchHeight = (int) (mCatSearchWidth / 2.85f);
        int searchTxtSize = (int) (mCatSearchHeight * 0.085f);
        autoCompleteView = (CustomPanelView) view.findViewById(R.id.auto_complete_view);
        autoCompleteView.setAttributes(mCatSearchWidth, mCatSearchHeight, -1, -1);
        // Pulls the panel up by 40 % of the search layout height when the device ratio is below
        // 1.5, and by 35 % otherwise. For example, 140 * 0.4 gives -56.
        ViewLayoutParams.INSTANCE.setRelativeParams(autoCompleteView, 0, 0, 0, (int) (-mCatSearchLayoutHeight
                * (ScreenMetrics.DeviceRatio < MENUHEADER_HEIGHT_FACTOR2 ? CATEGORY_SEARCH_HEIGHT_FACTOR : CATEGORY_SEARCH_HEIGHT_FACTOR2)));
        mMostWatchedTxt = (CustomTextView) view.findViewById(R.id.id_most_watched_txt);
        mMostWatchedTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTxtSize);
        int searchPadding = (int) (mCatSearchHeight * 0.13f);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mMostWatchedTxt, mCatSearchWidth - searchPadding, searchPadding,
                searchPadding / 2, searchPadding / 3);
        searchTxtRecyclerView = (RecyclerView) view.findViewById(R.id.id_search_recycler_view);
        ViewLayoutParams.INSTANCE.setRelativeParams(searchTxtRecyclerView, mCatSearchWidth - searchPadding,
                (int) (mCatSearchHeight - mCatSearchHeight * 0.16f), searchPadding / 2, searchPadding / 4);
        Log2.debug("CategoryFragment", "userSearchResult SetSearchEditTxtParams " + mCatSearchHeight + ", searchTxtRecyclerView "
                + searchTxtRecyclerView.getHeight() + ", " + mMostWatchedTxt.getHeight());
        searchTxtRecyclerView.setLayoutManager(new LinearLayoutManager(categoryActivity));
        searchTxtAdapter = new SearchResultAdapter(categoryActivity, this, searchTxtSize, searchPadding);
        searchTxtRecyclerView.setAdapter(searchTxtAdapter);
    }

    private void SetVideoCountAndLoadAd() {
        scheduleNext();
    }

    /**
     * Starts listening for a single voice result, with partial results enabled and 3 s minimum
     * input and silence windows.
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
        // languageSpeechCode runs parallel to languageIdsList, and each code needs at least two
        // characters. When its language prefix matches the device locale, the device Locale is
        // passed instead.
        if (Locale.getDefault().getLanguage()
                .equals(LanguageVO.getInstance().languageSpeechCode[langPos].substring(0, 2))) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LanguageVO.getInstance().languageSpeechCode[langPos]);
        }
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 3000);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        sr.startListening(intent);
        rippleBackground.setText(false);
        rippleBackground.startRippleAnimation();
    }

    /**
     * Each child of mCatItemsLyt must be a LinearLayout whose first child is a LinearLayout
     * holding the label TextView at index 1. clickedPos must index both that layout and
     * mCategoriesList.
     */
    private void changeColor(int clickedPos) {
        if (mCatItemsLyt != null && mCatItemsLyt.getChildCount() > 0) {
            for (int i = 0; i < mCatItemsLyt.getChildCount(); i++) {
                TextView mCategoryTxt = (TextView) ((LinearLayout) ((LinearLayout) mCatItemsLyt.getChildAt(i))
                        .getChildAt(0)).getChildAt(1);
                Log.d("OnlyForSubscribedUser", " freeUserWithRecent " + freeUserWithRecent(clickedPos) + ", " + clickedPos + ", " + i);
                if (clickedPos == i) {
                    // The colour name comes from the category name with spaces removed,
                    // lower-cased, plus "_color". For example, "Most Watched" becomes
                    // mostwatched_color.
                    mCategoryTxt.setTextColor(Color.parseColor(getStringResourceByName(mCategoriesList.get(clickedPos)
                            .trim().replace(" ", "").toLowerCase() + "_color")));
                } else {
                    mCategoryTxt.setTextColor(Color.parseColor("#B7B1CB"));
                }
            }
        }
        Log.d("OnlyForSubscribedUser", " mPrevClick12345 " + mPrevClick + ", " + mCategoriesList.get(clickedPos));
        // Only the Recent tab tints the language selector with the language gradient colour.
        if (mCategoriesList != null && mCategoriesList.get(clickedPos).trim().equalsIgnoreCase("Recent")) {
            languageselected(ContextCompat.getColor(getActivity(), LanguageVO.getInstance().mLangGradientColor));
        } else {
            languageselected(Color.parseColor("#B7B1CB"));
        }
    }

    // Next queued download, skipping the video being deleted; empty when there is none
    private String checNextkDownloadQueue() {
        // Follows in-progress order when that list has entries, and otherwise the task map's
        // iteration order. An in-progress id counts only if it also has a running task.
        if (VideoCache.getInstance().getInProgressVideoList().size() > 0) {
            Log2.debug("CategoryFragment", "checNextkDownloadQueue from inProgress "
                    + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
            for (String videoId : VideoCache.getInstance().getInProgressVideoList()) {
                if (AppState.mDownloadVideoTaskAsync.containsKey(videoId)
                        && (StringUtils.isNullOrEmpty(mMyDownloadDeleteVideoId) || !mMyDownloadDeleteVideoId.equals(videoId))) {
                    return videoId;
                }
            }
        } else {
            Log2.debug("CategoryFragment", "checNextkDownloadQueue from hashmap "
                    + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
            for (Map.Entry<String, VideoDownloadTask> entry : AppState.mDownloadVideoTaskAsync.entrySet()) {
                if (!StringUtils.isNullOrEmpty(mMyDownloadDeleteVideoId) && mMyDownloadDeleteVideoId.equals(entry.getKey())) {
                    continue;
                }
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Without a connection, nothing is sent and the daily stamp is left untouched.
     */
    private void checkAndUpdateVideoWatchCountToServer() {
        if (!NetworkUtils.getInstance().checkInternetConnection(categoryActivity)) {
            return;
        }
        if (AppConfig.getInstance().isVideoAnanlyticsBySession()) {
            sendDataToMostViewedCountServerBySession();
        } else {
            // Watch counts are sent at most once a day
            boolean shouldSend = true;
            // 86400000 ms is one day. Integer division means only a full elapsed day allows a
            // send. The first run stamps and sends at once.
            if (PreferenceData.getInstance().IsKeyContains("***viewedcounttimestamkey*&&&*")) {
                if ((System.currentTimeMillis()
                        - PreferenceData.getInstance().getTimeStamp("***viewedcounttimestamkey*&&&*")) / 86400000L > 0L) {
                    // The stamp is written before sending, so the next send waits another day
                    // whatever the outcome.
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

}
