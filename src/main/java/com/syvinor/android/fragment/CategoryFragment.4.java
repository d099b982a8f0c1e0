package com.syvinor.android.fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.category.CategoryAdapter;
import app.category.SearchResultAdapter;
import app.lorvotro.display.ParentalControlDialog;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;
import app.config.LanguageUtils;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.log.Log2;
import app.resource.ResourceManager.DrawableTextHelper;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.SoundPlayer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener,
        DownloadStatusListener, DialogButtonListener, View.OnClickListener,View.OnTouchListener,
        VolleyRequestManager.ResponseCallback,VerificationListener,BaseUrlUpdater.Callback,SearchResultAdapter.OnSearchTextClickListener,
        RippleBackground.MicClickListener, CustomEditText.EditTextListener, DownloadSizesDialogFragment.DownloadSizeListener,ButtonClickListener, ParentalControlDialog.ParentalControlListener, CustomDropDownTextView.DropDownCallback {

    public String mMyDownloadDeleteVideoId;
    public String mCurrentCategoryName;
    public String mCurrentCategoryDisplayName;
    public CategoryAdapter mAdapter;
    private int CategoriesViewHeight;
    private CustomEditText mSearchEditText;
    private ImageButton mSearchClearBtn;
    private ImageButton mMicImgBtn;
    private ImageButton mSearchBackButton;
    private Drawable mIndicatorDrawable;
    private int mCatSearchLayoutHeight;
    private int mCatSearchWidth;
    private CategoryActivity categoryActivity;
    public RelativeLayout mCatItemsLyt;
    public boolean isCategorpage;
    public boolean isSwipe;
    public boolean mInprogressChoosed;
    private int languageSelectedPos ;
    private int mPrevClick;
    private int mTotalCategorySize ;
    private RelativeLayout editLayout;

    private String playVideoId;
    private ArrayList<String> mTotalArrayList ;
    private ArrayList<String> mDownloadVideos;
    private boolean mDownloadChoosed;

    /**
     * Assumes a fixed view tree: child 1 of mCatItemsLyt is a LinearLayout whose child 0 is a
     * LinearLayout whose child 1 is a CustomTextView. Any other structure throws
     * ClassCastException.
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

    private void navigatePlayerScreen(ArrayList<String> videoIDsFiltered) {
        // Recent plays only the pending playVideoId with a null playlist and is flagged as a
        // recommended list.
        if(mCurrentCategoryName.equals("Recent")){
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putStringArrayList("myPlaylist", null);
            bundle.putString("videoId", playVideoId);
            // Cleared after use so a later play does not reuse the same id.
            playVideoId = "";
            String mCurrentCatTitle = String.format(AppController.getInstance().getString(R.string.txt_certain_category), mCurrentCategoryDisplayName);
            bundle.putString("playingFromKey",mCurrentCatTitle);
            bundle.putBoolean("isRecommendedList", true);
            bundle.putString("player_language", LanguageUtils.getLanguage());
            com.syvinor.android.manager.ActivityNavigator.getInstance().setVideoPlayerActivity(categoryActivity, bundle,false);
        }else{

            if(isSearchCat()){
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

    private void offLineDialog() {
        if (com.syvinor.android.constant.AppState.IsAppInForeground) {
            com.syvinor.android.manager.ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this.categoryActivity, this.categoryActivity.getResources().getString(R.string.al_act_internet_req_title), "",
                    this.categoryActivity.getResources().getString(R.string.al_internet_req_try_again_msg),
                    this.categoryActivity.getResources().getString(R.string.al_ok_btn),"", null,1029);
        }
    }

    /**
     * mPrevClick stays within 0 to mTotalCategorySize inclusive. A swipe past either end is
     * ignored, and both calls receive the same new index.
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

    private void parentalResult(int result){
        switch (result){
            case 201817:
                    // The agreement flag is stored before callFromAdAlertAndPlayVideo runs.
                    PreferenceData.getInstance().setBooleanData("ads_i_agree_selected_on_play", true);
                    callFromAdAlertAndPlayVideo();
                break;
            case 201816:
                com.syvinor.android.kotlinFilterUtility.AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(getActivity(), categoryActivity.getResources().getString(R.string.pro_app_package_name));
                break;
            case R.id.id_manage_video_btn:
                // Search, Recent, Popular and Free pass a null category, compared
                // case-insensitively. Every other category passes its own name.
                if(isSearchCat() || mCurrentCategoryName.equalsIgnoreCase("Recent") || mCurrentCategoryName.equalsIgnoreCase("Popular") || mCurrentCategoryName.equalsIgnoreCase("Free")) {
                    ActivityNavigator.getInstance().callFromCategoryFragment(categoryActivity, 20190, null);
                }else{
                    ActivityNavigator.getInstance().callFromCategoryFragment(categoryActivity, 20190,mCurrentCategoryName);
                }
                break;

        }
    }

    private void playCategorySound(int errorDialog) {
        SoundPlayer.playCategorySound(errorDialog, categoryActivity);
    }

    /**
     * The search icon shows only while the field is empty. Swiping is enabled exactly when the
     * cursor is hidden, so swipes do not fire while typing.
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

    private void saveConstantData2Preference(){
        // Copies every progress entry into preferences. A value that is not an Integer throws
        // ClassCastException, and entries written before it stay saved.
        Iterator it = com.syvinor.android.constant.AppState.mVideoDownloadProgressMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            PreferenceData.getInstance().setData((String)pairs.getKey(),(Integer)pairs.getValue());
            Log2.debug("CategoryFragment", "fileEncrypt mOriginalVideoDownloadProgressMap " + (String)pairs.getKey() + ", " + pairs.getValue());
        }
    }

    private void saveData2preference() {
        try {
            // Keeps a failed copy from propagating to the caller.
            saveConstantData2Preference();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendDataToMostViewedCountServerBySession() {
        try {
            // Runs at most once per session. The flag is set before the request is sent, but only
            // when the LocalStockUpload key exists; without that key later calls keep checking.
            if(com.syvinor.android.constant.AppState.mEverySessionWatchCountUpdated){return;} if(!PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) { return;} Log2.debug("CategoryFragment", "sendDataToMostViewedCountServer called from category"); com.syvinor.android.constant.AppState.mEverySessionWatchCountUpdated = true; VolleyRequestManager.getInstance().sendWatchCountToServer();
        }catch (Exception e){e.printStackTrace();}
    }

    private void onDeleteVideo() {

        com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(mMyDownloadDeleteVideoId).getVideoCategoryName();
        AppController.getInstance().trackFbEvent("Delete_Action",mMyDownloadDeleteVideoId, mMyDownloadDeleteVideoId, "Downloads","Downloads");
        saveDeletedVideoInManageList();
        // The snackbar is shown only when the host is an AppBaseActivity.
        if(getActivity() != null && getActivity() instanceof AppBaseActivity){
            ((AppBaseActivity) getActivity()).showSnackBar(getString(R.string.al_video_deleted_msg));
        }
    }

    /**
     * The id is copied and the field cleared first, so a repeated call never acts on the same id
     * twice. Every later step works on the copy, and any exception skips all remaining steps
     * without rethrowing.
     */
    private void saveDeletedVideoInManageList() {
        try {
            String deletedVideoId = mMyDownloadDeleteVideoId;
            mMyDownloadDeleteVideoId = "";
            Log2.debug("CategoryFragment", "saveDeletedVideoInManageList mVideoId " + deletedVideoId + ", " +com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(deletedVideoId).getmDisplayName());
            // Progress entries are reset to 0 rather than removed, while the matching preference
            // keys are deleted outright.
            com.syvinor.android.constant.AppState.cicularProgressBarKeyMap.put(deletedVideoId, 0);
            com.syvinor.android.constant.AppState.mVideoDownloadProgressMap.put(deletedVideoId + "-%-original", 0);
            PreferenceData.getInstance().removeKey(deletedVideoId + "-%-original");
            PreferenceData.getInstance().removeKey(deletedVideoId + "-%-downloading-mb-int");
            PreferenceData.getInstance().removeKey(deletedVideoId + "@selected_video_quality");
            if(!com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading.equalsIgnoreCase("")){
                if(com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading.equalsIgnoreCase(deletedVideoId)){
                    com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading = "";
                }
            }
            if(com.syvinor.android.constant.AppState.mDownloadVideoTaskAsync.containsKey(deletedVideoId)){
                com.syvinor.android.constant.AppState.mDownloadVideoTaskAsync.remove(deletedVideoId);
            }

            // The stored id list is rewritten with the remaining ids, or the file is deleted once
            // the list is empty, so an empty file is never written.
            if(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().contains(deletedVideoId)){
                com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().remove(deletedVideoId);
                if(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().size() > 0){
                    com.syvinor.android.manager.FileManager.getInstance().writeVideoIdArrayFile(com.syvinor.android.model.VideoCache.getInstance().getDownloadedVideoList().toString(), com.syvinor.android.manager.FileManager.getInstance().mDownloadVideoIdList);
                }else{
                    com.syvinor.android.manager.FileManager.getInstance().DeleteVideoIdArrayFile(com.syvinor.android.manager.FileManager.getInstance().mDownloadVideoIdList);
                }
            }
            com.syvinor.android.manager.FileManager.getInstance().IsFileExistOnDeleteOrgVideo(this.categoryActivity, com.syvinor.android.model.VideoCache.getInstance().getVideoPropertyList(deletedVideoId).getmVideoUrl());

            // The deleted video goes back to the front of the pending download list, index 0.
            com.syvinor.android.model.VideoCache.getInstance().addPandingDownloadlistInIndex(0, deletedVideoId);

            if(mDownloadChoosed){
                FilterLockedVideos();
                mAdapter.refreshPlaylistAdapter(getItemList(mDownloadVideos), true, false, languageSelectedPos,3);
                // The empty-downloads message is shown here only in single-language mode.
                if(!LanguageUtils.IS_MULTIPLE_LANGUAGE && mDownloadVideos.size() == 0) {
                    EmptyDownloadMessage(true);
                }
            }else if(mInprogressChoosed){
                com.syvinor.android.model.VideoCache.getInstance().getInProgressVideoList().remove(deletedVideoId);
                ArrayList<String> videosList = FilterLockedVideosFromInProgress();
                // In multi-language mode the list is refreshed only when videos remain; otherwise
                // the empty message is shown instead.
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
                // The next download is scheduled only when in-progress videos remain and no
                // original video is currently downloading.
                if(videosList.size() > 0 && com.syvinor.android.utility.CommonUtils.isNullOrEmpty(com.syvinor.android.constant.AppState.OriginalVideoCurrentlyDownloading)){
                    scheduleNext();
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The pivot is the view's top-left corner, so the box grows from there. The scale factors are
     * ints, so only whole factors such as 0 and 1 are possible.
     */
    private void scaleSearchEditText(int fromX, int toX, int fromY, int toY, boolean reverse){
        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        scale.setInterpolator(new AccelerateInterpolator());
        scale.setDuration(200);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // When expanding, the list space is reserved and the layout shown at the start, so
                // the growth is visible from the first frame.
                if (!reverse) {
                    setRecyclerViewParams(mCatSearchLayoutHeight);
                    editLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When collapsing, the layout is hidden only at the end, after the shrink has
                // played. The list offset becomes the indicator height divided by 2.2; for example
                // 110 px gives 50.
                if (reverse) {
                    setRecyclerViewParams((int)((float)((float)mIndicatorDrawable.getIntrinsicHeight()/ 2.2f)));
                    editLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        editLayout.startAnimation(scale);
    }

    private void setBind(TextView view, String text, int drawableRes, int width, int height) {
        view.setText(text);
        Drawable drawable = DrawableTextHelper.getScaledDrawable(categoryActivity, Integer.valueOf(drawableRes), width, height);
        DrawableTextHelper.setDrawables(view, drawable, null, null, null);
    }

    private void setCategorySearchParams(View view) {
        RelativeLayout mSearchLyt = (RelativeLayout) view.findViewById(R.id.id_cat_edit_text_lyt);
        mSearchClearBtn = (ImageButton) view.findViewById(R.id.id_search_clear_img_btn);
        mSearchClearBtn.setOnClickListener(this);
        mMicImgBtn = (ImageButton) view.findViewById(R.id.id_mic_img_btn);
        mSearchBackButton = (ImageButton) view.findViewById(R.id.id_search_back_btn);
        // The mic button is hidden and loses its listener when the device offers no speech
        // recognition.
        if (!SpeechRecognizer.isRecognitionAvailable(categoryActivity)) {
            mMicImgBtn.setVisibility(View.GONE);
            mMicImgBtn.setOnClickListener(null);
        }
        // search box height relative to the search layout, smaller on narrow screens
        int heightMultiplier = (int) (0.6f * mCatSearchLayoutHeight);

        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            heightMultiplier = (int) (0.55f * mCatSearchLayoutHeight);
        }
        // The search layout's top margin is CategoriesViewHeight plus half the box height; for
        // example 200 + 0.5 × 60 = 230.
        ViewLayoutParams.INSTANCE.setRelativeParams(editLayout, RelativeLayout.LayoutParams.MATCH_PARENT, mCatSearchLayoutHeight, 0,
                (int) (CategoriesViewHeight + (0.5f* heightMultiplier)));
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchLyt , mCatSearchWidth, heightMultiplier,0,0);
        Drawable searchBackDrawable =
                ContextCompat.getDrawable(categoryActivity, R.drawable.ic_category_search_new);
        // Scales the drawable width to the box height while keeping its aspect ratio. For example,
        // a 60 px box with a 40×30 drawable gives 60 / 40 × 30 = 45.
        int paramWidth = (int) (((float) heightMultiplier / (searchBackDrawable != null ? searchBackDrawable.getIntrinsicHeight() : 0))
                * searchBackDrawable.getIntrinsicWidth());
        // The left padding is 2% of the search width.
        mSearchEditText.setPadding((int)(0.02f*mCatSearchWidth),0,0,0);
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchClearBtn, paramWidth , heightMultiplier);
        // Text is 52% of the box height, or 40% on narrow screens; for example 60 px gives 31.2 px
        // or 24 px.
        mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightMultiplier * 0.52f);
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            mSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightMultiplier * 0.40f);
        }
        Drawable micDrawable = ContextCompat.getDrawable(categoryActivity, R.drawable.ic_mic);
        paramWidth = (int) (((float) heightMultiplier / (micDrawable != null ? micDrawable.getIntrinsicHeight() : 0)) * micDrawable.getIntrinsicWidth());
        ViewLayoutParams.INSTANCE.setRelativeParams(mMicImgBtn, heightMultiplier,paramWidth, (int)(0.3*paramWidth),0);
        mMicImgBtn.setBackground(micDrawable);
        // The back button's margin is 1.6 times the scaled mic width.
        ViewLayoutParams.INSTANCE.setRelativeParams(mSearchBackButton, paramWidth, heightMultiplier , (int)(1.6*paramWidth),0);
        // The white background's corner radius is a quarter of the box height.
        mSearchLyt.setBackground(DrawableUtils.cornered(Color.WHITE, (int) (heightMultiplier * 0.25f)));
        mSearchClearBtn.setOnClickListener(this);
    }

}
