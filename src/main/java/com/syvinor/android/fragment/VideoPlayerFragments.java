/*
 * Plays a playlist of video ids in a landscape player fragment with ExoPlayer, using encrypted
 * downloaded files or streams (HLS, or progressive at a measured or chosen quality), and hands
 * playback to a Cast receiver while a session is connected. Every change of video (arrows,
 * thumbnails, end of a video, cast progress, seek to the end) goes through
 * NextPreviousArrowClicked, which moves mAdapterSelectedPos within myPlayList and schedules
 * assignVideoToMedia 600 ms later to choose the source. Whether the local player actually plays is
 * decided in one gate, onPlayerStateUsingPlayModeFlag, from shared flags such as
 * isUserInPlayerState, isBlackViewVisible, isPlayerScreenAlive, the home and back flags and the
 * open dialogs. Lifecycle callbacks build, resume and release the player and register the
 * noisy-audio receiver and cast listeners. The layout code sizes the thumbnail and fullscreen
 * layouts from the screen dimensions computed in Initialize.
 */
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
import com.syvinor.android.constant.ConstantKey;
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
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaQueueItem;
import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.SeekBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import app.lorvotro.display.ParentalControlDialog;
import com.syvinor.android.R;
import com.syvinor.android.utility.ViewUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import android.net.Uri;
import android.os.AsyncTask;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.TaskRunner;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.widget.ProgressBar;
import androidx.annotation.Keep;
import com.syvinor.android.application.AppController;
import com.syvinor.android.utility.NetworkUtils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import java.util.Arrays;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.os.Bundle;
import app.config.LanguageUtils;
import app.touch.EncryptedDataSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.gms.cast.framework.Session;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import java.io.File;
import java.util.Objects;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.syvinor.android.manager.ComponentProvider;
import android.view.animation.Animation;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.adapter.ThumbAdapter;
import com.syvinor.android.utility.LinearSmoothScrollManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import app.animation.DampedCosineInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.fragment.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.animation.ViewFadeAnimator;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.model.AdvertisementConfig;
import com.syvinor.android.utility.SoundPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import android.view.MotionEvent;
import com.syvinor.android.timer.TimesUpPendingUtil;
import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import com.syvinor.android.manager.AnalyticsManager;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener,
        SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener, Player.EventListener, BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener,
        TimerListener,
        RecommendedTask.RecommendedListener,
        ResultCallback<RemoteMediaClient.MediaChannelResult>,
        RemoteMediaClient.ProgressListener {

	private static final String TAG = "SingleVideoPlayer";
	private static final String LOG = "SingleVideoPlayer Cast";
	private static final String AES_TRANSFORMATION = "AES/CTR/NoPadding";
	private static final String AES_ALGORITHM = "AES";
	private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
	private static final long UNKNOWN_TIME = -1L;
    /**
     * Command values for setAdapterPosition. VIDEO_SELECTED keeps the current index, and
     * VIDEO_NEXT and VIDEO_PREV move through the list. Any other int is taken as a plain playlist
     * index, so an index equal to one of these values would be read as the command.
     */
    private static final int VIDEO_SELECTED = 20180;
    private static final int VIDEO_NEXT = 20181;
    private static final int VIDEO_PREV = 20182;
    private static final String LARGE_DISPLAY = "large";

	/**
	 * Start as the intrinsic size of the video panel drawable and are rescaled in Initialize so
	 * the panel height fits the screen; all later layout reads the rescaled values.
	 */
	private int mVpWidth, mVpHeight;
	/**
	 * Static, so the count of played seconds is shared by every instance of this fragment and
	 * carries over to a new instance; OnUpdateTimerEverySec increments it.
	 */
	private static int adTimerCountInSec ;
	private int mHeaderHeight, mTopMargin, mMenuBtnWidth, mMenuBtnHeight;
	private int mArrowWidth, mArrowHeight,mThumbPanelHeight,
			mThumbPanelTopMargin,mVPlayerWidth ,mVPlayerHeight;
	private int mVPlayerTopMargin,mAnchorWidth,mAnchorHeight,mAnchorTopMargin,
			mFlScnHeaderHeight;
	private int mLRMargin;
	/**
	 * Index into myPlayList of the video now shown. setAdapterSelectedPos turns negatives into 0,
	 * and setAdapterPosition wraps values at or past the list size back to 0.
	 */
	private int mAdapterSelectedPos;
	/**
	 * Last quality option applied. checkForQuality stores a level number here; onQualityClicked
	 * stores a view id, and a repeated tap on the same option is ignored.
	 */
	private int previousQuality;
	private final SessionManagerListener<CastSession> mSessionManagerListener = new CastSessionListener();
	/**
	 * Size of the 16:9 frame used for fullscreen playback, fitted in Initialize to either the
	 * screen width or the screen height.
	 */
	private int mVideoFrameHeight,mVideoFrameWidth;
	private final int FIVE_SECONDS = 1000;
	private RelativeLayout mMediaRouteLyt;
	private MediaRouteButton mMediaRouteButton;
	private CastContext mCastContext;
	public CastSession mCastSession;
	private CastStateListener mCastStateListener;
	private RecyclerView mHorizontalThumbView;
	/**
	 * Timestamps for the 500 ms debounces on the arrow buttons and on STATE_ENDED.
	 */
	private long mLastClickTime,mLastEndedTime;
	/**
	 * Maximum HD size from the ad config. "576p" caps the HLS track choice at 4 tracks, and
	 * "1080p" marks the device as full HD.
	 */
	private String mMaxHDSize;
	/**
	 * Path or URL of the source last handed to the player or the cast device; playLocalMediaPlayer
	 * reloads it when casting stops.
	 */
	private String mLastPlayingPath;
	private String isRecommendedLanguage;
	/**
	 * 0x4ED4, 0x4ED5 and 0x4ED6 are 20180, 20181 and 20182, the same values as VIDEO_SELECTED,
	 * VIDEO_NEXT and VIDEO_PREV, so castBgVideoFinish passing VIDEO_POS_INC advances to the next
	 * video.
	 */
	private final int 	VIDEO_POS_NO_CHANGE = 0x00004ED4,
			VIDEO_POS_INC = 0x00004ED5,
			VIDEO_POS_DCR =  0x00004ED6;

	private ImageButton mHomeImgBtn;
	private RelativeLayout mTotalPlayerLyt,mQualityPanelLyt;
	private Drawable mQualityPanelImg,mDrawableArrow;
	/**
	 * Track groups of rendererIndex from the current mapping. reSetTrackGroup clears them so the
	 * next onTrackView reads them afresh from the new source.
	 */
	private TrackGroupArray trackGroups;
	private DefaultTrackSelector trackSelector;
	/**
	 * Built in onCreate or restored from the saved state, kept across player rebuilds and written
	 * back in onSaveInstanceState; onTrackView derives its overrides from it.
	 */
	private DefaultTrackSelector.Parameters trackSelectorParameters;
	public SimpleExoPlayer exoPlayer;
	/**
	 * Source last prepared on the local player. It is set to null when a new video is chosen, so
	 * InitializeExoPlayer and setNetworkChangedListener load the video again instead of
	 * re-preparing the old source.
	 */
	private MediaSource mCurrentVideoSource;
	/**
	 * Factory for downloaded files, which decrypts them while reading; dataSFNormal serves
	 * streams. initializeEncrypt builds both.
	 */
	private DataSource.Factory dataSFEncryption;
	private DataSource.Factory dataSFNormal;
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


	private DefaultBandwidthMeter BANDWIDTH_METER = null;
	private boolean isAdPlayed = false, isResetCounter = false;
	private boolean isPlayReadyResetTimer;
	/**
	 * History of videos left by next or thumbnail navigation, newest first. VIDEO_PREV pops from
	 * its front before falling back to index minus one.
	 */
	private ArrayList<String> mPreviousPlayList = new ArrayList<>();
	/**
	 * isMediaSuccess is set once the cast receiver reports a successful load and cleared when
	 * navigation starts. isBackHomePressed marks the home confirmation as open, so start and the
	 * play gate hold playback.
	 */
	private boolean isMediaSuccess = false,isBackHomePressed = false;
	private GestureDetector detector = null;
	private PlayerView mSimpleExoPlayerView = null;

	private VideoControllerView controller=null;
	private View mVPHeaderBKView;
	/**
	 * Tells the controller whether the thumbnail strip is being dragged or has settled; the
	 * settling state leaves the flag as it is.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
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
	/**
	 * Spinner shown while a video loads or buffers; SetEncryptDecryptLoaderVisibility decides when
	 * it appears.
	 */
	private ProgressWheel mEncryptDecryptLoader = null;
	private RelativeLayout mVideoPlayerContainer = null;
	public TextView mVideoTittleTxt;
	private TextView mVideoTittleThumbTxt  ;
	/**
	 * IsPlayingFullScreen is the layout state read by isFullScreen. IsFullScreenThumbToggle
	 * records whether the fullscreen thumbnail strip is open. IsFullScreenHeaderTouched lets
	 * onTouch keep a touch that began on the header away from the gesture detector. isBounceAnim
	 * enables the layout changes in setVideoPlayerFullView and setVideoPlayerThumbView.
	 */
	private boolean IsPlayingFullScreen = false,IsFullScreenThumbToggle = false,
			IsFullScreenHeaderTouched = false,
	isBounceAnim = false;


	/**
	 * mTries counts bandwidth probes in the current measurement; probing stops when it reaches
	 * mRetryTotal or when a quality class arrives.
	 */
	private int mTries = 1;
	private int mRetryTotal = 10;
	private ArrayList<String> myPlayList = new ArrayList<String>();
	/**
	 * Latest class reported by BandwidthStateListener. It is reset to UNKNOWN before each
	 * measurement, so ConnectionAsync can tell when a new reading has arrived.
	 */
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
	/**
	 * Main-thread handler for the delayed load, the buffer poll and the background cast advance;
	 * clearView removes all three callbacks.
	 */
	private Handler handler = new Handler();
	/**
	 * Last buffered percentage seen by bufferingRunnable.
	 */
	private int currentInt = 0;
	private boolean viewCreated = false;
	private boolean castSeeked = false;
	/**
	 * True to stream HLS playlists. A 403 or 404 from an HLS source switches it off and sets
	 * mHlsSrcError, so resetHlsMode turns it back on for the next video.
	 */
	private boolean mHlsMode = true;

	private RemoteMediaClient remoteMediaClient;
	/**
	 * Set in onCreate when the max HD size is "1080p". Otherwise the selector forces the lowest
	 * bitrate and onTrackView caps automatic selection at five tracks.
	 */
	private boolean isFullHD = true;
	private SetTimerView setTimerDialogView;
	private VideoPlayerActivity videoPlayerActivity;

	// Pauses playback when the audio output becomes noisy (e.g. headphones unplugged).
	private BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
				if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
					exoPlayer.setPlayWhenReady(false);
					if (controller != null) {
						controller.setPlayIcon();
					}
				}
			}
		}
	};
	/**
	 * Set when focus is lost transiently while playing, so that regaining focus undoes only that
	 * pause.
	 */
	private boolean isAudioTransient = false;
	/**
	 * Marks a navigation in progress; STATE_READY clears it. While it is set, an idle offline
	 * player does not show the no-internet layer, and a reconnect reloads the video instead of
	 * re-preparing the old source.
	 */
	private boolean isNextPreviousOrThumbClicked = false;
	private boolean isTimeLimitDialogShown = false;
	private boolean isTimeLimitAfterAdShown = false;
	private boolean isHomeButtonPressed = false;
	private boolean isVideoBuffering = false;
	private boolean isQualityPressed = false;
	/**
	 * False while another screen, dialog or the timer covers the player; both the play gate and
	 * the seek-to-end advance require it.
	 */
	private boolean isPlayerScreenAlive = true;
	/**
	 * isUserInPlayerState is the user's wish to play: pause and onPause can set it false, while
	 * start, navigation and fullscreen changes set it true. isBlackViewVisible mirrors the
	 * no-internet layer.
	 */
	private boolean isUserInPlayerState = true,isBlackViewVisible = false;
	private boolean isAdLoading = false;
	/**
	 * isRecommendedVideoList switches navigation from rotating a fixed playlist to stepping
	 * through a list that RecommendedTask results replace.
	 */
	private boolean isRecommendedVideoList = false,
			isTabBlackAreaBannerAds = false;
	private int mVastTimeout = 8 * 1000;

	private boolean isFirstTimePlayerCalled = true;
	/**
	 * Quality level whose base URL the progressive stream uses; QualityStateChanged compares
	 * against it to skip reloading the same quality.
	 */
	private int playingVideoMode = 0;
	private long startTime = 0,prevSec;
	/**
	 * Cast queue built from the whole playlist, one slot per entry; slots for ids without valid
	 * properties stay null.
	 */
	private MediaQueueItem[] mediaQueueItems = null;
	/**
	 * Set by the navigation paths before NextPreviousArrowClicked, so castVideo jumps the receiver
	 * queue to the new video instead of only requesting status.
	 */
	private boolean isClicked = false;
	/**
	 * resumePosition is the local position in ms to seek to after a player rebuild or a quality
	 * change.
	 */
	private long durationInMillis,resumePosition, minimumSecs = 2,durationInSecs ;
	private int videoTimerCount=0;
	private boolean isRemoveAdsShown = false, isRemoveAdsEnable = false,
			isScaleAnimation = false;
	private boolean isCastDevice = false;
	/**
	 * False while an HLS track override is pending; reSetUserSelectedHlsMode then applies
	 * mHlsPlayingQuality once, when the new tracks are mapped.
	 */
	private boolean videoReadyForAuto = true ;
	/**
	 * Number of HLS tracks to allow, counted from track 0; 5 means automatic selection.
	 */
	private int mHlsPlayingQuality = 5;
	/**
	 * The renderer whose track groups and overrides the quality code edits.
	 */
	private int rendererIndex = 0;
	private boolean mHlsSrcError = false;
	// Set when a downloaded file's error rebuilt the player; cleared once a video is ready again.
	private boolean mLocalErrorRebuilt = false;

	/**
	 * Posted by CheckPathAndPlayVideo, so rapid navigation results in a single load.
	 */
	private Runnable videoMethodRunnable = () -> assignVideoToMedia();

	// Polls the buffered percentage every second and mirrors it on the controller's secondary progress.
	private Runnable bufferingRunnable = new Runnable() {
		@Override
		public void run() {
			// Polling stops without a repost while there is no player, an ad plays or the
			// controller is gone; onBufferLooping restarts it on the next buffering state.
			if (IsPlayerAvailable() && !isPlayerPlayingAd() && controller != null) {
				// An unchanged percentage only schedules the next check.
				if (currentInt == exoPlayer.getBufferedPercentage()) {
					handler.postDelayed(this, 1000);
					return;
				}
				currentInt = exoPlayer.getBufferedPercentage();
				// For streams, polling continues until 100 percent, which fills the bar and posts
				// nothing more; for a downloaded file no poll is posted after the first change.
				if (PlaybackState.getInstance().isStreamingUrl()) {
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
	 * Advances to the next video when the cast stream ends while the app is in the background.
	 */
	private Runnable castBgVideoFinish = () -> setAdapterPosition(VIDEO_POS_INC);

	// Fragments are created through this public no-argument constructor.
	public VideoPlayerFragments() {
	}

	/**
	 * Records whether cast devices exist, for later layout changes. The route button is shown only
	 * outside fullscreen, while hiding applies in any layout.
	 */
	private void CastDeviceAvailable(boolean IsCastAvailable) {
		Log2.debug(TAG+isFullScreen() ," CastDeviceAvailable called  IsCastAvailable "+IsCastAvailable );
		try {
			if (IsCastAvailable) {
				isCastDevice = true;
				if (!isFullScreen()) {
					mMediaRouteButton.setVisibility(View.VISIBLE);
					mMediaRouteLyt.setBackground(null);
					mMediaRouteLyt.setVisibility(View.VISIBLE);
				}
			} else {
				mMediaRouteButton.setVisibility(View.GONE);
				mMediaRouteLyt.setVisibility(View.GONE);
				isCastDevice = false;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Restarts a 600 ms timer before assignVideoToMedia, so when it is called again within that
	 * time only the last call loads a video.
	 */
	private void CheckPathAndPlayVideo() {
		handler.removeCallbacks(videoMethodRunnable);
		handler.postDelayed(videoMethodRunnable, 600);


	}

	// Maps the measured connection class to a streaming quality and reloads the stream when it changed.
	private void ConnectionAsyncPostMethod(boolean mNeedToRefresh, int place) {
		Log2.debug(TAG,
				"checkForDownloadSpeed ConnectionAsyncPostMethod mNeedToRefresh " + mNeedToRefresh + ", place = " + place);
		// BEST576 maps to level 4, GOOD414 to 3 and NORMAL270 to 2. Anything else, including
		// UNKNOWN after all probes, maps to 1. setLiveStreamPlayer turns each level into a base
		// URL.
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
		// Reload when asked to, when no auto level has been stored yet, or when the measured level
		// differs from the stored one; otherwise the stream keeps playing as it is.
		if (mNeedToRefresh || !PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)
				|| VideoQualityPrefs.getVideoQualityAuto() != VideoQualityPrefs.VIDEO_QUALITY_CURRENT) {
			networkStrengthModified = true;
		}
		Log2.debug("RESULT networkStrengthModified >> ",
				mConnectionClass + ", " + networkStrengthModified + " --- " + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
		// Resets the probe counter for the next measurement.
		mTries = 1;
		if (networkStrengthModified) {
			Log2.debug(TAG, "RESULT networkStrengthModified final " + mConnectionClass);
			// Stores the level both as current and as the auto choice, so checkForDownloadSpeed
			// can reuse it without probing.
			VideoQualityPrefs.setVideoQualityCurrent(VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
			VideoQualityPrefs.setVideoQualityAuto(VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
			setLiveStreamPlayer(7);
		}
		Log2.debug("mNeedToRefresh", " mNeedToRefresh >> " + mNeedToRefresh);
	}

	// Sizes the player, anchor and thumbnail panels from the screen dimensions.
	private void Initialize() {
		try {
			// Only large screens reserve a top header; on other screens the player starts at the
			// top.
			boolean isLargeScreen = DeviceDisplayInfo.DeviceScreenSize.equals("large");
			mHeaderHeight = isLargeScreen ? AppState.mMenuHeaderHeight : 0;
			mFlScnHeaderHeight = AppState.mMenuHeaderHeight;
			float availableHeight = DeviceDisplayInfo.Height - mHeaderHeight;
			Log2.debug(TAG, "Initialize called  large ");
			// Example on a non-large 1920x1080 screen with a 1000x600 panel drawable: 1080 / 1.25
			// = 864, so the panel becomes 1440x864 and the player inside it becomes 1170x685.
			float scaledHeight = availableHeight / (DeviceDisplayInfo.DeviceScreenSize.equals("large") ? 1.3F : 1.25F);
			// The width is scaled before mVpHeight is overwritten, because the ratio has to use
			// the drawable's original height.
			mVpWidth = (int) (scaledHeight / mVpHeight * mVpWidth);
			mVpHeight = (int) scaledHeight;
			mVPlayerWidth = (int) (mVpWidth / 1.23F);
			mVPlayerHeight = (int) (mVpHeight / 1.26F);
			if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
				mVPlayerTopMargin = (int) (mHeaderHeight + mVpHeight / 6.75F);
			} else {
				mVPlayerTopMargin = (int) (AppState.mMenuHeaderHeight * 0.18);
			}
			// A screen narrower than the default ratio takes its full width with a 16:9 height. A
			// wider one takes its full height with a 16:9 width; for example, height 1080 gives
			// width 1920.
			if (DeviceDisplayInfo.DeviceRatio < DeviceDisplayInfo.mDefaultRatio) {
				mVideoFrameWidth = DeviceDisplayInfo.Width;
				mVideoFrameHeight = (int) (mVideoFrameWidth / 16.0F * 9.0F);
			} else {
				mVideoFrameHeight = DeviceDisplayInfo.Height;
				mVideoFrameWidth = (int) (mVideoFrameHeight / 9.0F * 16.0F);
			}
			mAnchorWidth = mVPlayerWidth;
			// The controller anchor covers the bottom of the player. With a 685 px player it is
			// 137 px high and starts 548 px below the player's top.
			mAnchorHeight = (int) (mVPlayerHeight / 4.97F);
			mAnchorTopMargin = mVPlayerHeight + mVPlayerTopMargin - mAnchorHeight;
			if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
				// On large screens the thumbnail strip fills the space below the header and panel.
				// On other screens it starts at 86 percent of the panel height, overlapping the
				// panel's bottom.
				mThumbPanelHeight = DeviceDisplayInfo.Height - (mHeaderHeight + mVpHeight);
				mThumbPanelTopMargin = mHeaderHeight + mVpHeight;
				mTopMargin = (int) (DeviceDisplayInfo.Height / 2
						- mDrawableArrow.getIntrinsicHeight() / 2.6F);
			} else {
				mThumbPanelHeight = (int) (DeviceDisplayInfo.Height - mVpHeight * 0.87);
				mThumbPanelTopMargin = (int) (mVpHeight - mVpHeight * 0.14);
				mTopMargin = (int) (mVpHeight * 0.5F - mVpHeight * 0.14);
			}
			// Side margin for the arrows: half the free space beside the player minus 1.25 arrow
			// widths.
			mLRMargin = (DeviceDisplayInfo.Width - mVPlayerWidth) / 2
					- mDrawableArrow.getIntrinsicWidth() * 5 / 4;
			// Needs mFlScnHeaderHeight, which is set above.
			MeasureMenuButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Common path for every change of video. It moves the selection, refreshes the panels and
     * arrows, stops the current playback and resets the controller, then schedules the load
     * through CheckPathAndPlayVideo. The order matters: RecommendedVideoList and setVideoPanelPos
     * read the new position, and mCurrentVideoSource is nulled before the load so the old source
     * is not reused.
     */
    private void NextPreviousArrowClicked(int ClickedEvent, int position) {
        if (isMediaSuccess)
            isMediaSuccess = false;

        // A 403 or 404 that turned HLS off for the last video is undone here, so each new video
        // tries HLS again.
        resetHlsMode();
        // Play mode 7 shows the loader only if the player is still set to play.
        SetEncryptDecryptLoaderVisibility(true, 7);
        videoTimeUpdate();
        setAdapterPosition(position);
        RecommendedVideoList();
        setVideoPanelPos();
        PreviousNextArrowController();
        if (isQualityPressed())
            setQualityPressed(false);
        Log2.debug("SingleVideoPlayer", "NextPreviousArrowClicked called ---------->>>>>>>>>> " + "isUserInPlayerState " + isUserInPlayerState);
        mCurrentVideoSource = null;
        // Stops the old video unless an ad plays or the player is already idle.
        playerStopFunction();
        // Greys the controller while the next local video loads; while casting it stays as it is.
        if (mCastSession == null)
            controller.setAlpha(true);
        if (controller != null)
            controller.resetMediaPlayerTimer();
        Log2.debug("DevicePlayer ", "next video calling playing");
        if (controller != null && controller.mProgress != null)
            controller.mProgress.setProgress(0);
        if (isHomeButtonPressed())
            setHomeButtonPressed(false);
        // Navigation counts as a request to play, so the play gate lets the new video start.
        setUserInPlayerState(true);
        CheckPathAndPlayVideo();
    }

    private boolean IsPlayerAvailable() {
        return exoPlayer != null;
    }

    /**
     * Loads the drawables whose sizes Initialize scales, and the bandwidth singletons used by
     * detectNetworkStrength; it has to run before Initialize.
     */
    private void InitializeDrawable() {
        /* -------Bandwidth Initialize-------*/
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = BandwidthSampler.getInstance();
        mListener = new BandwidthStateListener();

        Drawable drawableVideoPanel = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_vp_video_panel, null);
        mDrawableArrow = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_vp_left_arrow_normal, null);
        mVpWidth = (drawableVideoPanel != null) ? drawableVideoPanel.getIntrinsicWidth() : 0;
        mVpHeight = drawableVideoPanel.getIntrinsicHeight();
        mQualityPanelImg = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_video_quality_panel, null);
        mArrowWidth = CalculateRatio.getRatio(mDrawableArrow.getIntrinsicWidth());
        mArrowHeight = CalculateRatio.getRatio(mDrawableArrow.getIntrinsicHeight());

    }

    /**
     * Looks up and wires the views of the inflated layout, so it must run after onCreateView sets
     * view and before any layout method. It also builds one quality text view per entry of
     * quality_txt_ids. Both arrays are read with the same index, so quality_txt_array needs at
     * least as many entries.
     */
    private void InitializeViewIds() {
        mVPHeaderBKView = view.findViewById(R.id.id_vp_header_lyt);
        mHomeImgBtn = (ImageButton) this.view.findViewById(R.id.id_home_img_btn);
        mVideoPanelLyt = (ImageView) this.view.findViewById(R.id.id_vp_video_panel_Lyt);
        mVideoTittleTxt = (TextView) this.view.findViewById(R.id.id_video_title);
        mVideoTittleThumbTxt = (TextView) this.view.findViewById(R.id.id_video_title_thumb);

        mLockToggleBtn = (ImageButton) this.view.findViewById(R.id.id_fullscreen_lock_btn);
        mUnlockToggleBtn = (ImageButton) this.view.findViewById(R.id.id_fullscreen_lock_btn_temp);
        mUnlockToggleBtn.setOnClickListener(this);
        mUnlockToggleBtn.setOnLongClickListener(this);
        mUnlockToggleBtnTemp = (ImageButton) this.view.findViewById(R.id.id_fullscreen_lock_btn1);
        mUnlockToggleBtnTemp.setOnClickListener(this);
        mLockMsgTxtView = (SubOutlineTextView) this.view.findViewById(R.id.id_message_key_text);
        mLockMsgTxtView.setOutLineColor(ContextCompat.getColor(videoPlayerActivity, R.color.black_main));
        mMenuToggleBtn = (ImageButton) this.view.findViewById(R.id.id_fullscreen_menu_btn);
        mMediaRouteButton = (MediaRouteButton) this.view.findViewById(R.id.id_media_route_button);
        mTotalPlayerLyt = (RelativeLayout) this.view.findViewById(R.id.id_total_player_lyt);
        mTotalPlayerLyt.setVisibility(View.GONE);
        mVideoPlayerContainer = (RelativeLayout) this.view.findViewById(R.id.videoSurfaceContainer);
        mRemoveAdsContainer = (FrameLayout) view.findViewById(R.id.in_app);
        mVideoPlayerBlackLyr = (RelativeLayout) this.view.findViewById(R.id.id_black_layer);
        mFullScreenHeaderLyt = (RelativeLayout) this.view.findViewById(R.id.id_vp_fullscreen_header);
        mFullScreenThumbLyt = (RelativeLayout) this.view.findViewById(R.id.id_vp_fullscreen_thumb_Frame_lyt);
        mFSHeaderLyt = (RelativeLayout) this.view.findViewById(R.id.id_unlock_header_lyt);
        mMediaRouteLyt = (RelativeLayout) this.view.findViewById(R.id.id_media_route_Layout);

        this.view.findViewById(R.id.id_home_img_btn).setOnClickListener(this);
        this.view.findViewById(R.id.id_vp_lock_btn).setOnClickListener(this);

        mAnchorLyt = (FrameLayout) this.view.findViewById(R.id.id_anchor_controller);
        mAnchorLytParam = (RelativeLayout.LayoutParams) mAnchorLyt.getLayoutParams();
        mQualityPanelLyt = (RelativeLayout) this.view.findViewById(R.id.id_quality_panel);

        // One text entry per video quality, built from the id and label arrays
        mQualityPanelTextLyt = (LinearLayout) this.view.findViewById(R.id.id_quality_panel_text);
        TypedArray qualityTxtIds = getResources().obtainTypedArray(R.array.quality_txt_ids);
        String[] qualityTxtArray = getResources().getStringArray(R.array.quality_txt_array);
        for (int i = 0; i < qualityTxtIds.length(); i++) {
            CustomTextView qualityTxtView = new CustomTextView(getActivity());
            qualityTxtView.setId(qualityTxtIds.getResourceId(i, 0));
            qualityTxtView.setOnClickListener(this);
            qualityTxtView.setMaxLines(1);
            qualityTxtView.setTextColor(ContextCompat.getColor(videoPlayerActivity, R.color.Black_view_color));
            qualityTxtView.setText(qualityTxtArray[i]);
            qualityTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The text is sized at 7.5 percent of the quality panel drawable height, so it scales
            // with the panel image.
            qualityTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mQualityPanelImg.getIntrinsicHeight() * 0.075f);
            LinearLayout.LayoutParams qualityTxtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qualityTxtParam.weight = 1f;
            qualityTxtParam.gravity = Gravity.CENTER_HORIZONTAL;

            mQualityPanelTextLyt.addView(qualityTxtView, qualityTxtParam);
        }

        ((TextView) this.view.findViewById(R.id.id_quality_auto)).setTextColor(Color.RED);

        mSimpleExoPlayerView = (PlayerView) this.view.findViewById(R.id.videoSurface);
        mChromeCastTxtView = (TextView) this.view.findViewById(R.id.id_chrome_cast_msg_txt);
        // The cast and no-internet message is sized at 3 percent of the video frame width.
        mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVideoFrameWidth * 0.03f);

        mPlayPreviousBtn = (ImageButton) this.view.findViewById(R.id.id_vp_left_arrow);
        this.view.findViewById(R.id.id_vp_left_arrow).setOnClickListener(this);
        mPlayNextBtn = (ImageButton) this.view.findViewById(R.id.id_vp_right_arrow);
        this.view.findViewById(R.id.id_vp_right_arrow).setOnClickListener(this);
        mEncryptDecryptLoader = (ProgressWheel) this.view.findViewById(R.id.id_animated_indicator);
        mEncryptDecryptLoader.setProgressColor(Color.WHITE);

        // Large screens use a wider title shadow.
        if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            mVideoTittleThumbTxt.setShadowLayer(3.0f, 3.0f, 3.0f, R.color.shadow_black);
            mVideoTittleTxt.setShadowLayer(3.0f, 3.0f, 3.0f, R.color.shadow_black);
        } else {
            mVideoTittleThumbTxt.setShadowLayer(2.0f, 2.0f, 2.0f, R.color.shadow_black);
            mVideoTittleTxt.setShadowLayer(2.0f, 2.0f, 2.0f, R.color.shadow_black);
        }

        // Binds the route button to the Cast framework; a failure leaves it unbound and is only
        // printed.
        try {
            CastButtonFactory.setUpMediaRouteButton(videoPlayerActivity, mMediaRouteButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Menu buttons are 75 percent of the fullscreen header height, with the width following the
     * drawable's aspect ratio. A 120 px header gives a height of 90 px, and a 100x120 drawable
     * then gives a width of 75 px.
     */
    private void MeasureMenuButton() {
        Drawable drawable = ContextCompat.getDrawable(videoPlayerActivity, R.drawable.game_selector_backbutton);
        mMenuBtnHeight = (int) ((float) mFlScnHeaderHeight * 0.75f);
        float ratio = mMenuBtnHeight / (float) (drawable != null ? drawable.getIntrinsicHeight() : 0);
        mMenuBtnWidth = (int) (ratio * (drawable != null ? drawable.getIntrinsicWidth() : 0));
    }

    /**
     * Moves the fullscreen thumbnail strip off screen and gives the menu button its closed look,
     * but only when the strip is not marked open.
     */
    private void MenButtonActualState() {
        if (videoPlayerActivity != null && !IsFullScreenThumbToggle) {
            // Shifts the strip 30 px more than its own height above its place, so none of it
            // shows.
            mFullScreenThumbLyt.setTranslationY(-(mThumbPanelHeight + 30));
            mMenuToggleBtn.setBackground(ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.selector_vp_fullscreen_menu_btn, null));
        }
    }

    /**
     * Hides the previous arrow when there is nothing to go back to: a single-video list, or the
     * first index with an empty history. It changes nothing while locked or in fullscreen.
     */
    private void PreviousNextArrowController() {
        if (!isLockEnabled() && !isFullScreen()) {
            if (getPlaylistSize() == 1)
                mPlayPreviousBtn.setVisibility(View.GONE);
            else if (getPlaylistSize() > 1 && getAdapterSelectedPos() == 0 && mPreviousPlayList.size() == 0)
                mPlayPreviousBtn.setVisibility(View.GONE);
            else
                mPlayPreviousBtn.setVisibility(View.VISIBLE);

            if (!isFullScreen())
                ViewUtils.showHideView(mPlayNextBtn, true);
        }
    }

    /**
     * Plays or pauses on the receiver only while the session is connected; exceptions from the
     * remote client are printed.
     */
    private void OnPlayButtonPressed() {
        try {
            if (mCastSession != null && mCastSession.isConnected())
                mCastSession.getRemoteMediaClient().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OnPauseButtonPressed() {
        try {
            if (mCastSession != null && mCastSession.isConnected()) {
                mCastSession.getRemoteMediaClient().pause();
                Log2.debug("SingleVideoPlayer Cast", "getApproximateStreamPosition " + mCastSession.getRemoteMediaClient().getApproximateStreamPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a released seek bar to the cast receiver; without a connected session the release
     * does nothing.
     */
    private void OnSeekBarTrackStop(SeekBar curr_seek_bar) {

        Log2.debug("SingleVideoPlayer", " seekBarStopTracking getProgress " + curr_seek_bar.getProgress());
        if (mCastSession != null && mCastSession.isConnected()) {
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking getProgress " + curr_seek_bar.getProgress());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking getStreamDuration " + mCastSession.getRemoteMediaClient().getStreamDuration());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking " + (curr_seek_bar.getProgress() * mCastSession.getRemoteMediaClient().getStreamDuration()) / 1000);
            // Seek bar progress is in thousandths of the stream duration
            long curPos = (curr_seek_bar.getProgress() * mCastSession.getRemoteMediaClient().getStreamDuration()) / 1000;
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking mCastSession.getRemoteMediaClient().getStreamDuration() " + mCastSession.getRemoteMediaClient().getStreamDuration());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking curPos " + curPos);
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking isPlayerScreenAlive() " + isPlayerScreenAlive());
            // A target within 1000 of the end of getStreamDuration() advances to the next video instead of
            // seeking. It does so only while the app is in the foreground and the player screen is
            // alive; otherwise the release is ignored.
            if ((mCastSession.getRemoteMediaClient().getStreamDuration() - curPos) <= 1000) {
                if (AppState.IsAppInForeground && isPlayerScreenAlive()) {
                    Log2.debug("SingleVideoPlayer", " seekBarStopTrackingcurPos calleedd " + curPos);
                    isClicked = true;
                    NextPreviousArrowClicked(2, VIDEO_NEXT);
                }
            } else {
                // Example: progress 500 of a 120000 ms stream seeks to 60000. Progress 995 gives
                // 119400, within 1000 of the end, and takes the next-video branch above.
                // castSeeked lets onProgressUpdated hide the loader at the next progress report.
                RemoteMediaPlayerUpdateStreamPosition(curPos, mCastSession.getRemoteMediaClient().getStreamDuration());
                castSeeked = true;
                SetEncryptDecryptLoaderVisibility(true, 10);
                mCastSession.getRemoteMediaClient().seek(curPos);
            }
        }
    }

    /**
     * Reloads the progressive stream at another quality level, keeping the position. The position
     * is saved to resumePosition and PlaybackState before setLiveStreamPlayer, and
     * playVideoWithMedia seeks back to it while isQualityPressed is set. Picking the level already
     * playing only clears that flag.
     */
    private void QualityStateChanged(int mCheckedVideoQuality) {

        Log2.debug("SingleVideoPlayer", "VIDEO_QUALITY_CURREN..playingVideoMode.." + "T " + playingVideoMode + " == " + mCheckedVideoQuality);
        if (playingVideoMode != mCheckedVideoQuality) {
            Log2.debug("SingleVideoPlayer", "VIDEO_QUALITY_CURREN...." + "T " + mCheckedVideoQuality);
            SetEncryptDecryptLoaderVisibility(true, 8);
            resumePosition = getCurrentPosition();
            PlaybackState.getInstance().setVideoCurrentPos((int) resumePosition, 0);
            VideoQualityPrefs.VIDEO_QUALITY_CURRENT = mCheckedVideoQuality;
            Log2.debug("SingleVideoPlayer", "alex QualityStateChanged" + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
            VideoQualityPrefs.setVideoQualityCurrent(VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
            setLiveStreamPlayer(2);
        } else if (isQualityPressed()) {
            setQualityPressed(false);
        }
    }

    /**
     * Builds the local player if none exists, or resumes the existing one. A new player gets a
     * fresh DefaultTrackSelector from trackSelectorParameters and attaches to the view; unless a
     * session is connected, it re-prepares mCurrentVideoSource at resumePosition. With no source
     * it schedules a load, but only once viewCreated is set by a ready state or onPause. The place
     * argument only appears in logs.
     */
    private void InitializeExoPlayer(int i) {
        Log2.debug("SingleVideoPlayer", "InitializeExoPlayer " + "place " + i + ", " + resumePosition + " -------- isUserInPlayerState " + isUserInPlayerState);
        try {
            if (exoPlayer == null) {
                Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + 2 + " " + resumePosition + " -------- isUserInPlayerState " + isUserInPlayerState);
                trackSelector = new DefaultTrackSelector(videoPlayerActivity, new AdaptiveTrackSelection.Factory());
                trackSelector.setParameters(trackSelectorParameters);

                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(videoPlayerActivity);
                builder.setTrackSelector(trackSelector);
                exoPlayer = builder.build();
                exoPlayer.addListener(this);
                mSimpleExoPlayerView.setPlayer(exoPlayer);
                // The local player only loads the source when nothing is being cast
                if (mCastSession == null || !mCastSession.isConnected()) {
                    if (mCurrentVideoSource != null) {
                        Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + 4 + " " + resumePosition + " -------- isUserInPlayerState " + isUserInPlayerState);
                        exoPlayer.prepare(mCurrentVideoSource);

                        // clearResumePosition leaves C.TIME_UNSET, a negative value, so a player
                        // built before any position was saved starts at 0.
                        if (resumePosition < 0)
                            resumePosition = 0;

                        exoPlayer.seekTo(resumePosition);
                        onPlayerStateUsingPlayModeFlag();
                    } else if (viewCreated) {
                        Log2.debug("SingleVideoPlayer", "else" + "  part condition " + resumePosition + " -------- " + PlaybackState.getInstance().getVideoCurrentPos());
                        CheckPathAndPlayVideo();
                    }
                }
            } else {
                Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + " exoPlayer not null");
                if (controller != null)
                    controller.setPlayIcon();
                // An existing player is not rebuilt; playMedia resumes it 500 ms later through the
                // play gate.
                playMedia(true);
            }
        } catch (Exception e) {
            Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + " error " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs on each STATE_READY. It hides the loader when playback will start. Then, unless an ad
     * is playing, it un-greys the controller and records duration and position in PlaybackState.
     */
    private void OnExoPlayerReadyState(boolean playWhenReady) {

        Log2.debug("SingleVideoPlayer", "sam " + "OnExoPlayerReadyState" + "... playWhenReady " + playWhenReady + ", " + resumePosition);
        if (!viewCreated)
            viewCreated = true;
        if (playWhenReady)
            SetEncryptDecryptLoaderVisibility(false, 5);

        if (isPlayerPlayingAd())
            return;

        videoStartTime();
        controller.setAlpha(false);
        PlaybackState.getInstance().setPlayingVideoDuration(getDuration());
        PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 8);

    }

    // Playback finished: clear the stored position and move on to the next video
    private void OnExoPlayerEndState() {
        PlaybackState.getInstance().setVideoCurrentPos(0, 9);
        PlaybackState.getInstance().setPlayingVideoDuration(0L);
        // Flags the change as navigation, so the idle state that follows the stop is not treated
        // as lost internet.
        setNextPreviousOrThumbClicked(true);
        isClicked = true;
        NextPreviousArrowClicked(1, VIDEO_NEXT);
    }

    /**
     * Fetches recommendations only for a recommended list, and not while mCastSession.isConnected() is true.
     */
    private void RecommendedVideoList() {
        if (!isRecommendedVideoList) {
            return;
        }
        if (mCastSession != null && mCastSession.isConnected()) return;
        try {
            // Records the current video before asking for recommendations.
            addVideoToPlayedList();
            // Only one request runs at a time: an unfinished one is cancelled and replaced. The
            // new request carries the current video id and the language from the arguments.
            if (recommendedListAsyncTask != null && recommendedListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                recommendedListAsyncTask.cancel(true);
                recommendedListAsyncTask = null;
            }
            recommendedListAsyncTask = new RecommendedTask(this);
            recommendedListAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, myPlayList.get(getAdapterSelectedPos()), isRecommendedLanguage);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }


    }

    /**
     * Pushes a cast position into PlaybackState on every call, but moves the visible progress bar
     * only while the anchor is visible or absent.
     */
    private void RemoteMediaPlayerUpdateStreamPosition(long streamPosition, long streamDuration) {
        if (controller == null) return;
        Log2.debug("RemoteMediaTimer1 ", "RemoteMediaPlayerUpdateStreamPosition " + streamPosition + ", " + streamDuration);
        PlaybackState.getInstance().setPlayingVideoDuration(streamDuration);
        PlaybackState.getInstance().setRemoteVideoCurrentPos(streamPosition);
        if (controller.mAnchor != null && controller.mAnchor.getVisibility() != View.VISIBLE)
            return;
        Log2.debug("RemoteMediaTimer2 ", "RemoteMediaPlayerUpdateStreamPosition " + streamPosition + ", " + streamDuration);
        controller.UpdateProgressbarVal(streamPosition, streamDuration);
    }

    /**
     * Shows or hides the loading spinner. Showing is skipped while a session is connecting or
     * connected and while the cast or no-internet text is visible. Play modes other than 1 and 2
     * also need a player set to play, so buffering of a paused player never shows it. Hiding acts
     * only when the spinner is visible.
     */
    private void SetEncryptDecryptLoaderVisibility(boolean isShow, int playMode) {
        if (mEncryptDecryptLoader == null) {
            return;
        }
        if (isShow) {
            if (mCastContext != null && mCastSession != null) {
                if (mCastSession.isConnecting() || mCastSession.isConnected()) {
                    Log2.debug("SingleVideoPlayer", "SetEncryptDecryptLoaderVisibility no need to show loader");
                    return;
                }
            }
            // Play modes 1 and 2 show the loader even when the player is not set to play
            if (playMode != 1) {
                if (playMode != 2 && (exoPlayer == null || !exoPlayer.getPlayWhenReady())) {
                    return;
                }
            }


            if (mChromeCastTxtView.getVisibility() == View.VISIBLE) return;

            mEncryptDecryptLoader.setVisibility(View.VISIBLE);
        } else {
            if (mEncryptDecryptLoader.getVisibility() == View.VISIBLE) {
                mEncryptDecryptLoader.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Scrolls the thumbnail strip to the selected item 10 ms later on the UI thread. In
     * recommended mode any positive index is replaced by 0, so the strip returns to its start.
     */
    private void SetSmoothScrollTo() {
        TaskRunner.invokeOnUiThread(() -> {
            if (mHorizontalThumbView == null) return;
            int Position = getAdapterSelectedPos();
            if (isRecommendedVideoList) {
                if (Position > 0) Position = 0;
            }
            mHorizontalThumbView.smoothScrollToPosition(Position);
        }, 10);
    }

    /**
     * Sizes and places the fullscreen header buttons from the menu button size. The unlock hint is
     * 5 percent wider than its text. The cast route layout sits at the thumbnail player's left
     * edge: at the player's top on large screens, and 15 percent of the header height down on
     * other screens.
     */
    private void SetToggleMenuButton() {

        mLockToggleBtn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockToggleBtn, mMenuBtnWidth, mMenuBtnHeight,
                0,
                0,
                (int) (mMenuBtnHeight * 0.2),
                0);

        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mUnlockToggleBtn, mMenuBtnWidth, mMenuBtnHeight,
                0,
                0,
                (int) (mMenuBtnHeight * 0.18));

        int LockMsgWidth = CommonUtils.getWidthOfText(mLockMsgTxtView, videoPlayerActivity.getResources().getString(R.string.vp_hint_unlock));
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockMsgTxtView, (int) (LockMsgWidth * 1.05f), mMenuBtnHeight,
                0,
                (int) (mMenuBtnHeight * 0.2),
                (int) (mMenuBtnHeight * 0.2));

        // Kept invisible until CastDeviceAvailable reports devices.
        mMediaRouteButton.setVisibility(View.INVISIBLE);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mMediaRouteButton, mMenuBtnWidth, mMenuBtnHeight);
        int leftMarginMediaRouteLyt = (DeviceDisplayInfo.Width - mVPlayerWidth) / 2;
        int topMarginMediaRouteLyt = (DeviceDisplayInfo.DeviceScreenSize.equals("large")) ? mVPlayerTopMargin : (int) (AppState.mMenuHeaderHeight * 0.15);
        Log2.info("mMediaRouteLyt" + topMarginMediaRouteLyt, ">>>  " + leftMarginMediaRouteLyt);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mMediaRouteLyt, mMenuBtnWidth, mMenuBtnHeight,
                0,
                topMarginMediaRouteLyt,
                leftMarginMediaRouteLyt,
                0);

        ImageButton mFullScreenBtn = (ImageButton) view.findViewById(R.id.id_fullscreen_home_btn);
        mFullScreenBtn.setOnClickListener(this);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFullScreenBtn, mMenuBtnWidth, mMenuBtnHeight,
                (int) (mMenuBtnHeight * 0.2),
                (DeviceDisplayInfo.DeviceScreenSize.equals("large")) ? (int) ((mFlScnHeaderHeight - mMenuBtnWidth) / 2f) : 0);
    }

    /**
     * The title spans 62 percent of the screen width and 91 percent of the fullscreen header
     * height.
     */
    private void SetVideoTittle() {
        mVideoTittleTxt.setVisibility(View.VISIBLE);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoTittleTxt, (int) (DeviceDisplayInfo.Width * 0.62f), (int) (mFlScnHeaderHeight * 0.91f),
                (int) (mMenuBtnHeight * 0.25));


        mMenuToggleBtn.setOnClickListener(this);
        mMenuToggleBtnParam = (android.widget.RelativeLayout.LayoutParams) mMenuToggleBtn.getLayoutParams();
        mMenuToggleBtnParam.width = mMenuBtnWidth;
        mMenuToggleBtnParam.height = mMenuBtnHeight;
        mMenuToggleBtnParam.rightMargin = (int) (mMenuBtnHeight * 0.2);

    }


    // Returns the track indices 0 .. length - 1
    private static int[] addTracksToMaximum(int length) {
        int[] tracks = new int[length];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = i;
        }
        return tracks;
    }



    /**
     * In recommended mode, adds the current id once to the shared list of shown recommendations.
     */
    private void addVideoToPlayedList() {
        String tmpVideoId;
        if (myPlayList == null) return;
        if (myPlayList.size() <= 0) return;
        tmpVideoId = myPlayList.get(getAdapterSelectedPos());
        if (isRecommendedVideoList) {
            if (!VideoCache.getInstance().mSecondPosShowedList.contains(tmpVideoId)) {
                VideoCache.getInstance().mSecondPosShowedList.add(tmpVideoId);
            }
        }

    }

    /**
     * Pushes the current id to the front of the history; it does nothing when the index is past
     * the end.
     */
    private void addVideoToPreviousList() {
        if (myPlayList.size() <= getAdapterSelectedPos()) return;
        mPreviousPlayList.add(0, myPlayList.get(getAdapterSelectedPos()));
    }

    /**
     * Hides the clock box 2 seconds after a timer dialog closes, if it is still showing.
     */
    private void afterSetTimeLimitDialogClosed() {
        TaskRunner.invokeOnUiThread(() -> {
            if (mClockLyt != null && mClockLyt.getVisibility() == View.VISIBLE) {
                mClockLyt.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Chooses the source for the selected video once the load timer fires; an index equal to the
     * list size stops here. A downloaded video whose file exists plays from disk through the
     * decrypting factory, or is cast. Otherwise, while online, it is cast from the base quality
     * URL or played locally as HLS, as an auto-measured stream or at the stored quality; offline
     * it shows the no-internet layer.
     */
    private void assignVideoToMedia() {
        Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        if (getAdapterSelectedPos() == getPlaylistSize())
            return;

        PlaybackState.getInstance().setVideoCurrentPos(0, 5);
        PlaybackState.getInstance().setPlayingVideoDuration(0);
        if (controller != null) {
            // The quality button stays hidden until the branch below knows the video streams.
            controller.setSecondaryProgress(0);
            controller.mQualitySettingsButton.setVisibility(View.GONE);
        }
        mQualityPanelLyt.setVisibility(View.GONE);
        // The no-internet layer is cleared for local playback; while casting, the cast text stays.
        if (mCastSession != null && mCastSession.isConnected()) {
            Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo Chrome cast connected here " + "");
        } else {
            setBlackLayer(false, 4);
        }

        // Both checks are needed: the id must be in the downloaded list and its file must still
        // exist, otherwise the video streams.
        if (VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId()) && FileManager.getInstance().IsFileExist(VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId()).getmVideoUrl())) {  // play local video
            try {
                setStreamingUrl(false);
                String path = VideoCache.getInstance().getVideoPath(getActivity(), getCurrentVideoId());
                mLastPlayingPath = path;
                // Publishes the id of the video about to play.
                currentlyPlayVideo();
                Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo isForceStreaming play local video " + path);
                if (mCastSession != null && mCastSession.isConnected()) {
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    castVideo(mVideoTittleTxt.getText().toString(),
                            path);
                } else
                    playVideoWithMedia(new ProgressiveMediaSource.Factory(dataSFEncryption).createMediaSource(Uri.parse(mLastPlayingPath)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (controller != null) {
                controller.setSecondaryProgress(0);
                controller.mQualitySettingsButton.setVisibility(View.VISIBLE);
            }
            setStreamingUrl(true);
            if (checkActiveInternetAvailable()) {
                currentlyPlayVideo();
                if (mCastSession != null && mCastSession.isConnected()) {
                    PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
                    Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer play on chrome cast");
                    String path = VideoCache.getInstance().getmBaseQualityProUrl() + VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId()).getmVideoUrl();
                    mLastPlayingPath = path;
                    Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer StreamingVideoTask " + path);
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    castVideo(mVideoTittleTxt.getText().toString(),
                            path);
                } else {
                    Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo mIsAutoStreamQuality " + VideoQualityPrefs.mIsAutoStreamQuality);
                    // HLS is tried first; auto quality measures bandwidth before picking a level;
                    // otherwise the stored level plays.
                    if (mHlsMode) {
                        setHlsUrl(1);
                    } else if (VideoQualityPrefs.mIsAutoStreamQuality) {
                        checkForDownloadSpeed();
                    } else {
                        Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo internet call liveStreamPlayer");
                        setLiveStreamPlayer(1);
                    }
                }
            } else {

                Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo stream video no internet off");
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag CheckPathAndPlayVideo called ------------------->>>>>>>>>> ");
                // Saves the position so a later reconnect can resume there.
                PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 7);
                setBlackLayer(true, 5);
                SetEncryptDecryptLoaderVisibility(false, 3);
            }
        }
    }


    // Picks the media source factory from the content type inferred from the uri
    private MediaSource buildMediaSource(Uri uri) {
        Log2.debug("SingleVideoPlayer", "buildMediaSource: uri " + uri);
        // DASH, SmoothStreaming, HLS and other (progressive) each select a source factory; any
        // other type throws IllegalStateException.
        int type = Util.inferContentType(uri);
        // Util.inferContentType looks at the path, e.g. a path ending in .m3u8 gives HLS and one
        // ending in .mp4 gives the progressive case.
        switch (type) {
            case C.TYPE_DASH: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_DASH");
                return new DashMediaSource.Factory(dataSFNormal).createMediaSource(uri);
            }
            case C.TYPE_SS: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_SS");
                return new SsMediaSource.Factory(dataSFNormal).createMediaSource(uri);
            }
            case C.TYPE_HLS: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_HLS");
                return new HlsMediaSource.Factory(dataSFNormal).createMediaSource(uri);
            }
            case C.TYPE_OTHER: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_OTHER");
                return new ProgressiveMediaSource.Factory(dataSFNormal).createMediaSource(uri);
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Marks that no position has been saved; InitializeExoPlayer treats the negative value as 0.
     */
    private void clearResumePosition() {
        // C.TIME_UNSET
        resumePosition = -9223372036854775807L;
    }

    /**
     * Tears everything down when onStop sees the activity finishing. Pending handler callbacks are
     * removed before fields are nulled, so none of them runs against released state. Cast
     * listeners are unregistered, the recommendation task is cancelled and the local server
     * stopped. The player drops this fragment as listener before release, so no more player
     * callbacks arrive.
     */
    private void clearView() {
        Log2.debug("SingleVideoPlayer", " onDestroyView called ");
        mCurrentVideoSource = null;
        mVideoStartTime.clear();
        mPreviousPlayList.clear();
        mPreviousPlayList = null;
        myPlayList.clear();
        handler.removeCallbacks(videoMethodRunnable);
        handler.removeCallbacks(castBgVideoFinish);
        handler.removeCallbacks(bufferingRunnable);
        mNoisyReceiver.clearAbortBroadcast();
        mNoisyReceiver = null;
        if (localFileStreamingServer != null) {
            localFileStreamingServer.stop();
            localFileStreamingServer = null;
        }
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
        if (recommendedListAsyncTask != null &&
                recommendedListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            recommendedListAsyncTask.cancel(true);
            recommendedListAsyncTask = null;
        }
        mCastStateListener = null;
        mCastContext = null;
        mConnectionClassManager = null;
        mDeviceBandwidthSampler = null;
        mListener = null;
        mConnectionClass = null;
        setTimerDialogView = null;
        mDrawableArrow = null;
        mVideoPanelLyt = null;
        mPlayNextBtn = null;
        mMenuToggleBtn = null;
        mLockToggleBtn = null;
        mTimerCountTxt = null;
        mTimerStatusTxt = null;
        if (mHorizontalThumbView != null) {
            mHorizontalThumbView.removeOnScrollListener(onScrollListener);
            mHorizontalThumbView.setAdapter(null);
        }
        view = null;
        mVPHeaderBKView = null;
        detector = null;
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.release();
            exoPlayer = null;
        }
        // Detaches the released player from the view before the view reference is dropped.
        mSimpleExoPlayerView.setPlayer(null);
        mSimpleExoPlayerView = null;
        recommendedListAsyncTask = null;
        // Running animations are cancelled here, because their end actions touch these views.
        mFullScreenHeaderLyt.animate().cancel();
        mFullScreenHeaderLyt = null;
        mLockMsgTxtView.animate().cancel();
        mLockMsgTxtView = null;
        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(this);
        }
    }

    /**
     * Toggles the child lock. Locking hides the arrows, controller and quality panel and removes
     * the container's touch listener, so taps no longer reach the gesture detector. Unlocking
     * clears the flag first, because toggleFullScreen returns early while locked; it then toggles
     * fullscreen and restores touch handling and the arrows.
     */
    private void controlLockAndUnlock() {
        if (isLockEnabled()) {
            setLockEnabled(false);
            mUnlockToggleBtn.setVisibility(View.GONE);
            mLockMsgTxtView.clearAnimation();
            mLockMsgTxtView.animate().cancel();
            mLockMsgTxtView.setAlpha(0f);
            mLockMsgTxtView.setVisibility(View.GONE);
            toggleFullScreen();
            Log2.debug("SingleVideoPlayer", "mVideoPlayerContainer.setOnTouchListener 4 this");
            mVideoPlayerContainer.setOnTouchListener(this);
            mPlayPreviousBtn.setVisibility(View.VISIBLE);
            mLockMsgTxtView.clearAnimation();
            mLockMsgTxtView.setVisibility(View.GONE);
            mPlayNextBtn.setVisibility(View.VISIBLE);
            setFSUnlockToggleVisibility(false, 1);
        } else {
            setLockEnabled(true);
            setFSUnlockToggleVisibility(true, 2);
            mUnlockToggleBtn.setVisibility(View.INVISIBLE);
            mFullScreenHeaderLyt.setVisibility(View.GONE);
            Log2.debug("SingleVideoPlayer", "mVideoPlayerContainer.setOnTouchListener 5 null" + isLockEnabled);
            mVideoPlayerContainer.setOnTouchListener(null);
            mPlayPreviousBtn.setVisibility(View.GONE);
            mPlayNextBtn.setVisibility(View.GONE);
            mUnlockToggleBtnTemp.setVisibility(View.VISIBLE);
            if (mQualityPanelLyt != null) {
                mQualityPanelLyt.setVisibility(View.GONE);
            }
            if (controller != null) {
                controller.hide();
            }
        }
    }

    /**
     * Starts a fresh bandwidth measurement, ignored if the last one began less than 1000 ms ago.
     * It resets the class and the manager so only new samples count, cancels a running probe,
     * resets the try counter and starts ConnectionAsync on the thread pool. autoCheck is passed on
     * as the reload flag.
     */
    private void detectNetworkStrength(boolean autoCheck) {
        Log2.debug("detectNetworkStrength",
                "detectNetworkstrength " + VideoQualityPrefs.mIsAutoStreamQuality);
        if (SystemClock.elapsedRealtime() - startTime < 1000) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
        if (mConnectionClass != QualityLevel.UNKNOWN) {
            mConnectionClass = QualityLevel.UNKNOWN;
        }
        if (mConnectionClassManager != null) {
            mConnectionClassManager.reset();
        }
        if (connectionAsync != null &&
                connectionAsync.getStatus().equals(AsyncTask.Status.RUNNING) &&
                !connectionAsync.getStatus().equals(AsyncTask.Status.FINISHED)) {
            connectionAsync.cancel(true);
        }
        if (mTries > 1) {
            mTries = 1;
        }
        connectionAsync = new ConnectionAsync(autoCheck);
        connectionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VideoQualityPrefs.mGoogleURL);
    }

    /**
     * Flips between fullscreen and the thumbnail layout. Leaving fullscreen updates the
     * highlighted thumbnail and restores the thumbnail player and anchor. Entering fullscreen
     * updates the highlight only when no scale animation runs. Both directions scroll the strip
     * and re-place the loader.
     */
    private void fullScreenView() {
        if (isFullScreen()) {
            IsPlayingFullScreen = false;
            mLockMsgTxtView.animate().cancel();
            mLockMsgTxtView.setVisibility(View.GONE);
            updateAdapterPosition();
            AppController.getInstance().trackFbEvent("UI_Action",
                    "Video Player Minimize", "Video Player Minimize", "VideoPlayer", true);
            setVideoPlayerThumbView();
            setAnchorThumbView();
        } else {
            IsPlayingFullScreen = true;
            if (!isScaleAnimation) {
                updateAdapterPosition();
            }
            AppController.getInstance().trackFbEvent("UI_Action",
                    "Video Player Maximize", "Video Player Maximize", "VideoPlayer", true);
            setVideoPlayerFullView();
        }
        SetSmoothScrollTo();
        setBlackViewParams(false, false);
    }

    private int getAdapterSelectedPos() {
        return mAdapterSelectedPos;
    }

    /**
     * Returns the id at the selected index; an empty list or an out-of-range index asks the
     * activity to finish.
     */
    private String getCurrentVideoId() {
        if (getPlaylistSize() == 0) {
            videoPlayerActivity.finish();
        }
        if (getPlaylistSize() <= getAdapterSelectedPos()) {
            videoPlayerActivity.finish();
        }
        return myPlayList.get(getAdapterSelectedPos());
    }

    /**
     * Publishes the selected id as the playing video name, unless the index equals the list size.
     */
    private void currentlyPlayVideo() {
        if (getAdapterSelectedPos() == getPlaylistSize()) {
            return;
        }
        String videoId = getCurrentVideoId();
        VideoPlayerActivity.MediaState.setPlayingVideoName(videoId);
    }

    /**
     * Decides whether auto quality needs a bandwidth probe. A stored auto level other than 1 is
     * reused directly. A stored 1, the lowest level, or no stored level starts a probe, so a
     * stored lowest level is measured again each time.
     */
    private void checkForDownloadSpeed() {
        Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed " + "mIsAutoStreamQuality = " + VideoQualityPrefs.mIsAutoStreamQuality
        );
        if (PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)) {
            Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed VIDEO_QUALITYAutoKey IsKeyContains");
            if (VideoQualityPrefs.getVideoQualityAuto() == 1) {
                Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed getVideoQualityAuto VIDEO_QUALITY_EDGE");
                detectNetworkStrength(true);
            } else {
                VideoQualityPrefs.VIDEO_QUALITY_CURRENT = VideoQualityPrefs.getVideoQualityAuto();
                Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed getVideoQualityAuto " + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
                setLiveStreamPlayer(3);
            }
        } else {
            Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed VIDEO_QUALITYAutoKey IsKey not Contains");
            detectNetworkStrength(true);
        }
    }

    /**
     * Highlights the quality entry matching the stored level. Levels 0 and 1 turn auto on and
     * highlight it; 2, 3 and 4 highlight low, medium and high; any other value passes 0 to
     * changeQualityTextColor.
     */
    private void checkForQuality() {
        VideoQualityPrefs.VIDEO_QUALITY_CURRENT = VideoQualityPrefs.getVideoQualityCurrent();
        previousQuality = VideoQualityPrefs.VIDEO_QUALITY_CURRENT;
        Log2.debug("SingleVideoPlayer",
                "onQualityClicked" +
                        " checkForQuality " + VideoQualityPrefs.mIsAutoStreamQuality + " --- " + previousQuality
        );
        if (VideoQualityPrefs.mIsAutoStreamQuality) {
            changeQualityTextColor(R.id.id_quality_auto);
        } else {
            switch (VideoQualityPrefs.VIDEO_QUALITY_CURRENT) {
                case 0:
                case 1:
                    VideoQualityPrefs.mIsAutoStreamQuality = true;
                    changeQualityTextColor(R.id.id_quality_auto);
                    break;
                case 2:
                    changeQualityTextColor(R.id.id_quality_low);
                    break;
                case 3:
                    changeQualityTextColor(R.id.id_quality_medium);
                    break;
                case 4:
                    changeQualityTextColor(R.id.id_quality_high);
                    break;
                default:
                    changeQualityTextColor(0);
                    break;
            }
        }
    }

    /**
     * Sends the playlist to the cast receiver or moves its queue. With an empty receiver queue, it
     * builds every queue item and loads them from the selected index with repeat mode 1. With a
     * queue present and a navigation flagged by isClicked, it jumps to the matching item and then
     * requests status so onResult runs. Progress is reported every 1000 ms. Any exception falls
     * back to local playback.
     */
    private synchronized void castVideo(final String url, String videoUrl) {
        Log2.debug("SingleVideoPlayer Cast", "castVideo and path " + url + ", " + videoUrl);
        if (null != videoUrl) {
            try {
                Log2.debug("SingleVideoPlayer Cast", "Trying to cast...");
                boolean updateQueueItem = false;
                if (null == mCastSession) {
                    return;
                }
                remoteMediaClient = mCastSession.getRemoteMediaClient();
                if (null == remoteMediaClient) {
                    return;
                }
                Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient getItemCount " + remoteMediaClient.getMediaQueue().getItemCount());
                if (remoteMediaClient.getMediaQueue().getItemCount() == 0) {
                    getMediaQueueItems();
                    updateQueueItem = true;
                } else {
                    Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient getAdapterSelectedPos " + getAdapterSelectedPos() + ", " + remoteMediaClient.getMediaQueue().getItemCount());
                    if (isClicked) {
                        isMediaSuccess = false;
                        isClicked = false;
                        // The progress listener is removed before the jump and added again after
                        // the status request below.
                        remoteMediaClient.removeProgressListener(this);
                        Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient getItemIds " + Arrays.toString(remoteMediaClient.getMediaQueue().getItemIds()));
                        int count = mediaQueueItems.length;
                        String playingVideo = myPlayList.get(getAdapterSelectedPos());
                        // queue item ids start at 1; 0 when the video is not in the queue
                        int indexId = 0;
                        for (int i = 0; i < count; i++) {
                            // The content id is a full URL, so the video id is searched for inside
                            // it.
                            if (mediaQueueItems[i].getMedia().getContentId().contains(playingVideo)) {
                                indexId = i + 1;
                                break;
                            }
                        }
                        Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient selected indexId " + indexId);
                        MediaQueueItem selectedItem = remoteMediaClient.getMediaQueue().getItemAtIndex(indexId);
                        if (selectedItem == null) {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient KEY_TITLE is null " + mediaQueueItems[getAdapterSelectedPos()].getMedia()
                                    .getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
                        } else {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient KEY_TITLE " + selectedItem.getMedia()
                                    .getMetadata().getString("com.google.android.gms.cast.metadata.TITLE"));
                        }
                        remoteMediaClient.queueJumpToItem(indexId, (JSONObject) null);
                    }
                    remoteMediaClient.requestStatus().setResultCallback(this);
                    Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient after getItemCount " + remoteMediaClient.getMediaQueue().getItemCount());
                    remoteMediaClient.addProgressListener(this, 1000L);
                }
                Log2.debug("SingleVideoPlayer Cast", "Trying to cast... " + remoteMediaClient.getCurrentItem() + ", " + Arrays.toString(remoteMediaClient.getMediaQueue().getItemIds()));
                if (updateQueueItem) {
                    // Starts at the selected index, so the receiver begins with the video shown
                    // here.
                    remoteMediaClient.queueLoad(mediaQueueItems, getAdapterSelectedPos(), 1, null).setResultCallback(this);
                    remoteMediaClient.addProgressListener(this, 1000L);
                }
            } catch (Exception e) {
                Log2.error("CAST_VIDEO", "Problem opening media during loading", e);
                playLocalMediaPlayer();
            }
        }
    }

    /**
     * Formats the Wi-Fi IPv4 address, which the system stores with the lowest byte first.
     */
    @Keep
    private String getIPAddress() {
        WifiManager wifiManager = (WifiManager) videoPlayerActivity.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();

        // Each byte is masked out lowest first; for example, an int whose low byte is 10 prints 10
        // as the first group.
        String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        Log2.debug("SingleVideoPlayer Cast", "onCreate ipAddress  ,  " + ipAddress);
        return ipAddress;
    }

    /**
     * Highlights the quality option with the given view id and resets the others.
     **/
    private void changeQualityTextColor(int id) {
        TextView textView;
        for (int index = 0; index < mQualityPanelTextLyt.getChildCount(); index++) {
            textView = (TextView) mQualityPanelTextLyt.getChildAt(index);
            if (id == textView.getId()) {
                textView.setTextColor(Color.RED);
            } else {
                textView.setTextColor(ResourcesCompat.getColor(videoPlayerActivity.getResources(),
                        R.color.Black_view_color, null));
            }
        }
    }

    private boolean checkActiveInternetAvailable() {
        return NetworkUtils.getInstance().checkInternetConnection(getActivity());
    }

    /**
     * Four tracks when the max HD size is "576p", otherwise five; five also means automatic
     * selection in onTrackView.
     */
    private int getMaximumTrack() {
        return (!CommonUtils.isNullOrEmpty(mMaxHDSize) &&
                mMaxHDSize.equals("576p")) ? 4 : 5;
    }

    private boolean getLoaderVisibility() {
        ProgressBar loader = mEncryptDecryptLoader;
        return loader != null &&
                loader.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one cast queue item per playlist entry, keeping playlist order so queue positions
     * match list indices. A downloaded video whose file exists is served by the local HTTP server,
     * started once with the Wi-Fi address, and the URL it returns replaces the stream URL. If
     * getUrl throws, the stream URL is kept. Every item is MP4, buffered, autoplaying and without
     * preload.
     */
    private void getMediaQueueItems() {
        if (mediaQueueItems != null && mediaQueueItems.length > 0) {
            mediaQueueItems = null;
        }
        mediaQueueItems = new MediaQueueItem[myPlayList.size()];
        for (int i = 0; i < myPlayList.size(); i++) {
            String videoId = myPlayList.get(i);
            if (VideoCache.getInstance().getVideoPropertyKeyValid(videoId)) {

                String videoName = VideoCache.getInstance().getVideoPropertyList(videoId).getmDisplayName();
                String videoUrl = VideoCache.getInstance().getmBaseQualityProUrl() + VideoCache.getInstance()
                        .getVideoPropertyList(videoId).getmVideoUrl();
                if (VideoCache.getInstance().getDownloadedVideoList().contains(videoId) && FileManager.getInstance()
                        .IsFileExist(VideoCache.getInstance().getVideoPropertyList(videoId).getmVideoUrl())) {
                    File localPath = new File(VideoCache.getInstance()
                            .getVideoPath(getActivity(), videoId));
                    if (localPath.exists()) {
                        Log2.debug("SingleVideoPlayer Cast", "castVideo Video exist 000 " + localPath);
                        if (localFileStreamingServer == null) {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo Video exist 111 " + localPath);
                            localFileStreamingServer = new LocalHTTPServer(getIPAddress());
                            localFileStreamingServer.start();
                        } else {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo Video exist 2222 " + localPath);
                        }
                        try {
                            videoUrl = localFileStreamingServer.getUrl(localPath.toString(), "AES_KEY_16_CHARS", "AES_IV_16_CHARS_");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log2.debug("SingleVideoPlayer Cast", "castVideo Video exist 3333 " + localPath);
                    }

                }
                Log2.debug("SingleVideoPlayer Cast", "castVideo videoName = " + videoName + ", videoUrl = " + videoUrl);
                MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                movieMetadata.putString(MediaMetadata.KEY_TITLE, videoName);
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "Tinytunes Nursery Rhymes & Kids Songs");
                MediaInfo.Builder builder = new MediaInfo.Builder(videoUrl);
                builder.setContentType("video/mp4");
                builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
                builder.setMetadata(movieMetadata);
                MediaInfo mSelectedMedia = builder.build();
                MediaQueueItem.Builder builder1 = new MediaQueueItem.Builder(mSelectedMedia);
                builder1.setAutoplay(true);
                builder1.setPreloadTime(0.0d);
                MediaQueueItem mediaQueueItem = builder1.build();
                mediaQueueItems[i] = mediaQueueItem;

            }
        }
    }

    private int getPlaylistSize() {
        if (myPlayList == null)
            videoPlayerActivity.finish();
        return myPlayList.size();
    }

    /**
     * Caches the track groups of rendererIndex once the selector has mapped tracks; before that,
     * trackGroups stays as it was.
     */
    private void getTrackGroups() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (trackSelector == null) ?
                null : trackSelector.getCurrentMappedTrackInfo();
        if (trackSelector != null && mappedTrackInfo != null) {
            trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        }
    }

    private String getVideoString() {
        Format format = exoPlayer.getVideoFormat();
        DecoderCounters decoderCounters = exoPlayer.getVideoDecoderCounters();
        if (format == null || decoderCounters == null) {
            return "";
        }
        return "Track: " + format.bitrate + ", " + format.height;
    }

    /**
     * Leaves the player for good. It removes a stored flag, deletes the temp file and marks the
     * screen not alive so the gate stops playback. It ends the cast session only if it is the
     * current one, and forgets the auto quality level so the next session measures again. The
     * result code is set before finish.
     */
    private void homeClickClose() {
        Log2.debug("SingleVideoPlayer", " homeClickClose called ");
        try {
            AppController.getInstance().trackFbEvent("UI_Action", "Video Player Back", "Video Player Back", "VideoPlayer", true);
            if (PreferenceData.getInstance().IsKeyContains("BG_FROM_VP_AND_CLR_THE_APP")) {
                PreferenceData.getInstance().removeKey("BG_FROM_VP_AND_CLR_THE_APP");
            }
            videoTimeUpdate();
            File requestFile = new File(FileManager.getInstance().getTempPath());
            if (requestFile.exists()) requestFile.delete();
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeClickClose system " + isPlayerScreenAlive());
            setPlayerScreenAlive(false);
            // End the cast session only if it is the one currently held by the session manager
            if (mCastSession != null && mCastSession.isConnected() && mCastSession == mCastContext.getSessionManager().getCurrentCastSession()) {
                mCastContext.getSessionManager().endCurrentSession(true);
            }
            if (getActivity() != null) {
                if (PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)) {
                    PreferenceData.getInstance().removeKey(VideoQualityPrefs.VIDEO_QUALITYAutoKey);
                }
                if (mSessionWatchCount >= 10) {
                    AppState.mEverySessionWatchCountUpdated = false;
                }
                videoPlayerActivity.setResult(ConstantKey.PLAYER_SCREEN_RESULT_CODE);
                stopLocalServer();
                videoPlayerActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the two data source factories used by all local playback. Downloaded files are read
     * through a cipher in AES/CTR/NoPadding decrypt mode; counter mode lets reading start at any
     * offset without padding. Streams use the default factory with the app's user agent. The
     * bandwidth meter is created once and reused. If setup throws, the factories stay null.
     */
    private void initializeEncrypt() {
        try {
            SecretKeySpec skeyspec = new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec("AES_IV_16_CHARS_".getBytes());
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec, iv);
            if (BANDWIDTH_METER == null)
                BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(videoPlayerActivity).build();
            dataSFEncryption = new EncryptedDataSource(cipher, skeyspec, iv, BANDWIDTH_METER);
            dataSFNormal = new DefaultDataSourceFactory(videoPlayerActivity,
                    Util.getUserAgent(getActivity(), AppController.getInstance().getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBackHomePressed() {
        return isBackHomePressed;
    }

    private boolean isBlackViewVisible() {
        return isBlackViewVisible;
    }

    private boolean isDownloadedVideo() {
        return VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId());
    }

    private boolean isHomeButtonPressed() {
        return isHomeButtonPressed;
    }

    private boolean isLockEnabled() {
        return isLockEnabled;
    }

    private boolean isNextPreviousOrThumbClicked() {
        return isNextPreviousOrThumbClicked;
    }

    private boolean isPlayReadyResetTimer() {
        return isPlayReadyResetTimer;
    }

    private boolean isPlayerScreenAlive() {
        return isPlayerScreenAlive;
    }

    private boolean isStreamingUrl() {
        return PlaybackState.getInstance().isStreamingUrl();
    }

    private boolean isTimeLimitDialogShown() {
        return isTimeLimitDialogShown;
    }

    private boolean isUserInPlayerState() {
        return isUserInPlayerState;
    }

    private boolean isVideoBuffering() {
        return isVideoBuffering;
    }

    public static VideoPlayerFragments newInstance() {
        return new VideoPlayerFragments();
    }

    /**
     * Starts the buffer poll one second later; bufferingRunnable reposts itself while it is
     * needed.
     */
    private void onBufferLooping() {
        handler.postDelayed(bufferingRunnable, 1000L);
    }

    /**
     * Applies a tapped quality option; a tap on the option already chosen only clears the change
     * flag. In HLS mode each option becomes a track override: auto and high both allow
     * getMaximumTrack tracks, medium allows 3 and low allows 2. Otherwise it switches the
     * progressive base URL through QualityStateChanged, with auto reusing the stored auto level or
     * probing again.
     */
    private void onQualityClicked(int item) {
        Log2.debug("SingleVideoPlayer", "onQualityClicked onQualityClicked previousQuality " + previousQuality + ", item---> " + item);
        if (this.previousQuality == item) {
            PlaybackState.getInstance().setIsStreamingVideoQualityChange(false);
            return;
        }
        this.previousQuality = item;
        Log2.debug("SingleVideoPlayer", "onQualityClicked resumePosition " + resumePosition);
        Log2.debug("SingleVideoPlayer", "onQualityClicked mIsAutoStreamQuality " + VideoQualityPrefs.mIsAutoStreamQuality + " --- " + previousQuality);
        changeQualityTextColor(item);
        // isQualityPressed makes playVideoWithMedia seek back to the saved position; HLS overrides
        // keep the current playback and need no seek.
        if (!mHlsMode) {
            setQualityPressed(true);
        }
        switch (item) {
            case R.id.id_quality_auto:
                AppController.getInstance().trackFbEvent("UI_Action", "AUTO Quality", "AUTO Quality", "VideoPlayer", true);
                if (mHlsMode) {
                    onTrackView(getMaximumTrack());
                    break;
                } else {
                    VideoQualityPrefs.mIsAutoStreamQuality = true;
                    Log2.debug("mIsAutoStreamQuality ", VideoQualityPrefs.mIsAutoStreamQuality + ", " + PlaybackState.getInstance().getVideoCurrentPos());
                    if (PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)) {
                        QualityStateChanged(VideoQualityPrefs.getVideoQualityAuto());
                    } else {
                        detectNetworkStrength(true);
                    }
                    break;
                }
            case R.id.id_quality_high:
                AppController.getInstance().trackFbEvent("UI_Action", "BEST Quality", "BEST Quality", "VideoPlayer", true);
                if (mHlsMode) {
                    onTrackView(getMaximumTrack());
                } else {
                    VideoQualityPrefs.mIsAutoStreamQuality = false;
                    QualityStateChanged(4);
                }
                break;
            case R.id.id_quality_low:
                AppController.getInstance().trackFbEvent("UI_Action", "NORMAL Quality", "NORMAL Quality", "VideoPlayer", true);
                if (mHlsMode) {
                    onTrackView(2);
                } else {
                    VideoQualityPrefs.mIsAutoStreamQuality = false;
                    QualityStateChanged(2);
                }
                break;
            case R.id.id_quality_medium:
                AppController.getInstance().trackFbEvent("UI_Action", "GOOD Quality", "GOOD Quality", "VideoPlayer", true);
                if (mHlsMode) {
                    onTrackView(3);
                } else {
                    VideoQualityPrefs.mIsAutoStreamQuality = false;
                    QualityStateChanged(3);
                }
                break;
        }
        Log2.debug("SingleVideoPlayer", "mVideoCurrentPos VIDEO_QUALITY_CURRENT " + VideoQualityPrefs.VIDEO_QUALITY_CURRENT);
    }

    /**
     * Limits the video renderer to tracks 0 to select - 1; for example, 3 allows tracks 0, 1 and
     * 2. It needs a selector with mapped content. A select of 5 clears overrides for adaptive
     * choice, except on devices that are not full HD, where it allows tracks 0 to 4. While an ad
     * plays, other values only clear overrides. The value is kept in mHlsPlayingQuality for
     * reapplying later.
     */
    private void onTrackView(int select) {
        if (trackSelector == null)
            return;

        if (!willHaveContent(trackSelector)) {
            return;
        }
        if (trackGroups == null) {
            getTrackGroups();
        }
        DefaultTrackSelector.ParametersBuilder builder = trackSelectorParameters.buildUpon();
        mHlsPlayingQuality = select;
        builder.clearSelectionOverrides(rendererIndex);
        builder.setRendererDisabled(rendererIndex, false);
        // 5 stands for the automatic quality selection
        if (select != 5 && !isPlayerPlayingAd()) {
            builder.setSelectionOverride(rendererIndex,
                    trackGroups,
                    new DefaultTrackSelector.SelectionOverride(rendererIndex, addTracksToMaximum(select)));
        } else {
            if (!isFullHD && select == 5) {
                builder.setSelectionOverride(rendererIndex,
                        trackGroups,
                        new DefaultTrackSelector.SelectionOverride(rendererIndex, addTracksToMaximum(5)));
            }
        }
        trackSelector.setParameters(builder);
    }

    /**
     * Opening the timer marks the screen not alive, so the play gate pauses, and removes the
     * container's touch listener; closing it goes through unLock.
     */
    private void openTimer(boolean isTrue) {
        Log2.debug("SingleVideoPlayer", " openTimer called  isTrue " + isTrue);
        if (isTrue) {
            setPlayerScreenAlive(false);
            setTimerDialogView.mFullLayout.setVisibility(View.VISIBLE);
            setTimeLimitDialogShown(true);
            Log2.debug("SingleVideoPlayer", "mVideoPlayerContainer.setOnTouchListener 1 null");
            mVideoPlayerContainer.setOnTouchListener(null);
        } else {
            unLock();
        }
    }

    /**
     * Reads the launch arguments. A normal launch copies the given playlist and moves videoId to
     * the front, e.g. [A, B, C] with videoId C becomes [C, A, B]. A recommended launch starts from
     * videoId alone and asks RecommendedTask for the rest. The language comes from the arguments
     * or the app default. The shared position and duration are zeroed for the new session.
     */
    private void parseData() {

        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        String videoId = "";
        if (bundle.containsKey("videoId")) {
            videoId = bundle.getString("videoId");
        }

        if (bundle.containsKey("isRecommendedList")) {
            isRecommendedVideoList = bundle.getBoolean("isRecommendedList");
        }
        isRecommendedLanguage = bundle.containsKey("player_language") ? bundle.getString("player_language")
                : LanguageUtils.getLanguage();
        if (!isRecommendedVideoList) {
            if (bundle.containsKey("myPlaylist") && bundle.getStringArrayList("myPlaylist") != null)
                myPlayList.addAll(Objects.requireNonNull(bundle.getStringArrayList("myPlaylist")));
        } else {
            if (getPlaylistSize() == 0 && !CommonUtils.isNullOrEmpty(videoId)) {
                myPlayList.add(videoId);
            }
        }

        if (myPlayList != null && getPlaylistSize() > 0) {
            if (isRecommendedVideoList)
                RecommendedVideoList();
            else {
                if (myPlayList.size() > 1) {
                    myPlayList.remove(videoId);
                    myPlayList.add(0, videoId);
                }
            }
        }
        PlaybackState.getInstance().setVideoCurrentPos(0, 2);
        PlaybackState.getInstance().setPlayingVideoDuration(0L);
    }

    /**
     * Falls back from casting to the local player, unless the local player is already set to play.
     * It clears the cast state and restarts the last source from 0: decrypted progressive for
     * downloaded ids, or through buildMediaSource for streams. With no last path nothing is
     * loaded.
     */
    private void playLocalMediaPlayer() {
        Log2.debug("SingleVideoPlayer Cast", "playLocalMediaPlayer 1111 " + isPlaying());
        if (isPlaying()) {
            return;
        }
        Log2.debug("SingleVideoPlayer Cast", "playLocalMediaPlayer 2222 ");
        mChromeCastTxtView.setVisibility(View.GONE);
        VideoPlayerActivity.MediaState.setIsRemoteMediaAvailable(false);
        PlaybackState.getInstance().setVideoCurrentPos(0, 14);
        PlaybackState.getInstance().setPlayingVideoDuration(0L);
        seekTo(0);
        try {
            if (!CommonUtils.isNullOrEmpty(mLastPlayingPath)) {
                if (VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId())) {
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    setStreamingUrl(false);
                    playVideoWithMedia(new ProgressiveMediaSource
                            .Factory(dataSFEncryption)
                            .createMediaSource(Uri.parse(mLastPlayingPath)));
                } else {
                    controller.mQualitySettingsButton.setVisibility(View.VISIBLE);
                    setStreamingUrl(true);
                    playVideoWithMedia(buildMediaSource(Uri.parse(mLastPlayingPath)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes after a dialog or screen closes, 500 ms later on the UI thread. With
     * isPlayReadyState true and no black layer it defers to the play gate; otherwise it only makes
     * sure a paused player shows the play icon.
     */
    private void playMedia(boolean isPlayReadyState) {
        Log2.debug("SingleVideoPlayer", " playMedia called fromResume " + isPlayReadyState);
        TaskRunner.invokeOnUiThread(() -> {
                    Log2.debug("SingleVideoPlayer", " playMedia called fromResume " + isPlayReadyState);
                    if (exoPlayer != null) {
                        Log2.debug("SingleVideoPlayer", " playMedia called fromResume exoPlayer not null");
                        if (isPlayReadyState && !isBlackViewVisible()) {
                            onPlayerStateUsingPlayModeFlag();
                        } else {
                            if (!isPlaying())
                                controller.setPlayIcon();
                        }
                    } else {
                        Log2.debug("SingleVideoPlayer", " playMedia called fromResume exoPlayer null");
                    }
                }, 500L
        );
    }

    /**
     * Prepares the source on the local player and lets the play gate decide whether it starts. It
     * seeks to resumePosition only for a quality switch, so other loads start at the beginning.
     * Without a player nothing happens, and mCurrentVideoSource is not updated.
     */
    private void playVideoWithMedia(MediaSource videoSource) {
        if (exoPlayer != null) {
            mCurrentVideoSource = videoSource;
            exoPlayer.prepare(videoSource);
            if (isQualityPressed()) {
                setQualityPressed(false);
                exoPlayer.seekTo(resumePosition);
            }
            setPlayReadyResetTimer(true);
            Log2.debug("SingleVideoPlayer Cast", "adTimingMode playVideoWithMedia ");
            onPlayerStateUsingPlayModeFlag();
        }
    }

    /**
     * Stops only a player that exists, is not playing an ad and is not idle (state 1).
     */
    private void playerStopFunction() {
        if (!(exoPlayer == null || exoPlayer.isPlayingAd() || exoPlayer.getPlaybackState() == 1)) {
            exoPlayer.stop();
        }
    }

    /**
     * In HLS mode, forgets the cached track groups and marks the override as pending, so
     * onTracksChanged reapplies the chosen quality to the new tracks.
     */
    private void reSetTrackGroup() {
        if (mHlsMode) {
            if (trackGroups != null) {
                videoReadyForAuto = false;
                trackGroups = null;
            }
        }
    }

    /**
     * Reapplies mHlsPlayingQuality once per pending mark, only for an HLS stream with mapped
     * content, no ad and no remove-ads screen. videoReadyForAuto is set before onTrackView, so
     * later track changes do not apply it again.
     */
    private void reSetUserSelectedHlsMode() {
        if (mHlsMode && isStreamingUrl() && !isPlayerPlayingAd() && mRemoveAdsContainer.getVisibility() != View.VISIBLE) {
            if (mHlsMode && exoPlayer != null && willHaveContent(trackSelector) && !videoReadyForAuto) {
                if (!isPlayerPlayingAd()) {
                    Log2.debug("SingleVideoPlayer", "  onTrackViewClicked..trcak changed to auto or user selected mode >>>>>>>>>>>" + mHlsPlayingQuality);
                    videoReadyForAuto = true;
                    onTrackView(mHlsPlayingQuality);
                }
            }
        }
    }

    /**
     * Registered in onResume and paired with unregisterNoisyReceiver in onPause.
     */
    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (getActivity() != null) {
            getActivity().registerReceiver(mNoisyReceiver, filter);
        }
    }

    /**
     * Pauses the player and saves the resume position. The player is released only when the
     * activity is gone or finishing, so a covered screen keeps its player. The play icon is set
     * only when the user still wants to play and no ad is loading.
     */
    private void releasePlayer(int place) {
        if (exoPlayer != null) {
            Log2.debug(TAG, "onPlayerStateUsingPlayModeFlag releasePlayer setPlayWhenReady ---------------->>>>>>>>>>" + isUserInPlayerState + "," + " place " + place);

            if (isUserInPlayerState() && !isAdLoading) {
                if (controller != null) {
                    controller.setPlayIcon();
                }
            }

            exoPlayer.setPlayWhenReady(false);

            updateResumePosition();

            if (exoPlayer != null && (getActivity() == null || (getActivity() != null &&
                    getActivity().isFinishing()))) {
                exoPlayer.release();
                exoPlayer = null;
            }
        }
    }

    /**
     * Turns HLS back on after a fallback that applied to one video.
     */
    private void resetHlsMode() {
        if (mHlsSrcError) {
            mHlsSrcError = false;
            mHlsMode = true;
        }
    }

    /**
     * Moves the selection according to a command or an index. VIDEO_NEXT in recommended mode steps
     * to index + 1. Otherwise, and while casting, it rotates the current id to the end and keeps
     * the index, so [A, B, C] at 0 becomes [B, C, A] and B plays. VIDEO_PREV brings the newest
     * history entry to the front and selects it, or steps back one. Anything out of range ends at
     * 0; for example, next from index 4 of 5 wraps to 0.
     */
    private void setAdapterPosition(int resumePosition) {
        if (getPlaylistSize() == 0) {
            videoPlayerActivity.finish();
        }
        switch (resumePosition) {
            case VIDEO_SELECTED:
                break;
            case VIDEO_NEXT:
                addVideoToPreviousList();
                if (isRecommendedVideoList && (mCastSession == null || !mCastSession.isConnected())) {
                    setAdapterSelectedPos(getAdapterSelectedPos() + 1);
                } else {
                    swapListValue(getAdapterSelectedPos());
                    setAdapterSelectedPos(getAdapterSelectedPos()); // Re-applies the clamp to the selected position.
                }
                break;
            case VIDEO_PREV:
                if (mPreviousPlayList.size() > 0) {
                    String previousVal = mPreviousPlayList.get(0);
                    mPreviousPlayList.remove(previousVal);
                    myPlayList.remove(previousVal);
                    // The history entry may still be in the list after a rotation, so it is
                    // removed there before being put in front.
                    myPlayList.add(0, previousVal);
                    setAdapterSelectedPos(0);
                } else {
                    setAdapterSelectedPos(getAdapterSelectedPos() - 1);
                }

                break;
            default:
                setAdapterSelectedPos(resumePosition);
                break;
        }

        Log2.debug(TAG + " Cast", "setAdapterPosition 2 " + getAdapterSelectedPos());

        if (getAdapterSelectedPos() < 0) {
            setAdapterSelectedPos(0);
        } else if (getAdapterSelectedPos() >= getPlaylistSize()) {
            setAdapterSelectedPos(0);
        } else {
            Log2.debug(TAG + " Cast", "setAdapterPosition 3 " + getAdapterSelectedPos());
        }
        Log2.debug(TAG + " Cast", "setAdapterPosition 4 " + getAdapterSelectedPos());

    }


    /**
     * Negative positions become 0; setAdapterPosition enforces the upper bound.
     */
    private void setAdapterSelectedPos(int adapterSelectedPos) {
        if (adapterSelectedPos < 0) {
            adapterSelectedPos = 0;
        }
        this.mAdapterSelectedPos = adapterSelectedPos;
    }


    private void setAlphaForViews(boolean isThumb) {
        Log2.debug(TAG, "setAlphaForViews isThumb:: " + isThumb);
        if (isThumb) {
            controller.hide();
            mVPHeaderBKView.setVisibility(View.VISIBLE);
            mVideoPanelLyt.setVisibility(View.VISIBLE);
            mPlayNextBtn.setVisibility(View.VISIBLE);
            PreviousNextArrowController();
            mVideoPanelLyt.setAlpha(0f);
            mVPHeaderBKView.setAlpha(0f);
            mPlayNextBtn.setAlpha(0f);
            mVideoTittleThumbTxt.setAlpha(0f);
            mVPHeaderBKView.animate().alpha(1f).setDuration(300).start();
            mPlayNextBtn.animate().alpha(1f).setDuration(300).start();
            mPlayPreviousBtn.animate().alpha(1f).setDuration(300).start();
            mVideoPanelLyt.animate().alpha(1f).setDuration(600).start();
            mAnchorLyt.setAlpha(0f);
            if (mRemoveAdsContainer.getVisibility() != View.VISIBLE) {
                mVideoTittleThumbTxt.animate().alpha(1f).setDuration(300).start();
                mAnchorLyt.animate().alpha(1f).setDuration(700).withStartAction(() -> controller.show()).start();
            }
            view.findViewById(R.id.header_top_lyt).setAlpha(1f);
            mQualityPanelLyt.setVisibility(View.GONE);
        } else {
            if (mHorizontalThumbView != null) {
                mHorizontalThumbView.animate().y(1.5f * mThumbPanelTopMargin).setDuration(300).
                        withEndAction(() -> {
                            if (mHorizontalThumbView != null) {
                                mHorizontalThumbView.setAlpha(0);
                            }
                        }).start();
                mVPHeaderBKView.animate().alpha(1f).setDuration(300).start();
                mPlayNextBtn.animate().alpha(1f).setDuration(300).start();
                mPlayPreviousBtn.animate().alpha(1f).setDuration(300).start();
                mVideoPanelLyt.animate().alpha(0f).setDuration(10).start();
                mVideoPanelLyt.setVisibility(View.GONE);
                mAnchorLyt.setAlpha(1f);
                mAnchorLyt.animate().alpha(1f).setDuration(300).withStartAction(() -> controller.show()).withEndAction(() -> {
                    if (controller != null && mAnchorLyt != null) {
                        controller.hide();
                        controller.setVisibility(View.GONE);
                        mAnchorLyt.setVisibility(View.GONE);
                    }
                }).start();
                mMediaRouteButton.setVisibility(View.GONE);
                mMediaRouteLyt.setVisibility(View.GONE);
                mQualityPanelLyt.setVisibility(View.GONE);

                if (mChromeCastTxtView.getVisibility() != View.VISIBLE) {
                    mVideoPlayerBlackLyr.animate().alpha(0f).setDuration(300).withStartAction(() -> mVideoPlayerBlackLyr.animate().alpha(1f)).start();
                }
                mLockMsgTxtView.setVisibility(View.GONE);

                mVideoTittleThumbTxt.setAlpha(0);
            }
        }
    }

    /**
     * Sizes the controller anchor to the thumbnail player's bottom strip and re-places the arrows.
     */
    private void setAnchorThumbView() {
        try {
            mAnchorLytParam.width = mVPlayerWidth;
            mAnchorLytParam.height = mAnchorHeight;
            mAnchorLytParam.topMargin = mAnchorTopMargin;
            mAnchorLytParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mAnchorLytParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

            setArrowPosition();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Arrows sit (screen width - panel width) / 3.5 from each edge at 85 percent of their scaled
     * size. With a 2340 px screen and a 1440 px panel, the margin is 900 / 3.5 = 257 px.
     */
    private void setArrowPosition() {
        int mArrowMargin = (int) ((DeviceDisplayInfo.Width - mVpWidth) / 3.5);
        try {
            RelativeLayout.LayoutParams mPlayPreviousBtnParam = (RelativeLayout.LayoutParams) mPlayPreviousBtn.getLayoutParams();
            mPlayPreviousBtnParam.topMargin = mTopMargin;

            RelativeLayout.LayoutParams mPlayNextBtnParam = (RelativeLayout.LayoutParams) mPlayNextBtn.getLayoutParams();
            mPlayNextBtnParam.topMargin = mTopMargin;

            mPlayPreviousBtnParam.width = (int) (mArrowWidth * 0.85);
            mPlayPreviousBtnParam.height = (int) (mArrowHeight * 0.85);

            mPlayNextBtnParam.width = (int) (mArrowWidth * 0.85);
            mPlayNextBtnParam.height = (int) (mArrowHeight * 0.85);
            if (DeviceDisplayInfo.DeviceScreenSize.equals(LARGE_DISPLAY)) {
                mPlayPreviousBtnParam.leftMargin = mArrowMargin;
                mPlayNextBtnParam.rightMargin = mArrowMargin;
            } else {
                mPlayPreviousBtnParam.leftMargin = mArrowMargin;
                mPlayNextBtnParam.rightMargin = mArrowMargin;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setBackHomePressed(boolean backHomePressed) {
        isBackHomePressed = backHomePressed;
    }


    /**
     * When isFSchange is false, the loader is centred in fullscreen. Outside fullscreen, on
     * screens not marked large, it is centred horizontally at mTopMargin.
     */
    private void setBlackViewParams(boolean isFSchange, boolean isLoading) {
        if (mEncryptDecryptLoader == null)
            return;
        RelativeLayout.LayoutParams mVideoLoaderParam = (RelativeLayout.LayoutParams) mEncryptDecryptLoader.getLayoutParams();

        if (isFSchange) {
            if (!DeviceDisplayInfo.DeviceScreenSize.equals(LARGE_DISPLAY) && !isFullScreen()) {
                if (isLoading) {
                    mVideoLoaderParam.setMargins(0, 0, 0, 0);
                    mVideoLoaderParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else {
                    mVideoLoaderParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    mVideoLoaderParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    mVideoLoaderParam.leftMargin = mVpWidth / 2;
                }
            }
        } else {
            if (isFullScreen()) {
                mVideoLoaderParam.setMargins(0, 0, 0, 0);
                mVideoLoaderParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                if (!DeviceDisplayInfo.DeviceScreenSize.equals(LARGE_DISPLAY)) {
                    mVideoLoaderParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoLoaderParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mVideoLoaderParam.topMargin = mTopMargin;
                }
            }
        }
    }

    /**
     * Builds the timer dialog and lays out the clock box once; later calls see setTimerDialogView
     * set and do nothing. The box is centred horizontally at Height / 1.54, which is 701 px on a
     * 1080 px screen. Its text block is placed by fixed fractions of the box, e.g. a 274 px wide
     * box gets a 100 px left inset.
     */
    private void setClockLytParams() {
        Log2.debug(TAG, " setClockLytParams called ");
        if (setTimerDialogView == null) {
            setTimerDialogView = new SetTimerView(getActivity());
            setTimerDialogView.addDisplayTimerWindow(view, this);

            Drawable mClockImg = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.ic_clock_box_background, null);
            mClockLyt = view.findViewById(R.id.id_clock_lyt);

            int mClockLytWidth = 0;
            if (mClockImg != null) {
                mClockLytWidth = mClockImg.getIntrinsicWidth();
            }
            int mClockLytHeight = 0;
            if (mClockImg != null) {
                mClockLytHeight = mClockImg.getIntrinsicHeight();
            }
            int mClockLytMarginTop = (int) (DeviceDisplayInfo.Height / 1.54F);
            int mClockLytMarginLeft = (int) ((DeviceDisplayInfo.Width - mClockImg.getIntrinsicWidth()) / 2F);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mClockLyt, mClockLytWidth, mClockLytHeight, mClockLytMarginLeft, mClockLytMarginTop);

            LinearLayout mClockTxtLyt = view.findViewById(R.id.id_clock_txt_lyt);

            int mClockTxtWidthLyt = (int) (mClockLytWidth / 1.8F);
            int mClockTxtHeightLyt = (int) (mClockLytHeight / 1.64F);
            int mClockTxtLytMarginTop = (int) (mClockLytHeight / 10.75F);
            int mClockTxtLytMarginLeft = (int) (mClockLytWidth / 2.74F);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mClockTxtLyt, mClockTxtWidthLyt, mClockTxtHeightLyt, mClockTxtLytMarginLeft, mClockTxtLytMarginTop);

            mTimerCountTxt = view.findViewById(R.id.id_timer_txt_count);
            mTimerStatusTxt = view.findViewById(R.id.id_timer_txt_status);
            int mClockTxtParamHeight = (int) (mClockTxtHeightLyt / 2F);
            int mClockTxtParamWidth = 0;
            ViewLayoutParams.INSTANCE.initParams(mTimerCountTxt, mClockTxtParamWidth, mClockTxtParamHeight);
            ViewLayoutParams.INSTANCE.initParams(mTimerStatusTxt, mClockTxtParamWidth, mClockTxtParamHeight);

            mTimerCountTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mClockLytHeight * 0.160F);
            mTimerStatusTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mClockLytHeight * 0.160F);

            int mClockLytPadding = (int) (mClockLytHeight * 0.08);
            mTimerStatusTxt.setPadding(0, mClockLytPadding, 0, 0);
            mTimerStatusTxt.setPadding(0, mClockLytPadding, mClockLytPadding, 0);
        }
    }

    private void setDelayForRemoveAdsFrag() {
        mRemoveAdsContainer.setVisibility(View.GONE);
        if (videoPlayerActivity != null && AppState.IsAppInForeground && isVisible()) {
            videoPlayerActivity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Creates the player and controller once the view exists. The first InitializeExoPlayer call
     * only builds the player, since no source or ready state exists yet. The controller is then
     * attached to the anchor, the loader shown (mode 2 ignores the play state), the first load
     * scheduled and touches routed to the gesture detector.
     */
    private void setEXOPlayer() {
        try {
            clearResumePosition();
            InitializeExoPlayer(1);

            controller = new VideoControllerView(getActivity(), this);

            Log2.debug(TAG, "setProgress... show setEXoPlayer");
            if (controller == null) {
                Log2.debug(TAG, "setProgress... show setEXoPlayer 00 ");
            } else {
                Log2.debug(TAG, "setProgress... show setEXoPlayer 11 ");
            }
            controller.setMediaPlayer(this);
            controller.setAnchorView(this, mAnchorLyt, mAnchorWidth, mAnchorHeight);
            controller.setVisibility(View.VISIBLE);
            SetEncryptDecryptLoaderVisibility(true, 2);
            CheckPathAndPlayVideo();
            Log2.debug(TAG, "mVideoPlayerContainer.setOnTouchListener 3 this");
            mVideoPlayerContainer.setOnTouchListener(this);
            setVideoTitleTxt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The unlock button is shown only while locked, while hiding always applies; activityState
     * appears only in the log.
     */
    private void setFSUnlockToggleVisibility(boolean isFsIcon, int activityState) {
        Log2.debug(TAG, "setFSUnlockToggleVisibility " + isFsIcon + ", " + activityState);

        if (isFsIcon) {
            if (isLockEnabled()) {
                mUnlockToggleBtn.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            mUnlockToggleBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Prepares the fullscreen header and thumbnail strip. The strip starts shifted up by its
     * height and marked open, and is then animated by the shared animator.
     */
    private void setFullScreenHeader() {
        try {
            mFullScreenThumbLyt.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vp_fullscreen_thumbnail_bg, null));
            mFullScreenThumbLyt.setTranslationY(-mThumbPanelHeight);
            mFullScreenHeaderLyt.setOnTouchListener(this);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFullScreenThumbLyt, 0, mThumbPanelHeight);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFSHeaderLyt, 0, mFlScnHeaderHeight);
            SetVideoTittle();

            SetToggleMenuButton();
            IsFullScreenThumbToggle = true;
            mMenuToggleBtn.setBackground(ContextCompat.getDrawable(videoPlayerActivity, R.drawable.selector_vp_fullscreen_menu_active_btn));
            toggleMenuBtnControl();
            ComponentProvider.getInstance().getUnlockScreenAnimInstance().setTransitionAnim(mFullScreenThumbLyt, 0f, 1f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setFullScreenParams() {
        mVideoBackBlackLyrParam.setMargins(0, 0, 0, 0);
        mVideoBackBlackLyrParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mVideoBackBlackLyrParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        mTotalPlayerLytParams.height = mVideoFrameWidth;
        mTotalPlayerLytParams.width = DeviceDisplayInfo.Width;
        mTotalPlayerLytParams.leftMargin = 0;
        mTotalPlayerLytParams.topMargin = 0;
        mTotalPlayerLytParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mVideoTittleThumbTxt.setVisibility(View.GONE);
    }


    /**
     * Slides a header button back to its laid-out spot over 300 ms. It runs after layout via post,
     * so getX and getY hold real values. The start point is the position scaled by a factor: an up
     * move at x = 100 starts at -115. On large screens y is offset too.
     */
    private void setHeaderAnimation(final View v, final boolean isUpAnimation) {
        v.post(() -> {
            final float initialX = v.getX();
            final float initialY = v.getY();

            if (DeviceDisplayInfo.DeviceScreenSize.equals("large") && isUpAnimation) {
                // up animation
                v.setX(v.getX() * -(1.15f));
                v.setY(v.getY() * -(1.35f));
                v.animate().x(initialX).setDuration(300L).start();
                v.animate().y(initialY).setDuration(300L).start();
            } else if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
                // down animation
                v.setX(v.getX() * 1.05f);
                v.setY(v.getY() * -(1.05f));
                v.animate().x(initialX).setDuration(300L).start();
                v.animate().y(initialY).setDuration(300L).start();
            } else if (isUpAnimation) {
                // up animation
                v.setX(v.getX() * -(1.15f));
                v.animate().x(initialX).setDuration(300L).start();
            } else {
                // down animation
                v.setX(v.getX() * 1.15f);
                v.animate().x(initialX).setDuration(300L).start();
            }
        });
    }

    /**
     * Sizes the header background and buttons from mHeaderHeight and the menu button size. On
     * large screens the lock button is moved beside id_fullscreen_lock_btn1; elsewhere it is
     * placed from the header height. Titles use 26 percent of the menu header height.
     */
    private void setHeaderView() {
        Log2.debug("SingleVideoPlayer", "setHeaderView called mTopMarginPanel "
                + DeviceDisplayInfo.Height + " mHeaderHeight " + DeviceDisplayInfo.Width);
        Log2.debug("SingleVideoPlayer", "setHeaderView called  mHeaderHeight " + mHeaderHeight);
        //Header background
        ViewLayoutParams.INSTANCE.setRelativeParams(mVPHeaderBKView, 0, mHeaderHeight);
        //Header Layout
        RelativeLayout header_top_lyt = view.findViewById(R.id.header_top_lyt);
        ViewLayoutParams.INSTANCE.setRelativeParams(header_top_lyt, 0,
                mHeaderHeight);
        //Home button
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mHomeImgBtn,
                mMenuBtnWidth, mMenuBtnHeight, (int) (mMenuBtnHeight * 0.2f));

        ImageButton mLockBtn = view.findViewById(R.id.id_vp_lock_btn);

        if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockBtn,
                    mMenuBtnWidth,
                    mMenuBtnHeight,
                    0, 0, (int) (mMenuBtnHeight * 0.18f));

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mUnlockToggleBtnTemp,
                    mMenuBtnWidth, mMenuBtnHeight);
            ViewLayoutParams.INSTANCE.addRule(mLockBtn,
                    RelativeLayout.BELOW, 0);
            ViewLayoutParams.INSTANCE.removeRule(mLockBtn,
                    RelativeLayout.ALIGN_PARENT_END);
            ViewLayoutParams.INSTANCE.addRule(mLockBtn, RelativeLayout.START_OF,
                    R.id.id_fullscreen_lock_btn1);
        } else {
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mUnlockToggleBtnTemp,
                    mMenuBtnWidth, mMenuBtnHeight,
                    0, 0, (int) (mMenuBtnHeight * 0.18f), 0);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockBtn,
                    mMenuBtnWidth, mMenuBtnHeight,
                    0, (int) (AppState.mMenuHeaderHeight * 0.2d), (int) (mMenuBtnHeight * 0.18f), 0);
        }

        //Tablet logo
        setTabChuChuLogoParams();

        //Video title text size
        mVideoTittleThumbTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) AppState.mMenuHeaderHeight * 0.26f);
        mVideoTittleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) AppState.mMenuHeaderHeight * 0.26f);

    }

    /**
     * Plays the selected video's HLS playlist at base URL + id + "/" + id + ".m3u8", so id X gives
     * X/X.m3u8 under the base. Track groups are reset first, so the chosen quality is reapplied to
     * the new playlist's tracks.
     */
    @Keep
    private void setHlsUrl(int enum_play_mode) {
        reSetTrackGroup();
        String mCurrentId = getCurrentVideoId();
        mLastPlayingPath = VideoCache.getInstance().getmBaseHlsUrl() + mCurrentId +
                "/" + mCurrentId + ".m3u8";

        Log2.info("Hlsurl", "mLastPlayingPath" + ">>> " + mLastPlayingPath );
        resetHlsMode();
        playVideoWithMedia(buildMediaSource(Uri.parse(mLastPlayingPath)));
    }

    private void setHomeButtonPressed(boolean homeButtonPressed) {
        isHomeButtonPressed = homeButtonPressed;
    }

    /**
     * Streams the selected video as progressive media at the current quality level. Level 2 uses
     * the low URL, 3 the mobile URL, 4 the tab URL, and 1 or any other value the edge URL. The
     * file part comes from the video's properties, or is id + ".mp4" when they are missing.
     * playingVideoMode records the level for QualityStateChanged.
     */
    @Keep
    private void setLiveStreamPlayer(int enum_play_mode) {
        try {

            Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer place " + enum_play_mode);
            String mBaseUrl = null;

            // The quality-change flag stays set while the new source is prepared and is cleared
            // once the source has been handed to the player.
            PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);

            mBaseUrl = VideoCache.getInstance().getmBaseEdgeQualityUrl();
            playingVideoMode = VideoQualityPrefs.VIDEO_QUALITY_CURRENT;

            // Pick the base url matching the selected streaming quality
            switch (VideoQualityPrefs.VIDEO_QUALITY_CURRENT) {
                case 2:
                    mBaseUrl = VideoCache.getInstance().getmBaseLowQualityUrl();
                    break;
                case 3:
                    mBaseUrl = VideoCache.getInstance().getmBaseMobileVideoUrl();
                    break;
                case 4:
                    mBaseUrl = VideoCache.getInstance().getmBaseTabVideoUrl();
                    break;
                case 1:
                default:
                    mBaseUrl = VideoCache.getInstance().getmBaseEdgeQualityUrl();
                    break;
            }

            Log2.debug("SingleVideoPlayer", "StreamingVideoQuality.VIDEO_QUALITY_CURRENT "
                    + VideoQualityPrefs.VIDEO_QUALITY_CURRENT + ", " + mBaseUrl);

            if (VideoCache.getInstance().getVideoPropertyKeyValid(getCurrentVideoId())) {
                mLastPlayingPath = mBaseUrl + VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId()).getmVideoUrl();
            } else {
                mLastPlayingPath = mBaseUrl + getCurrentVideoId() + ".mp4";
            }
            controller.mQualitySettingsButton.setVisibility(View.VISIBLE);

            Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer mLastPlayingPath " + mLastPlayingPath);

            playVideoWithMedia(buildMediaSource(Uri.parse(mLastPlayingPath)));

            if (PlaybackState.getInstance().isStreamingVideoQualityChange()) {
                PlaybackState.getInstance().setIsStreamingVideoQualityChange(false);
            }
            Log2.debug("SingleVideoPlayer", "setNetworkChangedListener setLiveStreamPlayer2");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLockEnabled(boolean lockEnabled) {
        isLockEnabled = lockEnabled;
    }

    private void setNextPreviousOrThumbClicked(boolean nextPreviousOrThumbClicked) {
        isNextPreviousOrThumbClicked = nextPreviousOrThumbClicked;
    }

    private void setPlayReadyResetTimer(boolean playReadyResetTimer) {
        isPlayReadyResetTimer = playReadyResetTimer;
    }

    private void setPlayerFullScreenParams() {
        Log2.info("setPlayerFullScreenParams", "<<" + isLockEnabled());
        if (isScaleAnimation) {
            mVideoPlayerContainer.clearAnimation();
            mVideoPlayerContainer.animate().cancel();
        }

        mVideoPlayerLytParam.setMargins(0, 0, 0, 0);
        mVideoPlayerLytParam.width = mVideoFrameWidth;
        mVideoPlayerLytParam.height = mVideoFrameHeight;
        mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoPlayerContainer.setLayoutParams(mVideoPlayerLytParam);
        mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mVideoFrameWidth * 0.03f);
        if (isLockEnabled() && mRemoveAdsContainer.getVisibility() != View.VISIBLE) {
            mUnlockToggleBtn.setVisibility(View.VISIBLE);
        }
        setUserInPlayerState(true);
        onPlayerStateUsingPlayModeFlag();
    }

    private void setPlayerScreenAlive(boolean playerScreenAlive) {
        isPlayerScreenAlive = playerScreenAlive;
    }

    private void setPlayerThumbScreenParams(Animation animApply) {
        animApply.setFillAfter(false);
        mVideoPlayerContainer.clearAnimation();
        mVideoPlayerContainer.animate().cancel();

        mVideoPlayerLytParam.width = mVPlayerWidth;
        mVideoPlayerLytParam.height = mVPlayerHeight;
        mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mVideoPlayerLytParam.topMargin = mVPlayerTopMargin;
        mVideoPlayerContainer.setLayoutParams(mVideoPlayerLytParam);
        mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mVPlayerWidth * 0.03f);
    }

    private void setQualityPressed(boolean qualityPressed) {
        isQualityPressed = qualityPressed;
    }

    private void setStreamingUrl(boolean isStreamUrl) {
        PlaybackState.getInstance().setIsStreamingUrl(isStreamUrl);
    }

    /**
     * Large screens show the logo at 95 percent of the header height, with the width kept in
     * proportion, and centre the header buttons vertically; other screens hide the logo and clear
     * the header background.
     */
    private void setTabChuChuLogoParams() {
        ImageView mChuChuLogoTab = view.findViewById(R.id.imgLogoHead);

        if (!DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            mChuChuLogoTab.setVisibility(View.GONE);
            mVPHeaderBKView.setBackground(null);
            mVPHeaderBKView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            Log2.info("setTabChuChuLogoParams", ":: "
                    + mHeaderHeight);
            Drawable mLogo = ContextCompat.getDrawable(videoPlayerActivity,
                    R.drawable.img_logo_old);

            int mLogoHeight = (int) (mHeaderHeight * 0.95f);
            int mLogoWidth = (int) (mLogo.getIntrinsicWidth() * ((float) mLogoHeight / mLogo.getIntrinsicHeight()));
            mChuChuLogoTab.setBackground(mLogo);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mChuChuLogoTab,
                    mLogoWidth, mLogoHeight, 0, 0);

            view.findViewById(R.id.header_top_lyt)
                    .setPadding(0, 0, 0, 0);

            ViewLayoutParams.INSTANCE.addRule(mHomeImgBtn,
                    RelativeLayout.CENTER_VERTICAL);
            ViewLayoutParams.INSTANCE.addRule(mUnlockToggleBtnTemp,
                    RelativeLayout.CENTER_VERTICAL);
            ViewLayoutParams.INSTANCE.addRule(view.findViewById(R.id.id_vp_lock_btn),
                    RelativeLayout.CENTER_VERTICAL);
        }
    }

    /**
     * Sets up the thumbnail strip, hidden at first, with a horizontal smooth-scrolling layout; the
     * adapter is given myPlayList and is refreshed after list changes.
     */
    private void setThumb() {
        mHorizontalThumbView = view.findViewById(R.id.horizontal_2);
        mHorizontalThumbView.setVisibility(View.GONE);
        mVPHeaderBKView.setVisibility(View.GONE);
        mVideoPanelLyt.setVisibility(View.GONE);

        ThumbAdapter convertVideoItemAdapter = new ThumbAdapter(
                myPlayList,
                3,
                getAdapterSelectedPos(),
                mThumbPanelHeight,
                videoPlayerActivity, this);
        mHorizontalThumbView.setAdapter(convertVideoItemAdapter);
        mHorizontalThumbView.addOnScrollListener(onScrollListener);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mHorizontalThumbView,
                0, mThumbPanelHeight,
                0, mThumbPanelTopMargin);

        mHorizontalThumbView.setLayoutManager(new LinearSmoothScrollManager(videoPlayerActivity,
                LinearLayoutManager.HORIZONTAL, false));
        mHorizontalThumbView.setHasFixedSize(true);
    }

    private void setThumbScreenParams() {
        mQualityPanelLytParams.height = (int) (mQualityPanelImg.getIntrinsicHeight() * 0.8f);
        mQualityPanelLytParams.width = (int) (mQualityPanelLytParams.height / (float) mQualityPanelImg
                .getIntrinsicHeight() * mQualityPanelImg.getIntrinsicWidth());
        mQualityPanelLytParams.topMargin = mVPlayerTopMargin + (mVPlayerHeight - mAnchorHeight)
                - mQualityPanelLytParams.height;

        mQualityPanelTextParams.width = (int) ((float) mQualityPanelLytParams.width / 1.6f);
        mQualityPanelTextParams.height = (int) ((float) mQualityPanelLytParams.height / 1.2f);
        mQualityPanelTextParams.topMargin = (int) ((float) mQualityPanelLytParams.height / 5.3f);

        mVideoBackBlackLyrParam.width = mVPlayerWidth;
        mVideoBackBlackLyrParam.height = mVPlayerHeight;
        mVideoBackBlackLyrParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mVideoBackBlackLyrParam.topMargin = mVPlayerTopMargin;

        mTotalPlayerLytParams.height = mVPlayerHeight;
        mTotalPlayerLytParams.width = mVPlayerWidth;
        mTotalPlayerLytParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mTotalPlayerLytParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTotalPlayerLytParams.topMargin = mVPlayerTopMargin;

        mVideoTittleThumbTxt.setVisibility(View.VISIBLE);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoTittleThumbTxt,
                (int) (mVPlayerWidth * 0.94f),
                (int) ((mFlScnHeaderHeight) * 0.8f),
                0,
                mVPlayerTopMargin);

        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoTittleThumbTxt,
                0,
                0,
                DeviceDisplayInfo.DeviceScreenSize.equals("large") ? (int) (((DeviceDisplayInfo.Width - mVPlayerWidth) / 2) + ((float) mVPlayerWidth * 0.03f)) : (int) ((DeviceDisplayInfo.Width - mVPlayerWidth) / 1.9d));
    }

    private void setTimeLimitDialogShown(boolean timeLimitDialogShown) {
        isTimeLimitDialogShown = timeLimitDialogShown;
    }

    private void setUserInPlayerState(boolean isPlayerState) {
        isUserInPlayerState = isPlayerState;
    }

    private void setVideoBuffering(boolean videoBuffering) {
        isVideoBuffering = videoBuffering;
    }

    /**
     * Refreshes the title and the highlighted thumbnail and pushes the reordered list to a
     * fixed-playlist adapter, since a recommended adapter gets its list in RecommendedValues. It
     * then scrolls to the selection.
     */
    private void setVideoPanelPos() {
        try {

            setVideoTitleTxt();
            updateAdapterPosition();
            if (!isRecommendedVideoList) {
                if (isThumbnailViewNotNull(mHorizontalThumbView)) {
                    if (mHorizontalThumbView.getAdapter() != null)
                        ((ThumbAdapter) mHorizontalThumbView.getAdapter()).refreshList(myPlayList);
                }
            }
            SetSmoothScrollTo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the layout param objects that later layout methods edit in place, and places the
     * panel mVpHeight / 5.8 above the player's top margin.
     */
    private void setVideoPanelView() {

        mVideoPlayerLytParam = (RelativeLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
        mVideoBackBlackLyrParam = (RelativeLayout.LayoutParams) mVideoPlayerBlackLyr.getLayoutParams();
        mQualityPanelLytParams = (RelativeLayout.LayoutParams) mQualityPanelLyt.getLayoutParams();
        mQualityPanelTextParams = (RelativeLayout.LayoutParams) mQualityPanelTextLyt.getLayoutParams();
        mTotalPlayerLytParams = (RelativeLayout.LayoutParams) mTotalPlayerLyt.getLayoutParams();

        mVideoPanelLyt.setBackgroundResource(R.drawable.ic_vp_video_panel);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoPanelLyt, mVpWidth, mVpHeight, 0,
                (int) (mVPlayerTopMargin - (mVpHeight / 5.8f)));

    }

    private void setVideoPlayerAnimation(final Boolean isFullScreen){

        float angle = 0,fromXDel = 0f, fromYDel = 0f;
        float x = (float) mVideoFrameHeight - mVPlayerHeight;
        if(DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            angle = 1-((mVPlayerTopMargin+ (float)mVPlayerHeight/2)/(float)mVideoFrameHeight);
            Log2.info("setVideoPlayerAnimationTab  "+mHeaderHeight,">>  "+ DeviceDisplayInfo.Height);
            Log2.info("setVideoPlayerAnimationTab "+(x-mHeaderHeight),">>  "+mHeaderHeight);

        }else {
            angle = ((float) mVPlayerTopMargin/(x));
        }
        if(isFullScreen) {


            fromXDel = ((float) mVideoFrameWidth/mVPlayerWidth);
            fromYDel = ((float) mVideoFrameHeight/mVPlayerHeight);
            Log2.info("setVideoPlayerAnimation  "+mVPlayerTopMargin,">>  "+ mVideoFrameHeight);
        }else{
            fromXDel = (float) mVPlayerWidth/mVideoFrameWidth;
            fromYDel = (float) mVPlayerHeight/mVideoFrameHeight;
            Log2.info("setVideoPlayerAnimation"+x,">>  "+ angle+"small < " + mVPlayerHeight);

        }

        Log2.info("setVideoPlayerAnimation", "toX >> " + fromXDel + ", toY >> " + fromYDel);

        ScaleAnimation mAnimation = new ScaleAnimation(
                1.0f, fromXDel,                 //float fromX, float toX
                1.0f, fromYDel,                           //float fromY, float toY
                Animation.RELATIVE_TO_SELF, 0.5f,       //int pivotXType, float pivotXValue
                Animation.RELATIVE_TO_SELF, angle);        //int pivotYType, float pivotYValue

        mAnimation.setDuration(300L);
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                isScaleAnimation = true;
                if(isFullScreen) {
                    setAlphaForViews(false);
                    setFullScreenParams();

                    mVPHeaderBKView.animate().alpha(1.0f).setDuration(300L).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mVPHeaderBKView.animate().alpha(0.0f);
                            mVPHeaderBKView.setVisibility(View.GONE);
                        }
                    }).start();

                    mPlayNextBtn.animate().alpha(1.0f).setDuration(300L).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mPlayNextBtn.animate().alpha(0.0f);
                            mPlayNextBtn.setVisibility(View.GONE);
                        }
                    }).start();

                    mPlayPreviousBtn.animate().alpha(1.0f).setDuration(300L).withStartAction(new Runnable() {
                        @Override
                        public void run() {
                            mPlayPreviousBtn.animate().alpha(0.0f);
                            mPlayPreviousBtn.setVisibility(View.GONE);
                        }
                    }).start();
                }else{


                    setThumbScreenParams();

                    setHeaderAnimation(mUnlockToggleBtnTemp , false);
                    setHeaderAnimation(view.findViewById(R.id.id_vp_lock_btn) , false);
                    setHeaderAnimation(mHomeImgBtn , true);

                    mHorizontalThumbView.setVisibility(View.VISIBLE);
                    mHorizontalThumbView.setAlpha(1.0f);
                    mHorizontalThumbView.setY(mThumbPanelTopMargin * 1.5f);
                    mHorizontalThumbView.animate().y(mThumbPanelTopMargin).setDuration(300L).start();

                    setAlphaForViews(true);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isFullScreen) {
                    setPlayerFullScreenParams();
                }else{

                    if(controller !=null) {
                        controller.setVisibility(View.VISIBLE);
                    }

                    if(isCastDevice) {
                        if(mRemoveAdsContainer.getVisibility()!=View.VISIBLE) {
                            mMediaRouteButton.setVisibility(View.VISIBLE);
                            mMediaRouteLyt.setBackground(null);
                            mMediaRouteLyt.setVisibility(View.VISIBLE);
                            mMediaRouteLyt.animate().alpha(1.0f).setDuration(300L).start();
                        }
                    }
                    setPlayerThumbScreenParams(animation);
                }

                isScaleAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

        });
        mVideoPlayerContainer.startAnimation(mAnimation);
    }

    /**
     * Switches the video player to fullscreen mode and starts hiding the
     * video controller and thumb view.
     */
    private void setVideoPlayerFullView(){

        Log2.info("setVideoPlayerThumbView", "fusetVideoPlayerThumbViewll"+ isBounceAnim);

        // Nothing changes unless a toggle set isBounceAnim; the first call from onCreateView runs
        // before that, so it only sets the fullscreen flag.
        if(isBounceAnim) {
            Animation myAnim = AnimationUtils.loadAnimation(videoPlayerActivity, R.anim.bounce);

            // Use custom animation interpolator to achieve the bounce effect
            DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.03, 0.0);
            myAnim.setInterpolator(interpolator);
            mVideoPlayerContainer.startAnimation(myAnim);

            mVideoPlayerLytParam.setMargins(0, 0, 0, 0);
            mVideoPlayerLytParam.width = mVideoFrameWidth;
            mVideoPlayerLytParam.height = mVideoFrameHeight;
            mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoBackBlackLyrParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mVideoBackBlackLyrParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mVideoBackBlackLyrParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoBackBlackLyrParam.topMargin = 0;

            // The strip and header fade only while the app is in the foreground and these views
            // exist.
            if(mHorizontalThumbView !=null && AppState.IsAppInForeground && mVPHeaderBKView != null) {

                mHorizontalThumbView.animate().y(mThumbPanelTopMargin * 1.5f).setDuration(100).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if(mHorizontalThumbView !=null) {
                            mHorizontalThumbView.setAlpha(0.0f);
                        }
                    }
                }).start();

                mVPHeaderBKView.animate().alpha(1.0f).setDuration(100).start();
                mPlayNextBtn.animate().alpha(1.0f).setDuration(100).start();
                mPlayPreviousBtn.animate().alpha(1.0f).setDuration(100).start();
                mVideoPanelLyt.animate().alpha(0.0f).setDuration(10).start();
                mVideoPanelLyt.setVisibility(View.GONE);
                mAnchorLyt.setAlpha(1.0f);
                mAnchorLyt.animate()
                        .alpha(1.0f)
                        .setDuration(100)
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                controller.show();
                            }
                        })
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if(!(controller ==null) && !(mAnchorLyt==null)) {
                                    controller.hide();
                                    controller.setVisibility(View.GONE);
                                    mAnchorLyt.setVisibility(View.GONE);
                                }
                            }
                        })
                        .start();

                mMediaRouteButton.setVisibility(View.GONE);

                mMediaRouteLyt.setVisibility(View.GONE);
                mQualityPanelLyt.setVisibility(View.GONE);
                if(mChromeCastTxtView.getVisibility()!=View.VISIBLE)
                    mVideoPlayerBlackLyr.setVisibility(View.VISIBLE);
                mVideoPlayerBlackLyr.animate().alpha(0.0f).setDuration(100).withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPlayerBlackLyr.animate().alpha(1.0f);
                    }
                }).start();
                mLockMsgTxtView.setVisibility(View.GONE);
            }
            mVideoTittleThumbTxt.setVisibility(View.GONE);

            mVPHeaderBKView.animate().alpha(1.0f).setDuration(100).withStartAction(new Runnable() {
                @Override  public void run() {
                    mVPHeaderBKView.animate().alpha(0.0f);
                    mVPHeaderBKView.setVisibility(View.GONE);
                }
            }).start();

            mPlayNextBtn.animate().alpha(1.0f).setDuration(100).withStartAction(new Runnable() {
                @Override public void run() {
                    mPlayNextBtn.animate().alpha(0.0f);
                    mPlayNextBtn.setVisibility(View.GONE);
                }
            }).start();

            mPlayPreviousBtn.animate().alpha(1.0f).setDuration(100).withStartAction(new Runnable() {
                @Override public void run() {
                    mPlayPreviousBtn.animate().alpha(0.0f);
                    mPlayPreviousBtn.setVisibility(View.GONE);
                }
            }).start();

            mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVideoFrameWidth * 0.03f);

            // Entering fullscreen counts as wanting to play.
            setUserInPlayerState(true);
            onPlayerStateUsingPlayModeFlag();
        }
    }

    /**
     * Switches the video player to thumb mode, with the thumb view and
     * header controls shown again.
     */
    private void setVideoPlayerThumbView(){

        // As in setVideoPlayerFullView, nothing changes unless isBounceAnim is set.
        if(isBounceAnim) {

            mVideoPlayerLytParam.width = mVPlayerWidth;
            mVideoPlayerLytParam.height = mVPlayerHeight;
            mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoPlayerLytParam.topMargin = mVPlayerTopMargin;
            mVideoBackBlackLyrParam.width = mVPlayerWidth;
            mVideoBackBlackLyrParam.height = mVPlayerHeight;
            mVideoBackBlackLyrParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoBackBlackLyrParam.topMargin = mVPlayerTopMargin;

            // The quality panel is 80 percent of its drawable height, keeps its aspect ratio and
            // sits with its bottom on the top of the controller anchor.
            mQualityPanelLytParams.height = (int) (mQualityPanelImg.getIntrinsicHeight() * 0.8f);
            mQualityPanelLytParams.width = (int) (mQualityPanelLytParams.height / (float) mQualityPanelImg.getIntrinsicHeight() * mQualityPanelImg.getIntrinsicWidth());
            mQualityPanelLytParams.topMargin = mVPlayerTopMargin + (mVPlayerHeight - mAnchorHeight) - mQualityPanelLytParams.height;
            mQualityPanelTextParams.width = (int) (mQualityPanelLytParams.width / 1.6f);
            mQualityPanelTextParams.height = (int) (mQualityPanelLytParams.height / 1.2f);
            mQualityPanelTextParams.topMargin = (int) (mQualityPanelLytParams.height / 5.3f);

            mTotalPlayerLytParams.height = mVPlayerHeight;
            mTotalPlayerLytParams.width = mVPlayerWidth;
            mTotalPlayerLytParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mTotalPlayerLytParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mTotalPlayerLytParams.topMargin = mVPlayerTopMargin;

            mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVPlayerWidth * 0.03f);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoTittleThumbTxt, (int) (mVPlayerWidth * 0.94f), (int) (mFlScnHeaderHeight * 0.8f), 0, mVPlayerTopMargin);
            // The second call sets only the left margin: on large screens 3 percent of the player
            // width inside its left edge, elsewhere (screen width - player width) / 1.9.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoTittleThumbTxt, 0, 0, DeviceDisplayInfo.DeviceScreenSize.equals("large") ? (int) ((DeviceDisplayInfo.Width - mVPlayerWidth) / 2 + mVPlayerWidth * 0.03f) : (int) (((DeviceDisplayInfo.Width - mVPlayerWidth) / 1.9)));

            controller.hide();

            mVPHeaderBKView.setVisibility(View.VISIBLE);
            mVideoPanelLyt.setVisibility(View.VISIBLE);
            mPlayNextBtn.setVisibility(View.VISIBLE);

            PreviousNextArrowController();

            mVPHeaderBKView.animate().alpha(1.0f).setDuration(300L).start();
            mPlayNextBtn.animate().alpha(1.0f).setDuration(300L).start();
            mPlayPreviousBtn.animate().alpha(1.0f).setDuration(300L).start();
            mVideoPanelLyt.animate().alpha(1.0f).setDuration(300L).start();
            mAnchorLyt.setAlpha(0.0f);

            if(mRemoveAdsContainer.getVisibility()!=View.VISIBLE) {
                mVideoTittleThumbTxt.animate().alpha(1.0f).setDuration(100L).start();

                mAnchorLyt.animate()
                        .alpha(1.0f)
                        .setDuration(300L)
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                controller.show();
                            }
                        })
                        .start();
            }
            view.findViewById(R.id.header_top_lyt).setAlpha(1.0f);

            mQualityPanelLyt.setVisibility(View.GONE);

            setHeaderAnimation(mUnlockToggleBtnTemp, false);
            setHeaderAnimation(view.findViewById(R.id.id_vp_lock_btn), false);
            setHeaderAnimation(mHomeImgBtn, true);

            mHorizontalThumbView.setVisibility(View.VISIBLE);
            mHorizontalThumbView.setAlpha(1.0f);
            mHorizontalThumbView.setY(mThumbPanelTopMargin * 1.5f);
            mHorizontalThumbView.animate().y(mThumbPanelTopMargin).setDuration(300).start();

            Log2.info("setVideoPlayerAnimation", "isNotFullScreen");

            if(controller !=null) {
                controller.setVisibility(View.VISIBLE);
            }

            if(isCastDevice) {
                if(mRemoveAdsContainer.getVisibility()!=View.VISIBLE) {
                    mMediaRouteButton.setVisibility(View.VISIBLE);
                    mMediaRouteLyt.setBackground(null);
                    mMediaRouteLyt.setVisibility(View.VISIBLE);
                    mMediaRouteLyt.animate().alpha(1.0f).setDuration(300L).start();
                }
            }

        }

    }

    /**
     * Shows the selected video's display name in both title views; nothing changes at the end
     * index, for ids without valid properties or for an empty name.
     */
    private void setVideoTitleTxt() {
        try {
            if(getAdapterSelectedPos()==getPlaylistSize())
                return;

            Log2.debug("setVideoTitleTxt ", getAdapterSelectedPos() +", "+getPlaylistSize() +", "+getCurrentVideoId()+", "+ VideoCache.getInstance().getVideoPropertyKeyValid(getCurrentVideoId()));

            if(!VideoCache.getInstance().getVideoPropertyKeyValid(getCurrentVideoId())) {
                return;
            }

            String videoTittleTxt= VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId())
                    .getmDisplayName();

            if(!(CommonUtils.isNullOrEmpty(videoTittleTxt))) {

                mVideoTittleTxt.setText(videoTittleTxt);
                mVideoTittleThumbTxt.setText(videoTittleTxt);
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    private static boolean showTabForRenderer(
            MappingTrackSelector.MappedTrackInfo trackSelectionArray, int rendererIndex) {
        TrackGroupArray trackGroups = trackSelectionArray.getTrackGroups(rendererIndex);
        // When length is zero, the track type is never looked up.
        if (trackGroups.length == 0) {
            return false;
        }
        int trackType = trackSelectionArray.getRendererType(rendererIndex);
        return isSupportedTrackType(trackType);
    }

    /**
     * Marks remote media unavailable and stops the local file server if one is running.
     */
    private void stopLocalServer() {
        VideoPlayerActivity.MediaState.setIsRemoteMediaAvailable(false);
        if (localFileStreamingServer != null) {
            localFileStreamingServer.stop();
            localFileStreamingServer = null;
        }
    }

    /**
     * Moves the id at position to the end of the list. The ids after it shift down one, so the
     * same index then holds the next video.
     */
    private void swapListValue(int position) {
        String value = myPlayList.get(position);
        myPlayList.remove(value);
        myPlayList.add(value);
    }

    /**
     * Tracks cast device availability: a state listener toggles the route button on every change,
     * and the current state is applied once now. The listener is added to the context in onResume.
     * An exception here hides the button.
     */
    public void initializeChromeCast() {
        try {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged initializeChromeCast ");
            if(localFileStreamingServer != null) {
                localFileStreamingServer.stop();
                localFileStreamingServer = null;

            }
            mCastStateListener = newState -> {
                Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged newState " + newState);
                // 1: no cast devices available
                if (newState != 1) {
                    CastDeviceAvailable(true);
                } else
                {
                    CastDeviceAvailable(false);
                }
            };
            mCastContext = CastContext.getSharedInstance(videoPlayerActivity);
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getCastState "+mCastContext.getCastState());
            // State 3 (connecting) leaves the button as it is.
            switch (mCastContext.getCastState()) {

                case 1: // no devices available

                    CastDeviceAvailable(false);

                    break;
                case 2: // not connected
                    CastDeviceAvailable(true);
                    break;
                case 3: // connecting

                    break;
                case 4: // connected

                    CastDeviceAvailable(true);

                    break;
            }
        } catch (Exception e) {
            CastDeviceAvailable(false);
        }
    }

    /**
     * With a running timer, the back button first asks for confirmation (dialog code 110) and
     * pauses. Further presses are ignored until the dialog is answered. Without a timer the player
     * closes at once.
     */
    public void homeIconPressed() {
        Log2.debug("SingleVideoPlayer", " homeIconPressed called ");
        if (AppState.Timer_started) {
            if(isBackHomePressed())
                return;

            setBackHomePressed(true);
            if(exoPlayer != null) {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed setPlayWhenReady false ---->>>>isUserInPlayerState "+isUserInPlayerState);
                exoPlayer.setPlayWhenReady(false);
                controller.setPlayIcon();
            }

            ComponentProvider.getInstance().getSubscriptionValidation()
                    .setActiveInternetView(getActivity(),
                            getString(R.string.al_timer_running_title), "",
                            getString(R.string.al_timer_running_msg), getString(
                                    R.string.al_yes_btn), getString(R.string.al_no_btn),
                            this, 110);
        } else {
            homeClickClose();
        }


    }


    /**
     * Pauses for a screen-off. The home-pressed flag keeps the play gate from restarting playback
     * until start clears it, and the position is saved.
     */
    public void SetPowerButtonPressed() {
        if(exoPlayer != null) {
            setHomeButtonPressed(true);
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag SetPowerButtonPressed setPlayWhenReady false -> isUserInPlayerState " + isUserInPlayerState);
            exoPlayer.setPlayWhenReady(false);
            PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 11);
            controller.hide();
        }
    }

    /**
     * Restores the overlay after the remove-ads screen closes: the unlock button while locked, the
     * route button outside fullscreen when devices exist, and the controller while unlocked. It
     * marks the HLS override pending and resumes through the play gate.
     */
    public void handleRemoveAds() {
        if (isLockEnabled())
            mUnlockToggleBtn.setVisibility(View.VISIBLE);
        if (isCastDevice && !isFullScreen()) {
            mMediaRouteButton.setVisibility(View.VISIBLE);
            mMediaRouteLyt.setVisibility(View.VISIBLE);
        }
        if(!isLockEnabled() && controller != null && !controller.isShowing()) {
            controller.show();
            mVideoTittleThumbTxt.setAlpha(1);
        }
        reSetTrackGroup();
        setHomeButtonPressed(false);
        setUserInPlayerState(true);
        onPlayerStateUsingPlayModeFlag();
    }

    /**
     * 0 while an ad plays.
     */
    @Override
    public int getBufferPercentage() {
        return !isPlayerPlayingAd() ? exoPlayer.getBufferedPercentage() : 0;
    }

    /**
     * Position in ms as an int; 0 with no player or when the duration is -1.
     */
    @Override
    public int getCurrentPosition() {
        return IsPlayerAvailable() &&
                exoPlayer
                        .getDuration() != -1L ? (int)
                        exoPlayer
                                .getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return IsPlayerAvailable() &&
                exoPlayer
                        .getDuration() != -1L ? (int)
                        exoPlayer
                                .getDuration() : 0;
    }

    /**
     * Reports the wish to play (getPlayWhenReady), which stays true while buffering.
     */
    @Override
    public boolean isPlaying() {
        if (IsPlayerAvailable())
            return exoPlayer
                    .getPlayWhenReady();
        return false;
    }

    public boolean isPlayerPlayingAd() {
        return IsPlayerAvailable() &&
                exoPlayer
                        .isPlayingAd();
    }

    public boolean isQualityPressed() {
        return isQualityPressed;
    }

    @Override
    public boolean isFullScreen() {
        return IsPlayingFullScreen;
    }

    /**
     * Pauses on focus loss and resumes only what a transient loss paused. A transient loss sets
     * isAudioTransient before pausing, and gain resumes only then and only in the foreground. A
     * permanent loss pauses only when unlocked, playing and the user is not in player state.
     * Ducking is ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_GAIN ");
                if (isAudioTransient) {
                    isAudioTransient = false;
                    if (exoPlayer != null && AppState.IsAppInForeground) {
                        Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_GAIN 2");
                        exoPlayer.setPlayWhenReady(true);
                        if (controller != null) controller.setPauseIcon();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_LOSS && isUserInPlayerState() " + isUserInPlayerState() + ", isPlayerScreenAlive " + isPlayerScreenAlive());
                if(!isLockEnabled() && exoPlayer != null && exoPlayer.getPlayWhenReady() && !isUserInPlayerState())
                {
                    Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_LOSS getPlayWhenReady ");
                    exoPlayer.setPlayWhenReady(false);
                    if (controller != null)
                        controller.setPlayIcon();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log2.debug("SingleVideoPlayer Cast", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT ");
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    isAudioTransient = true;
                    exoPlayer.setPlayWhenReady(false);
                    if (controller != null) controller.setPlayIcon();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log2.debug("SingleVideoPlayer Cast", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ");
                break;
        }
    }

    /**
     * Fades the fullscreen header out over 200 ms, then hides it along with the quality panel and
     * title; the arrows are hidden only in fullscreen.
     */
    @Override
    public void FooterHeadHide() {
        try {
            mFullScreenHeaderLyt.animate().alpha(0.0f).setDuration(200).withLayer().withEndAction(() -> {
                mFullScreenHeaderLyt.setVisibility(View.GONE);
                mQualityPanelLyt.setVisibility(View.GONE);
                mVideoTittleThumbTxt.setVisibility(View.GONE);
                if (isFullScreen()) {
                    mPlayPreviousBtn.setVisibility(View.GONE);
                    mPlayNextBtn.setVisibility(View.GONE);
                }
            }).setInterpolator(new LinearInterpolator()).withLayer().start();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing while locked; otherwise shows the fullscreen header or the thumbnail title,
     * then updates the previous arrow.
     */
    @Override
    public void FooterHeadShow() {
        if (isLockEnabled())
            return;
        if (isFullScreen()) {
            mFullScreenHeaderLyt.setAlpha(1.0f);
            mFullScreenHeaderLyt.setVisibility(View.VISIBLE);
            mVideoTittleThumbTxt.setVisibility(View.GONE);

            setArrowPositionFullScreen();

        } else {
            mVideoTittleThumbTxt.setVisibility(View.VISIBLE);

        }
       PreviousNextArrowController();
    }

    /**
     * Reloads the current video once the base URLs change.
     */
    @Override
    public void OnBaseAPIUpdated() {
        CheckPathAndPlayVideo();
    }


    /**
     * Code 110 is the timer confirmation from homeIconPressed. Cancelling it clears the back flag
     * and resumes: directly through the gate if a prepare happened offline, otherwise via
     * playMedia.
     */
    @Override
    public void OnCancelBtnClickListener(int screenType) {

        Log2.debug("SingleVideoPlayer", " OnCancelBtnClickListener called  type "+screenType);
        switch (screenType) {
            case 110:
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener1 --->>>isUserInPlayerState "+isUserInPlayerState);
                setBackHomePressed(false);
                if(isPreparedCallInOffline) {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener2 --->>>isUserInPlayerState "+isUserInPlayerState);
                    isPreparedCallInOffline = false;
                    onPlayerStateUsingPlayModeFlag();
                }
                else {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener3 --->>>>>isUserInPlayerState "+isUserInPlayerState);
                    playMedia(isUserInPlayerState());
                }
                break;
        }
    }

    /**
     * Confirming code 110 shows the parental dialog when parental_control is 1, registering this
     * fragment as its listener with code 100; otherwise it cancels the timer and closes.
     */
    @Override public void OnDialogDownloadBtnClickListener(int screenType) {
        Log2.debug("SingleVideoPlayer", " OnDialogDownloadBtnClickListener called  type "+screenType);
        switch (screenType) {
            case 110:
                if (PreferenceData.getInstance().getData("parental_control") == 1) {
                    ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (parentalControlDialog != null) {
                        parentalControlDialog.show(fragmentManager, "ParentalControlFragment");
                        parentalControlDialog.setDialogListener(this, 100);
                    }
                } else {
                    if (setTimerDialogView != null) {
                        setTimerDialogView.countDownTimer.cancelTimer();
                    }
                    homeClickClose();
                }
                break;
        }
    }

    /**
     * 111 resumes; any other non-zero code cancels the timer and closes the player; 0 behaves like
     * cancelling the confirmation.
     */
    @Override
    public void OnSubmitBtnClickListener(int screenType) {
        Log2.debug("SingleVideoPlayer", "OnSubmitBtnClickListener called ScreenType "+screenType+", "+isBackHomePressed+", "+isPreparedCallInOffline);

        if (screenType == 111) {
            playMedia(isUserInPlayerState());
        }
        else if(screenType != 0) {
            if (setTimerDialogView != null) {
                setTimerDialogView.countDownTimer.cancelTimer();
            }
            homeClickClose();
        }
        else {
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener1 ---->>isUserInPlayerState "+isUserInPlayerState);
            setBackHomePressed(false);
            if(isPreparedCallInOffline) {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener2 ----->>>isUserInPlayerState "+isUserInPlayerState);
                isPreparedCallInOffline = false;
                onPlayerStateUsingPlayModeFlag();
            }
            else {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener3 ---->>>isUserInPlayerState "+isUserInPlayerState);
                playMedia(isUserInPlayerState());
            }
        }

    }

    /**
     * Ignores the already selected item and taps that arrive without the strip.
     */
    @Override
    public void OnThumbItemClickListener(int position) {
        if (getAdapterSelectedPos() == position) return;

        if (mHorizontalThumbView == null) return;

        thumbItemClicked(position);
    }

    /**
     * Same as OnThumbItemClickListener but without the strip check.
     */
    @Override
    public void OnUnlockThumbItemClickListener(int position) {
        if (getAdapterSelectedPos() == position) return;

        thumbItemClicked(position);
    }

    @Override
    public void OnUpdateTimerEverySec(long timeValue) {
        // The condition groups as (not buffering and local position at least 1000 ms) or remote
        // position at least 1000 ms, so a cast video counts even while the local player buffers.
        try {
            // count only seconds in which content has actually been played
            if (!isVideoBuffering()
                    && (getCurrentPosition() / 1000 > 0 || PlaybackState.getInstance().getVideoCurrentPos() / 1000 > 0)
                    || PlaybackState.getInstance().getRemoteVideoCurrentPos() / 1000L > 0L) {
                adTimerCountInSec++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a tapped thumbnail. In recommended mode without casting, it selects the index
     * directly. Otherwise it rotates the current id to the end and puts the tapped id first: [A,
     * B, C, D] at 0 with a tap on 2 becomes [B, C, D, A], then [C, B, D, A], and index 0 plays.
     * The tapped id is read before the rotation, because the rotation shifts indices.
     */
    private void thumbItemClicked(int position) {

        setNextPreviousOrThumbClicked(true);
        isClicked = true;
        // The current video goes into the history before the list changes.
        addVideoToPreviousList();
        if (isRecommendedVideoList && ((mCastSession == null) || !mCastSession.isConnected())) {

            NextPreviousArrowClicked(3, position);
        } else {
            String selectedVideo = myPlayList.get(position);
            swapListValue(getAdapterSelectedPos());
            myPlayList.remove(selectedVideo);
            myPlayList.add(0, selectedVideo);
            NextPreviousArrowClicked(3, 0);
        }
    }


    /**
     * Reapplies the menu button size after its background changes.
     */
    private void toggleMenuBtnControl() {
        mMenuToggleBtnParam = (RelativeLayout.LayoutParams) mMenuToggleBtn.getLayoutParams();
        mMenuToggleBtnParam.width = mMenuBtnWidth;
        mMenuToggleBtnParam.height = mMenuBtnHeight;
        mMenuToggleBtn.setLayoutParams(mMenuToggleBtnParam);

    }

    /**
     * True once the selector has a mapping with at least one renderer holding audio, video or text
     * tracks.
     */
    private static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo parameters = trackSelector.getCurrentMappedTrackInfo();
        return parameters != null && willHaveContent(parameters);
    }


    /**
     * Tells the adapter which index to highlight.
     */
    private void updateAdapterPosition() {
        if (isThumbnailViewNotNull(mHorizontalThumbView)) {
            if (mHorizontalThumbView.getAdapter() != null)
                ((ThumbAdapter) mHorizontalThumbView.getAdapter()).updatePosition(getAdapterSelectedPos());
        }
    }

    /**
     * Closes the timer dialog if it is open, restoring touches and the alive flag. It then resumes
     * via playMedia and shows the unlock button when locked.
     */
    private void unLock() {

        Log2.debug("SingleVideoPlayer", " unLock called isUserInPlayerState "+isUserInPlayerState);
        if (isTimeLimitDialogShown()) {
            setPlayerScreenAlive(true);
            setTimerDialogView.mFullLayout.setVisibility(View.GONE);
            setTimeLimitDialogShown(false);
            Log2.debug("SingleVideoPlayer", "mVideoPlayerContainer.setOnTouchListener 2 this");
            mVideoPlayerContainer.setOnTouchListener(VideoPlayerFragments.this);
        }
        playMedia(isUserInPlayerState());
        setFSUnlockToggleVisibility(true, 5);
    }




    /**
     * After a resume, refreshes panels and arrows for the receiver's current item; it is skipped
     * when the item lacks a title or no queue has been built here.
     */
    private void updateCastIndex(MediaQueueItem mMediaItem) {
        if (remoteMediaClient == null || mMediaItem == null || mMediaItem.getMedia() == null || mMediaItem.getMedia().getMetadata() == null ||
                mMediaItem
                        .getMedia()
                        .getMetadata()
                        .getString("com.google.android.gms.cast.metadata.TITLE") == null) {
            return;
        }
        if (mediaQueueItems != null && mediaQueueItems.length > 0)
        {
            Log2.debug("SingleVideoPlayer", "updateCastIndex getCurrentItemId ----------------------->"+mMediaItem.getMedia().getContentId());

            setVideoPanelPos();
            PreviousNextArrowController();

        }
    }

    private void unregisterNoisyReceiver() {
        if (getActivity() != null)
            getActivity().unregisterReceiver(mNoisyReceiver);
    }

    /**
     * Uses the player's position, or the last position stored in PlaybackState when the player
     * reports 0. For example, a rebuilt player at 0 with 45000 stored resumes at 45000.
     */
    private void updateResumePosition() {
        Log2.debug("SingleVideoPlayer", "updateResumePosition 000 "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());
        Log2.debug("SingleVideoPlayer", "updateResumePosition videoposition "+resumePosition+"---- "+ exoPlayer.getContentPosition());
        Log2.debug("SingleVideoPlayer", "updateResumePosition adposition "+resumePosition+"---- "+ exoPlayer.getCurrentPosition());
        //fetch position from video content resume new position
        resumePosition = Math.max(0, exoPlayer == null ? 0 :
                getCurrentPosition());

        Log2.debug("SingleVideoPlayer", "updateResumePosition "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());

        if(resumePosition == 0 && PlaybackState.getInstance().getVideoCurrentPos() > 0)
            resumePosition = PlaybackState.getInstance().getVideoCurrentPos();

        Log2.debug("SingleVideoPlayer", "updateResumePosition "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());


    }
    /**
     * Replaces the playlist with the recommendations; an empty or null result leaves the current
     * list. The adapter and the selection change only while the strip has an adapter, in which
     * case index 0 is selected.
     */
    @Override
    public void RecommendedValues(ArrayList<String> recommendedVideos) {
        if (recommendedVideos != null && recommendedVideos.size() > 0) {
            myPlayList.clear();
            myPlayList.addAll(recommendedVideos);
            if (isThumbnailViewNotNull(mHorizontalThumbView) && mHorizontalThumbView.getAdapter() != null) {
                ((ThumbAdapter) mHorizontalThumbView.getAdapter()).refreshList(myPlayList);
                setAdapterPosition(0);
                updateAdapterPosition();
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // ==================================================================================================================
    // onClick listener for the player buttons
    // ===================================================================================================================
    @Override
    public void onClick(View v) {
        // Every button except id_fullscreen_lock_btn1 plays the click sound.
        if (v.getId() != R.id.id_fullscreen_lock_btn1)
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

        Log2.debug("SingleVideoPlayer", "onClick called ");

        switch (v.getId()) {
            case R.id.id_vp_left_arrow:
                // Arrow taps within 500 ms of the last one are dropped; both arrows share the
                // timestamp.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                AppController.getInstance().trackFbEvent("UI_Action", "Video Player Previous", "Video Player Previous", "VideoPlayer", true);
                setNextPreviousOrThumbClicked(true);
                isClicked = true;
                NextPreviousArrowClicked(2, VIDEO_PREV);
                break;
            case R.id.id_vp_right_arrow:
                Log2.debug("SingleVideoPlayer", "id_vp_right_arrow " +
                        " isStreamingUrl " + PlaybackState.getInstance().isStreamingUrl());
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                AppController.getInstance().trackFbEvent("UI_Action", "Video Player Next", "Video Player Next", "VideoPlayer", true);
                setNextPreviousOrThumbClicked(true);
                isClicked = true;
                NextPreviousArrowClicked(2, VIDEO_NEXT);
                break;
            case R.id.id_home_img_btn:
                homeIconPressed();
                break;
            case R.id.id_fullscreen_home_btn:
                homeIconPressed();
                break;
            case R.id.id_fullscreen_lock_btn1:
                // toggleFullScreen runs first. While unlocked, it changes the layout before
                // locking. While locked, it returns at once and controlLockAndUnlock unlocks and
                // then toggles.
                toggleFullScreen();
                controlLockAndUnlock();
                if (isLockEnabled() && mRemoveAdsContainer.getVisibility() != View.VISIBLE)
                    mUnlockToggleBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.id_fullscreen_lock_btn_temp:
                if (!isFullScreen()) {
                    return;
                }
                // A tap shows the unlock hint and fades it over 3 seconds; a long press unlocks
                // through onLongClick.
                mLockMsgTxtView.setVisibility(View.VISIBLE);
                mLockMsgTxtView.setAlpha(1);
                mLockMsgTxtView.animate()
                        .alpha(0f)
                        .setDuration(3000)
                        .withEndAction(() -> {
                            mLockMsgTxtView.setAlpha(1);
                            mLockMsgTxtView.setVisibility(View.GONE);
                        });
                break;
            case R.id.id_fullscreen_menu_btn:
                AppController.getInstance().trackFbEvent("UI_Action", "Video Player Videos List", "Video Player Videos List", "VideoPlayer", true);
                Log2.debug("SingleVideoPlayer", "id_fullscreen_menu_btn IsFullScreenThumbToggle" + IsFullScreenThumbToggle);
                // Opens or closes the fullscreen thumbnail strip and swaps the menu button
                // background.
                if (!IsFullScreenThumbToggle) {
                    IsFullScreenThumbToggle = true;
                    mMenuToggleBtn.setBackground(ContextCompat.getDrawable(videoPlayerActivity, R.drawable.selector_vp_fullscreen_menu_active_btn));
                    toggleMenuBtnControl();
                    ComponentProvider.getInstance().getUnlockScreenAnimInstance().setTransitionAnim(mFullScreenThumbLyt, 0, 1);
                } else {
                    IsFullScreenThumbToggle = false;
                    mMenuToggleBtn.setBackground(ContextCompat.getDrawable(videoPlayerActivity, R.drawable.selector_vp_fullscreen_menu_btn));
                    toggleMenuBtnControl();
                    ViewFadeAnimator unlockScreenAnimInstance = ComponentProvider.getInstance().getUnlockScreenAnimInstance();
                    unlockScreenAnimInstance.setTransitionAnim(mFullScreenThumbLyt, -mFullScreenThumbLyt.getHeight(), 0);
                }
                break;
            case R.id.id_quality_auto:
            case R.id.id_quality_high:
            case R.id.id_quality_medium:
            case R.id.id_quality_low:
                Log2.debug("SingleVideoPlayer", "onClick called isStreamingVideoQualityChange " + PlaybackState.getInstance().isStreamingVideoQualityChange());
                Log2.debug("SingleVideoPlayer", "onClick called isStreamingVideoQualityChange getVideoCurrentPos " + PlaybackState.getInstance().getVideoCurrentPos());
                Log2.debug("SingleVideoPlayer", "onClick called isStreamingVideoQualityChange getVideoCurrentPos " + getCurrentPosition());
                mQualityPanelLyt.setVisibility(View.GONE);
                PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
                onQualityClicked(v.getId());
                break;

            case R.id.id_fullscreen_lock_btn:
            case R.id.id_vp_lock_btn: {
                Log2.debug("SingleVideoPlayer", "onClick lock button " + PlaybackState.getInstance().getVideoCurrentPos());
                ComponentProvider.getInstance().getSubscriptionValidation().closeActiveInternetView(getActivity());

                // While casting, the lock button only shows an info dialog. Otherwise the parental
                // screen opens, and parentalClicked tells onPause this is not leaving the player.
                if (mCastSession != null && (mCastSession.isConnected() || mCastSession.isConnecting())) {
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_info_title),
                            "", getString(R.string.vp_chromecast_msg), getString(R.string.al_ok_btn), "", null, 1029);
                } else {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag id_fullscreen_lock_btn system " + isPlayerScreenAlive());
                    setPlayerScreenAlive(false);
                    parentalClicked = true;
                    ActivityNavigator.getInstance().setParentalActivity(getActivity(), true);
                }
            }
            break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without loaded list data the activity is finished.
        if (VideoCache.getInstance().getPlistData() == null) {
            Objects.requireNonNull(getActivity()).finish();
        }

        AppController.getInstance().getDeviceMetrics();

        isPreparedCallInOffline = false;
        videoPlayerActivity = (VideoPlayerActivity) getActivity();
        detector = new GestureDetector(getActivity(), new GestureListener());

        AdvertisementConfig adsConfig = AdvertisementConfig.INSTANCE;

        isTabBlackAreaBannerAds = adsConfig.getTabBlackAreaBannerAds();
        isRemoveAdsEnable = adsConfig.removeAdsScreenVideoPlayer();
        mHlsMode = adsConfig.isHlsEnable();
        mMaxHDSize = DisplayHelper.INSTANCE.isTablet() ? adsConfig.tabMaxHDSize() : adsConfig.phoneMaxHDSize();

        // Only "1080p" counts as full HD; other sizes start at the lowest bitrate and mark an HLS
        // override as pending.
        isFullHD = !CommonUtils.isNullOrEmpty(mMaxHDSize) && mMaxHDSize.equals("1080p");
        // Starts HLS at the maximum track count: automatic, or four tracks for "576p".
        mHlsPlayingQuality = getMaximumTrack();

        mVastTimeout = adsConfig.getImaVastTimeout();

        Log2.debug("BannerAd", ", isTabBlackAreaBannerAds: " + isTabBlackAreaBannerAds);

        // On re-creation, saved parameters take precedence over the defaults.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
        } else {
            if (isFullHD) {
                trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(videoPlayerActivity).build();
            } else {
                videoReadyForAuto = false;
                DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(videoPlayerActivity);
                builder.setForceLowestBitrate(true);
                trackSelectorParameters = builder.build();
            }
        }

        // InitializeDrawable must run before Initialize, which scales the sizes it loads, and the
        // data source factories must exist before any load.
        parseData();

        InitializeDrawable();
        Initialize();

        initializeEncrypt();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the screen to sensor landscape before inflating the layout.
        videoPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        view = inflater.inflate(R.layout.fragment_player, container, false);
        InitializeViewIds();

        // These layout steps depend on the views found by InitializeViewIds.
        setVideoPanelView();
        setThumb();
        setHeaderView();
        setFullScreenHeader();
        // The first call marks the layout as fullscreen without the animated changes, since
        // isBounceAnim is still false.
        fullScreenView();

        // Each new screen starts on auto quality, with the stored current level reset to 0, which
        // checkForQuality shows as auto.
        VideoQualityPrefs.mIsAutoStreamQuality = true;
        VideoQualityPrefs.setVideoQualityCurrent(0);
        checkForQuality();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        view = null;
    }

    /**
     * Only the hidden unlock button reacts; returning false lets the click listener run as well.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.id_fullscreen_lock_btn_temp)
            controlLockAndUnlock();
        return false;
    }

    @Override
    public void onPause() {
        Log2.debug("SingleVideoPlayer", "onPause called----------------------->");
        super.onPause();
        // Undoes the registration made in onResume.
        unregisterNoisyReceiver();
        setPlayerScreenAlive(false);
        mConnectionClassManager.remove(mListener);
        Log2.debug("SingleVideoPlayer", "onPause resetAdDisplayTime getCurrentPosition " + getCurrentPosition());
        PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 10);
        controller.setPlayIcon();
        Log2.debug("SingleVideoPlayer", "onPause -- isPlayerPlayingAd() " + isPlayerPlayingAd());
        Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked() " + parentalClicked);
        Log2.debug("SingleVideoPlayer", "onPause -- isBackHomePressed() " + isBackHomePressed());
        Log2.debug("SingleVideoPlayer", "onPause -- isTimeLimitDialogShown() " + isTimeLimitDialogShown());
        // Leaving for another activity marks the user as not wanting playback. The parental
        // screen, the home confirmation and the timer are exceptions; their flags are consumed
        // here instead.
        if (!parentalClicked && !isBackHomePressed() && !isTimeLimitDialogShown()) {
            Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked|isAdLoaderCalled|isBackHomePressed others");
            if (!(AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity))
                setUserInPlayerState(false);
        } else {
            parentalClicked = false;
            setHomeButtonPressed(false);
            Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked|isAdLoaderCalled|isBackHomePressed clicked");
        }

        // Up to API 23, releasePlayer runs here; above it, releasePlayer runs in onStop and this
        // only pauses a playing video. Either way the player is released only when the activity is
        // finishing.
        if (Util.SDK_INT <= 23) {
            Log2.debug("SingleVideoPlayer", "onPause -- isAdLoaderCalled is not called, release player");
            releasePlayer(2);
        } else if (isUserInPlayerState()) {
            if (isPlaying()) {
                Log2.debug("SingleVideoPlayer", "onPause -- Pause video if playing");
                exoPlayer.setPlayWhenReady(false);
            }
        }
        // After the first pause, InitializeExoPlayer may schedule a load when it has no source.
        if (!viewCreated)
            viewCreated = true;
        tempVideoWatchTime();
    }

    /**
     * Handles an error raised while playing
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Log2.debug("SingleVideoPlayer", "Listener-onPlayerError...");
        try {
            // The failed playback is stopped before any recovery.
            playerStopFunction();

            if (PlaybackState.getInstance().isStreamingUrl()) {
                Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... is playing on streaming video, resumePosition " + resumePosition);
                // Error recovery is attempted only when online and type is 0.
                if (checkActiveInternetAvailable() && e.type == 0) {
                    // The HTTP code is extracted from the message, e.g. "Response code: 404"
                    // becomes "404".
                    String errorMsg = e.getSourceException().getLocalizedMessage();
                    if (!CommonUtils.isNullOrEmpty(errorMsg) && errorMsg.contains("Response code: ")) {
                        errorMsg = errorMsg.replace("Response code: ", "");
                    }

                    Log2.debug("SingleVideoPlayer", "Listener-onPlayerError errorMsg code..." + errorMsg + "....");

                    // HLS refused: this video switches to progressive by clearing the source and
                    // reloading; the next navigation restores HLS.
                    if (mHlsMode && (errorMsg.contains("404") || errorMsg.contains("403"))) {
                        Log2.debug("SingleVideoPlayer", "Listener-onPlayerError hls removed play normal mode");
                        mHlsMode = false;
                        mHlsSrcError = true;
                        mCurrentVideoSource = null;
                        CheckPathAndPlayVideo();
                    } else if (!mHlsMode && (errorMsg.contains("404") || errorMsg.contains("403"))) {
                        Log2.debug("SingleVideoPlayer", "Listener-onPlayerError hls removed play normal mode");
                        OnExoPlayerEndState();
                    } else if (mCurrentVideoSource != null) {
                        Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... online is mCurrentVideoSource not null resumePosition " + resumePosition);
                        exoPlayer.prepare(mCurrentVideoSource, false, false);
                        onPlayerStateUsingPlayModeFlag();
                    }
                } else {
                    Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... offline is mCurrentVideoSource not null resumePosition " + resumePosition);
                    // While offline, the no-internet layer is shown unless locked or the
                    // controller is visible.
                    if (!isLockEnabled()) {
                        if (controller != null && !controller.isShowing()) {
                            setBlackLayer(true, 6);
                        }
                    }
                }
            } else if (!mLocalErrorRebuilt) {
                Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... is playing on downloaded video, resumePosition " + resumePosition);
                // Downloaded files recover by discarding the player and building a new one, once:
                // a file that fails again leaves the player stopped on its error.
                mLocalErrorRebuilt = true;
                exoPlayer.release();
                exoPlayer = null;
                InitializeExoPlayer(2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ==================================================================================================================
    // Listener for Video Playing Events
    // ==================================================================================================================
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log2.debug("SingleVideoPlayer", "onTrackViewClicked playbackState " + playbackState);
        updateAndPost();

        switch (playbackState) {
            case Player.STATE_IDLE:
                setVideoBuffering(true);
                Log2.debug("SingleVideoPlayer", "STATE_IDLE " + isVideoBuffering());
                // An idle player that is offline, not in a navigation and not playing a downloaded
                // file means the stream was lost.
                if (!isNextPreviousOrThumbClicked() && !NetworkUtils.getInstance().checkInternetConnection(videoPlayerActivity)) {
                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId()))
                        setBlackLayer(true, 7);
                }
                break;
            case Player.STATE_BUFFERING:
                // Buffer polling is started only for streams.
                if (PlaybackState.getInstance().isStreamingUrl()) {
                    onBufferLooping();
                }
                setVideoBuffering(true);
                SetEncryptDecryptLoaderVisibility(isVideoBuffering(), View.INVISIBLE);
                break;
            case Player.STATE_READY:
                if (isQualityPressed()) {
                    setQualityPressed(false);
                }

                if (isNextPreviousOrThumbClicked()) {
                    setNextPreviousOrThumbClicked(false);
                }

                if (isFirstTimePlayerCalled) {
                    isFirstTimePlayerCalled = false;
                }

                setVideoBuffering(false);
                // A successful start re-arms the one-time rebuild for downloaded files.
                mLocalErrorRebuilt = false;
                mTotalPlayerLyt.setVisibility(View.GONE);
                OnExoPlayerReadyState(playWhenReady);
                break;
            case Player.STATE_ENDED:
                // A second ended report within 500 ms is dropped, so one ending advances only
                // once.
                if ((SystemClock.elapsedRealtime() - mLastEndedTime) < 500)
                    return;
                mLastEndedTime = SystemClock.elapsedRealtime();
                OnExoPlayerEndState();
                break;
        }
    }

    /**
     * The single gate for local playback. It plays only when the app is in the foreground, the
     * user wants playback, neither the home nor the back flag is set, the black layer is hidden,
     * the screen is alive, no alert dialog fragment is in the layout, and neither the timer dialog
     * nor the remove-ads screen is showing; otherwise it pauses. It changes only the play intent
     * and keeps the controller icon in step.
     */
    public void onPlayerStateUsingPlayModeFlag() {

        if (exoPlayer == null)
            return;
        try {

            boolean isVideoPlayWhenBufferCompleted = AppState.IsAppInForeground && isUserInPlayerState() && !isHomeButtonPressed() && !isBackHomePressed() && !isBlackViewVisible()
                    && isPlayerScreenAlive()
                    && !ComponentProvider.getInstance().getSubscriptionValidation().checkAlertDialogFragmentInLayout(getActivity())
                    && !isTimeLimitDialogShown() && mRemoveAdsContainer.getVisibility() != View.VISIBLE;

            if (isVideoPlayWhenBufferCompleted) {
                Log2.debug("SingleVideoPlayer", "OnExoPlayerReadyState... playWhenReady---play " + VideoPlayerActivity.MediaState.getPlayingVideoName());
                exoPlayer.setPlayWhenReady(true);
                controller.setPauseIcon();
            } else {
                Log2.debug("SingleVideoPlayer", "OnExoPlayerReadyState... playWhenReady---pause " + VideoPlayerActivity.MediaState.getPlayingVideoName());
                exoPlayer.setPlayWhenReady(false);
                controller.setPlayIcon();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        long remaining = duration - progress;
        Log2.debug("CAST_VIDEO", "onProgressUpdated l " + progress + "-l1--" + duration + ">>> " + remaining + " <<<< " + isPlaying() + ", isMediaSuccess " + isMediaSuccess);
        Log2.debug("CAST_VIDEO", "onProgressUpdated isMediaSuccess " + isMediaSuccess);
        // The first report after a seek hides the loader shown by OnSeekBarTrackStop.
        if (castSeeked) {
            castSeeked = false;
            SetEncryptDecryptLoaderVisibility(false, 12);
        }
        // A local player left playing during casting is stopped.
        if (isPlaying() && mCastSession.isConnected()) {
            playerStopFunction();
        }
        // the cast video is about to end: move on to the next one
        if (remaining <= 1200L && remaining > 0L) {
            // Remaining time in (0, 1200] ms counts as the end, e.g. 1100 ms left of 120000. In
            // the foreground it advances at once and drops the listener so the same ending is not
            // handled twice. In the background it posts castBgVideoFinish in 1000 ms, replacing
            // any earlier post.
            if (AppState.IsAppInForeground) {
                Log2.debug("SingleVideoPlayer Cast", "onProgressUpdated ggggg " + remaining);
                if (isMediaSuccess) {
                    isMediaSuccess = false;
                }
                Log2.debug("CAST_VIDEO", "onProgressUpdated app in foreground ");
                remoteMediaClient.removeProgressListener(this);
                isClicked = true;
                NextPreviousArrowClicked(2, VIDEO_NEXT);
                Log2.debug("CAST_VIDEO", "onProgressUpdated app in background ");
            } else {
                Log2.debug("CAST_VIDEOsss", "onProgressUpdated to seek called bg");
                handler.removeCallbacks(castBgVideoFinish);
                handler.postDelayed(castBgVideoFinish, 1000L);
            }
        } else {
            Log2.debug("CAST_VIDEO", "onProgressUpdated to seek " + remoteMediaClient.isPlaying() + ", " + remoteMediaClient.getApproximateStreamPosition());
            // The remote stream position is shown only while remote media is available and
            // remoteMediaClient.isPlaying() holds.
            if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable() && remoteMediaClient.isPlaying()) {
                controller.setPauseIcon();
                RemoteMediaPlayerUpdateStreamPosition(progress, duration);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNoisyReceiver();
        setPlayerScreenAlive(true);
        videoPlayerActivity.setRequestedOrientation(6);
        Log2.debug("SingleVideoPlayer", "onResume -------------------------------------- isTimeLimitAfterAdShown " + isTimeLimitAfterAdShown + ", " + isPlayerScreenAlive());
        try {
            mConnectionClassManager.register(mListener);
            Log2.debug("SingleVideoPlayer", "onResume -- WaitingForTimesUp " + AppState.WaitingForTimesUp);
            // A pending time-up is handled first, and the rest of resume is skipped.
            if (AppState.WaitingForTimesUp) {
                TimesUpPendingUtil.PendingTrigger(getActivity());
                return;
            }
            // A time-up reached while away opens the timer screen.
            if (AppState.Times_up) {
                Log2.debug("SingleVideoPlayer", "onResume streaming video resume state ConstantData.Times_up " + AppState.Times_up);
                AppState.Times_up = false;
                setHomeButtonPressed(false);
                parentalResult(true);
            }
            // Above API 23 with a player present, only the lock and ad-loading states need action
            // here; otherwise InitializeExoPlayer builds or resumes the player.
            if (Util.SDK_INT > 23 && exoPlayer != null) {
                Log2.debug("SingleVideoPlayer", "onResume -- > than 23 exoPlayer is not null");
                if (isLockEnabled()) {
                    Log2.debug("SingleVideoPlayer", "onResume -- > than 33 exoPlayer is not null");
                    setHomeButtonPressed(false);
                    playMedia(true);
                } else if (isAdLoading) {
                    Log2.debug("SingleVideoPlayer", "onResume -- > than 43 exoPlayer is not null");
                    onPlayerStateUsingPlayModeFlag();
                }
            } else {
                Log2.debug("SingleVideoPlayer", "onResume -- < than 23 exoPlayer is null");
                if (isLockEnabled()) {
                    setHomeButtonPressed(false);
                }
                InitializeExoPlayer(4);
            }
            // Cast listeners are added on each resume; clearView removes them.
            if (mCastContext != null) {
                mCastContext.addCastStateListener(mCastStateListener);
                mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener, CastSession.class);
            }
            // Picks up a session that was started elsewhere.
            if (mCastSession == null) {
                mCastSession = CastContext.getSharedInstance(getActivity()).getSessionManager().getCurrentCastSession();
            }
            if (remoteMediaClient != null) {
                updateCastIndex(remoteMediaClient.getCurrentItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the track selector parameters for re-creation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
    }

    @Override
    public void onSetTimerCloseBtnPressed() {
        Log2.debug("SingleVideoPlayer", "onSetTimerCloseBtnPressed ");
        openTimer(false);
        afterSetTimeLimitDialogClosed();
    }

    @Override
    public void onSetTimerStartBtnPressed(int minutes, String statusText) {
        // One minute or fewer uses the singular unit; more minutes use the plural.
        if (minutes > 1) {
            mTimerCountTxt.setText(String.format("%s %s", "" + minutes, getString(R.string.timer_minutes)));
        } else {
            mTimerCountTxt.setText(String.format("%s %s", "" + minutes, getString(R.string.timer_minute)));
        }
        openTimer(false);
        mTimerCountTxt.setVisibility(View.VISIBLE);
        mTimerStatusTxt.setText(statusText);
        mClockLyt.setVisibility(View.VISIBLE);
        afterSetTimeLimitDialogClosed();
    }

    @Override
    public void onSetTimerStopBtnPressed() {
        Log2.debug("SingleVideoPlayer", " onSetTimerStopBtnPressed called ");
        openTimer(false);
        mTimerCountTxt.setVisibility(View.GONE);
        mTimerStatusTxt.setText(getString(R.string.timer_stopped));
        mClockLyt.setVisibility(View.VISIBLE);
        afterSetTimeLimitDialogClosed();
    }

    /**
     * Above API 23 the player is built or resumed here. onViewCreated has already built it on the
     * first start, so this call resumes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            InitializeExoPlayer(3);
        }
    }

    /**
     * Releases only as far as releasePlayer allows, and tears everything down when the activity
     * finishes.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer(1);
        }
        if (videoPlayerActivity.isFinishing()) {
            clearView();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        // A touch on the fullscreen header flags the next container event to bypass the detector;
        // other container touches feed the detector and are consumed.
        if (id != R.id.id_vp_fullscreen_header) {
            if (id == R.id.videoSurfaceContainer) {
                event.getAction();
                // touches that started on the fullscreen header are not handed to the gesture detector
                if (!IsFullScreenHeaderTouched && detector != null) {
                    detector.onTouchEvent(event);
                    return true;
                }
                IsFullScreenHeaderTouched = false;
                return false;
            }
        } else {
            IsFullScreenHeaderTouched = true;
        }
        return false;
    }

    /**
     * Tracks change after each new source, so a pending HLS override is applied here.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log2.debug("SingleVideoPlayer", "Listener-onTracksChanged...");
        updateAndPost();
        reSetUserSelectedHlsMode();
    }

    /**
     * Runs after onCreateView: the timer layout first, then the player, then the cast state.
     */
    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setClockLytParams();
        this.setEXOPlayer();
        this.initializeChromeCast();
    }

    /**
     * Returns from the parental screen or a time-up. A shown network dialog with code 1027 is
     * closed once online. For a time-up, an open back confirmation and parental dialog are closed,
     * the timer's start button is reset and the timer shown. Without a running timer the player
     * unlocks; with one it resumes.
     */
    public void parentalResult(boolean isTimesUp) {
        Log2.debug("SingleVideoPlayer", "is prepared call In offline parentalResult() video resume state " + isTimesUp);
        Log2.debug("SingleVideoPlayer", " parentalResult called ");
        if (AppState.isNetworkDialogOpened && checkActiveInternetAvailable()
                && ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(getActivity())
                && ComponentProvider.getInstance().getSubscriptionValidation().getScreenCode() == 1027) {
            ComponentProvider.getInstance().getSubscriptionValidation().closeActiveInternetView(getActivity());
        }
        if (isTimesUp) {
            if (setTimerDialogView != null) {
                if (isBackHomePressed()) {
                    setBackHomePressed(false);
                    ComponentProvider.getInstance().getSubscriptionValidation().closeActiveDialogView(getActivity());
                    if (PreferenceData.getInstance().getData("parental_control") == 1) {
                        ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
                        if (parentalControlDialog != null && parentalControlDialog.isVisible()) {
                            parentalControlDialog.dismiss();
                        }
                    }
                }
                setTimerDialogView.setStartTimerButtonVisibility();
            }
            openTimer(true);
        } else if (!AppState.Timer_started) {
            unLock();
        } else {
            playMedia(isUserInPlayerState());
        }
    }

    /**
     * A user pause. It clears the play intent so the gate keeps playback paused, then pauses the
     * cast receiver or the local player, saving the local position.
     */
    @Override
    public void pause() {
        setUserInPlayerState(false);
        Log2.debug("SingleVideoPlayer", " pause called isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        AppController.getInstance().trackFbEvent("UI_Action", "Video Player Pause", "Video Player Pause", "VideoPlayer", true);
        Session castSession = this.mCastSession;
        if (castSession != null && castSession.isConnected()) {
            controller.setPlayIcon();
            OnPauseButtonPressed();
        } else if (IsPlayerAvailable()) {
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag pause setPlayWhenReady false ---->>>>");
            exoPlayer.setPlayWhenReady(false);
            SetEncryptDecryptLoaderVisibility(false, 6);
            PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 12);
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag pause called --->>>> ");
        }
    }

    /**
     * Toggles the quality panel. In the thumbnail layout it aligns the panel with the player's
     * right edge, overlapping by 89 percent of its width on screens with a ratio above 2.06 and by
     * 79.5 percent otherwise. With a 2340 px screen, a 1170 px player and a 400 px panel at ratio
     * 2.17, xPos = 1170 + 585 - 356 = 1399.
     */
    @Override
    public void qualitySettings(int selectedIdx) {
        AppController.getInstance().trackFbEvent("UI_Action", "Video Player Quality Settings", "Video Player Quality Settings", "VideoPlayer", true);
        if (this.mQualityPanelLyt.getVisibility() == View.VISIBLE) {
            this.mQualityPanelLyt.setVisibility(View.GONE);
        } else {
            this.mQualityPanelLyt.setVisibility(View.VISIBLE);
        }

        if (this.isFullScreen()) {
            this.setArrowPositionFullScreen();
        } else {
            this.setArrowPositionFullScreen();
            int xPos;
            float panelWidthFactor = (DeviceDisplayInfo.DeviceRatio > 2.06F) ? 0.89F : 0.795F;

            xPos = (int) ((float) this.mVPlayerWidth + (float) (DeviceDisplayInfo.Width - this.mVPlayerWidth) / 2.0F
                    - (float) this.mQualityPanelLytParams.width * panelWidthFactor);

            Log2.debug("SingleVideoPlayer", "qualitySettings mAnchorLytParam: " + DeviceDisplayInfo.Width + ", " + this.mVPlayerWidth + ", " + this.mQualityPanelLytParams.width + ", " + xPos + ", " + DeviceDisplayInfo.DeviceRatio);
            this.mQualityPanelLytParams.leftMargin = xPos;
            this.mQualityPanelLyt.setLayoutParams(this.mQualityPanelLytParams);
        }
    }

    /**
     * Replaces the playlist with videos from a local notification and starts from the first. The
     * history is cleared and the notification language consumed and reset. A player still past 0
     * is rewound, and is set to play when locked.
     */
    public void refreshLocalNotifyVideoList(ArrayList<String> list, boolean isRecommendedVideoList) {
        mPreviousPlayList.clear();
        try {
            if (list.size() > 0) {
                isRecommendedLanguage = AppState.LocalNotificationVideoLanguage;
                AppState.LocalNotificationVideoLanguage = "";
                this.isRecommendedVideoList = isRecommendedVideoList;
                Log2.debug("SingleVideoPlayer Cast", "refreshLocalNotifyVideoList video 1 " + this.isRecommendedVideoList + ", " + isRecommendedLanguage + ", " + list.toString());
                setAdapterSelectedPos(0);
                myPlayList.clear();
                myPlayList.addAll(list);
                updateAdapterPosition();
                mCurrentVideoSource = null;
                setHomeButtonPressed(false);
                resumePosition = 0L;
                PlaybackState.getInstance().setVideoCurrentPos(0, 3);
                CheckPathAndPlayVideo();
                setVideoTitleTxt();
                if (getCurrentPosition() > 0) {
                    seekTo(0);
                    if (isLockEnabled()) {
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
                SetSmoothScrollTo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the current list at index 0.
     */
    public void refreshVideoList() {
        if (getPlaylistSize() == 0) {
            videoPlayerActivity.finish();
        }
        setAdapterSelectedPos(0);
        updateAdapterPosition();
        CheckPathAndPlayVideo();
        setVideoTitleTxt();
    }

    @Override
    public void seekBarStartTracking(SeekBar seekBar) {
        Log2.debug("SingleVideoPlayer", "seekBarStartTracking called ");
        if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable()) {
            this.OnSeekBarTrackStart(seekBar);
        } else if (this.isStreamingUrl()) {
            Log2.debug("SingleVideoPlayer", "onInfo what seekBarStartTracking  MEDIA_INFO_BUFFERING_START ");
        }
    }

    @Override
    public void seekBarStopTracking(SeekBar seekBar) {
        Log2.debug("SingleVideoPlayer", "seekBarStopTracking called " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        // Releases are acted on only while remote media is available.
        if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable()) {
            this.OnSeekBarTrackStop(seekBar);
        } else {
            Log2.debug("SingleVideoPlayer", "onInfo what seekBarStopTracking  MEDIA_INFO_BUFFERING_START ");
        }
    }

    @Override
    public void seekTo(int position) {
        try {
            // Ignored without a player or during an ad.
            if (IsPlayerAvailable() && !isPlayerPlayingAd()) {
                Log2.debug("SingleVideoPlayer", "seek to " + position);
                exoPlayer.seekTo((long) position);
            }
        } catch (Exception e) {
            Log2.debug("SingleVideoPlayer", "seek to error" + e.getLocalizedMessage());
        }
    }

    /**
     * Shows or hides the no-internet state. Showing sets the message only if the text is hidden,
     * so a cast message stays; it blocks the play gate through isBlackViewVisible and disables the
     * seek bar. Hiding clears the flag and hides the text.
     */
    public void setBlackLayer(boolean isShow, int place) {
        Log2.debug("SingleVideoPlayer Cast", "setBlackLayer isTrue " + isShow + ", place ==== " + place);
        if (isShow) {
            if (mChromeCastTxtView != null && mChromeCastTxtView.getVisibility() == View.GONE) {
                mChromeCastTxtView.setVisibility(View.VISIBLE);
                mChromeCastTxtView.setText(videoPlayerActivity.getResources().getString(R.string.vp_no_internet_msg));
            }
            isBlackViewVisible = true;
            SetEncryptDecryptLoaderVisibility(false, 11);
            if (controller != null) {
                controller.controlSeekBar(false);
                controller.setPlayIcon();
                controller.setAlpha(true);
            }
        } else {
            isBlackViewVisible = false;
            if (controller != null) {
                controller.setAlpha(false);
            }
            if (mChromeCastTxtView != null && mChromeCastTxtView.getVisibility() == View.VISIBLE) {
                mChromeCastTxtView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reacts to connectivity changes, except while a session is connecting or connected. On
     * reconnect, a stream is re-prepared with position and state reset, so it seeks back to the
     * saved position; a downloaded file just resumes. With no source, or during a navigation, the
     * current video reloads. On loss it saves the position, pauses and shows the black layer.
     * Without a player it builds one.
     */
    public void setNetworkChangedListener(boolean isConnected) {
        try {
            // while casting, playback is driven by the cast device
            if (mCastContext != null && mCastSession != null && (mCastSession.isConnecting() || mCastSession.isConnected())) {
                Log2.debug("SingleVideoPlayer", "setNetworkChangedListener chrome cast connected, isUserInPlayerState " + isUserInPlayerState);
                return;
            }
            if (exoPlayer != null) {
                if (isConnected) {
                    Log2.debug("SingleVideoPlayer", "setNetworkChangedListener streaming/download video start state " + PlaybackState.getInstance().getVideoCurrentPos());
                    if (mCurrentVideoSource != null && !isNextPreviousOrThumbClicked()) {
                        if (isStreamingUrl()) {
                            Log2.debug("SingleVideoPlayer", "setNetworkChangedListener mCurrentVideoSource is not null");
                            exoPlayer.prepare(mCurrentVideoSource, true, true);
                            seekTo(PlaybackState.getInstance().getVideoCurrentPos());
                            onPlayerStateUsingPlayModeFlag();
                        } else {
                            onPlayerStateUsingPlayModeFlag();
                        }
                    } else {
                        Log2.debug("SingleVideoPlayer", "setNetworkChangedListener mCurrentVideoSource is null, initialize video, play same video");
                        NextPreviousArrowClicked(2, VIDEO_SELECTED);
                    }
                } else {
                    Log2.debug("SingleVideoPlayer", "setNetworkChangedListener streaming/download offline video pause state");
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag setNetworkChangedListener setPlayWhenReady false ---------------->>>>>>>>>>");
                    PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 4);
                    exoPlayer.setPlayWhenReady(false);
                    setBlackLayer(true, 3);
                }
            } else {
                InitializeExoPlayer(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OnSeekBarTrackStart(SeekBar seekBar) {
    }

    /**
     * A user play. For remote media it plays on the receiver. Locally, it is blocked by the timer
     * dialog, the internet dialog or the back confirmation; otherwise it clears the home flag and
     * lets the gate start playback.
     */
    @Override
    public void start() {
        try {
            setUserInPlayerState(true);
            Log2.debug("SingleVideoPlayer", "start called " + "isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
            AppController.getInstance().trackFbEvent("UI_Action", "Video Player Play",
                    "Video Player Play", "VideoPlayer", true);
            if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable()) {
                controller.setPauseIcon();
                OnPlayButtonPressed();
            } else {
                if (isTimeLimitDialogShown()) {
                    return;
                }
                if (ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(getActivity()))
                    return;
                if (isBackHomePressed())
                    return;

                Log2.debug("SingleVideoPlayer", "start called " + "IsVideoPaused 3 " + isHomeButtonPressed());
                if (isHomeButtonPressed()) {
                    setHomeButtonPressed(false);
                }

                mTotalPlayerLyt.setVisibility(View.GONE);
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag start2 setPlayWhenReady true ---------------->>>>>>>>>>" + "isUserInPlayerState " + isUserInPlayerState);
                onPlayerStateUsingPlayModeFlag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks renderers in order and stops at the first one with supported tracks.
     */
    private static boolean willHaveContent(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    // Audio, video and text tracks only
    private static boolean isSupportedTrackType(int trackType) {
        return trackType == 1 || trackType == 2 || trackType == 3;
    }

    private void setArrowPositionFullScreen() {
    }

    private void tempVideoWatchTime() {

    }

    private void updateAndPost() {
    }

    /**
     * Ignored while locked. It enables the layout changes and flips the layout, hiding the
     * controller when fullscreen is entered.
     */
    @Override
    public void toggleFullScreen() {
        if (isLockEnabled()) return;
        isBounceAnim = true;
        fullScreenView();
        if (isFullScreen()) {
            if (controller != null) {
                controller.hide();
            }
        }
    }

    // Counts one watched second each time the reported position changes while the user is in player state
    @Override
    public void updateWatchDuration(long prevSec) {
        if (this.prevSec != prevSec && isUserInPlayerState()) {
            videoTimerCount++;
        }
        this.prevSec = prevSec;
    }

    /**
     * One bandwidth probe: it downloads the whole resource at mGoogleURL while the sampler records
     * throughput, then either runs again or applies the result. It runs again on the serial
     * executor while no class has arrived and mTries is below mRetryTotal. With a limit of 10, at
     * most 10 downloads run before ConnectionAsyncPostMethod falls back to level 1.
     */
    @SuppressLint("StaticFieldLeak")
    private class ConnectionAsync extends AsyncTask<String, Void, Void> {
        boolean mNeedToRefresh;

        ConnectionAsync(boolean needToRefresh) {
            this.mNeedToRefresh = needToRefresh;
            Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed ConnectionAsync " + "mNeedToRefresh " + mNeedToRefresh);
        }

        @Override
        protected void onPreExecute() {
            if (mDeviceBandwidthSampler != null) {
                mDeviceBandwidthSampler.startSampling();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // Half of Thread.MAX_PRIORITY, which is 5.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY / 2);
            // Do heavy background work here.
            String url = params[0];
            try {
                URL url2 = new URL(url);
                URLConnection con = url2.openConnection();
                // Connecting and each read wait up to 8 seconds. A failure ends the probe early,
                // and onPostExecute still runs.
                con.setConnectTimeout(8 * 1000);
                con.setReadTimeout(8 * 1000);
                con.setUseCaches(false);
                con.connect();
                InputStream stream = con.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    // The bytes are discarded; only the transfer matters to the sampler.
                    while (stream.read(buffer) != -1) {
                    }
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
                Log2.debug("error", "Error while downloading image.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mDeviceBandwidthSampler != null) {
                mDeviceBandwidthSampler.stopSampling();
            }
            if ((mConnectionClass == QualityLevel.UNKNOWN) && (mTries < mRetryTotal)) {
                if (connectionAsync != null && connectionAsync.getStatus()
                        .equals(AsyncTask.Status.RUNNING) &&
                        !connectionAsync.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    connectionAsync.cancel(true);
                }

                mTries++;
                connectionAsync = new ConnectionAsync(this.mNeedToRefresh);
                connectionAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                        VideoQualityPrefs.mGoogleURL
                );
            } else {
                ConnectionAsyncPostMethod(this.mNeedToRefresh, 1);
            }
        }

    }

    @Override
    public void OnFinishTimerEverySec() {
    }

    /**
     * Result of a cast load or status request. On success it marks remote media available, shows
     * the device name, pauses the local player and stores the stream duration. It then plays or
     * pauses the receiver to match the user's intent. The listed failure codes fall back to local
     * playback; other failures change nothing.
     */
    @Override
    public void onResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
            isMediaSuccess = true;
            Log2.debug("SingleVideoPlayer Cast", "Media loaded successfully" + " isMediaSuccess " + isMediaSuccess);
            VideoPlayerActivity.MediaState.setIsRemoteMediaAvailable(true);
            videoStartTime();
            mChromeCastTxtView.setText(String.format(getString(com.syvinor.android.R.string.vp_chromecast_without_id_msg), mCastSession.getCastDevice().getFriendlyName()));
            mChromeCastTxtView.setVisibility(View.VISIBLE);
            if (controller != null) {
                controller.setAlpha(false);
            }
            if (exoPlayer != null) exoPlayer.setPlayWhenReady(false);

            PlaybackState.getInstance().setPlayingVideoDuration(remoteMediaClient.getStreamDuration());

            if (isUserInPlayerState()) {
                Log2.debug("CAST_VIDEO", "ChromeCast video play state");
                remoteMediaClient.play();

                controller.setPauseIcon();
            } else {
                remoteMediaClient.pause();
                controller.setPlayIcon();
                Log2.debug("CAST_VIDEO", "ChromeCast video stop state");
            }

        } else {
            Log2.debug("CAST_VIDEO >> ", result.getStatus().getStatusCode() + ", " + result.getStatus() + ", " + isMediaSuccess);
            int statusCode = result.getStatus().getStatusCode();
            switch (statusCode) {
                case 7:
                case 13:
                case 14:
                case 15:
                case 2003:
                case 2103:
                    playLocalMediaPlayer();
                    break;
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    private void videoTimeUpdate() {
    }

    private boolean isThumbnailViewNotNull(View mThumbnails) {
        return mThumbnails != null;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    private void videoStartTime() {

    }

    /**
     * Keeps mCastSession in step with the session manager and moves playback between receiver and
     * local player. A started session loads the current video on the receiver. End, suspension and
     * a failed start or resume return to the local player. A resumed session is ended at once with
     * stopCasting set.
     */
    private class CastSessionListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // A different session ending leaves the field unchanged.
            if (session == mCastSession) {
                mCastSession = null;
            }
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionEnded ");
            stopLocalServer();
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            mCastSession = session;
            mCastContext.getSessionManager().endCurrentSession(true);
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResumed ");
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionSuspended " + reason);
            if (mCastSession != null) {
                mCastSession.getRemoteMediaClient().stop();
            }
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            mCastSession = session;
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getFriendlyName " + mCastSession.getCastDevice().getFriendlyName());
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getFriendlyName " + mCastSession.getCastDevice());
            if (mChromeCastTxtView != null) {
                mChromeCastTxtView.setText(String.format(getString(com.syvinor.android.R.string.vp_chromecast_without_id_msg), mCastSession.getCastDevice().getFriendlyName()));
                mChromeCastTxtView.setVisibility(View.VISIBLE);
            }
            AnalyticsManager.Companion.getInstance().setEventName("External_Player_Connect").setMedium("ChromeCast").startTracking();
            // VIDEO_SELECTED keeps the index, so the same video reloads, now through castVideo.
            NextPreviousArrowClicked(2, VIDEO_SELECTED);
        }

        @Override
        public void onSessionStarting(CastSession session) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionStarting ");
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionStartFailed " + error);
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionEnding(CastSession session) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionEnding ");
            if (controller != null)
                controller.resetMediaPlayerTimer();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResuming ");
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResumeFailed " + error);
            playLocalMediaPlayer();
        }

    }

    /**
     * A single tap on the video hides the controller and toggles fullscreen; taps are ignored
     * while the remove-ads screen shows. With the controller hidden, a tap within 400 ms of the
     * previous one is dropped. In fullscreen, a closed thumbnail strip is also moved off screen.
     * Scroll gestures are consumed.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        long mLastTouchedTime;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mRemoveAdsContainer.getVisibility() == View.VISIBLE) return false;
            if (!controller.isShowing()) {
                // ignore taps that follow the previous one within 400 ms
                if (SystemClock.elapsedRealtime() - mLastTouchedTime < 400) {
                    return false;
                }
                mLastTouchedTime = SystemClock.elapsedRealtime();
                controller.hide();
            } else if (isFullScreen()) {
                controller.hide();
                MenButtonActualState();
            } else {
                controller.hide();
            }
            toggleFullScreen();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return true;
        }
    }

	/**
	 * Stores each reported quality class; ConnectionAsync reads it to decide whether to keep
	 * probing.
	 */
	private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {

		@Override
		public void onBandwidthStateChange(QualityLevel quality) {
			mConnectionClass = quality;
		}
	}
}
