package com.syvinor.android.fragment;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.log.Log2;
import app.core.main.ads.display.AdDisplayListener;
import app.animation.ViewFadeAnimator;
import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.download.task.RecommendedTask;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.core.main.remote.data.BaseUrlCallback;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.model.AdvertisementConfig;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.s0;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.g0;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class VideoPlayerFragments extends Fragment
        implements View.OnClickListener, View.OnTouchListener, VideoControllerView.PlayerControl,
        ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback,
        RecommendedTask.RecommendedListener, VideoControllerView.PlayerAnchorListener, Player.b_2,
        BaseUrlCallback, AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener, TimerListener,
        AdDisplayListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {
    public s0 exoPlayer;

    private VideoPlayerActivity videoPlayerActivity;

    private View view;

    private boolean viewCreated;

    private ConnectionClassManager mConnectionClassManager;

    private BandwidthStateListener mListener;

    private boolean IsFullScreenThumbToggle;

    public boolean isLockEnabled;

    private boolean isBackHomePressed;

    private long resumePosition;

    private GestureDetector detector;

    private VideoControllerView controller;
    public FrameLayout mRemoveAdsContainer;

    private boolean parentalClicked;

    private String mMaxHDSize;

    private int mHlsPlayingQuality, mVastTimeout;

    private boolean isFullHD, mHlsMode, mHlsSrcError;

    private u mCurrentVideoSource;

    private long mLastClickTime;

    private long mLastEndedTime;

    private boolean isClicked;

    private boolean isFirstTimePlayerCalled;

    private boolean isTabBlackAreaBannerAds;

    private boolean isRemoveAdsEnable;

    public com.google.android.gms.cast.framework.d mCastSession;

    private DefaultTrackSelector.Parameters trackSelectorParameters;

    private boolean videoReadyForAuto;

    private SubOutlineTextView mLockMsgTxtView;

    private ImageButton mMenuToggleBtn;

    private RelativeLayout mQualityPanelLyt;

    private RelativeLayout mTotalPlayerLyt;

    private ImageButton mUnlockToggleBtn;

    private RelativeLayout mFullScreenThumbLyt;

    private boolean isPreparedCallInOffline;

    private boolean isNextPreviousOrThumbClicked;

    private boolean isTimeLimitDialogShown;

    private boolean isHomeButtonPressed;

    private boolean isVideoBuffering;

    private boolean isQualityPressed;

    private boolean isPlayerScreenAlive;

    private boolean isUserInPlayerState;

    private boolean isBlackViewVisible;

    /**
     * Keeps only the latest reported quality level. The listener is removed in onPause.
     */
    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {

        /**
         * Override to get state change callbacks for bandwidth updates
         *
         * @param bandwidthState current state of bandwidth
         */
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            mConnectionClass = bandwidthState;
        }
    }

    // ==================================================================================================================
    // onClick listener for the player buttons
    // ===================================================================================================================
    @Override
    public void onClick(View v) {
        // The lock button is the one control that makes no click sound. Every other id in this
        // switch plays it first.
        if (v.getId() != R.id.id_fullscreen_lock_btn1)
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

        Log2.debug("SingleVideoPlayer", "onClick called ");

        switch (v.getId()) {
            case R.id.id_vp_left_arrow:
                // This is a 500 ms debounce shared by both arrows through mLastClickTime. The
                // stamp is only updated on an accepted tap. For example, taps at 10000, 10300 and
                // 10600 ms are accepted, ignored and accepted.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                AppController.getInstance().trackFbEvent("UI_Action", "Video Player Previous", "Video Player Previous", "VideoPlayer", true);
                // The next/previous flag is set before the change is requested, so STATE_IDLE
                // skips the offline black layer until STATE_READY clears the flag.
                setNextPreviousOrThumbClicked(true);
                isClicked = true;
                NextPreviousArrowClicked(2, 20182);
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
                NextPreviousArrowClicked(2, 20181);
                break;
            case R.id.id_home_img_btn:
                homeIconPressed();
                break;
            case R.id.id_fullscreen_home_btn:
                homeIconPressed();
                break;
            case R.id.id_fullscreen_lock_btn1:
                toggleFullScreen();
                controlLockAndUnlock();
                // The unlock button appears only when the lock ended up enabled and the remove-ads
                // container is not covering the player.
                if (isLockEnabled() && mRemoveAdsContainer.getVisibility() != View.VISIBLE)
                    mUnlockToggleBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.id_fullscreen_lock_btn_temp:
                if (!isFullScreen()) {
                    return;
                }
                mLockMsgTxtView.setVisibility(View.VISIBLE);
                mLockMsgTxtView.setAlpha(1);
                // The message fades over 3000 ms. Alpha is then restored to 1 while the view is
                // hidden, so the next tap starts from full opacity.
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
                    // Closing passes the panel's negative height, e.g. -200 for a 200 px tall
                    // thumb layout.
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
                // The quality-change flag is set before onQualityClicked runs, so anything
                // triggered by the switch already sees it.
                PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
                onQualityClicked(v.getId());
                break;

            case R.id.id_fullscreen_lock_btn:
            case R.id.id_vp_lock_btn: {
                Log2.debug("SingleVideoPlayer", "onClick lock button " + PlaybackState.getInstance().getVideoCurrentPos());
                // Any open internet view is closed first, so at most one such dialog is shown.
                ComponentProvider.getInstance().getSubscriptionValidation().closeActiveInternetView(getActivity());

                // While the cast session reports either state, the parental screen is not opened
                // and an info dialog is shown instead.
                if (mCastSession != null && (mCastSession.b() || mCastSession.c())) {
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_info_title),
                            "", getString(R.string.vp_chromecast_msg), getString(R.string.al_ok_btn), "", null, 1029);
                } else {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag id_fullscreen_lock_btn system " + isPlayerScreenAlive());
                    // Marking the screen not alive and setting parentalClicked lets onPause treat
                    // this exit as expected. onPause clears the flag once.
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

        // finish() does not return early, so the rest of onCreate still runs without plist data.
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

        // Full HD is on only when the configured size is exactly "1080p". A null or empty size
        // gives false.
        isFullHD = !CommonUtils.isNullOrEmpty(mMaxHDSize) && mMaxHDSize.equals("1080p");
        mHlsPlayingQuality = getMaximumTrack();

        mVastTimeout = adsConfig.getImaVastTimeout();

        Log2.debug("BannerAd", ", isTabBlackAreaBannerAds: " + isTabBlackAreaBannerAds);

        // Parameters restored from saved state win over both fresh defaults. videoReadyForAuto is
        // reset only on the non-full-HD path.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
        } else {
            if (isFullHD) {
                trackSelectorParameters = new DefaultTrackSelector.d(videoPlayerActivity).a();
            } else {
                videoReadyForAuto = false;
                DefaultTrackSelector.d builder = new DefaultTrackSelector.d(videoPlayerActivity);
                builder.a(true);
                trackSelectorParameters = builder.a();
            }
        }

        parseData();

        InitializeDrawable();
        Initialize();

        initializeEncrypt();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The orientation is forced to sensor landscape before the layout is inflated.
        videoPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        view = inflater.inflate(R.layout.fragment_player, container, false);
        InitializeViewIds();

        setVideoPanelView();
        setThumb();
        setHeaderView();
        setFullScreenHeader();
        fullScreenView();

        // Every new view starts in auto quality with current quality 0, before checkForQuality
        // reads them.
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

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.id_fullscreen_lock_btn_temp)
            controlLockAndUnlock();
        // Returning false leaves the long press unconsumed, so the click is still delivered when
        // the finger lifts and may show the lock message as well.
        return false;
    }

    @Override
    public void onPause() {
        Log2.debug("SingleVideoPlayer", "onPause called----------------------->");
        super.onPause();
        unregisterNoisyReceiver();
        setPlayerScreenAlive(false);
        mConnectionClassManager.remove(mListener);
        Log2.debug("SingleVideoPlayer", "onPause resetAdDisplayTime getCurrentPosition " + getCurrentPosition());
        // The position is saved before any release below can reset the player.
        PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 10);
        controller.setPlayIcon();
        Log2.debug("SingleVideoPlayer", "onPause -- isPlayerPlayingAd() " + isPlayerPlayingAd());
        Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked() " + parentalClicked);
        Log2.debug("SingleVideoPlayer", "onPause -- isBackHomePressed() " + isBackHomePressed());
        Log2.debug("SingleVideoPlayer", "onPause -- isTimeLimitDialogShown() " + isTimeLimitDialogShown());
        // Parental, back-home and time-limit exits keep the user in player state. Leaving to any
        // other activity clears it.
        if (!parentalClicked && !isBackHomePressed() && !isTimeLimitDialogShown()) {
            Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked|isAdLoaderCalled|isBackHomePressed others");
            if (!(AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity))
                setUserInPlayerState(false);
        } else {
            // These flags are single-use: they are consumed by the first pause after they are set.
            parentalClicked = false;
            setHomeButtonPressed(false);
            Log2.debug("SingleVideoPlayer", "onPause -- parentalClicked|isAdLoaderCalled|isBackHomePressed clicked");
        }

        // At or below 23 the player is released on every pause. Above that it is only paused, and
        // only while the user is still in player state.
        if (g0.a <= 23) {
            Log2.debug("SingleVideoPlayer", "onPause -- isAdLoaderCalled is not called, release player");
            releasePlayer(2);
        } else if (isUserInPlayerState()) {
            if (isPlaying()) {
                Log2.debug("SingleVideoPlayer", "onPause -- Pause video if playing");
                exoPlayer.a(false);
            }
        }
        // viewCreated turns true at the first pause and stays true.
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
        // Exceptions are caught and printed, so this listener never throws back into the player.
        try {
            playerStopFunction();

            if (PlaybackState.getInstance().isStreamingUrl()) {
                Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... is playing on streaming video, resumePosition " + resumePosition);
                // Error recovery is attempted only when online and e_3 is 0.
                if (checkActiveInternetAvailable() && e.e_3 == 0) {
                    String errorMsg = e.a().getLocalizedMessage();
                    // The prefix is stripped so only the code remains, e.g. "Response code: 404"
                    // becomes "404".
                    if (!CommonUtils.isNullOrEmpty(errorMsg) && errorMsg.contains("Response code: ")) {
                        errorMsg = errorMsg.replace("Response code: ", "");
                    }

                    Log2.debug("SingleVideoPlayer", "Listener-onPlayerError errorMsg code..." + errorMsg + "....");

                    // A 404 or 403 on HLS turns HLS off for the rest of this fragment, drops the
                    // source and resolves the path again.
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
                        exoPlayer.a(mCurrentVideoSource, false, false);
                        onPlayerStateUsingPlayModeFlag();
                    }
                } else {
                    Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... offline is mCurrentVideoSource not null resumePosition " + resumePosition);
                    // Offline, the black layer is shown only when not locked and the controller is
                    // hidden.
                    if (!isLockEnabled()) {
                        if (controller != null && !controller.isShowing()) {
                            setBlackLayer(true, 6);
                        }
                    }
                }
            } else {
                Log2.debug("SingleVideoPlayer", "Listener-onPlayerError... is playing on downloaded video, resumePosition " + resumePosition);
                // Downloaded files recover by discarding the player and building a new one.
                exoPlayer.F();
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
                // Idle while offline shows the black layer only when the change was not
                // user-initiated and the video is not downloaded.
                if (!isNextPreviousOrThumbClicked() && !NetworkUtils.getInstance().checkInternetConnection(videoPlayerActivity)) {
                    if (!VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId()))
                        setBlackLayer(true, 7);
                }
                break;
            case Player.STATE_BUFFERING:
                // The buffer loop handling applies only to streamed videos.
                if (PlaybackState.getInstance().isStreamingUrl()) {
                    onBufferLooping();
                }
                setVideoBuffering(true);
                SetEncryptDecryptLoaderVisibility(isVideoBuffering(), View.INVISIBLE);
                break;
            case Player.STATE_READY:
                // Reaching ready consumes the one-shot quality, next/previous and first-time
                // flags.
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
                mTotalPlayerLyt.setVisibility(View.GONE);
                OnExoPlayerReadyState(playWhenReady);
                break;
            case Player.STATE_ENDED:
                // Repeated ended callbacks within 500 ms of the last handled one are dropped, so
                // OnExoPlayerEndState runs once per ending.
                if ((SystemClock.elapsedRealtime() - mLastEndedTime) < 500)
                    return;
                mLastEndedTime = SystemClock.elapsedRealtime();
                OnExoPlayerEndState();
                break;
        }
    }

    /**
     * Decides play or pause once the player can continue. Does nothing without a player. Any
     * exception is swallowed.
     */
    public void onPlayerStateUsingPlayModeFlag() {

        if (exoPlayer == null)
            return;
        try {

            // Playback resumes only if every condition holds. Any single blocker, such as a
            // dialog, the black view or the remove-ads container, pauses it and shows the play
            // icon.
            boolean isVideoPlayWhenBufferCompleted = AppState.IsAppInForeground && isUserInPlayerState() && !isHomeButtonPressed() && !isBackHomePressed() && !isBlackViewVisible()
                    && isPlayerScreenAlive()
                    && !ComponentProvider.getInstance().getSubscriptionValidation().checkAlertDialogFragmentInLayout(getActivity())
                    && !isTimeLimitDialogShown() && mRemoveAdsContainer.getVisibility() != View.VISIBLE;

            if (isVideoPlayWhenBufferCompleted) {
                Log2.debug("SingleVideoPlayer", "OnExoPlayerReadyState... playWhenReady---play " + VideoPlayerActivity.Companion.getPlayingVideoName());
                exoPlayer.a(true);
                controller.setPauseIcon();
            } else {
                Log2.debug("SingleVideoPlayer", "OnExoPlayerReadyState... playWhenReady---pause " + VideoPlayerActivity.Companion.getPlayingVideoName());
                exoPlayer.a(false);
                controller.setPlayIcon();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
