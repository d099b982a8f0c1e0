package com.syvinor.android.fragment;

import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.RecommendedTask;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.baseurl.BaseUrlUpdater;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.source.y;
import com.google.android.exoplayer2.util.g0;
import java.util.ArrayList;

/**
 * Fragment that plays the selected playlist entry through exoPlayer or hands it to mCastSession,
 * and lays out the lock, menu, cast and thumbnail controls around the player.
 */
public class VideoPlayerFragments extends Fragment implements View.OnClickListener,
        View.OnTouchListener, VideoControllerView.PlayerControl,
        ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener, Player.b_2,
        BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener,
        View.OnLongClickListener,
        TimerListener,
        RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>, com.google.android.gms.cast.framework.media.d.e {

    public TextView mVideoTittleTxt;
    private RecommendedTask recommendedListAsyncTask;
    private RelativeLayout mClockLyt;
    public com.google.android.gms.cast.framework.d mCastSession;
    private int mVPlayerWidth, mVPlayerTopMargin;
    private String isRecommendedLanguage;
    private ProgressWheel mEncryptDecryptLoader;
    private int mMenuBtnWidth, mMenuBtnHeight;
    private android.widget.RelativeLayout.LayoutParams mMenuToggleBtnParam;
    private int mFlScnHeaderHeight;
    private TextView mChromeCastTxtView;
    private ImageButton mMenuToggleBtn;
    private ImageButton mLockToggleBtn;
    private ImageButton mUnlockToggleBtn;
    private SubOutlineTextView mLockMsgTxtView;
    private ArrayList<String> mPreviousPlayList;
    private VideoControllerView controller;
    private String mLastPlayingPath;
    private boolean isRecommendedVideoList;
    private boolean mHlsMode;
    private com.google.android.gms.cast.framework.c_2 mCastContext;
    private MediaRouteButton mMediaRouteButton;
    private RelativeLayout mMediaRouteLyt, mQualityPanelLyt;
    public com.google.android.exoplayer2.s0 exoPlayer;
    private android.view.View view;
    private com.google.android.exoplayer2.upstream.l.a_2 dataSFEncryption;
    private ArrayList<String> myPlayList;
    private RecyclerView mHorizontalThumbView;
    private com.google.android.exoplayer2.upstream.l.a_2 dataSFNormal;
    private VideoPlayerActivity videoPlayerActivity;

    /**
     * Fetches recommendations only for a recommended list, and not while mCastSession.b() is true.
     */
    private void RecommendedVideoList() {
        if (!isRecommendedVideoList) {
            return;
        }
        if (mCastSession != null && mCastSession.b()) return;
        try {
            addVideoToPlayedList();
            // Only one request is kept in flight: an unfinished earlier task is cancelled before a
            // new one replaces it.
            if (recommendedListAsyncTask != null && recommendedListAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                recommendedListAsyncTask.cancel(true);
                recommendedListAsyncTask = null;
            }
            recommendedListAsyncTask = new RecommendedTask(this);
            // A null playlist or an out-of-range position throws here. The catch absorbs it and
            // leaves the new task unstarted.
            recommendedListAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, myPlayList.get(getAdapterSelectedPos()), isRecommendedLanguage);
        } catch (Exception e) {
            e.getLocalizedMessage();
        }


    }

    private void RemoteMediaPlayerUpdateStreamPosition(long streamPosition, long streamDuration) {
        if (controller == null) return;
        Log2.debug("RemoteMediaTimer1 ", "RemoteMediaPlayerUpdateStreamPosition " + streamPosition + ", " + streamDuration);
        // Duration and position are stored before the visibility check, so the shared state stays
        // current while the controls are hidden.
        PlaybackState.getInstance().setPlayingVideoDuration(streamDuration);
        PlaybackState.getInstance().setRemoteVideoCurrentPos(streamPosition);
        // The progress bar is redrawn only when there is no anchor or the anchor is visible.
        if (controller.mAnchor != null && controller.mAnchor.getVisibility() != View.VISIBLE)
            return;
        Log2.debug("RemoteMediaTimer2 ", "RemoteMediaPlayerUpdateStreamPosition " + streamPosition + ", " + streamDuration);
        controller.UpdateProgressbarVal(streamPosition, streamDuration);
    }

    private void SetEncryptDecryptLoaderVisibility(boolean isShow, int playMode) {
        if (mEncryptDecryptLoader == null) {
            return;
        }
        if (isShow) {
            // Never shown while mCastSession reports c() or b().
            if (mCastContext != null && mCastSession != null) {
                if (mCastSession.c() || mCastSession.b()) {
                    Log2.debug("SingleVideoPlayer", "SetEncryptDecryptLoaderVisibility no need to show loader");
                    return;
                }
            }
            // Play modes 1 and 2 show the loader even when the player is not set to play
            if (playMode != 1) {
                if (playMode != 2 && (exoPlayer == null || !exoPlayer.i())) {
                    return;
                }
            }


            // The loader never covers the cast message text.
            if (mChromeCastTxtView.getVisibility() == View.VISIBLE) return;

            mEncryptDecryptLoader.setVisibility(View.VISIBLE);
        } else {
            // Hiding only touches a visible loader. Calling this on an already hidden loader does
            // nothing.
            if (mEncryptDecryptLoader.getVisibility() == View.VISIBLE) {
                mEncryptDecryptLoader.setVisibility(View.GONE);
            }
        }
    }


    private void SetSmoothScrollTo() {
        // Posted to the UI thread with a delay of 10, so it may run after the current layout work.
        TaskRunner.invokeOnUiThread(() -> {
            if (mHorizontalThumbView == null) return;
            int Position = getAdapterSelectedPos();
            if (isRecommendedVideoList) {
                // A recommended list always scrolls back to its first item, whatever entry is
                // selected.
                if (Position > 0) Position = 0;
            }
            mHorizontalThumbView.i(Position);
        }, 10);
    }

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
        // Adds 5% to the measured text width. For example, 200 becomes 210.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockMsgTxtView, (int) (LockMsgWidth * 1.05f), mMenuBtnHeight,
                0,
                (int) (mMenuBtnHeight * 0.2),
                (int) (mMenuBtnHeight * 0.2));

        mMediaRouteButton.setVisibility(View.INVISIBLE);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mMediaRouteButton, mMenuBtnWidth, mMenuBtnHeight);
        // Centres the cast button area over the player. For example, (1920 - 1600) / 2 = 160.
        int leftMarginMediaRouteLyt = (DeviceDisplayInfo.Width - mVPlayerWidth) / 2;
        // Large screens align it with the player's top margin. Other screens use 15% of the menu
        // header height, for example 120 * 0.15 = 18.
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

    private void SetVideoTittle() {
        mVideoTittleTxt.setVisibility(View.VISIBLE);
        // The title takes 62% of the screen width and 91% of the full-screen header height.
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
     * Records each played id once in mSecondPosShowedList, and only for recommended lists. The
     * contains check prevents duplicates.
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

    private void addVideoToPreviousList() {
        // Skips when the selected position is past the end of the playlist.
        if (myPlayList.size() <= getAdapterSelectedPos()) return;
        // Inserted at the front, so the most recent entry comes first.
        mPreviousPlayList.add(0, myPlayList.get(getAdapterSelectedPos()));
    }

    private void afterSetTimeLimitDialogClosed() {
        // Runs after a delay of 2000 and re-checks visibility then, so a clock already hidden is
        // left alone.
        TaskRunner.invokeOnUiThread(() -> {
            if (mClockLyt != null && mClockLyt.getVisibility() == View.VISIBLE) {
                mClockLyt.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void assignVideoToMedia() {
        Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo isRemoteMediaAvailable " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        // A position equal to the playlist size means nothing is left to play.
        if (getAdapterSelectedPos() == getPlaylistSize())
            return;

        // Position and duration are reset before the next source loads, so the controller never
        // shows the previous video's values.
        PlaybackState.getInstance().setVideoCurrentPos(0, 5);
        PlaybackState.getInstance().setPlayingVideoDuration(0);
        if (controller != null) {
            controller.setSecondaryProgress(0);
            controller.mQualitySettingsButton.setVisibility(View.GONE);
        }
        // The quality panel stays hidden until the streaming branch decides otherwise.
        mQualityPanelLyt.setVisibility(View.GONE);
        if (mCastSession != null && mCastSession.b()) {
            Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo Chrome cast connected here " + "");
        } else {
            setBlackLayer(false, 4);
        }

        // Local playback needs both a downloaded-list entry and the file on disk. Otherwise the
        // video is streamed.
        if (VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId()) && FileManager.getInstance().IsFileExist(VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId()).getmVideoUrl())) {  // play local video
            try {
                setStreamingUrl(false);
                String path = VideoCache.getInstance().getVideoPath(getActivity(), getCurrentVideoId());
                mLastPlayingPath = path;
                currentlyPlayVideo();
                Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo isForceStreaming play local video " + path);
                if (mCastSession != null && mCastSession.b()) {
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    castVideo(mVideoTittleTxt.getText().toString(),
                            path);
                } else
                    playVideoWithMedia(new y.a_2(dataSFEncryption).a(Uri.parse(mLastPlayingPath)));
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
                if (mCastSession != null && mCastSession.b()) {
                    PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);
                    Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer play on chrome cast");
                    // Cast playback uses the base quality URL joined with the video's URL, and the
                    // quality controls are hidden because they do not apply there.
                    String path = VideoCache.getInstance().getmBaseQualityProUrl() + VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId()).getmVideoUrl();
                    mLastPlayingPath = path;
                    Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer StreamingVideoTask " + path);
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    castVideo(mVideoTittleTxt.getText().toString(),
                            path);
                } else {
                    Log2.debug("SingleVideoPlayer", "CheckPathAndPlayVideo mIsAutoStreamQuality " + VideoQualityPrefs.mIsAutoStreamQuality);
                    // HLS mode takes precedence over automatic quality. Automatic quality checks
                    // the download speed before choosing a stream.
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
                // Without a connection, the current position is saved so playback can resume from
                // it, and the black layer replaces the loader.
                PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 7);
                setBlackLayer(true, 5);
                SetEncryptDecryptLoaderVisibility(false, 3);
            }
        }
    }


    // Picks the media source factory from the content type inferred from the uri
    private u buildMediaSource(Uri uri) {
        Log2.debug("SingleVideoPlayer", "buildMediaSource: uri " + uri);
        // Codes 0 to 3 each select a source factory as logged below. Any other code throws
        // IllegalStateException.
        int type = g0.a(uri);
        switch (type) {
            case 0: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_DASH");
                return new DashMediaSource.Factory(dataSFNormal).a(uri);
            }
            case 1: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_SS");
                return new SsMediaSource.Factory(dataSFNormal).a(uri);
            }
            case 2: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_HLS");
                return new HlsMediaSource.Factory(dataSFNormal).a(uri);
            }
            case 3: {
                Log2.debug("SingleVideoPlayer", "buildMediaSource: TYPE_OTHER");
                return new y.a_2(dataSFNormal).a(uri);
            }
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            // Only the latest reported level is kept. Each callback overwrites the previous one.
            mConnectionClass = bandwidthState;
        }
    }

}
