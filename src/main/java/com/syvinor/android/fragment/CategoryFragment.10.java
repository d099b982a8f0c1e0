package com.syvinor.android.fragment;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Log2;
import app.animation.AnimationHelper;
import app.baseurl.BaseUrlUpdater;
import app.baseurl.VolleyRequestManager;
import app.category.SearchResultAdapter;
import app.config.LanguageUtils;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.VideoDownloadTask;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.DownloadStatusListener;
import app.listener.MediaItemActionListener;
import app.listener.VerificationListener;

import com.syvinor.android.R;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.SearchHolder;
import com.syvinor.android.utility.SearchItem;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.ViewUtils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends BasePermissionFragment implements MediaItemActionListener, DownloadStatusListener,
        DialogButtonListener,
        View.OnClickListener, View.OnTouchListener, VolleyRequestManager.ResponseCallback
        , VerificationListener, BaseUrlUpdater.Callback,
        SearchResultAdapter.OnSearchTextClickListener, RippleBackground.MicClickListener,
        CustomEditText.EditTextListener,
        DownloadSizesDialogFragment.DownloadSizeListener, ButtonClickListener, ParentalControlDialog.ParentalControlListener,
        CustomDropDownTextView.DropDownCallback {
    private RelativeLayout mCatIndicatorLyt, mCategoryLayout;
    public ArrayList<ImageView> mCatImgList;
    private RelativeLayout mCatListRecyclerLyt;
    public RecyclerView mRecyclerView;
    private int mCatIconLayoutWidth, mCateIconWidth, mCateIconHeight, mPrevClick,
            mIndicatorTopMargin, mCount;
    private ArrayList<Integer> mCatIndicatorXPosList;
    private ImageView mCategoriesIndImg;
    public boolean isCategorpage;
    public boolean mInprogressChoosed;
    private CategoryActivity categoryActivity;
    private int mRowCount;
    private RelativeLayout mBackgroundView, mDownLoadLayout;
    public RelativeLayout mCatItemsLyt;
    private PopupWindow popupWindow;
    private CustomButtonView mManageBtn;
    private ArrayList<RectF> mRectList;
    private ArrayList<String> mCategoriesList;
    private Drawable mIndicatorDrawable;
    private CustomTextView mDownloadBtn, mInProgressBtn, mManageMsg, mMostWatchedTxt;
    private int languageSelectedPos, CategoriesViewHeight;
    private FrameLayout mViewContainer;
    private boolean mDownloadChoosed;
    public String mMyDownloadDeleteVideoId;
    private boolean myDownloadSelected;
    public TextView mDownloadVideoNotFoundText;
    private final Handler handler;
    private PlaylistViewModel viewModel;
    private boolean isVideoDownloading;
    private CategoryFragmentListener onViewCreatedListener;
    public int catSelectPos;
    private String mDownloadingVideoId;
    private boolean isDownloadStartFirstVideo;
    public TextView mVideoNotFoundText;
    private boolean mScrollUp;
    private CustomDropDownTextView mCustomDropDownTxt;
    private CustomEditText mSearchEditText;
    private CustomButtonView mCustomButtonView;
    private DownloadSizesDialogFragment mDownloadSizeDialogFragment;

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
        // Screens under 4 inches use 2 rows, larger ones 3.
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

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs 600 ms later, when the fragment may already be gone. Touch is re-enabled
                // only while it is still attached.
                if (getActivity() == null || isRemoving() || isDetached())
                    return;

                allowUserTouch();
            }
        }, 600);
    }

    public synchronized void previousClick(int prevClick, long adapterClick, boolean soundFlag, boolean startOffStatus, boolean tabOpt) {
        if (mScrollUp) {
            mScrollUp = false;
            AnimationHelper.getInstance().setAnimDown(mViewContainer, mCatItemsLyt);
        }

        if (soundFlag) {
            playCategorySound(prevClick);
        } else {
            // A repeated tab tap without sound clears mPrevClick, so the check below passes and
            // the same category is selected again.
            if (mPrevClick == prevClick && tabOpt) {
                mPrevClick = -1;
            }
        }

        // Negative positions never select anything. mPrevClick is set before the indicator
        // animates, so repeated calls for the same position do nothing.
        if (mPrevClick != prevClick && prevClick >= 0) {
            setSelectedCat(prevClick);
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

    public void recyclerViewTouch(boolean isTrue) {
        Log2.debug("CategoryFragment", "getVideoRelatedToCatrecyclerViewTouch :" + isTrue);
        mRecyclerView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            long oldTime = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // In swipe mode every event goes to the horizontal swipe handler with threshold
                // 100. Returning false in both modes leaves scrolling to the RecyclerView.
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

    public void refreshTheme() {

        // May run before the button exists, hence the null check.
        if(mCustomButtonView != null)
              mCustomButtonView.setColorFilter(ContextCompat.getColor(categoryActivity, LanguageVO.getInstance().mLangAccentColor));
    }

    public void refreshUiTxt() {
        mSearchEditText.setHint(getActivity().getString(R.string.category_search_placeholder));
        mMostWatchedTxt.setText(getActivity().getString(R.string.search_most_searched_title));
        mVideoNotFoundText.setText(getActivity().getString(R.string.search_no_results_msg));
        mManageMsg.setText(getActivity().getString(R.string.manage_hide_all_video_msg));
        mManageBtn.setText(getActivity().getString(R.string.settings_manage_videos).toUpperCase());
    }

    public void scheduleNext() {
        Log2.debug("CategoryFragment", "isVideoDownloading scheduleNext " + AppState.mDownloadVideoTaskAsync.size() + ", " + mMyDownloadDeleteVideoId);
        if (AppState.mDownloadVideoTaskAsync.size() > 0) {
            isDownloadStartFirstVideo = false;
            // Only a task still in its pending state is started. A missing task, or one already
            // running or finished, leaves the flags untouched, but the in-progress popup below is
            // still refreshed.
            String videoId=checNextkDownloadQueue();

            VideoDownloadTask task = AppState.mDownloadVideoTaskAsync.get(videoId);
            if (task == null) {

            } else if (task.getStatus().equals(AsyncTask.Status.RUNNING)
                    || task.getStatus().equals(AsyncTask.Status.FINISHED)) {

            } else {
                // While a deletion is pending, the in-progress order is left alone. Otherwise the
                // id is removed and reinserted at index 0, so it appears once, at the top.
                if (CommonUtils.isNullOrEmpty(mMyDownloadDeleteVideoId)) {
                    VideoCache.getInstance().getInProgressVideoList().remove(videoId);
                    VideoCache.getInstance().addInProgressVideoList(0, videoId);
                }

                // Runs on the shared thread pool rather than the serial executor, so the download
                // does not wait behind other AsyncTasks.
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
            // With an empty queue, the list is redrawn only when the size dialog has been created
            // and is not showing. If the dialog was never created, no redraw happens.
            if (mDownloadSizeDialogFragment != null && !mDownloadSizeDialogFragment.isVisible() && mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // Cleared only when the queue is empty. With work queued, the flag is set only when a
            // pending task actually starts.
            isVideoDownloading = false;
            Log2.debug("CategoryFragment", "isVideoDownloading scheduleNext else " + isVideoDownloading);
        }

    }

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

            // A null or empty holder sends no request. The array follows the key iteration order
            // of searchObjects.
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

    public void setCategoriesParams(boolean isClear) {
        ViewLayoutParams.INSTANCE.setRelativeParams(mCatItemsLyt, 0, CategoriesViewHeight);
        mCatItemsLyt.setOnTouchListener(this);

        ViewLayoutParams.INSTANCE.setRelativeParams(mCatIndicatorLyt, mCatIconLayoutWidth * mCategoriesList.size(), mIndicatorDrawable.getIntrinsicHeight(), 0, mIndicatorTopMargin);

        // Worked example: with an icon slot 200 px wide and an indicator drawable 40 px wide, (100
        // - 20) = 80, then 80 * 0.48 = 38 px from the slot's left edge. The drawable width is
        // halved with integer division.
        int catIndWidth = (int) (((mCatIconLayoutWidth / 2.0f) - (mIndicatorDrawable.getIntrinsicWidth() / 2)));
        catIndWidth = (int) (catIndWidth * .48f);
        ViewLayoutParams.INSTANCE.setRelativeParams(mCategoriesIndImg, mIndicatorDrawable.getIntrinsicWidth(), mIndicatorDrawable.getIntrinsicHeight(), catIndWidth, 0);
        ViewUtils.showHideView(mVideoNotFoundText, false);

        if (mCatItemsLyt.getChildCount() > 0) {
            // The row is rebuilt from scratch, so views, images, hit rects and indicator stops are
            // cleared together to keep their indexes aligned.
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
            // Shows the indicator again 400 ms after the rebuild.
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
            // The child, its image and its text all take the category index as id, so ids repeat
            // across the three views of one child.
            catLayoutChild.setId(i);

            AppCompatImageView catImgView = catLayoutChild.findViewById(R.id.id_categories_img);
            final LinearLayout catLytView = catLayoutChild.findViewById(R.id.id_cat_lyt);
            final CustomTextView catTxtView = catLayoutChild.findViewById(R.id.id_categories_txt);
            catImgView.setId(i);
            catTxtView.setId(i);

            // Text is sized in pixels from the row height. A 300 px row gives 42 px text and a 6
            // px top margin.
            catTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CategoriesViewHeight * .14f);

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) catTxtView.getLayoutParams();
            param.topMargin = (int) (CategoriesViewHeight * .02);
            mCatItemsLyt.addView(catLayoutChild);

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

            // The "recent" category uses the language gradient colour. Every other category looks
            // up a string resource named from its lowercased, space-free name plus "_color", for
            // example "My Songs" becomes "mysongs_color". Color.parseColor throws if that value is
            // not a valid colour.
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
                // Each indicator stop is the slot's left edge plus the same offset as slot 0. With
                // a 200 px slot and an offset of 38, slot 2 sits at 438.
                mCatIndicatorXPosList.add((mCatIconLayoutWidth * i) + catIndWidth);
            }

            getRect(catLayoutChild);

        }

        // Registers the third child and the last child as help views. getChildAt returns null for
        // an index outside the row.
        VideoCache.getInstance().addHelpView(mCatItemsLyt.getChildAt(2));
        int curVidIdPos = mCatImgList.size();
        VideoCache.getInstance().addHelpView(mCatItemsLyt.getChildAt(curVidIdPos - 1));

    }

    public void setCategoryPage(boolean categoryPage) {
        Log2.debug("setCategoryPage", ">>>" + categoryPage);
        // The download view is selected whenever the category page is not.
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
            if (mScrollUp) {
                mScrollUp = false;
                AnimationHelper.getInstance().setAnimDown(mViewContainer, mCatItemsLyt);
            }

            // Leaving the category page resets the language filter to position 0 of
            // languageNamesWithAll, together with its flag drawable.
            if (languageSelectedPos != 0) {
                languageSelectedPos = 0;
                mCustomDropDownTxt.setTextAtPos(languageSelectedPos)
                        .setDrawableLeft(LanguageVO.getInstance().getLangFlag(categoryActivity,
                                LanguageVO.getInstance().languageNamesWithAll[languageSelectedPos], "oval"))
                        .refresh();
            }
            // Exactly one tab flag set means that tab is reloaded and its flag cleared. With both
            // flags equal, the downloaded list is shown and the flags are left as they were.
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


    public void setDownloadProgressTextColors() {
        // Tab labels are replaced only in single-language mode. The play-all text and the
        // bottom-list refresh always happen.
        if (mDownloadBtn != null && mInProgressBtn != null && !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            mDownloadBtn.setText(categoryActivity.getString(R.string.playlist_tab_downloaded));
            mInProgressBtn.setText(categoryActivity.getString(R.string.in_progress));
        }

        mCustomButtonView.setText(categoryActivity.getString(R.string.play_all_btn));
        RefreshListFromBottomPop("");
    }


    public void setScaleAnim() {
        // The scale animation is skipped while the category row is scrolled up, and otherwise
        // starts after 100 ms.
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

    public void showDownloadDialog(String videoIdDownload, String videoTitleDownload) {
        // No dialog is shown while the app is in the background.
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
        fragmentTransaction.b();
        mDownloadSizeDialogFragment.show(fm, "DataUsageDialogFragment");
        // The listener is attached after show(), so it is set once the dialog has been handed to
        // the FragmentManager.
        mDownloadSizeDialogFragment.setDownloadDialogListener(this);
    }

    public void swipeCategorySelector(int id) {

        if (mCatImgList == null
                || mCatImgList.size() > 0 == false
                || (id < 0 || id >= mCatImgList.size()))
            return;

        Log2.debug("CategoryFragment", " swipeCategorySelector   ");
        // The previous selection is redrawn unselected before the new one is highlighted. Only id
        // is range-checked here.
        mCatImgList.get(mPrevClick).setBackground(setSelectorForCategory(mPrevClick, true, false));

        mCatImgList.get(id).setBackground(setSelectorForCategory(id, true, true));

    }


    public interface CategoryFragmentListener {
        void onCategoryFragmentViewCreated();

        void onAddToPlaylistCallback(String videoId, String videoTitle);
    }
}
