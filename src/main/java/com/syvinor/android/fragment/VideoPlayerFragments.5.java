package com.syvinor.android.fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import lib.shared.app.bandwidth.BandwidthMonitor;
import app.bandwidth.QualityLevel;
import app.config.LanguageUtils;
import app.touch.EncryptedDataSource;
import app.lorvotro.display.ParentalControlDialog;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.download.task.RecommendedTask;
import app.baseurl.BaseUrlUpdater;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.chromecast.LocalHTTPServer;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.y;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener, VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback, ParentalControlDialog.ParentalControlListener, VideoControllerView.PlayerAnchorListener, Player.EventListener,
        BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener, ResultCallback<RemoteMediaClient.MediaChannelResult>, RemoteMediaClient.e {
    public boolean isLockEnabled;
    int mSessionWatchCount;
    private boolean isBackHomePressed;
    public CastSession mCastSession;
    private VideoPlayerActivity videoPlayerActivity;
    private RelativeLayout mVideoPlayerContainer;
    public SimpleExoPlayer exoPlayer;
    private VideoControllerView controller;
    private ArrayList<String> myPlayList;
    private DataSource.Factory dataSFEncryption;
    private MediaSource mCurrentVideoSource;
    private Handler handler;
    private DefaultTrackSelector trackSelector;
    private TrackGroupArray trackGroups;
    private LocalHTTPServer localFileStreamingServer;
    private CastContext mCastContext;
    private String mLastPlayingPath;
    private boolean isTimeLimitDialogShown,
            isFullHD,
            isHomeButtonPressed,
            isPlayReadyResetTimer,
            isPlayerScreenAlive,
            isVideoBuffering,
            isUserInPlayerState,
            isNextPreviousOrThumbClicked,
            isBlackViewVisible,
            isQualityPressed,
            mHlsMode,
            videoReadyForAuto,
            isRecommendedVideoList;
    private int mHlsPlayingQuality,
            previousQuality,
            rendererIndex;
    private SetTimerView setTimerDialogView;
    private long resumePosition;
    private BroadcastReceiver mNoisyReceiver;
    private Runnable bufferingRunnable;
    private TextView mChromeCastTxtView;
    private RelativeLayout mQualityPanelLyt;
    private String isRecommendedLanguage;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DataSource.Factory dataSFNormal;
    public FrameLayout mRemoveAdsContainer;
    private DefaultBandwidthMeter BANDWIDTH_METER;
    private MediaQueueItem[] mediaQueueItems;

    private class BandwidthStateListener implements BandwidthMonitor.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel qualityLevel) {
            mConnectionClass = qualityLevel;
        }
    }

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

    private void getTrackGroups() {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (trackSelector == null) ?
                null : trackSelector.getCurrentMappedTrackInfo();
        if (trackSelector != null && mappedTrackInfo != null) {
            trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        }
    }

    private String getVideoString() {
        Format format = exoPlayer.E();
        DecoderCounters decoderCounters = exoPlayer.D();
        if (format == null || decoderCounters == null) {
            return "";
        }
        return "Track: " + format.e + ", " + format.s;
    }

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
            if (mCastSession != null && mCastSession.b() && mCastSession == mCastContext.d().b()) {
                mCastContext.d().a(true);
            }
            if (getActivity() != null) {
                if (PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey)) {
                    PreferenceData.getInstance().removeKey(VideoQualityPrefs.VIDEO_QUALITYAutoKey);
                }
                if (mSessionWatchCount >= 10) {
                    AppState.mEverySessionWatchCountUpdated = false;
                }
                videoPlayerActivity.setResult(20193);
                stopLocalServer();
                videoPlayerActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    private void onBufferLooping() {
        handler.postDelayed(bufferingRunnable, 1000L);
    }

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
        builder.a(rendererIndex);
        builder.a(rendererIndex, false);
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

    private void playLocalMediaPlayer() {
        Log2.debug("SingleVideoPlayer Cast", "playLocalMediaPlayer 1111 " + isPlaying());
        if (isPlaying()) {
            return;
        }
        Log2.debug("SingleVideoPlayer Cast", "playLocalMediaPlayer 2222 ");
        mChromeCastTxtView.setVisibility(View.GONE);
        VideoPlayerActivity.mMediaState.setIsRemoteMediaAvailable(false);
        PlaybackState.getInstance().setVideoCurrentPos(0, 14);
        PlaybackState.getInstance().setPlayingVideoDuration(0L);
        seekTo(0);
        try {
            if (!CommonUtils.isNullOrEmpty(mLastPlayingPath)) {
                if (VideoCache.getInstance().getDownloadedVideoList().contains(getCurrentVideoId())) {
                    controller.mQualitySettingsButton.setVisibility(View.GONE);
                    mQualityPanelLyt.setVisibility(View.GONE);
                    setStreamingUrl(false);
                    playVideoWithMedia(new y
                            .a_2(dataSFEncryption)
                            .a(Uri.parse(mLastPlayingPath)));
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

    private void playVideoWithMedia(MediaSource videoSource) {
        if (exoPlayer != null) {
            mCurrentVideoSource = videoSource;
            exoPlayer.a(videoSource);
            if (isQualityPressed()) {
                setQualityPressed(false);
                exoPlayer.a(resumePosition);
            }
            setPlayReadyResetTimer(true);
            Log2.debug("SingleVideoPlayer Cast", "adTimingMode playVideoWithMedia ");
            onPlayerStateUsingPlayModeFlag();
        }
    }

    private void playerStopFunction() {
        if (!(exoPlayer == null || exoPlayer.d() || exoPlayer.c() == 1)) {
            exoPlayer.A();
        }
    }

    private void reSetTrackGroup() {
        if (mHlsMode) {
            if (trackGroups != null) {
                videoReadyForAuto = false;
                trackGroups = null;
            }
        }
    }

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

    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (getActivity() != null) {
            getActivity().registerReceiver(mNoisyReceiver, filter);
        }
    }

}
