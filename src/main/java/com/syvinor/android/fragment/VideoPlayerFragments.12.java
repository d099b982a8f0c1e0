package com.syvinor.android.fragment;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.bandwidth.BandwidthSampler;
import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.baseurl.BaseUrlUpdater;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.RecommendedListener;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.log.Log2;

import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.manager.AnalyticsManager;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.framework.c_2;
import com.google.android.gms.cast.framework.r;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener,
        View.OnTouchListener, VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener,
        SetTimerView.TimerDialogCallback, ParentalControlDialog.Listener, VideoControllerView.PlayerStateListener,
        Player.b_2, BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener, TimerListener,
        RecommendedListener, com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    private com.google.android.gms.cast.framework.media.d remoteMediaClient;
    public com.google.android.exoplayer2.s0 exoPlayer;
    public boolean isLockEnabled;
    public FrameLayout mRemoveAdsContainer;
    public com.google.android.gms.cast.framework.d mCastSession;
    private BandwidthSampler mDeviceBandwidthSampler;
    private QualityLevel mConnectionClass;
    private int mTries;
    private int mRetryTotal;
    private ConnectionAsync connectionAsync;
    private RelativeLayout mTotalPlayerLyt;
    private c_2 mCastContext;
    private VideoControllerView controller;
    private boolean isMediaSuccess;
    private TextView mChromeCastTxtView;
    private boolean isBackHomePressed;
    private boolean isHomeButtonPressed;
    private boolean isTimeLimitDialogShown;
    private boolean isUserInPlayerState;
    private boolean isBounceAnim;
    private int videoTimerCount;
    private long prevSec;

    private void OnSeekBarTrackStart(SeekBar seekBar) {
    }

    @Override
    public void start() {
        // Exceptions from any step are caught and printed, so a failure leaves playback where it
        // stood rather than crashing the fragment.
        try {
            setUserInPlayerState(true);
            Log2.debug("SingleVideoPlayer", "start called " + "isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
            AppController.getInstance().trackFbEvent("UI_Action", "Video Player Play",
                    "Video Player Play", "VideoPlayer", true);
            // While media is on the cast device, the time-limit, internet, back-home and
            // home-button checks below are skipped entirely.
            if (VideoPlayerActivity.MediaState.isRemoteMediaAvailable()) {
                controller.setPauseIcon();
                OnPlayButtonPressed();
            } else {
                // Each of these early returns leaves the player layout visible and the local
                // player state untouched.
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
     * Returns true as soon as any renderer index passes showTabForRenderer, and false when the
     * track info reports zero renderers.
     */
    private static boolean willHaveContent(com.google.android.exoplayer2.trackselection.d.a_2 mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.a(); i++) {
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

    @Override
    public void toggleFullScreen() {
        // A locked screen ignores full-screen toggles, including those from single taps.
        if (isLockEnabled()) return;
        // The flag is set before fullScreenView runs, so that call sees the bounce request.
        isBounceAnim = true;
        fullScreenView();
        // The controller is hidden only after switching into full screen, not when leaving it.
        if (isFullScreen()) {
            if (controller != null) {
                controller.hide();
            }
        }
    }

    // Counts one watched second each time the reported position changes while the user is in player state
    @Override
    public void updateWatchDuration(long prevSec) {
        // Counts one second only when the reported position differs from the last one. For
        // example, calls with 4, 4, 5 count once for the repeated 4 pair (only if the earlier
        // value was not 4) and once for 5. Positions reported while the user is not in player
        // state are still stored, so resuming at the same second adds nothing.
        if (this.prevSec != prevSec && isUserInPlayerState()) {
            videoTimerCount++;
        }
        this.prevSec = prevSec;
    }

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
            // Thread.MAX_PRIORITY / 2 is 5, one below the normal thread priority.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY / 2);
            // Do heavy background work here.
            String url = params[0];
            try {
                URL url2 = new URL(url);
                URLConnection con = url2.openConnection();
                con.setUseCaches(false);
                con.connect();
                InputStream stream = con.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    // The data is read only to generate traffic; nothing is kept.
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
            // Retries only while the connection class is still UNKNOWN and fewer than mRetryTotal
            // retries have run. With mRetryTotal 3, at most three more downloads follow the first,
            // then the post method runs with whatever class was measured.
            if ((mConnectionClass == QualityLevel.UNKNOWN) && (mTries < mRetryTotal)) {
                // Any still-running task held in connectionAsync is cancelled before the field is
                // replaced by the new task.
                if (connectionAsync != null && connectionAsync.getStatus()
                        .equals(AsyncTask.Status.RUNNING) &&
                        !connectionAsync.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    connectionAsync.cancel(true);
                }

                mTries++;
                connectionAsync = new ConnectionAsync(this.mNeedToRefresh);
                // The serial executor keeps retries from overlapping each other's sampling
                // windows.
                connectionAsync.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                        VideoQualityPrefs.mGoogleURL
                );
            } else {
                // Reached once a class is known or retries are used up; the refresh flag is
                // carried unchanged through every retry.
                ConnectionAsyncPostMethod(this.mNeedToRefresh, 1);
            }
        }

    }

    @Override
    public void OnFinishTimerEverySec() {
    }

    @Override
    public void onResult(@NonNull com.google.android.gms.cast.framework.media.d.c_2 result) {
        // On success, casting becomes the active path and the local player is told to stop playing
        // before the remote state is chosen.
        if (result.a().i()) {
            isMediaSuccess = true;
            Log2.debug("SingleVideoPlayer Cast", "Media loaded successfully" + " isMediaSuccess " + isMediaSuccess);
            VideoPlayerActivity.MediaState.setIsRemoteMediaAvailable(true);
            videoStartTime();
            mChromeCastTxtView.setText(String.format(getString(com.syvinor.android.R.string.vp_chromecast_without_id_msg), mCastSession.f().g()));
            mChromeCastTxtView.setVisibility(View.VISIBLE);
            if (controller != null) {
                controller.setAlpha(false);
            }
            if (exoPlayer != null) exoPlayer.a(false);

            PlaybackState.getInstance().setPlayingVideoDuration(remoteMediaClient.j());

            // The remote state follows whether the user wants playback, and the controller icon is
            // set to match.
            if (isUserInPlayerState()) {
                Log2.debug("CAST_VIDEO", "ChromeCast video play state");
                remoteMediaClient.s();

                controller.setPauseIcon();
            } else {
                remoteMediaClient.r();
                controller.setPlayIcon();
                Log2.debug("CAST_VIDEO", "ChromeCast video stop state");
            }

        } else {
            Log2.debug("CAST_VIDEO >> ", result.a().f() + ", " + result.a() + ", " + isMediaSuccess);
            int statusCode = result.a().f();
            // Only these status codes fall back to local playback; any other failure code leaves
            // the current state as it is.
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
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.j0 playbackParameters) {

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
    public void onTimelineChanged(com.google.android.exoplayer2.t0 timeline, Object manifest, int reason) {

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

    private class CastSessionListener implements r<com.google.android.gms.cast.framework.d> {

        @Override
        public void onSessionEnded(com.google.android.gms.cast.framework.d session, int error) {
            // Only the session this fragment holds is cleared, so an end event for some other
            // session keeps the current one.
            if (session == mCastSession) {
                mCastSession = null;
            }
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionEnded ");
            // The local server is stopped before the local player takes over.
            stopLocalServer();
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionResumed(com.google.android.gms.cast.framework.d session, boolean wasSuspended) {
            mCastSession = session;
            mCastContext.d().a(true);
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResumed ");
        }

        @Override
        public void onSessionSuspended(com.google.android.gms.cast.framework.d session, int reason) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionSuspended " + reason);
            // Suspension falls back to local playback whether or not a session is held.
            if (mCastSession != null) {
                mCastSession.g().u();
            }
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionStarted(com.google.android.gms.cast.framework.d session, String sessionId) {
            mCastSession = session;
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getFriendlyName " + mCastSession.f().g());
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getFriendlyName " + mCastSession.f());
            if (mChromeCastTxtView != null) {
                mChromeCastTxtView.setText(String.format(getString(com.syvinor.android.R.string.vp_chromecast_without_id_msg), mCastSession.f().g()));
                mChromeCastTxtView.setVisibility(View.VISIBLE);
            }
            AnalyticsManager.Companion.getInstance().setEventName("External_Player_Connect").setMedium("ChromeCast").startTracking();
            NextPreviousArrowClicked(2, 20180);
        }

        @Override
        public void onSessionStarting(com.google.android.gms.cast.framework.d session) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionStarting ");
        }

        @Override
        public void onSessionStartFailed(com.google.android.gms.cast.framework.d session, int error) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionStartFailed " + error);
            playLocalMediaPlayer();
        }

        @Override
        public void onSessionEnding(com.google.android.gms.cast.framework.d session) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionEnding ");
            // The controller may be null if the session ends before the view is set up.
            if (controller != null)
                controller.resetMediaPlayerTimer();
        }

        @Override
        public void onSessionResuming(com.google.android.gms.cast.framework.d session, String sessionId) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResuming ");
        }

        @Override
        public void onSessionResumeFailed(com.google.android.gms.cast.framework.d session, int error) {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged onSessionResumeFailed " + error);
            playLocalMediaPlayer();
        }

    }

    /**
     * Network Bandwidth Speed logic:
     */
    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            // Written from bandwidth callbacks and read in ConnectionAsync.onPostExecute to decide
            // whether to retry.
            mConnectionClass = bandwidthState;
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        long mLastTouchedTime;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are not consumed while the remove-ads container is showing, so they reach that
            // view.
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
            // Every accepted tap toggles full screen after the controller is hidden.
            toggleFullScreen();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Scrolls are always consumed and otherwise ignored.
            return true;
        }
    }
}
