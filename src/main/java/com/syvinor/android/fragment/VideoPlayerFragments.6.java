package com.syvinor.android.fragment;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import java.util.ArrayList;

public class VideoPlayerFragments extends Fragment implements
        View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl,
        ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener, Player.b_2,
        BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener,
        View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    private static final String TAG = "SingleVideoPlayer";
    /**
     * Command codes for setAdapterPosition(). Any other value passed there is used as a playlist
     * index, so real indexes must stay below these values.
     */
    private static final int VIDEO_SELECTED = 20180;
    private static final int VIDEO_NEXT = 20181;
    private static final int VIDEO_PREV = 20182;
    private static final String LARGE_DISPLAY = "large";
    private VideoPlayerActivity videoPlayerActivity;

    private VideoControllerView controller;
    private ProgressWheel mEncryptDecryptLoader;
    private boolean mHlsMode = false;
    public com.google.android.exoplayer2.s0 exoPlayer;
    private RelativeLayout mVideoPlayerContainer;
    private boolean isUserInPlayerState;

    private boolean IsFullScreenThumbToggle;
    private SetTimerView setTimerDialogView;
    private View view;

    public boolean isLockEnabled;
    private SubOutlineTextView mLockMsgTxtView;
    private View mVPHeaderBKView;
    private ImageView mVideoPanelLyt;
    private RelativeLayout mVideoPlayerBlackLyr;
    private RelativeLayout.LayoutParams mVideoBackBlackLyrParam;
    private RelativeLayout.LayoutParams mTotalPlayerLytParams;
    private ImageButton mMenuToggleBtn;
    private RelativeLayout mFullScreenThumbLyt;
    private RelativeLayout mFullScreenHeaderLyt;
    private RecyclerView mHorizontalThumbView;
    private TextView mChromeCastTxtView;
    private FrameLayout mAnchorLyt;
    public FrameLayout mRemoveAdsContainer;
    private RelativeLayout.LayoutParams mAnchorLytParam;
    private RelativeLayout mFSHeaderLyt;
    private ImageButton mUnlockToggleBtn;
    private ImageButton mPlayNextBtn;
    private ImageButton mPlayPreviousBtn;
    private MediaRouteButton mMediaRouteButton;
    private TextView mVideoTittleThumbTxt;
    private RelativeLayout mClockLyt;
    private RelativeLayout mQualityPanelLyt; // quality panel UI.
    private RelativeLayout mMediaRouteLyt;
    private CustomTextView mTimerStatusTxt;
    private CustomTextView mTimerCountTxt;

    private int mVpWidth, mAnchorWidth, mAnchorHeight, mAnchorTopMargin;
    private int mThumbPanelHeight, mThumbPanelTopMargin;
    private int mVideoFrameWidth;
    private int mVPlayerWidth;
    private int mTopMargin;
    private int mFlScnHeaderHeight;
    private int mArrowWidth;
    private int mArrowHeight;


    private boolean mHlsSrcError;
    private boolean isBackHomePressed;


    public com.google.android.gms.cast.framework.d mCastSession;

    /**
     * History used by VIDEO_PREV, which always takes the entry at index 0.
     */
    private ArrayList<String> mPreviousPlayList;

    private ArrayList<String> myPlayList;
    /**
     * Index into myPlayList. The setter never stores a negative value.
     */
    private int mAdapterSelectedPos;
    private boolean isAdLoading;
    private boolean isRecommendedVideoList;

    /**
     * Keeps only the latest level reported by ConnectionClassManager; each change overwrites the
     * previous one.
     */
    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            mConnectionClass = bandwidthState;
        }
    }

    /**
     * place is used only in the log. The resume position is saved after playback is set to false
     * and before any release. The instance is released and nulled only when there is no activity
     * or it is finishing. Otherwise it is kept for reuse.
     */
    private void releasePlayer(int place) {
        if (exoPlayer != null) {
            Log2.debug(TAG, "onPlayerStateUsingPlayModeFlag releasePlayer setPlayWhenReady ---------------->>>>>>>>>>" + isUserInPlayerState + "," + " place " + place);

            // The play icon is shown only when the user is in the player state and no ad is
            // loading.
            if (isUserInPlayerState() && !isAdLoading) {
                if (controller != null) {
                    controller.setPlayIcon();
                }
            }

            exoPlayer.a(false);

            updateResumePosition();

            if (exoPlayer != null && (getActivity() == null || (getActivity() != null &&
                    getActivity().isFinishing()))) {
                exoPlayer.F();
                exoPlayer = null;
            }
        }
    }

    /**
     * After an HLS source error, this clears the error flag and turns HLS mode back on. It does
     * nothing if no error was flagged.
     */
    private void resetHlsMode() {
        if (mHlsSrcError) {
            mHlsSrcError = false;
            mHlsMode = true;
        }
    }

    /**
     * resumePosition is either one of the VIDEO_* codes or a direct index. An empty playlist calls
     * finish(), but the method still runs to the end and leaves the position at 0.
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
                // With a recommended list and mCastSession null or its b() false, the index moves
                // forward. Otherwise swapListValue() reorders the list and the index stays the
                // same.
                if (isRecommendedVideoList && (mCastSession == null || !mCastSession.b())) {
                    setAdapterSelectedPos(getAdapterSelectedPos() + 1);
                } else {
                    swapListValue(getAdapterSelectedPos());
                    setAdapterSelectedPos(getAdapterSelectedPos()); // Re-applies the clamp to the selected position.
                }
                break;
            case VIDEO_PREV:
                // The history head is removed from both lists and reinserted at the front of the
                // playlist. Example: playlist [A,B,C] with history [X] becomes [X,A,B,C], and
                // position 0 is selected.
                if (mPreviousPlayList.size() > 0) {
                    String previousVal = mPreviousPlayList.get(0);
                    mPreviousPlayList.remove(previousVal);
                    myPlayList.remove(previousVal);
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

        // Passing the end wraps to the first entry. Example: with 5 entries, NEXT from 4 gives 5,
        // which becomes 0.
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
     * Only the lower bound is enforced here; setAdapterPosition() handles the upper bound.
     */
    private void setAdapterSelectedPos(int adapterSelectedPos) {
        if (adapterSelectedPos < 0) {
            adapterSelectedPos = 0;
        }
        this.mAdapterSelectedPos = adapterSelectedPos;
    }


    /**
     * true fades the header, panel and arrows in from 0. false slides the thumbnail strip away and
     * hides the controller once the fade ends.
     */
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
            // While the remove-ads container is visible, the title stays at 0 and the anchor stays
            // at alpha 0 with the controller not shown.
            if (mRemoveAdsContainer.getVisibility() != View.VISIBLE) {
                mVideoTittleThumbTxt.animate().alpha(1f).setDuration(300).start();
                mAnchorLyt.animate().alpha(1f).setDuration(700).withStartAction(() -> controller.show()).start();
            }
            view.findViewById(R.id.header_top_lyt).setAlpha(1f);
            mQualityPanelLyt.setVisibility(View.GONE);
        } else {
            // The whole hide path is skipped when there is no thumbnail strip.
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
                // The controller is shown at the start and hidden at the end, 300 ms later. The
                // end action checks for null because it runs after that delay.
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

                // The black layer animation runs only while the cast text is hidden.
                if (mChromeCastTxtView.getVisibility() != View.VISIBLE) {
                    mVideoPlayerBlackLyr.animate().alpha(0f).setDuration(300).withStartAction(() -> mVideoPlayerBlackLyr.animate().alpha(1f)).start();
                }
                mLockMsgTxtView.setVisibility(View.GONE);

                mVideoTittleThumbTxt.setAlpha(0);
            }
        }
    }

    /**
     * Sizes the anchor to the player width and places it below the top margin. The bottom
     * alignment is cleared and the anchor is centred horizontally. Exceptions are printed and
     * ignored.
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

    private void setArrowPosition() {
        // Example: screen 1920 and player 1200 give 720 / 3.5, so the margin is 205.
        int mArrowMargin = (int) ((DeviceDisplayInfo.Width - mVpWidth) / 3.5);
        try {
            RelativeLayout.LayoutParams mPlayPreviousBtnParam = (RelativeLayout.LayoutParams) mPlayPreviousBtn.getLayoutParams();
            mPlayPreviousBtnParam.topMargin = mTopMargin;

            RelativeLayout.LayoutParams mPlayNextBtnParam = (RelativeLayout.LayoutParams) mPlayNextBtn.getLayoutParams();
            mPlayNextBtnParam.topMargin = mTopMargin;

            // Both arrows are drawn at 85% of their base size.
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
     * Only moves the loader. It returns at once when the loader is null. On large screens only the
     * fullscreen case changes the loader.
     */
    private void setBlackViewParams(boolean isFSchange, boolean isLoading) {
        if (mEncryptDecryptLoader == null)
            return;
        RelativeLayout.LayoutParams mVideoLoaderParam = (RelativeLayout.LayoutParams) mEncryptDecryptLoader.getLayoutParams();

        if (isFSchange) {
            if (!DeviceDisplayInfo.DeviceScreenSize.equals(LARGE_DISPLAY) && !isFullScreen()) {
                // While loading, the loader is centred. Otherwise it is centred vertically and
                // offset by half the player width.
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
     * Runs its body only once, while setTimerDialogView is still null. Later calls do nothing.
     */
    private void setClockLytParams() {
        Log2.debug(TAG, " setClockLytParams called ");
        if (setTimerDialogView == null) {
            setTimerDialogView = new SetTimerView(getActivity());
            setTimerDialogView.addDisplayTimerWindow(view, this);

            Drawable mClockImg = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.ic_clock_box_background, null);
            mClockLyt = view.findViewById(R.id.id_clock_lyt);

            // Sizes fall back to 0 when the drawable is absent.
            int mClockLytWidth = 0;
            if (mClockImg != null) {
                mClockLytWidth = mClockImg.getIntrinsicWidth();
            }
            int mClockLytHeight = 0;
            if (mClockImg != null) {
                mClockLytHeight = mClockImg.getIntrinsicHeight();
            }
            // Example: height 1080 gives top 701. Width 1920 with a 400 px drawable gives left
            // 760, which centres the box.
            int mClockLytMarginTop = (int) (DeviceDisplayInfo.Height / 1.54F);
            int mClockLytMarginLeft = (int) ((DeviceDisplayInfo.Width - mClockImg.getIntrinsicWidth()) / 2F);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mClockLyt, mClockLytWidth, mClockLytHeight, mClockLytMarginLeft, mClockLytMarginTop);

            LinearLayout mClockTxtLyt = view.findViewById(R.id.id_clock_txt_lyt);

            // Example with a 400×300 box: 222×182 text area, top 27, left 145.
            int mClockTxtWidthLyt = (int) (mClockLytWidth / 1.8F);
            int mClockTxtHeightLyt = (int) (mClockLytHeight / 1.64F);
            int mClockTxtLytMarginTop = (int) (mClockLytHeight / 10.75F);
            int mClockTxtLytMarginLeft = (int) (mClockLytWidth / 2.74F);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mClockTxtLyt, mClockTxtWidthLyt, mClockTxtHeightLyt, mClockTxtLytMarginLeft, mClockTxtLytMarginTop);

            mTimerCountTxt = view.findViewById(R.id.id_timer_txt_count);
            mTimerStatusTxt = view.findViewById(R.id.id_timer_txt_status);
            // Each text line takes half the text area height, for example 91 for a 182 area.
            int mClockTxtParamHeight = (int) (mClockTxtHeightLyt / 2F);
            int mClockTxtParamWidth = 0;
            ViewLayoutParams.INSTANCE.initParams(mTimerCountTxt, mClockTxtParamWidth, mClockTxtParamHeight);
            ViewLayoutParams.INSTANCE.initParams(mTimerStatusTxt, mClockTxtParamWidth, mClockTxtParamHeight);

            // Text size is 16% of the clock height, so 48 px for 300.
            mTimerCountTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mClockLytHeight * 0.160F);
            mTimerStatusTxt.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mClockLytHeight * 0.160F);

            // The later setPadding call is the one that takes effect, leaving top and right
            // padding of 8% of the clock height.
            int mClockLytPadding = (int) (mClockLytHeight * 0.08);
            mTimerStatusTxt.setPadding(0, mClockLytPadding, 0, 0);
            mTimerStatusTxt.setPadding(0, mClockLytPadding, mClockLytPadding, 0);
        }
    }

    /**
     * The container is always hidden. The fragment manager call runs only with an activity, the
     * app in the foreground and this fragment visible.
     */
    private void setDelayForRemoveAdsFrag() {
        mRemoveAdsContainer.setVisibility(View.GONE);
        if (videoPlayerActivity != null && AppState.IsAppInForeground && isVisible()) {
            videoPlayerActivity.getSupportFragmentManager().y();
        }
    }

    /**
     * The resume position is cleared before the player is initialised. The controller is built
     * after the player and anchored using the anchor sizes. The loader is shown before the path
     * check starts playback. Any exception is printed and leaves setup partly done.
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
     * activityState is only logged. When isFsIcon is true and the lock is off, the button keeps
     * its current visibility.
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

    private void setFullScreenHeader() {
        try {
            mFullScreenThumbLyt.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vp_fullscreen_thumbnail_bg, null));
            // Starts the thumbnail panel shifted up by its own height before the transition runs.
            mFullScreenThumbLyt.setTranslationY(-mThumbPanelHeight);
            mFullScreenHeaderLyt.setOnTouchListener(this);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFullScreenThumbLyt, 0, mThumbPanelHeight);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mFSHeaderLyt, 0, mFlScnHeaderHeight);
            SetVideoTittle();

            SetToggleMenuButton();
            // The flag and active menu background are set before toggleMenuBtnControl() is called.
            IsFullScreenThumbToggle = true;
            mMenuToggleBtn.setBackground(ContextCompat.getDrawable(videoPlayerActivity, R.drawable.selector_vp_fullscreen_menu_active_btn));
            toggleMenuBtnControl();
            ComponentProvider.getInstance().getUnlockScreenAnimInstance().setTransitionAnim(mFullScreenThumbLyt, 0f, 1f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The black layer fills its parent. The player is centred at full screen width, with its
     * height taken from mVideoFrameWidth.
     */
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

}
