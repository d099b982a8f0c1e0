package com.syvinor.android.fragment;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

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
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.RatioCalculator;
import com.syvinor.android.utility.TimerListener;
import com.syvinor.android.utility.ViewUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.u;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import java.util.ArrayList;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener, VideoControllerView.PlayerControl, ThumbItemListener,
        DialogButtonListener, SetTimerView.TimerDialogCallback, ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener, Player.EventListener, BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener, View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    public CastSession mCastSession;
    public TextView mVideoTittleTxt;
    private TextView mVideoTittleThumbTxt;
    private ImageView mVideoPanelLyt;
    private ImageButton mPlayPreviousBtn;
    private ImageButton mPlayNextBtn;
    private ImageButton mLockToggleBtn;
    private ImageButton mMenuToggleBtn;
    private ImageButton mUnlockToggleBtn;
    private ImageButton mUnlockToggleBtnTemp;
    private SubOutlineTextView mLockMsgTxtView;
    private TextView mChromeCastTxtView;
    private RelativeLayout mTotalPlayerLyt;
    private RelativeLayout mMediaRouteLyt;
    private RelativeLayout mFullScreenHeaderLyt;
    private RelativeLayout mVideoPlayerContainer;
    private RelativeLayout mVideoPlayerBlackLyr;
    private RelativeLayout mFullScreenThumbLyt;
    private RelativeLayout mQualityPanelLyt;
    private RelativeLayout mFSHeaderLyt;
    private LinearLayout mQualityPanelTextLyt;
    private RelativeLayout.LayoutParams mAnchorLytParam;
    private FrameLayout mAnchorLyt;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private MediaRouteButton mMediaRouteButton;

    private long resumePosition;
    private VideoControllerView controller;
    private VideoPlayerActivity videoPlayerActivity;
    private int mMenuBtnHeight, mMenuBtnWidth;
    private int mFlScnHeaderHeight;
    private boolean IsFullScreenThumbToggle;
    private int mThumbPanelHeight;
    private ImageButton mHomeImgBtn;
    private ProgressWheel mEncryptDecryptLoader;
    private ArrayList<String> mPreviousPlayList;
    private Drawable mQualityPanelImg;
    private int mArrowWidth;
    private int mArrowHeight;
    private boolean isMediaSuccess;
    private View view;
    private PlayerView mSimpleExoPlayerView;
    private int mVpWidth, mVpHeight;
    private int mVideoFrameWidth;
    private Drawable mDrawableArrow;
    private RatioCalculator CalculateRatio;
    private boolean viewCreated;
    private u mCurrentVideoSource;
    private boolean castSeeked;
    private boolean isHomeButtonPressed;
    private boolean isQualityPressed;
    private boolean isPlayerScreenAlive;
    private boolean isUserInPlayerState;
    private int playingVideoMode;
    private BandwidthStateListener mListener;
    private ConnectionClassManager mConnectionClassManager;
    private BandwidthSampler mDeviceBandwidthSampler;
    private View mVPHeaderBKView;
    private boolean isClicked;
    public FrameLayout mRemoveAdsContainer;
    public SimpleExoPlayer exoPlayer;
    public boolean isLockEnabled;

    /**
     * Switches to another playlist item. The old video is stopped and the per-video state is
     * cleared first, and CheckPathAndPlayVideo runs last, so the new video never starts on top of
     * the previous one.
     */
    private void NextPreviousArrowClicked(int ClickedEvent, int position) {
        if (isMediaSuccess)
            isMediaSuccess = false;

        resetHlsMode();
        SetEncryptDecryptLoaderVisibility(true, 7);
        // Runs before setAdapterPosition, while the adapter position still points at the outgoing
        // item.
        videoTimeUpdate();
        setAdapterPosition(position);
        RecommendedVideoList();
        setVideoPanelPos();
        PreviousNextArrowController();
        if (isQualityPressed())
            setQualityPressed(false);
        Log2.debug("SingleVideoPlayer", "NextPreviousArrowClicked called ---------->>>>>>>>>> " + "isUserInPlayerState " + isUserInPlayerState);
        // With the source cleared, a later InitializeExoPlayer will not prepare the previous video
        // again. Once viewCreated is set, it goes through CheckPathAndPlayVideo instead.
        mCurrentVideoSource = null;
        playerStopFunction();
        if (mCastSession == null)
            controller.setAlpha(true);
        if (controller != null)
            controller.resetMediaPlayerTimer();
        Log2.debug("DevicePlayer ", "next video calling playing");
        // Reset so the bar does not keep the old video's position until the new one reports
        // progress.
        if (controller != null && controller.mProgress != null)
            controller.mProgress.setProgress(0);
        if (isHomeButtonPressed())
            setHomeButtonPressed(false);
        setUserInPlayerState(true);
        CheckPathAndPlayVideo();
    }

    /**
     * Only records the latest quality level in mConnectionClass. It does not react to the change
     * itself.
     */
    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel quality) {
            mConnectionClass = quality;
        }
    }

    private boolean IsPlayerAvailable() {
        return exoPlayer != null;
    }

    /**
     * Needs videoPlayerActivity and CalculateRatio set beforehand. It also has to run before
     * InitializeViewIds, which sizes the quality labels from mQualityPanelImg.
     */
    private void InitializeDrawable() {
        /* -------Bandwidth Initialize-------*/
        mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = BandwidthSampler.getInstance();
        mListener = new BandwidthStateListener();

        Drawable drawableVideoPanel = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_vp_video_panel, null);
        mDrawableArrow = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_vp_left_arrow_normal, null);
        // Falls back to 0 when the panel drawable cannot be loaded.
        mVpWidth = (drawableVideoPanel != null) ? drawableVideoPanel.getIntrinsicWidth() : 0;
        mVpHeight = drawableVideoPanel.getIntrinsicHeight();
        mQualityPanelImg = ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.ic_video_quality_panel, null);
        // Arrow dimensions are scaled from the drawable's intrinsic size through CalculateRatio.
        mArrowWidth = CalculateRatio.getRatio(mDrawableArrow.getIntrinsicWidth());
        mArrowHeight = CalculateRatio.getRatio(mDrawableArrow.getIntrinsicHeight());

    }

    /**
     * Needs the inflated view, videoPlayerActivity, mQualityPanelImg and mVideoFrameWidth to be
     * set first. If mVideoFrameWidth is still 0, the cast message text size becomes 0.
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
        // The whole player layout starts hidden.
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
        // The id array and the label array are paired by index. The label array must hold at least
        // as many entries as the id array, or the loop throws. An id entry that is not a resource
        // gets view id 0.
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
            // Label size is 7.5% of the quality panel image height. For example, a 200px panel
            // gives 15px text.
            qualityTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mQualityPanelImg.getIntrinsicHeight() * 0.075f);
            LinearLayout.LayoutParams qualityTxtParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives every quality entry an equal share of the panel's free space.
            qualityTxtParam.weight = 1f;
            qualityTxtParam.gravity = Gravity.CENTER_HORIZONTAL;

            mQualityPanelTextLyt.addView(qualityTxtView, qualityTxtParam);
        }

        ((TextView) this.view.findViewById(R.id.id_quality_auto)).setTextColor(Color.RED);

        mSimpleExoPlayerView = (PlayerView) this.view.findViewById(R.id.videoSurface);
        mChromeCastTxtView = (TextView) this.view.findViewById(R.id.id_chrome_cast_msg_txt);
        // Cast message size is 3% of the video frame width. For example, a 1080px frame gives
        // 32.4px text.
        mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVideoFrameWidth * 0.03f);

        mPlayPreviousBtn = (ImageButton) this.view.findViewById(R.id.id_vp_left_arrow);
        this.view.findViewById(R.id.id_vp_left_arrow).setOnClickListener(this);
        mPlayNextBtn = (ImageButton) this.view.findViewById(R.id.id_vp_right_arrow);
        this.view.findViewById(R.id.id_vp_right_arrow).setOnClickListener(this);
        mEncryptDecryptLoader = (ProgressWheel) this.view.findViewById(R.id.id_animated_indicator);
        mEncryptDecryptLoader.setProgressColor(Color.WHITE);

        // Large screens get a 3px shadow radius and offset, all other screens 2px.
        if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            mVideoTittleThumbTxt.setShadowLayer(3.0f, 3.0f, 3.0f, R.color.shadow_black);
            mVideoTittleTxt.setShadowLayer(3.0f, 3.0f, 3.0f, R.color.shadow_black);
        } else {
            mVideoTittleThumbTxt.setShadowLayer(2.0f, 2.0f, 2.0f, R.color.shadow_black);
            mVideoTittleTxt.setShadowLayer(2.0f, 2.0f, 2.0f, R.color.shadow_black);
        }

        // A failure here is only logged, so the rest of the view setup still completes.
        try {
            CastButtonFactory.setUpMediaRouteButton(videoPlayerActivity, mMediaRouteButton);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The menu button is 75% of the fullscreen header height, and its width keeps the drawable's
     * aspect ratio. For example, a header of 80 gives a height of 60. A 40x50 drawable then gives
     * a ratio of 1.2 and a width of 48. Needs mFlScnHeaderHeight set first.
     */
    private void MeasureMenuButton() {
        Drawable drawable = ContextCompat.getDrawable(videoPlayerActivity, R.drawable.game_selector_backbutton);
        mMenuBtnHeight = (int) ((float) mFlScnHeaderHeight * 0.75f);
        float ratio = mMenuBtnHeight / (float) (drawable != null ? drawable.getIntrinsicHeight() : 0);
        mMenuBtnWidth = (int) (ratio * (drawable != null ? drawable.getIntrinsicWidth() : 0));
    }

    /**
     * When the thumb panel is not toggled open, it is moved up by its height plus 30px so it sits
     * fully above its slot. For example, a height of 120 gives a translation of -150.
     */
    private void MenButtonActualState() {
        if (videoPlayerActivity != null && !IsFullScreenThumbToggle) {
            mFullScreenThumbLyt.setTranslationY(-(mThumbPanelHeight + 30));
            mMenuToggleBtn.setBackground(ResourcesCompat.getDrawable(videoPlayerActivity.getResources(), R.drawable.selector_vp_fullscreen_menu_btn, null));
        }
    }

    /**
     * Does nothing while locked or in fullscreen. Otherwise the previous arrow is hidden for a
     * single-item playlist. It is also hidden at the first item when there is no previous-play
     * history.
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
     * Acts only when a cast session exists and its b() check passes. Any exception is logged and
     * the press is dropped.
     */
    private void OnPlayButtonPressed() {
        try {
            if (mCastSession != null && mCastSession.b())
                mCastSession.g().s();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OnPauseButtonPressed() {
        try {
            if (mCastSession != null && mCastSession.b()) {
                mCastSession.g().r();
                Log2.debug("SingleVideoPlayer Cast", "getApproximateStreamPosition " + mCastSession.g().a());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cast sessions only; with no cast session a seek-bar release does nothing here.
     */
    private void OnSeekBarTrackStop(SeekBar curr_seek_bar) {

        Log2.debug("SingleVideoPlayer", " seekBarStopTracking getProgress " + curr_seek_bar.getProgress());
        if (mCastSession != null && mCastSession.b()) {
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking getProgress " + curr_seek_bar.getProgress());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking getStreamDuration " + mCastSession.g().j());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking " + (curr_seek_bar.getProgress() * mCastSession.g().j()) / 1000);
            // Seek bar progress is in thousandths of the stream duration
            long curPos = (curr_seek_bar.getProgress() * mCastSession.g().j()) / 1000;
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking mCastSession.getRemoteMediaClient().getStreamDuration() " + mCastSession.g().j());
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking curPos " + curPos);
            Log2.debug("SingleVideoPlayer", " seekBarStopTracking isPlayerScreenAlive() " + isPlayerScreenAlive());
            // A target within 1000 of the end of g().j() advances to the next video instead of
            // seeking. It does so only while the app is in the foreground and the player screen is
            // alive; otherwise the release is ignored.
            if ((mCastSession.g().j() - curPos) <= 1000) {
                if (AppState.IsAppInForeground && isPlayerScreenAlive()) {
                    Log2.debug("SingleVideoPlayer", " seekBarStopTrackingcurPos calleedd " + curPos);
                    isClicked = true;
                    NextPreviousArrowClicked(2, 20181);
                }
            } else {
                // The UI position and the loader are updated before the seek request is sent.
                // castSeeked marks the seek as pending.
                RemoteMediaPlayerUpdateStreamPosition(curPos, mCastSession.g().j());
                castSeeked = true;
                SetEncryptDecryptLoaderVisibility(true, 10);
                mCastSession.g().a(curPos);
            }
        }
    }

    /**
     * Picking the quality that is already playing only clears the pressed flag. A new quality
     * saves the current position, stores the choice in memory and in the prefs, and then rebuilds
     * the stream.
     */
    private void QualityStateChanged(int mCheckedVideoQuality) {

        Log2.debug("SingleVideoPlayer", "VIDEO_QUALITY_CURREN..playingVideoMode.." + "T " + playingVideoMode + " == " + mCheckedVideoQuality);
        if (playingVideoMode != mCheckedVideoQuality) {
            Log2.debug("SingleVideoPlayer", "VIDEO_QUALITY_CURREN...." + "T " + mCheckedVideoQuality);
            SetEncryptDecryptLoaderVisibility(true, 8);
            // Captured before setLiveStreamPlayer so the rebuilt stream can resume at the same
            // point.
            resumePosition = getCurrentPosition();
            // The position is cast to int, so values beyond int range would wrap.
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
     * Builds a player only when none exists; an existing player is just resumed.
     * trackSelectorParameters must be ready before the first call. Any exception is logged and
     * swallowed, so callers get no signal.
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
                // The listener is registered before prepare so state changes caused by prepare
                // reach this fragment.
                exoPlayer.addListener(this);
                mSimpleExoPlayerView.setPlayer(exoPlayer);
                // The local player only loads the source when nothing is being cast
                if (mCastSession == null || !mCastSession.b()) {
                    if (mCurrentVideoSource != null) {
                        Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + 4 + " " + resumePosition + " -------- isUserInPlayerState " + isUserInPlayerState);
                        exoPlayer.prepare(mCurrentVideoSource);

                        // Negative stored positions are clamped to 0 before seeking.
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
                playMedia(true);
            }
        } catch (Exception e) {
            Log2.debug("SingleVideoPlayer", "InitializeExoPlayer" + " error " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The first ready state sets viewCreated. The loader is hidden only when playback is meant to
     * start.
     */
    private void OnExoPlayerReadyState(boolean playWhenReady) {

        Log2.debug("SingleVideoPlayer", "sam " + "OnExoPlayerReadyState" + "... playWhenReady " + playWhenReady + ", " + resumePosition);
        if (!viewCreated)
            viewCreated = true;
        if (playWhenReady)
            SetEncryptDecryptLoaderVisibility(false, 5);

        // While an ad is playing, its duration and position are kept out of PlaybackState.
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
        setNextPreviousOrThumbClicked(true);
        isClicked = true;
        NextPreviousArrowClicked(1, 20181);
    }
}
