package com.syvinor.android.fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThumbAdapter;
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
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.LinearSmoothScrollManager;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import java.util.ArrayList;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener, VideoControllerView.PlayerAnchorListener,
        Player.b_2, BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener,
        View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    private boolean isPlayReadyResetTimer;
    private int mAnchorHeight;
    private TextView mChromeCastTxtView;
    private int mFlScnHeaderHeight;
    private int mHeaderHeight;
    private ImageButton mHomeImgBtn;
    private RecyclerView mHorizontalThumbView;
    private String mLastPlayingPath;
    private int mMenuBtnHeight;
    private int mMenuBtnWidth;
    private Drawable mQualityPanelImg;
    private RelativeLayout.LayoutParams mQualityPanelLytParams;
    private RelativeLayout.LayoutParams mQualityPanelTextParams;
    private int mThumbPanelHeight;
    private int mThumbPanelTopMargin;
    private RelativeLayout.LayoutParams mTotalPlayerLytParams;
    private ImageButton mUnlockToggleBtn;
    private ImageButton mUnlockToggleBtnTemp;
    private View mVPHeaderBKView;
    private int mVPlayerHeight;
    private int mVPlayerTopMargin;
    private int mVPlayerWidth;
    private RelativeLayout.LayoutParams mVideoBackBlackLyrParam;
    private int mVideoFrameHeight;
    private int mVideoFrameWidth;
    private ImageView mVideoPanelLyt;
    private RelativeLayout.LayoutParams mVideoPlayerLytParam;
    private TextView mVideoTittleThumbTxt;
    public TextView mVideoTittleTxt;
    private VideoPlayerActivity videoPlayerActivity;
    private View view;
    public boolean isLockEnabled;
    public FrameLayout mRemoveAdsContainer;
    private VideoControllerView controller;
    private RecyclerView.OnScrollListener onScrollListener;
    private RelativeLayout mVideoPlayerContainer;
    private ArrayList<String> myPlayList;
    private boolean isNextPreviousOrThumbClicked;
    private boolean isTimeLimitDialogShown;
    private boolean isHomeButtonPressed;
    private boolean isVideoBuffering;
    private boolean isQualityPressed;
    private boolean isPlayerScreenAlive;
    private boolean isUserInPlayerState;
    private boolean isRecommendedVideoList;
    private int playingVideoMode;
    private boolean isScaleAnimation;


    private void setHeaderAnimation(final View v, final boolean isUpAnimation) {
        // Posting defers the read of getX and getY until the view has been laid out, so the start
        // position is its real resting place. Each branch shifts the view off that place and then
        // animates back over 300 ms. For example, x = 100 on a large-screen up animation starts at
        // -115 and slides to 100. A view sitting at 0 on an axis does not move on that axis.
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
            // On large screens the lock button leaves the parent's end edge and sits to the start
            // of the full-screen lock button.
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

            // Elsewhere the lock button's top margin is 20% of the menu header height.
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

    @Keep
    private void setHlsUrl(int enum_play_mode) {
        reSetTrackGroup();
        String mCurrentId = getCurrentVideoId();
        // With id "abc" this gives the HLS base plus "abc/abc.m3u8". The id is both the folder
        // name and the playlist file name.
        mLastPlayingPath = VideoCache.getInstance().getmBaseHlsUrl() + mCurrentId +
                "/" + mCurrentId + ".m3u8";

        Log2.info("Hlsurl", "mLastPlayingPath" + ">>> " + mLastPlayingPath );
        resetHlsMode();
        playVideoWithMedia(buildMediaSource(Uri.parse(mLastPlayingPath)));
    }

    private void setHomeButtonPressed(boolean homeButtonPressed) {
        isHomeButtonPressed = homeButtonPressed;
    }

    @Keep
    private void setLiveStreamPlayer(int enum_play_mode) {
        try {

            Log2.debug("SingleVideoPlayer", "setLiveStreamPlayer place " + enum_play_mode);
            String mBaseUrl = null;

            // The quality-change flag is raised before the new source is built and cleared only
            // after playVideoWithMedia returns. If anything in between throws, the catch leaves it
            // raised.
            PlaybackState.getInstance().setIsStreamingVideoQualityChange(true);

            mBaseUrl = VideoCache.getInstance().getmBaseEdgeQualityUrl();
            // Records which quality the current stream was started with.
            playingVideoMode = VideoQualityPrefs.VIDEO_QUALITY_CURRENT;

            // Pick the base url matching the selected streaming quality
            switch (VideoQualityPrefs.VIDEO_QUALITY_CURRENT) {
                // 2, 3 and 4 choose the low, mobile and tablet base URLs. 1 and any other value
                // fall through to the edge-quality URL.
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

            // A video with a valid property entry uses its stored relative URL. Otherwise the path
            // is built as the id plus ".mp4" on the chosen base.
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
        // A running scale animation would keep transforming the container after the new layout
        // params are applied, so it is stopped first.
        if (isScaleAnimation) {
            mVideoPlayerContainer.clearAnimation();
            mVideoPlayerContainer.animate().cancel();
        }

        mVideoPlayerLytParam.setMargins(0, 0, 0, 0);
        mVideoPlayerLytParam.width = mVideoFrameWidth;
        mVideoPlayerLytParam.height = mVideoFrameHeight;
        // Full screen centres the container. The thumb layout reuses this same params object, so
        // it has to clear this rule again.
        mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoPlayerContainer.setLayoutParams(mVideoPlayerLytParam);
        // Cast label size is 3% of the frame width, for example 1920 px wide gives 57.6 px.
        mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mVideoFrameWidth * 0.03f);
        // The unlock toggle appears only while the lock is on and the remove-ads container is not
        // covering the screen.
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
        // Without this the view would snap back from the animation's end transform instead of
        // staying where the new params place it.
        animApply.setFillAfter(false);
        mVideoPlayerContainer.clearAnimation();
        mVideoPlayerContainer.animate().cancel();

        mVideoPlayerLytParam.width = mVPlayerWidth;
        mVideoPlayerLytParam.height = mVPlayerHeight;
        // Passing 0 removes the centring that full screen added, so the top margin positions the
        // player.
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

    private void setTabChuChuLogoParams() {
        ImageView mChuChuLogoTab = view.findViewById(R.id.imgLogoHead);

        // Smaller screens show no logo and leave the header background transparent.
        if (!DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            mChuChuLogoTab.setVisibility(View.GONE);
            mVPHeaderBKView.setBackground(null);
            mVPHeaderBKView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            Log2.info("setTabChuChuLogoParams", ":: "
                    + mHeaderHeight);
            Drawable mLogo = ContextCompat.getDrawable(videoPlayerActivity,
                    R.drawable.img_logo_old);

            // Logo height is 95% of the header, and its width keeps the drawable's aspect ratio.
            // For example, a 100 px header and a 300x150 drawable give 95 x 190.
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

    private void setThumb() {
        mHorizontalThumbView = view.findViewById(R.id.horizontal_2);
        // The thumb strip, header background and video panel all start hidden.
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
        // The strip's size comes from its layout params, not its content, so item changes need not
        // re-measure it.
        mHorizontalThumbView.setHasFixedSize(true);
    }

    private void setThumbScreenParams() {
        // Panel height is 80% of the drawable height, and its width keeps the drawable's aspect
        // ratio.
        mQualityPanelLytParams.height = (int) (mQualityPanelImg.getIntrinsicHeight() * 0.8f);
        mQualityPanelLytParams.width = (int) (mQualityPanelLytParams.height / (float) mQualityPanelImg
                .getIntrinsicHeight() * mQualityPanelImg.getIntrinsicWidth());
        // This places the panel's bottom edge on the top of the controller anchor. For example,
        // top 50, player 400, anchor 60 and panel 40 give a margin of 350.
        mQualityPanelLytParams.topMargin = mVPlayerTopMargin + (mVPlayerHeight - mAnchorHeight)
                - mQualityPanelLytParams.height;

        // The text box is the panel width / 1.6 and height / 1.2, pushed down by height / 5.3.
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

        // The left margin aligns the title with the player. On large screens it is half the side
        // gap plus 3% of the player width, otherwise the gap / 1.9. For example, width 1000 and
        // player 800 give 124 and 105.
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

    private void setVideoPanelPos() {
        try {

            setVideoTitleTxt();
            updateAdapterPosition();
            // A recommended list leaves the thumb adapter's data as it is. Otherwise the strip is
            // refreshed only when both the view and its adapter exist.
            if (!isRecommendedVideoList) {
                if (isThumbnailViewNotNull(mHorizontalThumbView)) {
                    if (mHorizontalThumbView.getAdapter() != null)
                        ((ThumbAdapter) mHorizontalThumbView.getAdapter()).refreshList(myPlayList);
                }
            }
            // The strip is scrolled after the adapter position update, so it scrolls to the new
            // item.
            SetSmoothScrollTo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            // Only the latest reported level is stored here. Nothing in this listener switches the
            // stream.
            mConnectionClass = bandwidthState;
        }
    }


}
