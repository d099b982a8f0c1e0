package com.syvinor.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bandwidth.BandwidthSampler;
import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.baseurl.BaseUrlUpdater;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.RecommendedTask;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.chromecast.LocalHTTPServer;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Fragment that plays the playlist with ExoPlayer or through a cast session. It also handles
 * streaming quality, the screen lock, the sleep timer and recommended videos.
 */
public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener,
        SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener, Player.b_2, BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener,
        TimerListener,
        RecommendedTask.RecommendedListener,
        ResultCallback<RemoteMediaClient.MediaChannelResult>,
        RemoteMediaClient.ProgressListener {
    private ConnectionAsync connectionAsync;
    public com.google.android.exoplayer2.s0 exoPlayer;
    private LocalHTTPServer localFileStreamingServer;
    private int mAdapterSelectedPos;
    private CastContext mCastContext;
    public CastSession mCastSession;
    private CastStateListener mCastStateListener;
    private ConnectionClassManager mConnectionClassManager;
    private u mCurrentVideoSource;
    private BandwidthSampler mDeviceBandwidthSampler;
    private RecyclerView mHorizontalThumbView;
    private BandwidthStateListener mListener;
    private SubOutlineTextView mLockMsgTxtView;
    private ImageButton mLockToggleBtn;
    private String mMaxHDSize;
    private ImageButton mMenuToggleBtn;
    private ImageButton mPlayNextBtn;
    private ImageButton mPlayPreviousBtn;
    private RelativeLayout mQualityPanelLyt;
    private LinearLayout mQualityPanelTextLyt;
    private CustomTextView mTimerCountTxt;
    private CustomTextView mTimerStatusTxt;
    private ImageButton mUnlockToggleBtn;
    private ImageButton mUnlockToggleBtnTemp;
    private View mVPHeaderBKView;
    private ImageView mVideoPanelLyt;
    private int previousQuality;
    private RecommendedTask recommendedListAsyncTask;
    private RemoteMediaClient remoteMediaClient;
    private long resumePosition;
    private SetTimerView setTimerDialogView;
    private VideoPlayerActivity videoPlayerActivity;
    private View view;
    private final SessionManagerListener<CastSession> mSessionManagerListener =
            new CastSessionListener();
    public boolean isLockEnabled;
    private ArrayList<String> mPreviousPlayList;
    private boolean isMediaSuccess;
    private GestureDetector detector;
    private PlayerView mSimpleExoPlayerView;
    private VideoControllerView controller;
    private RecyclerView.OnScrollListener onScrollListener;
    private RelativeLayout mFullScreenHeaderLyt;
    private ProgressWheel mEncryptDecryptLoader;
    private RelativeLayout mVideoPlayerContainer;
    private Drawable mDrawableArrow;
    private boolean IsPlayingFullScreen;
    private int mTries;
    private ArrayList<String> myPlayList;
    private QualityLevel mConnectionClass;
    private HashMap<String, Long> mVideoStartTime;
    private Handler handler;
    private BroadcastReceiver mNoisyReceiver;
    private long startTime;
    private MediaQueueItem[] mediaQueueItems;
    private boolean isClicked;
    private boolean isScaleAnimation;
    private Runnable videoMethodRunnable;
    private Runnable bufferingRunnable;
    private Runnable castBgVideoFinish;

    private void clearResumePosition() {
        // C.TIME_UNSET
        resumePosition = -9223372036854775807L;
    }

    /**
     * Must run once per view. The lists, receiver and views are nulled here, so a second call
     * before re-initialisation throws NullPointerException.
     */
    private void clearView() {
        Log2.debug("SingleVideoPlayer", " onDestroyView called ");
        mCurrentVideoSource = null;
        mVideoStartTime.clear();
        mPreviousPlayList.clear();
        mPreviousPlayList = null;
        myPlayList.clear();
        // Pending runnables are removed first, so none of them fires against the views and player
        // that are nulled below.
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
        // Only an unfinished task is cancelled. cancel(true) also interrupts its thread.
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
            exoPlayer.b(this);
            exoPlayer.F();
            exoPlayer = null;
        }
        // Detaches the view from the player that was just released, so the view keeps no reference
        // to it.
        mSimpleExoPlayerView.setPlayer(null);
        mSimpleExoPlayerView = null;
        recommendedListAsyncTask = null;
        mFullScreenHeaderLyt.animate().cancel();
        mFullScreenHeaderLyt = null;
        mLockMsgTxtView.animate().cancel();
        mLockMsgTxtView = null;
        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(this);
        }
    }

    /**
     * Locking removes the container's touch listener, so taps no longer reach the player controls.
     * Only the temporary unlock button stays visible. Unlocking restores the listener and the
     * previous/next buttons.
     */
    private void controlLockAndUnlock() {
        if (isLockEnabled()) {
            setLockEnabled(false);
            mUnlockToggleBtn.setVisibility(View.GONE);
            // The hint's animation is cancelled and its alpha set to 0 before hiding, so a running
            // fade cannot make it visible again.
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

    private void detectNetworkStrength(boolean autoCheck) {
        Log2.debug("detectNetworkStrength",
                "detectNetworkstrength " + VideoQualityPrefs.mIsAutoStreamQuality);
        // Throttle: a call within 1000 ms of the last accepted call is dropped, so repeated
        // triggers start at most one measurement per second.
        if (SystemClock.elapsedRealtime() - startTime < 1000) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
        // The class is reset to UNKNOWN before a new measurement, so a stale result is not read
        // while the new one runs. BandwidthStateListener writes the fresh value.
        if (mConnectionClass != QualityLevel.UNKNOWN) {
            mConnectionClass = QualityLevel.UNKNOWN;
        }
        if (mConnectionClassManager != null) {
            mConnectionClassManager.reset();
        }
        // Only a running task is cancelled. A pending one is left alone, and the new task replaces
        // the reference either way.
        if (connectionAsync != null &&
                connectionAsync.getStatus().equals(AsyncTask.Status.RUNNING) &&
                !connectionAsync.getStatus().equals(AsyncTask.Status.FINISHED)) {
            connectionAsync.cancel(true);
        }
        // The retry counter is capped back to 1 for each new measurement.
        if (mTries > 1) {
            mTries = 1;
        }
        connectionAsync = new ConnectionAsync(autoCheck);
        // Runs on the thread pool, so the measurement is not queued behind other AsyncTasks on the
        // default serial executor.
        connectionAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, VideoQualityPrefs.mGoogleURL);
    }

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
            // While a scale animation is running, the adapter position is not updated on maximize.
            // Minimizing always updates it.
            if (!isScaleAnimation) {
                updateAdapterPosition();
            }
            AppController.getInstance().trackFbEvent("UI_Action",
                    "Video Player Maximize", "Video Player Maximize", "VideoPlayer", true);
            setVideoPlayerFullView();
        }
        // Runs for both directions, after the thumb or full view is set up.
        SetSmoothScrollTo();
        setBlackViewParams(false, false);
    }

    private int getAdapterSelectedPos() {
        return mAdapterSelectedPos;
    }

    /**
     * Requires 0 <= selected position < playlist size. Calling finish() only schedules closing the
     * activity, and the lookup below still runs.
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

    private void currentlyPlayVideo() {
        // A position equal to the playlist size is one past the last video. Playback state is left
        // unchanged in that case.
        if (getAdapterSelectedPos() == getPlaylistSize()) {
            return;
        }
        String videoId = getCurrentVideoId();
        VideoPlayerActivity.mediaState.setPlayingVideoName(videoId);
    }

    private void checkForDownloadSpeed() {
        Log2.debug("SingleVideoPlayer", "checkForDownloadSpeed " + "mIsAutoStreamQuality = " + VideoQualityPrefs.mIsAutoStreamQuality
        );
        // A stored auto value of 1, or no stored value at all, triggers a bandwidth measurement.
        // Any other stored value becomes the current quality directly, and the stream starts
        // without measuring.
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
            // Values 0 and 1 both count as auto, so the auto flag is forced on. An unknown value
            // passes 0, which matches no option id, so every option shows the default colour.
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
     * Synchronized so two cast requests cannot interleave their queue changes. A null videoUrl
     * does nothing, and a missing session or media client returns silently. Any exception falls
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
                // An empty remote queue means nothing has been sent yet, so the whole playlist is
                // built and loaded below, starting at the selected position. A non-empty queue is
                // reused and only the item to play changes.
                if (remoteMediaClient.getMediaQueue().getItemCount() == 0) {
                    getMediaQueueItems();
                    updateQueueItem = true;
                } else {
                    Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient getAdapterSelectedPos " + getAdapterSelectedPos() + ", " + remoteMediaClient.getMediaQueue().getItemCount());
                    if (isClicked) {
                        isMediaSuccess = false;
                        isClicked = false;
                        // The progress listener is removed while switching items and added again
                        // below with a 1000 ms update interval.
                        remoteMediaClient.removeProgressListener(this);
                        Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient getItemIds " + Arrays.toString(remoteMediaClient.getMediaQueue().getItemIds()));
                        // mediaQueueItems is filled only by the empty-queue branch, so this branch
                        // depends on an earlier load in the same session.
                        int count = mediaQueueItems.length;
                        String playingVideo = myPlayList.get(getAdapterSelectedPos());
                        // queue item ids start at 1; 0 when the video is not in the queue
                        int indexId = 0;
                        for (int i = 0; i < count; i++) {
                            // The first queue item whose value contains the playing id is chosen.
                            // If no item matches, indexId stays 0.
                            if (mediaQueueItems[i].getMedia().h().contains(playingVideo)) {
                                indexId = i + 1;
                                break;
                            }
                        }
                        Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient selected indexId " + indexId);
                        MediaQueueItem selectedItem = remoteMediaClient.getMediaQueue().getItemAtIndex(indexId);
                        if (selectedItem == null) {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient KEY_TITLE is null " + mediaQueueItems[getAdapterSelectedPos()].getMedia()
                                    .getMetadata().a("com.google.android.gms.cast.metadata.TITLE"));
                        } else {
                            Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient KEY_TITLE " + selectedItem.getMedia()
                                    .getMetadata().a("com.google.android.gms.cast.metadata.TITLE"));
                        }
                        remoteMediaClient.a(indexId, (JSONObject) null);
                    }
                    remoteMediaClient.t().a(this);
                    Log2.debug("SingleVideoPlayer Cast", "castVideo remoteMediaClient after getItemCount " + remoteMediaClient.getMediaQueue().getItemCount());
                    remoteMediaClient.addProgressListener(this, 1000L);
                }
                Log2.debug("SingleVideoPlayer Cast", "Trying to cast... " + remoteMediaClient.b() + ", " + Arrays.toString(remoteMediaClient.getMediaQueue().getItemIds()));
                if (updateQueueItem) {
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

        // Example: an int of 0x0100A8C0 formats as 192.168.0.1. Masking each shifted value with
        // 0xff keeps the sign of the top byte from leaking into the result.
        String ipAddress = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff),
                (ip >> 16 & 0xff), (ip >> 24 & 0xff));
        Log2.debug("SingleVideoPlayer Cast", "onCreate ipAddress  ,  " + ipAddress);
        return ipAddress;
    }

    /**
     * Highlights the quality option with the given view id and resets the others.
     **/
    private void changeQualityTextColor(int id) {
        // Every child of the quality panel must be a TextView. Any other child makes the cast
        // throw ClassCastException.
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
     * Returns 4 only when the max HD size is exactly "576p". A null, empty or other value gives 5.
     */
    private int getMaximumTrack() {
        return (!CommonUtils.isNullOrEmpty(mMaxHDSize) &&
                mMaxHDSize.equals("576p")) ? 4 : 5;
    }

    /**
     * A null loader counts as not visible.
     */
    private boolean getLoaderVisibility() {
        ProgressBar loader = mEncryptDecryptLoader;
        return loader != null &&
                loader.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps only the latest reported class. detectNetworkStrength resets it to UNKNOWN before each
     * measurement.
     */
    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            mConnectionClass = bandwidthState;
        }
    }
}
