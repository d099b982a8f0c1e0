package com.syvinor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.anchor.PlayerAnchor;
import app.bandwidth.BandwidthSampler;
import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.baseurl.BaseUrlUpdater;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.download.task.RecommendedTask;
import app.log.Log2;

import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.chromecast.LocalHTTPServer;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RatioCalculator;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.p;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.c_2;
import com.google.android.gms.cast.framework.r;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class VideoPlayerFragments extends Fragment implements
		View.OnClickListener, View.OnTouchListener, VideoControllerView.PlayerControl, ThumbItemListener,
		DialogButtonListener, SetTimerView.TimerDialogCallback,
		PlayerAnchor.PlayerAnchorListener, VideoControllerView.ControllerCallback, Player.b_2,
		BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener,
		View.OnLongClickListener, TimerListener,
		RecommendedTask.RecommendedListener,
		com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
		com.google.android.gms.cast.framework.media.d.e {

	private static final String TAG = "SingleVideoPlayer";
	private static final String LOG = "SingleVideoPlayer Cast";
	private static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";
	private static final String AES_ALGORITHM = "AES";
	private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
	private static final long UNKNOWN_TIME = -1L;

	private int mVpWidth, mVpHeight;
	/**
	 * Static, so the count is shared by every instance and outlives a recreated fragment.
	 */
	private static int adTimerCountInSec ;
	private int mHeaderHeight, mTopMargin, mMenuBtnWidth, mMenuBtnHeight;
	private int mArrowWidth, mArrowHeight,mThumbPanelHeight,
			mThumbPanelTopMargin,mVPlayerWidth ,mVPlayerHeight;
	private int mVPlayerTopMargin,mAnchorWidth,mAnchorHeight,mAnchorTopMargin,
			mFlScnHeaderHeight;
	private int mLRMargin;
	private int mAdapterSelectedPos;
	private int previousQuality;
	private final r<com.google.android.gms.cast.framework.d> mSessionManagerListener = new CastSessionListener();
	private int mVideoFrameHeight,mVideoFrameWidth;
	private final int FIVE_SECONDS = 1000;
	private RelativeLayout mMediaRouteLyt;
	private MediaRouteButton mMediaRouteButton;
	private c_2 mCastContext;
	public com.google.android.gms.cast.framework.d mCastSession;
	private com.google.android.gms.cast.framework.e mCastStateListener;
	private RecyclerView mHorizontalThumbView;
	private long mLastClickTime,mLastEndedTime;
	private String mMaxHDSize;
	private String mLastPlayingPath;
	private String isRecommendedLanguage;
	private final int 	VIDEO_POS_NO_CHANGE = 0x00004ED4,
			VIDEO_POS_INC = 0x00004ED5,
			VIDEO_POS_DCR =  0x00004ED6;

	private ImageButton mHomeImgBtn;
	private RelativeLayout mTotalPlayerLyt,mQualityPanelLyt;
	private Drawable mQualityPanelImg,mDrawableArrow;
	private TrackGroupArray trackGroups;
	private DefaultTrackSelector trackSelector;
	private DefaultTrackSelector.Parameters trackSelectorParameters;
	public com.google.android.exoplayer2.s0 exoPlayer;
	private u mCurrentVideoSource;
	private com.google.android.exoplayer2.upstream.l.a_2 dataSFEncryption;
	private com.google.android.exoplayer2.upstream.l.a_2 dataSFNormal;
	private View view;
	private LinearLayout    mQualityPanelTextLyt;
	private RelativeLayout.LayoutParams mTotalPlayerLytParams, mQualityPanelLytParams,
			mQualityPanelTextParams,mMenuToggleBtnParam,mAnchorLytParam,mVideoPlayerLytParam,mVideoBackBlackLyrParam;
	private ImageButton   mMenuToggleBtn,mPlayNextBtn,mPlayPreviousBtn,
			mLockToggleBtn, mUnlockToggleBtn,mUnlockToggleBtnTemp;
	private SubOutlineTextView mLockMsgTxtView;
	private CustomTextView mTimerCountTxt,mTimerStatusTxt;
	private LocalHTTPServer localFileStreamingServer;

	private ImageView mVideoPanelLyt;
	private RelativeLayout mVideoPlayerBlackLyr;
	private TextView mChromeCastTxtView;
	private TextView textView;
	public boolean isLockEnabled = false;
	public FrameLayout mRemoveAdsContainer = null;

	int mSessionWatchCount = 0;


	private p BANDWIDTH_METER = null;
	private boolean isAdPlayed = false, isResetCounter = false;
	private boolean isPlayReadyResetTimer;
	private ArrayList<String> mPreviousPlayList = new ArrayList<>();
	private boolean isMediaSuccess = false,isBackHomePressed = false;
	private GestureDetector detector = null;
	private PlayerView mSimpleExoPlayerView = null;

	private VideoControllerView controller=null;
	private View mVPHeaderBKView;
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
			// SETTLING is not handled, so the flag set while dragging holds until the list is
			// idle.
			switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					if (controller != null)
						controller.isListViewScrolling = false;
					break;

				case RecyclerView.SCROLL_STATE_DRAGGING:
					if (controller != null)
						controller.isListViewScrolling = true;
					break;
			}
		}
	};
	private FrameLayout mAnchorLyt = null;
	private RelativeLayout mFSHeaderLyt  = null,mFullScreenThumbLyt  = null,
			mFullScreenHeaderLyt = null;
	private ProgressWheel mEncryptDecryptLoader = null;
	private RelativeLayout mVideoPlayerContainer = null;
	public TextView mVideoTittleTxt;
	private TextView mVideoTittleThumbTxt  ;
	private boolean IsPlayingFullScreen = false,IsFullScreenThumbToggle = false,
			IsFullScreenHeaderTouched = false,
	isBounceAnim = false;


	/**
	 * Starts at 1 and is reset to 1 on every ConnectionAsyncPostMethod call.
	 */
	private int mTries = 1;
	private int mRetryTotal = 10;
	private ArrayList<String> myPlayList = new ArrayList<String>();
	private QualityLevel mConnectionClass = QualityLevel.UNKNOWN;
	private BandwidthStateListener mListener;
	private ConnectionClassManager mConnectionClassManager;
	private BandwidthSampler mDeviceBandwidthSampler;

	private ConnectionAsync connectionAsync;
	private RecommendedTask recommendedListAsyncTask;
	private RatioCalculator CalculateRatio = RatioCalculator.getInstance();
	private boolean isPreparedCallInOffline = false;
	private boolean mVideoStarted = false;
	private HashMap<String , Long> mVideoStartTime = new HashMap<>();
	private boolean parentalClicked = false;
	private RelativeLayout mClockLyt;
	private Handler handler = new Handler();
	private int currentInt = 0;
	private boolean viewCreated = false;
	private boolean castSeeked = false;
	private boolean mHlsMode = true;

	private com.google.android.gms.cast.framework.media.d remoteMediaClient;
	private boolean isFullHD = true;
	private SetTimerView setTimerDialogView;
	private VideoPlayerActivity videoPlayerActivity;

	// Pauses playback when the audio output becomes noisy (e.g. headphones unplugged).
	private BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
				if (exoPlayer != null && exoPlayer.i()) {
					exoPlayer.a(false);
					if (controller != null) {
						controller.setPlayIcon();
					}
				}
			}
		}
	};
	private boolean isAudioTransient = false;
	private boolean isNextPreviousOrThumbClicked = false;
	private boolean isTimeLimitDialogShown = false;
	private boolean isTimeLimitAfterAdShown = false;
	private boolean isHomeButtonPressed = false;
	private boolean isVideoBuffering = false;
	private boolean isQualityPressed = false;
	private boolean isPlayerScreenAlive = true;
	private boolean isUserInPlayerState = true,isBlackViewVisible = false;
	private boolean isAdLoading = false;
	private boolean isRecommendedVideoList = false,
			isTabBlackAreaBannerAds = false;
	/**
	 * The value is in milliseconds, 8 seconds.
	 */
	private int mVastTimeout = 8 * 1000;

	private boolean isFirstTimePlayerCalled = true;
	private int playingVideoMode = 0;
	private long startTime = 0,prevSec;
	private MediaQueueItem[] mediaQueueItems = null;
	private boolean isClicked = false;
	private long durationInMillis,resumePosition, minimumSecs = 2,durationInSecs ;
	private int videoTimerCount=0;
	private boolean isRemoveAdsShown = false, isRemoveAdsEnable = false,
			isScaleAnimation = false;
	private boolean isCastDevice = false;
	private boolean videoReadyForAuto = true ;
	private int mHlsPlayingQuality = 5;
	private int rendererIndex = 0;
	private boolean mHlsSrcError = false;

	private Runnable videoMethodRunnable = () -> assignVideoToMedia();

	// Polls the buffered percentage every second and mirrors it on the controller's secondary progress.
	private Runnable bufferingRunnable = new Runnable() {
		@Override
		public void run() {
			// If any check fails nothing is reposted, so polling stops until the runnable is
			// posted again.
			if (IsPlayerAvailable() && !isPlayerPlayingAd() && controller != null) {
				// An unchanged reading skips the redraw but keeps polling.
				if (currentInt == exoPlayer.y()) {
					handler.postDelayed(this, 1000);
					return;
				}
				currentInt = exoPlayer.y();
				if (PlaybackState.getInstance().isStreamingUrl()) {
					// Below 100 the loop reposts itself. At 100 it stops, and for non-streaming
					// sources it stops after the first change.
					if (currentInt != 100) {
						controller.setSecondaryProgress(currentInt);
						handler.postDelayed(this, 1000);
					} else {
						controller.setSecondaryProgress(100);
					}
				}
			}
		}
	};

	/**
	 * Advances playback to the next position in the list.
	 */
	private Runnable castBgVideoFinish = () -> setAdapterPosition(VIDEO_POS_INC);

	// Fragments are created through this public no-argument constructor.
	public VideoPlayerFragments() {
	}

	private void CastDeviceAvailable(boolean IsCastAvailable) {
		Log2.debug(TAG+isFullScreen() ," CastDeviceAvailable called  IsCastAvailable "+IsCastAvailable );
		try {
			if (IsCastAvailable) {
				isCastDevice = true;
				// In full screen the button stays hidden, but isCastDevice is still set to true.
				if (!isFullScreen()) {
					mMediaRouteButton.setVisibility(View.VISIBLE);
					mMediaRouteLyt.setBackground(null);
					mMediaRouteLyt.setVisibility(View.VISIBLE);
				}
			} else {
				// If hiding the views throws, isCastDevice stays true, because the flag is cleared
				// last.
				mMediaRouteButton.setVisibility(View.GONE);
				mMediaRouteLyt.setVisibility(View.GONE);
				isCastDevice = false;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void CheckPathAndPlayVideo() {
		// Removing before posting collapses a burst of calls into one assignVideoToMedia run, 600
		// ms after the last call.
		handler.removeCallbacks(videoMethodRunnable);
		handler.postDelayed(videoMethodRunnable, 600);


	}

	// Maps the measured connection class to a streaming quality and reloads the stream when it changed.
	private void ConnectionAsyncPostMethod(boolean mNeedToRefresh, int place) {
		Log2.debug(TAG,
				"checkForDownloadSpeed ConnectionAsyncPostMethod mNeedToRefresh " + mNeedToRefresh + ", place = " + place);
		// BEST576 maps to 4, GOOD414 to 3, NORMAL270 to 2, and anything else, UNKNOWN included, to
		// 1.
		if (mConnectionClass == QualityLevel.BEST576) {
			VideoQualityPrefs.VIDEO_QUALITY_CURRENT = 4;
		} else if (mConnectionClass == QualityLevel.GOOD414) {
			VideoQualityPrefs.VIDEO_QUALITY_CURRENT = 3;
		} else if (mConnectionClass == QualityLevel.NORMAL270) {
			VideoQualityPrefs.VIDEO_QUALITY_CURRENT = 2;
		} else {
			VideoQualityPrefs.VIDEO_QUALITY_CURRENT = 1;
		}
		Log2.debug("RESULT StreamingVideoQuality.getVideoQualityAuto() >> ",
				VideoQualityPrefs.getVideoQualityAuto() + " --- " + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
		boolean networkStrengthModified = false;
		// Reload when forced, when no auto value has been stored yet, or when the stored value
		// differs. A stored 3 with GOOD414 and no forced refresh leaves playback alone.
		if (mNeedToRefresh || !PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)
				|| VideoQualityPrefs.getVideoQualityAuto() != VideoQualityPrefs.VIDEO_QUALITY_CURRENT) {
			networkStrengthModified = true;
		}
		Log2.debug("RESULT networkStrengthModified >> ",
				mConnectionClass + ", " + networkStrengthModified + " --- " + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
		// The retry count resets to 1 whether or not a reload follows.
		mTries = 1;
		if (networkStrengthModified) {
			Log2.debug(TAG, "RESULT networkStrengthModified final " + mConnectionClass);
			// Both values are stored before the reload starts; the next call compares against the
			// stored auto value.
			VideoQualityPrefs.setVideoQualityCurrent(VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
			VideoQualityPrefs.setVideoQualityAuto(VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
			setLiveStreamPlayer(7);
		}
		Log2.debug("mNeedToRefresh", " mNeedToRefresh >> " + mNeedToRefresh);
	}

	// Sizes the player, anchor and thumbnail panels from the screen dimensions.
	private void Initialize() {
		try {
			boolean isLargeScreen = DeviceDisplayInfo.DeviceScreenSize.equals("large");
			mHeaderHeight = isLargeScreen ? AppState.mMenuHeaderHeight : 0;
			mFlScnHeaderHeight = AppState.mMenuHeaderHeight;
			float availableHeight = DeviceDisplayInfo.Height - mHeaderHeight;
			Log2.debug(TAG, "Initialize called  large ");
			// Large screens divide the available height by 1.3 and others by 1.25, so 1000 px
			// becomes 769 or 800.
			float scaledHeight = availableHeight / (DeviceDisplayInfo.DeviceScreenSize.equals("large") ? 1.3F : 1.25F);
			// This must run before mVpHeight is overwritten, because it scales the width by the
			// old height to keep the old aspect ratio. For example, 400x300 scaled to a height of
			// 769.2 gives a width of 1025. The old mVpHeight must be non-zero.
			mVpWidth = (int) (scaledHeight / mVpHeight * mVpWidth);
			mVpHeight = (int) scaledHeight;
			mVPlayerWidth = (int) (mVpWidth / 1.23F);
			mVPlayerHeight = (int) (mVpHeight / 1.26F);
			if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
				mVPlayerTopMargin = (int) (mHeaderHeight + mVpHeight / 6.75F);
			} else {
				mVPlayerTopMargin = (int) (AppState.mMenuHeaderHeight * 0.18);
			}
			// The frame stays 16:9. Below the default ratio it takes the full width (1920 gives a
			// height of 1080); otherwise it takes the full height (1200 gives a width of 2133).
			if (DeviceDisplayInfo.DeviceRatio < DeviceDisplayInfo.mDefaultRatio) {
				mVideoFrameWidth = DeviceDisplayInfo.Width;
				mVideoFrameHeight = (int) (mVideoFrameWidth / 16.0F * 9.0F);
			} else {
				mVideoFrameHeight = DeviceDisplayInfo.Height;
				mVideoFrameWidth = (int) (mVideoFrameHeight / 9.0F * 16.0F);
			}
			mAnchorWidth = mVPlayerWidth;
			mAnchorHeight = (int) (mVPlayerHeight / 4.97F);
			// The anchor's bottom edge lines up with the player's bottom edge.
			mAnchorTopMargin = mVPlayerHeight + mVPlayerTopMargin - mAnchorHeight;
			if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
				mThumbPanelHeight = DeviceDisplayInfo.Height - (mHeaderHeight + mVpHeight);
				mThumbPanelTopMargin = mHeaderHeight + mVpHeight;
				// If mDrawableArrow is null this throws, and the catch skips every later
				// assignment and MeasureMenuButton, so those fields keep their previous values.
				mTopMargin = (int) (DeviceDisplayInfo.Height / 2
						- mDrawableArrow.getIntrinsicHeight() / 2.6F);
			} else {
				// On other screens the panel starts at 86% of the player height, overlapping the
				// player's lower part.
				mThumbPanelHeight = (int) (DeviceDisplayInfo.Height - mVpHeight * 0.87);
				mThumbPanelTopMargin = (int) (mVpHeight - mVpHeight * 0.14);
				mTopMargin = (int) (mVpHeight * 0.5F - mVpHeight * 0.14);
			}
			// This uses integer math and can go negative. Width 1280, player width 1000 and arrow
			// width 40 give 140 - 50 = 90.
			mLRMargin = (DeviceDisplayInfo.Width - mVPlayerWidth) / 2
					- mDrawableArrow.getIntrinsicWidth() * 5 / 4;
			MeasureMenuButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {

		@Override
		public void onBandwidthStateChange(QualityLevel quality) {
			// This only records the level; nothing reloads until ConnectionAsyncPostMethod reads
			// it.
			mConnectionClass = quality;
		}
	}

}
