package com.syvinor.android.fragment;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.baseurl.BaseUrlUpdater;
import app.download.task.RecommendedTask;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.lorvotro.display.ParentalControlDialog;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.timer.TimesUpPendingUtil;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.g0;
import com.google.android.gms.cast.framework.c_2;
import com.google.android.gms.cast.framework.r;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class VideoPlayerFragments extends Fragment implements
        View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl, ThumbItemListener,
        DialogButtonListener, SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener, VideoControllerView.PlayerAnchorListener, Player.b_2, BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    public boolean isLockEnabled;
    public com.google.android.exoplayer2.s0 exoPlayer;
    public com.google.android.gms.cast.framework.d mCastSession;
    private boolean IsFullScreenHeaderTouched;
    private boolean isMediaSuccess;
    private boolean isPlayerScreenAlive;
    private long resumePosition;
    private boolean isUserInPlayerState;
    private VideoPlayerActivity videoPlayerActivity;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private u mCurrentVideoSource;
    private boolean isBackHomePressed;
    private boolean castSeeked;
    private ConnectionClassManager mConnectionClassManager;
    private ArrayList<String> mPreviousPlayList;
    private ArrayList<String> myPlayList;
    private boolean isAdLoading;
    private c_2 mCastContext;
    private com.google.android.gms.cast.framework.e mCastStateListener;
    private com.google.android.gms.cast.framework.media.d remoteMediaClient;
    private VideoPlayerFragments.BandwidthStateListener mListener;
    private int mVPlayerWidth;
    private VideoControllerView controller;
    private TextView mChromeCastTxtView;
    private CustomTextView mTimerCountTxt;
    private CustomTextView mTimerStatusTxt;
    private RelativeLayout mClockLyt;
    private SetTimerView setTimerDialogView;
    private String isRecommendedLanguage;
    private boolean isRecommendedVideoList;
    private RelativeLayout mQualityPanelLyt;
    private Handler handler;
    private Runnable castBgVideoFinish;
    private RelativeLayout.LayoutParams mQualityPanelLytParams;
    private GestureDetector detector;
    private boolean isTimeLimitAfterAdShown;
    private boolean isBlackViewVisible;
    private boolean isNextPreviousOrThumbClicked;
    private boolean isClicked;
    private final r<com.google.android.gms.cast.framework.d> mSessionManagerListener = new CastSessionListener();

    @Override
    public void onProgressUpdated(long progress, long duration) {
        // Progress and duration share units. Example: duration 60000 and progress 58900 give
        // remaining 1100, inside the window below. remaining 0 is excluded, so an update at
        // exactly the end does not advance.
        long remaining = duration - progress;
        Log2.debug("CAST_VIDEO", "onProgressUpdated l " + progress + "-l1--" + duration + ">>> " + remaining + " <<<< " + isPlaying() + ", isMediaSuccess " + isMediaSuccess);
        Log2.debug("CAST_VIDEO", "onProgressUpdated isMediaSuccess " + isMediaSuccess);
        // The loader shown for a cast seek is hidden on the first progress update after the seek.
        if (castSeeked) {
            castSeeked = false;
            SetEncryptDecryptLoaderVisibility(false, 12);
        }
        if (isPlaying() && mCastSession.b()) {
            playerStopFunction();
        }
        // the cast video is about to end: move on to the next one
        if (remaining <= 1200L && remaining > 0L) {
            if (AppState.IsAppInForeground) {
                Log2.debug("SingleVideoPlayer Cast", "onProgressUpdated ggggg " + remaining);
                // The success flag is reset so the next cast load has to set it again.
                if (isMediaSuccess) {
                    isMediaSuccess = false;
                }
                Log2.debug("CAST_VIDEO", "onProgressUpdated app in foreground ");
                remoteMediaClient.a(this);
                isClicked = true;
                NextPreviousArrowClicked(2, 20181);
                Log2.debug("CAST_VIDEO", "onProgressUpdated app in background ");
            } else {
                Log2.debug("CAST_VIDEOsss", "onProgressUpdated to seek called bg");
                handler.removeCallbacks(castBgVideoFinish);
                handler.postDelayed(castBgVideoFinish, 1000L);
            }
        } else {
            Log2.debug("CAST_VIDEO", "onProgressUpdated to seek " + remoteMediaClient.p() + ", " + remoteMediaClient.g());
            // The remote stream position is shown only while remote media is available and
            // remoteMediaClient.p() holds.
            if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable() && remoteMediaClient.p()) {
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
        // 6 is sensor landscape, so the player screen is forced back to landscape on every resume.
        videoPlayerActivity.setRequestedOrientation(6);
        Log2.debug("SingleVideoPlayer", "onResume -------------------------------------- isTimeLimitAfterAdShown " + isTimeLimitAfterAdShown + ", " + isPlayerScreenAlive());
        try {
            mConnectionClassManager.register(mListener);
            Log2.debug("SingleVideoPlayer", "onResume -- WaitingForTimesUp " + AppState.WaitingForTimesUp);
            // Returning early skips player restart, cast listener registration and the cast index
            // update. Only the bandwidth listener registered just above stays active.
            if (AppState.WaitingForTimesUp) {
                TimesUpPendingUtil.PendingTrigger(getActivity());
                return;
            }
            // The flag is cleared before parentalResult(true) so a later resume does not reopen
            // the timer.
            if (AppState.Times_up) {
                Log2.debug("SingleVideoPlayer", "onResume streaming video resume state ConstantData.Times_up " + AppState.Times_up);
                AppState.Times_up = false;
                setHomeButtonPressed(false);
                parentalResult(true);
            }
            // This check must match the one in onStart and onStop. Above the threshold the player
            // is created in onStart and released in onStop, so resume only restores play state.
            // Otherwise, including when exoPlayer is still null above the threshold, the player is
            // built here with reason 4.
            if (g0.a > 23 && exoPlayer != null) {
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
            if (mCastContext != null) {
                mCastContext.a(mCastStateListener);
                mCastContext.d().a(mSessionManagerListener, com.google.android.gms.cast.framework.d.class);
            }
            if (mCastSession == null) {
                mCastSession = c_2.a(getActivity()).d().b();
            }
            if (remoteMediaClient != null) {
                updateCastIndex(remoteMediaClient.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the track selector parameters are stored under this key.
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
        // Any value of 1 or less, including 0, uses the singular string.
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

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the same check in onStop and onResume, so each player created here is
        // released in onStop.
        if (g0.a > 23) {
            InitializeExoPlayer(3);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (g0.a > 23) {
            releasePlayer(1);
        }
        if (videoPlayerActivity.isFinishing()) {
            clearView();
        }
    }

    /**
     * A touch on the fullscreen header sets a flag and returns false so it is not consumed. The
     * next surface event then bypasses the gesture detector and clears the flag. Without that, a
     * header touch would also trigger surface gestures.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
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

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g trackSelections) {
        Log2.debug("SingleVideoPlayer", "Listener-onTracksChanged...");
        // The track state is posted before the user-selected HLS mode is reapplied.
        updateAndPost();
        reSetUserSelectedHlsMode();
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        // Order: clock layout, then player, then cast setup.
        super.onViewCreated(view, savedInstanceState);
        this.setClockLytParams();
        this.setEXOPlayer();
        this.initializeChromeCast();
    }

    public void parentalResult(boolean isTimesUp) {
        Log2.debug("SingleVideoPlayer", "is prepared call In offline parentalResult() video resume state " + isTimesUp);
        Log2.debug("SingleVideoPlayer", " parentalResult called ");
        // The active-internet view is closed only when all four conditions hold.
        if (AppState.isNetworkDialogOpened && checkActiveInternetAvailable()
                && ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(getActivity())
                && ComponentProvider.getInstance().getSubscriptionValidation().getScreenCode() == 1027) {
            ComponentProvider.getInstance().getSubscriptionValidation().closeActiveInternetView(getActivity());
        }
        // Times up opens the timer dialog. With no timer running the player is unlocked. Otherwise
        // playback resumes only if the user was playing before.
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
                // The start button is reset whether or not a back/home press was pending.
                setTimerDialogView.setStartTimerButtonVisibility();
            }
            openTimer(true);
        } else if (!AppState.Timer_started) {
            unLock();
        } else {
            playMedia(isUserInPlayerState());
        }
    }

    @Override
    public void pause() {
        // Cleared first so a later playMedia(isUserInPlayerState()) keeps the video paused.
        setUserInPlayerState(false);
        Log2.debug("SingleVideoPlayer", " pause called isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        AppController.getInstance().trackFbEvent("UI_Action", "Video Player Pause", "Video Player Pause", "VideoPlayer", true);
        com.google.android.gms.cast.framework.p castSession = this.mCastSession;
        if (castSession != null && castSession.b()) {
            controller.setPlayIcon();
            OnPauseButtonPressed();
        } else if (IsPlayerAvailable()) {
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag pause setPlayWhenReady false ---->>>>");
            exoPlayer.a(false);
            SetEncryptDecryptLoaderVisibility(false, 6);
            // The position saved here is what a network reconnect seeks back to.
            PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 12);
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag pause called --->>>> ");
        }
    }

    @Override
    public void qualitySettings(int selectedIdx) {
        AppController.getInstance().trackFbEvent("UI_Action", "Video Player Quality Settings", "Video Player Quality Settings", "VideoPlayer", true);
        // This toggles the panel, but the positioning below runs on both open and close.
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
            // Worked example: Width 2000, mVPlayerWidth 1600, panel width 400, ratio 2.0 gives
            // factor 0.795, so xPos = 1600 + 200 - 318 = 1482. Both branches call
            // setArrowPositionFullScreen; only the non-fullscreen branch moves the panel.
            float panelWidthFactor = (float) ((DeviceDisplayInfo.DeviceRatio > 2.06F) ? 0.89F : 0.795F);

            xPos = (int) ((float) this.mVPlayerWidth + (float) (DeviceDisplayInfo.Width - this.mVPlayerWidth) / 2.0F
                    - (float) this.mQualityPanelLytParams.width * panelWidthFactor);

            Log2.debug("SingleVideoPlayer", "qualitySettings mAnchorLytParam: " + DeviceDisplayInfo.Width + ", " + this.mVPlayerWidth + ", " + this.mQualityPanelLytParams.width + ", " + xPos + ", " + DeviceDisplayInfo.DeviceRatio);
            this.mQualityPanelLytParams.leftMargin = xPos;
            this.mQualityPanelLyt.setLayoutParams(this.mQualityPanelLytParams);
        }
    }

    public void refreshLocalNotifyVideoList(ArrayList<String> list, boolean isRecommendedVideoList) {
        // The previous list is cleared even when the new list is empty. An empty list leaves the
        // current playlist unchanged. A null list fails inside the try and is only printed.
        mPreviousPlayList.clear();
        try {
            if (list.size() > 0) {
                // The global language is copied and then cleared, so it applies to one refresh
                // only.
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
                // Both saved positions are zeroed before CheckPathAndPlayVideo so the new list
                // starts from the beginning.
                resumePosition = 0L;
                PlaybackState.getInstance().setVideoCurrentPos(0, 3);
                CheckPathAndPlayVideo();
                setVideoTitleTxt();
                // If the player still reports a position after loading, it is sought back to 0. A
                // locked player is then set going again.
                if (getCurrentPosition() > 0) {
                    seekTo(0);
                    if (isLockEnabled()) {
                        exoPlayer.a(true);
                    }
                }
                SetSmoothScrollTo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshVideoList() {
        // finish() does not return, so an empty playlist still runs the rest of this method.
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
        if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable()) {
            this.OnSeekBarTrackStop(seekBar);
        } else {
            Log2.debug("SingleVideoPlayer", "onInfo what seekBarStopTracking  MEDIA_INFO_BUFFERING_START ");
        }
    }

    @Override
    public void seekTo(int position) {
        try {
            // Seeks are ignored while an ad plays or no player is available. Errors are only
            // logged.
            if (IsPlayerAvailable() && !isPlayerPlayingAd()) {
                Log2.debug("SingleVideoPlayer", "seek to " + position);
                exoPlayer.a((long) position);
            }
        } catch (Exception e) {
            Log2.debug("SingleVideoPlayer", "seek to error" + e.getLocalizedMessage());
        }
    }

    public void setBlackLayer(boolean isShow, int place) {
        Log2.debug("SingleVideoPlayer Cast", "setBlackLayer isTrue " + isShow + ", place ==== " + place);
        if (isShow) {
            // The message is set only when the view changes from GONE, so repeated calls leave it
            // as is.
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

    public void setNetworkChangedListener(boolean isConnected) {
        try {
            // while casting, playback is driven by the cast device
            if (mCastContext != null && mCastSession != null && (mCastSession.c() || mCastSession.b())) {
                Log2.debug("SingleVideoPlayer", "setNetworkChangedListener chrome cast connected, isUserInPlayerState " + isUserInPlayerState);
                return;
            }
            if (exoPlayer != null) {
                if (isConnected) {
                    Log2.debug("SingleVideoPlayer", "setNetworkChangedListener streaming/download video start state " + PlaybackState.getInstance().getVideoCurrentPos());
                    // On reconnect with a known source and no pending navigation, streams are
                    // prepared again and sought to the saved position, and local files just
                    // resume. Otherwise the current video is started again through the
                    // next/previous path.
                    if (mCurrentVideoSource != null && !isNextPreviousOrThumbClicked()) {
                        if (isStreamingUrl()) {
                            Log2.debug("SingleVideoPlayer", "setNetworkChangedListener mCurrentVideoSource is not null");
                            exoPlayer.a(mCurrentVideoSource, true, true);
                            seekTo(PlaybackState.getInstance().getVideoCurrentPos());
                            onPlayerStateUsingPlayModeFlag();
                        } else {
                            onPlayerStateUsingPlayModeFlag();
                        }
                    } else {
                        Log2.debug("SingleVideoPlayer", "setNetworkChangedListener mCurrentVideoSource is null, initialize video, play same video");
                        NextPreviousArrowClicked(2, 20180);
                    }
                } else {
                    Log2.debug("SingleVideoPlayer", "setNetworkChangedListener streaming/download offline video pause state");
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag setNetworkChangedListener setPlayWhenReady false ---------------->>>>>>>>>>");
                    // The position is saved before pausing so a reconnect can seek back to it.
                    PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 4);
                    exoPlayer.a(false);
                    setBlackLayer(true, 3);
                }
            } else {
                // With no player yet, a network change creates one with reason 6.
                InitializeExoPlayer(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered with the connection class manager in onResume.
     */
    private class BandwidthStateListener implements ConnectionClassManager.StateChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            // Each callback overwrites the previous state; only the latest is kept.
            VideoPlayerFragments.this.mConnectionClass = bandwidthState;
        }
    }

}
