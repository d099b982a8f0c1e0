package com.syvinor.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.category.CategoryAdapter;
import core.common.app.adapter.SelectionAdapter;
import app.animation.AnimationHelper;
import app.config.LanguageUtils;
import core.common.app.dialog.ConfirmDialog;
import app.touch.VideoStatusUpdater;
import core.common.app.listener.DownloadListener;
import core.common.app.listener.PlaybackListener;
import core.common.app.listener.ProgressListener;
import core.common.app.listener.TaskListener;
import core.common.app.listener.VideoListListener;
import core.common.app.speech.SpeechHelper;
import core.common.app.speech.VoiceRecorder;
import app.download.task.VideoDownloadTask;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.BaseActivity;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomButtonView;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomEditText;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.RippleBackground;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.VideoDownloadSize;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.ViewUtils;
import java.util.ArrayList;

public class CategoryFragment extends BaseFragment implements VideoListListener,
		DownloadListener, PlaybackListener, View.OnClickListener,
		View.OnTouchListener, SpeechHelper.ResultListener, ProgressListener, VoiceRecorder.Listener,
		SelectionAdapter.Listener, RippleBackground.OnRippleListener, CustomEditText.OnEditTextListener,
		PopupFragment.Listener, TaskListener, ConfirmDialog.Callback, CustomDropDownTextView.OnDropDownListener {

	private boolean isDeviceBasedDownloadVideoFetching;
	private boolean isDownloadStartFirstVideo;
	private boolean isVideoDownloading;
	private View mCatIndBottomGreyLineView;
	private ImageView mCategoriesIndImg;
	private CategoryActivity categoryActivity;
	public RecyclerView mRecyclerView;
	public CategoryAdapter mAdapter;
	private GridLayoutManager mLayoutManager;
	private int mCateIconWidth;
	private FrameLayout mViewContainer;
	private boolean isCatLytVisible;
	public boolean isCategorpage;
	private boolean mScrollUp;
	private int mParentLytWidth;
	private RelativeLayout mDownLoadLayout;
	private boolean myDownloadSelected;
	private CustomButtonView mCustomButtonView;
	private CustomTextView mDownloadBtn;
	public TextView mDownloadVideoNotFoundText;

	private CustomTextView mInProgressBtn;
	public TextView mVideoNotFoundText;
	private ImageButton mSearchClearBtn;
	private ImageButton mMicImgBtn;
	public RelativeLayout mCatItemsLyt;
	private RelativeLayout mCategoryLayout;
	private RelativeLayout mCatListRecyclerLyt;
	private CustomTextView mManageMsg;
	private CustomButtonView mManageBtn;
	private int mRowCount;
	private int mPlayBtnHeight;
	public boolean mInprogressChoosed;
	private Drawable mIndicatorDrawable;
	private ArrayList<String> mCategoriesList;
	private ArrayList<String> mPlayList;
	private ArrayList<String> mTotalArrayList;
	private LinearLayout mDownloadsTabLayout;
	private int languageSelectedPos;
	public String mCurrentCategoryName;
	public String mCurrentCategoryDisplayName;
	private boolean mSearchOnOff;
	private ArrayList<Integer> mCatIndicatorXPosList;
	private boolean mSearchBannerDisabled;

	private int CategoriesViewHeight;

	private void setIndAnimation(int selView, boolean isAnim) {

		// selView must be a valid index into mCatIndicatorXPosList.
		int x = mCatIndicatorXPosList.get(selView);

		mCategoriesIndImg.animate().translationX(x).setDuration(500)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
					}
				}).setInterpolator(new OvershootInterpolator()).start();

		try {
			mCategoriesIndImg.setBackground((Drawable) ContextCompat.getDrawable(
					categoryActivity, R.drawable.ic_category_indicator));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isAnim) return;

		int count = mCatItemsLyt.getChildCount();

		if (count > 0 && count >= selView) {

			// The icon pulse is skipped while the bar is collapsed.
			if (!mScrollUp) {

				// This expects each category child to be a LinearLayout wrapping a LinearLayout
				// whose first child is the icon.
				LinearLayout l1 = (LinearLayout) mCatItemsLyt.getChildAt(selView);
				LinearLayout l2 = (LinearLayout) l1.getChildAt(0);
				final ImageView catImgView = (ImageView) l2.getChildAt(0);

				// The icon grows to 110% over 200 ms, then returns to full size.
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

	private void setRecyclerViewParams(int height) {

		ViewLayoutParams.INSTANCE.setRelativeParams(mRecyclerView,
				0, 0, 0, height);

	}

	private void setGreyLineView(View v) {

		mCatIndBottomGreyLineView = v.findViewById(R.id.id_grey_line);

		// Both values come from the indicator height divided by 11. A 110px indicator with
		// CategoriesViewHeight 200 gives 10 and 190.
		ViewLayoutParams.INSTANCE.setRelativeParams(
				mCatIndBottomGreyLineView,
				-1,
				(int) (mIndicatorDrawable.getIntrinsicHeight() / 11f), 0,
				(int) (CategoriesViewHeight - (mIndicatorDrawable.getIntrinsicHeight() / 11f)));
		mCatIndBottomGreyLineView
				.setBackgroundColor(Color.parseColor("#E0D9E8"));

	}

	private void setDownloadInitiate(
			CategoryAdapter.CategoryViewHolder categoryViewHolder, int playListVideoId, String videoId, int videoQuality) {

		// In single-language builds nothing is queued while the device-based download list is
		// still being fetched.
		if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			if (isDeviceBasedDownloadVideoFetching)
				return;
			try {
				VideoStatusUpdater.INSTANCE.updateAnyDownloadVideoList(categoryActivity, videoId, new ArrayList<>());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only this playlist id queues a download. Any other value leaves after the list update
		// above.
		if (playListVideoId == 40002) {

			float size = VideoDownloadSize.INSTANCE.getDownloadVideoSize(videoId);

			VideoDownloadSize.INSTANCE.getDownloadTxtStr(size, videoQuality, categoryActivity.getString(R.string.video_download_in_queue));

			// The holder is stored only while no original video is downloading, so the holder of a
			// running download is not replaced.
			if (CommonUtils.isNullOrEmpty(AppState.OriginalVideoCurrentlyDownloading))
				AppState.mSingletonViewHolder = categoryViewHolder;

			AppState.cicularProgressBarKeyMap.put(videoId, 1);

			VideoDownloadTask asyncTaskAPI = VideoDownloadTask.getInstance();

			asyncTaskAPI.setListener(this);
			asyncTaskAPI.setViewHolder(categoryViewHolder);
			asyncTaskAPI.setVideoDisplayName(VideoCache.getInstance().getVideoPropertyList(videoId).getmDisplayName());
			// The request URL is the quality prefix followed by the video URL. The saved file name
			// is the bare video URL.
			asyncTaskAPI.setUrl(getVideoQuality(videoId, videoQuality)+ VideoCache.getInstance().getVideoPropertyList(videoId).getmVideoUrl());
			asyncTaskAPI.setFileDir(FileManager.getInstance().getOriginalVideoDir());
			asyncTaskAPI.setFileName(VideoCache.getInstance().getVideoPropertyList(videoId).getmVideoUrl());
			asyncTaskAPI.setVideoId(videoId);
			asyncTaskAPI.setVideoSize(size);

			// This captures the queue size before this video is added, and it is used as the
			// insert index below. With two downloads already queued, the new id goes in at index
			// 2.
			int InProgressQueueInt = 0;

			if (AppState.mDownloadVideoTaskAsync.size() >= 1)
				InProgressQueueInt = AppState.mDownloadVideoTaskAsync.size();

			Log2.debug("CategoryFragment", "InProgressQueueInt " + InProgressQueueInt);

			AppState.mDownloadVideoTaskAsync.put(videoId, asyncTaskAPI);

			Log2.debug("CategoryFragment", "ConstantData.mDownloadVideoTaskAsync "+ AppState.mDownloadVideoTaskAsync.size() + ", " + videoId);

			// Only the first queued download is started here; later ones are only recorded.
			// Running on THREAD_POOL_EXECUTOR keeps it from waiting behind other AsyncTasks on the
			// default serial executor.
			if (AppState.mDownloadVideoTaskAsync.size() == 1) {
				VideoCache.getInstance().addInProgressVideoList(0, videoId);
				isDownloadStartFirstVideo = true;
				isVideoDownloading = true;
				Log2.debug("CategoryFragment", "isVideoDownloading setDownloadInitiate " + isVideoDownloading);
				asyncTaskAPI.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Log2.debug("CategoryFragment", "Download button pressed nothing to do " + videoId);
				categoryViewHolder.getProgressBar().setVisibility(View.VISIBLE);
				// Progress is keyed as videoId + "-%-original", e.g. "42-%-original" for id "42".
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

			// This refreshes the pause and download state when the in-progress tab is showing.
			if (myDownloadSelected && mInprogressChoosed)
				UserPauseOrDownload();

			if (getActivity() != null && getActivity() instanceof BaseActivity)
				((BaseActivity) getActivity())
						.showSnackBar(categoryActivity.getString(R.string.video_downloading_progress_msg));

		}

	}

	private void setDownloadInprogressBtn(View v) {

		mDownloadsTabLayout = (LinearLayout) v.findViewById(R.id.downloads_tab_layout);

		// This condition never holds, so the download tabs always end up hidden
		if (!LanguageUtils.IS_MULTIPLE_LANGUAGE && LanguageUtils.IS_MULTIPLE_LANGUAGE) {

			Drawable bg0 = (Drawable) ContextCompat.getDrawable(categoryActivity,
					R.drawable.ic_download_normal);

			Drawable bg1 = (Drawable) ContextCompat.getDrawable(categoryActivity,
					R.drawable.ic_download_active);

			mDownloadsTabLayout.setBackground(DrawableUtils.draw(bg0, null, bg1));

			Drawable drawable = (Drawable) ContextCompat.getDrawable(
					categoryActivity,
					R.drawable.ic_download_normal);

			// The width keeps the drawable's aspect ratio at mPlayBtnHeight. A 30x90 drawable at
			// height 60 gives 180.
			float width = (int) (mPlayBtnHeight / (float) (drawable != null ? drawable
					.getIntrinsicHeight() : 0) * (drawable != null ? drawable
					.getIntrinsicWidth() : 0));

			int height = mPlayBtnHeight;

			ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDownloadsTabLayout,
					(int) width, height);

			mDownloadBtn = (CustomTextView) v
					.findViewById(R.id.my_download_btn);
			mDownloadBtn.setOnClickListener(this);
			// The text is 35% of the button height, so a 60px button gives 21px.
			mDownloadBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (mPlayBtnHeight * 0.35f));

			mInProgressBtn = (CustomTextView) v
					.findViewById(R.id.in_progress_btn);

			mInProgressBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (mPlayBtnHeight * 0.35f));
			mInProgressBtn.setOnClickListener(this);
			return;
		}

		mDownloadsTabLayout.setVisibility(View.GONE);
	}

	private void setPlaylistRecycleParams(boolean isListVisible) {

		// When the list is visible the container gets 1 instead of the full categories height.
		int height = isListVisible ? 1 : CategoriesViewHeight;

		ViewLayoutParams.INSTANCE.setRelativeParams(mCatListRecyclerLyt, 0, 0, 0, height);

		// The recycler value is the indicator height divided by 1.4, so a 140px indicator gives
		// 100.
		height = (int) (mIndicatorDrawable.getIntrinsicHeight() / 1.4f);

		setRecyclerViewParams(height);
	}

	private void setMyDownloadLayout(View v) {

		mDownLoadLayout = (RelativeLayout) v
				.findViewById(R.id.id_parent_play_all_lyt);
		mCategoryLayout = (RelativeLayout) v.findViewById(R.id.id_total_views_lyt);

		// The layout is made INVISIBLE at once, and the final hide is posted so it runs after the
		// current layout pass.
		mDownLoadLayout.setVisibility(View.INVISIBLE);
		mDownLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				ViewUtils.showHideView(mDownLoadLayout, false);
			}
		});

		setParentLyt(v);
		setPlayAllBtn(v);
		// setParentLyt must run first because it sets mParentLytWidth, which setPlayAllBtn uses
		// for its width. setPlayAllBtn sets mPlayBtnHeight, which setDownloadInprogressBtn reads,
		// so this order has to hold.
		setDownloadInprogressBtn(v);

	}

	private void setPlayAllBtn(View v) {

		mCustomButtonView = (CustomButtonView) v.findViewById(R.id.id_manage_play);

		Drawable bg = (Drawable) ContextCompat.getDrawable(
				AppController.getInstance().getApplicationContext(),
				R.drawable.ic_pink_normal);

		int width = (int) (mParentLytWidth * 0.19);
		// The height keeps the drawable's aspect ratio. A 1000px parent gives a width of 190, and
		// a 200x80 drawable then gives 76.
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

	private void setParentLyt(View v) {

		// The parent width is 97% of the screen minus a reserve of 10% of that, kept above the nav
		// bar size. On a 1080px screen the width is 1047; with a 126px nav bar the reserve is 127
		// instead of 104, leaving 920.
		mParentLytWidth = (int) (DeviceDisplayInfo.Width * 0.97);

		int preWidth = (int) (mParentLytWidth * 0.1);
		int navBarHeight = (int) CommonUtils.getNavBarSize(categoryActivity);

		if (preWidth < navBarHeight)
			preWidth = navBarHeight + 1;

		mParentLytWidth = mParentLytWidth - preWidth;

		int mPreHeight;

		// Screens with a ratio below 1.5 get 12% of the height, others 17%.
		if (DeviceDisplayInfo.DeviceRatio < 1.5)
			mPreHeight = (int) (DeviceDisplayInfo.Height * 0.12);
		else
			mPreHeight = (int) (DeviceDisplayInfo.Height * 0.17);

		int mParentLt = mParentLytWidth;
		int mParentLh = mPreHeight;

		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDownLoadLayout, mParentLt,
				mParentLh);

	}
	private void setSelectedCat(int selectedCat) {

		// With no categories the previous names stay as they were. selectedCat must be a valid
		// index.
		if (mCategoriesList.size()==0)return;
		mCurrentCategoryName = mCategoriesList.get(selectedCat);

		// The display name falls back to the internal name when no localized one exists.
		if (CommonUtils.isNullOrEmpty(LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCurrentCategoryName)))
			mCurrentCategoryDisplayName = mCurrentCategoryName;
		else
			mCurrentCategoryDisplayName = LanguageVideoUtils.INSTANCE.getCategoryDisplayName(LanguageUtils.getLanguage(), mCurrentCategoryName);

		Log2.debug("mCurrentCategoryName ", " mCurrentCategoryName " + mCurrentCategoryName
						+ ", " + mCategoriesList.toString() + ", " + mCurrentCategoryDisplayName);

	}

	private void setRecyclerViewScroll() {

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
								   int dy) {

				int firstVisibleItemPosition = mLayoutManager
						.findFirstVisibleItemPosition();

				// The category bar collapses only on the category page while it is visible.
				// mScrollUp lets each direction animate once, not on every scroll event.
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

						// The bar moves up by the icon width divided by 1.15, so a 230px icon
						// gives -200.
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

	private void setSearchIcon(boolean isEditEmpty) {

		// mSearchOnOff records which icon is showing, so the background is reloaded only when the
		// state flips. Empty text shows the search icon, otherwise the clear icon.
		if (isEditEmpty) {
			if (!mSearchOnOff) {
				mSearchOnOff = true;
				mSearchClearBtn.setBackground((Drawable) ResourcesCompat
						.getDrawable(getResources(), R.drawable.ic_category_search_new, null));
			}
		} else {
			if (mSearchOnOff) {
				mSearchOnOff = false;
				mSearchClearBtn.setBackground((Drawable) ResourcesCompat
						.getDrawable(getResources(), R.drawable.ic_category_search_clear, null));
			}
		}

	}

	private Drawable setSelectorForCategory(int current, boolean isDown, boolean isSelected) {

		// A negative index yields no drawable.
		if (current < 0) return null;

		Drawable d = null;

		try {

			String name;

			// The drawable name is the category lowercased with spaces removed, plus a state
			// suffix: "Nursery Rhymes" selected gives "nurseryrhymes_active". Free users with
			// recent get the "free" set instead.
			if (freeUserWithRecent(current))
				name = "free";
			else
				name = mCategoriesList.get(current).toLowerCase().replace(" ", "").trim();

			String drawable = isSelected ? name + "_active" : name + "_normal";

			int imageResource = getResources().getIdentifier(drawable,
					"drawable", AppController.getInstance().getPackageName());

			// A missing name makes getIdentifier return 0, and the lookup then throws. That is
			// caught, so the method returns null.
			d = (Drawable) ResourcesCompat.getDrawable(getResources(),
					imageResource, null);

		} catch (Exception ignored) {
		}

		return d;

	}

	private void setMyDownloadList(ArrayList<String> myDown, boolean isMyDownloadBtnClicked) {

		if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
			ViewUtils.showHideView(mDownloadVideoNotFoundText,false);
			ViewUtils.showHideView(mCustomButtonView,isMyDownloadBtnClicked);
		} else {
			ViewUtils.showHideView(mDownloadVideoNotFoundText, false);

			// The Play All button shows only when the downloads tab was clicked and the list has
			// items. In multi-language builds it follows the click alone.
			boolean isDownloadNotFound = isMyDownloadBtnClicked && myDown.size() > 0;
			ViewUtils.showHideView(mCustomButtonView, isDownloadNotFound);
		}

		ViewUtils.showHideView(mRecyclerView,true);
		recyclerViewTouch(false);

		mAdapter.refreshPlaylistAdapter(getItemList(myDown),
				true, !isMyDownloadBtnClicked,languageSelectedPos, 6);

		// mTotalArrayList ends up holding exactly the contents of myDown.
		if (mTotalArrayList.size() > 0)
			mTotalArrayList.clear();

		mTotalArrayList.addAll(myDown);

	}

	private void setMyAdapter() {

		try {

			// Locked videos are removed first, so the empty check and counts below see only the
			// remaining ones.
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

			// Touch is switched off when there are more items than mRowCount.
			if (mRowCount < mPlayList.size())
				recyclerViewTouch(false);
			else
				recyclerViewTouch(true);

			if (isCategorpage) {
				ViewUtils.showHideView(mManageMsg, isPlayListEmpty);
				ViewUtils.showHideView(mManageBtn, isPlayListEmpty);
			}

			if (isSearchCat() && isPlayListEmpty)
				scaleSearchEditText(1, 1, 1, 0, true);

			// An empty playlist turns off search and the mic. mSearchBannerDisabled makes sure
			// they are turned back on only after such a disable.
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

}
