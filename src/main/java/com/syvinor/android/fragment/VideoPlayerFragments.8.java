package com.syvinor.android.fragment;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.DampedCosineInterpolator;
import app.baseurl.BaseUrlUpdater;
import app.bandwidth.ConnectionClassManager;
import app.bandwidth.QualityLevel;
import app.lorvotro.display.ParentalControlDialog;
import app.download.task.RecommendedTask;
import app.listener.DialogButtonListener;
import app.listener.ThumbItemListener;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.chromecast.LocalHTTPServer;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.SubOutlineTextView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.y;
import java.util.ArrayList;

/**
 * Fragment that moves the player between a thumb layout with header, arrows and thumb row, and a
 * full-frame layout. It also handles cast, timer, dialog and audio-focus callbacks.
 */
public class VideoPlayerFragments extends Fragment
        implements
        View.OnClickListener,
        View.OnTouchListener,
        VideoControllerView.PlayerControl,
        ThumbItemListener,
        DialogButtonListener,
        SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener,
        VideoControllerView.PlayerAnchorListener,
        Player.b_2,
        BaseUrlUpdater.Callback,
        AudioManager.OnAudioFocusChangeListener,
        View.OnLongClickListener,
        TimerListener,
        RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    public TextView mVideoTittleTxt;
    public FrameLayout mRemoveAdsContainer;

    // Chrome cast
    private MediaRouteButton mMediaRouteButton;
    private RelativeLayout mMediaRouteLyt;
    private TextView mChromeCastTxtView;
    private LocalHTTPServer localFileStreamingServer;
    private ImageButton mUnlockToggleBtnTemp,mHomeImgBtn,mPlayPreviousBtn,mPlayNextBtn;
    private View mVPHeaderBKView, view;
    private RelativeLayout mTotalPlayerLyt;
    private TextView mVideoTittleThumbTxt;
    private VideoPlayerActivity videoPlayerActivity;
    private RelativeLayout mVideoPlayerContainer;
    private FrameLayout mAnchorLyt;
    private int mHeaderHeight,mFlScnHeaderHeight,mVPlayerHeight,mVPlayerWidth,mVPlayerTopMargin,mAnchorHeight;
    private int mThumbPanelTopMargin;
    private boolean isBounceAnim, isScaleAnimation;

    private RelativeLayout.LayoutParams mVideoPlayerLytParam,mVideoBackBlackLyrParam;
    private RelativeLayout.LayoutParams mTotalPlayerLytParams;


    // Thumb_Adapter

    private RecyclerView mHorizontalThumbView;
    private ArrayList<String> myPlayList;

    private VideoControllerView controller;

    private RelativeLayout mVideoPlayerBlackLyr;
    private RelativeLayout.LayoutParams mQualityPanelLytParams, mQualityPanelTextParams;
    private ImageView mVideoPanelLyt;
    private Drawable mQualityPanelImg;
    private RelativeLayout mQualityPanelLyt;
    private LinearLayout mQualityPanelTextLyt;
    private int mVpWidth, mVpHeight;
    private SubOutlineTextView mLockMsgTxtView;

    private int mVideoFrameWidth, mVideoFrameHeight;

    private boolean isCastDevice;

    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener {
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            // Only records the latest level. Nothing else reacts here.
            mConnectionClass = bandwidthState;
        }
    }

    private void setVideoPanelView() {

        // These are the views' live params objects, so later field changes act on the views
        // directly. This must run before either mode switch, which read these fields. Each parent
        // must be a RelativeLayout, or the cast throws.
        mVideoPlayerLytParam = (RelativeLayout.LayoutParams) mVideoPlayerContainer.getLayoutParams();
        mVideoBackBlackLyrParam = (RelativeLayout.LayoutParams) mVideoPlayerBlackLyr.getLayoutParams();
        mQualityPanelLytParams = (RelativeLayout.LayoutParams) mQualityPanelLyt.getLayoutParams();
        mQualityPanelTextParams = (RelativeLayout.LayoutParams) mQualityPanelTextLyt.getLayoutParams();
        mTotalPlayerLytParams = (RelativeLayout.LayoutParams) mTotalPlayerLyt.getLayoutParams();

        mVideoPanelLyt.setBackgroundResource(R.drawable.ic_vp_video_panel);
        // Lifts the panel above the player top by about a sixth of its own height. Example: top
        // margin 300 and panel height 116 give 300 - 20 = 280.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoPanelLyt, mVpWidth, mVpHeight, 0,
                (int) (mVPlayerTopMargin - (mVpHeight / 5.8f)));

    }

    private void setVideoPlayerAnimation(final Boolean isFullScreen){

        float angle = 0,fromXDel = 0f, fromYDel = 0f;
        // Pivot fraction p for the small-screen case solves top + p*h = p*frameH, so the point
        // that stays fixed sits at the same relative height before and after scaling. Example:
        // frame height 1000, player top 200, height 400 gives x = 600 and p = 200/600 ≈ 0.333, a
        // fixed point at 333 in both layouts.
        float x = (float) mVideoFrameHeight - mVPlayerHeight;
        if(DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            // Large screens use the player's vertical centre instead. Example: top 200, height
            // 400, frame 1000 gives 1 - (400/1000) = 0.6.
            angle = 1-((mVPlayerTopMargin+ (float)mVPlayerHeight/2)/(float)mVideoFrameHeight);
            Log2.info("setVideoPlayerAnimationTab  "+mHeaderHeight,">>  "+ DeviceDisplayInfo.Height);
            Log2.info("setVideoPlayerAnimationTab "+(x-mHeaderHeight),">>  "+mHeaderHeight);

        }else {
            angle = ((float) mVPlayerTopMargin/(x));
        }
        if(isFullScreen) {


            // Full-screen scale factors are above 1 and grow the player to the frame. Example:
            // frame width 1920 over player width 960 gives 2.0.
            fromXDel = ((float) mVideoFrameWidth/mVPlayerWidth);
            fromYDel = ((float) mVideoFrameHeight/mVPlayerHeight);
            Log2.info("setVideoPlayerAnimation  "+mVPlayerTopMargin,">>  "+ mVideoFrameHeight);
        }else{
            // Thumb-mode factors are the inverse and are below 1. Both directions start from 1.0
            // because the view's current size is the reference.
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
        // Keeps the scaled frame on screen after the 300 ms run, so the view does not snap back
        // before onAnimationEnd applies the matching layout params.
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Stays true only between start and end of this scale run.
                isScaleAnimation = true;
                if(isFullScreen) {
                    setAlphaForViews(false);
                    setFullScreenParams();

                    // The start action sets GONE at once, so the view is hidden from the first
                    // frame whatever its alpha does.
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
                    // Slides the thumb row up from 1.5 times its resting margin. Example: margin
                    // 600 starts it at 900.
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
                        // Cast controls stay hidden while the remove-ads container is visible.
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

        // With isBounceAnim false, this method changes nothing.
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
            // A second argument of 0 removes the centring rule from the black layer.
            mVideoBackBlackLyrParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoBackBlackLyrParam.topMargin = 0;

            // The controller, panel, cast and black-layer changes run only while the app is in the
            // foreground. The header and arrow hiding below run either way.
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
                // GONE is set at once, so the 10 ms fade has no visible effect.
                mVideoPanelLyt.setVisibility(View.GONE);
                mAnchorLyt.setAlpha(1.0f);
                mAnchorLyt.animate()
                        .alpha(1.0f)
                        .setDuration(100)
                        .withStartAction(new Runnable() {
                            @Override
                            public void run() {
                                // The controller is shown for the 100 ms fade and then hidden and
                                // removed in the end action.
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
                // The black layer is only made visible when the cast message is not showing.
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

            // Cast text is 3% of the frame width. Example: 1920 px gives 57.6 px.
            mChromeCastTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mVideoFrameWidth * 0.03f);

            setUserInPlayerState(true);
            onPlayerStateUsingPlayModeFlag();
        }
    }

    /**
     * Switches the video player to thumb mode, with the thumb view and
     * header controls shown again.
     */
    private void setVideoPlayerThumbView(){

        // With isBounceAnim false, this method changes nothing.
        if(isBounceAnim) {

            mVideoPlayerLytParam.width = mVPlayerWidth;
            mVideoPlayerLytParam.height = mVPlayerHeight;
            mVideoPlayerLytParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoPlayerLytParam.topMargin = mVPlayerTopMargin;
            mVideoBackBlackLyrParam.width = mVPlayerWidth;
            mVideoBackBlackLyrParam.height = mVPlayerHeight;
            mVideoBackBlackLyrParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mVideoBackBlackLyrParam.topMargin = mVPlayerTopMargin;

            // Quality panel is 80% of the drawable's height, and its width keeps the drawable's
            // aspect ratio. Example: a 250x100 drawable gives height 80 and width 80/100*250 =
            // 200.
            mQualityPanelLytParams.height = (int) (mQualityPanelImg.getIntrinsicHeight() * 0.8f);
            mQualityPanelLytParams.width = (int) (mQualityPanelLytParams.height / (float) mQualityPanelImg.getIntrinsicHeight() * mQualityPanelImg.getIntrinsicWidth());
            // Bottom edge sits on the anchor strip's top edge. Example: top 200, player height
            // 400, anchor 60 and panel 80 give 200 + 340 - 80 = 460.
            mQualityPanelLytParams.topMargin = mVPlayerTopMargin + (mVPlayerHeight - mAnchorHeight) - mQualityPanelLytParams.height;
            // With a 200x80 panel, the text box is 125x66 and sits 15 px below the panel top.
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
            // Left margin centres the title over the player, with a 3% inset on large screens.
            // Example: width 2000, player 1200 gives 400 + 36 = 436. Otherwise 1920 and 1280 give
            // 640/1.9 ≈ 336.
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

            // While the remove-ads container is visible, the anchor stays at alpha 0 and the
            // controller is not shown.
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

    private void setVideoTitleTxt() {
        try {
            // A selected position equal to the playlist size points one past the last item, so
            // there is no title to show.
            if(getAdapterSelectedPos()==getPlaylistSize())
                return;

            Log2.debug("setVideoTitleTxt ", getAdapterSelectedPos() +", "+getPlaylistSize() +", "+getCurrentVideoId()+", "+ VideoCache.getInstance().getVideoPropertyKeyValid(getCurrentVideoId()));

            // Cache validity is checked first, so property lists are only read for ids the cache
            // accepts.
            if(!VideoCache.getInstance().getVideoPropertyKeyValid(getCurrentVideoId())) {
                return;
            }

            String videoTittleTxt= VideoCache.getInstance().getVideoPropertyList(getCurrentVideoId())
                    .getmDisplayName();

            // A null or empty display name leaves the previous titles in place.
            if(!(CommonUtils.isNullOrEmpty(videoTittleTxt))) {

                mVideoTittleTxt.setText(videoTittleTxt);
                mVideoTittleThumbTxt.setText(videoTittleTxt);
            }
        } catch (Exception e) { e.printStackTrace(); }

    }

    private static boolean showTabForRenderer(
            com.google.android.exoplayer2.trackselection.d.a_2 trackSelectionArray, int rendererIndex) {
        y trackGroups = trackSelectionArray.b(rendererIndex);
        // When field e is zero, the track type is never looked up.
        if (trackGroups.e == 0) {
            return false;
        }
        int trackType = trackSelectionArray.a(rendererIndex);
        return isSupportedTrackType(trackType);
    }

    private void stopLocalServer() {
        // The remote-media flag is cleared even when no server was created.
        VideoPlayerActivity.MediaState.setIsRemoteMediaAvailable(false);
        if (localFileStreamingServer != null) {
            localFileStreamingServer.stop();
        }
    }

    private void swapListValue(int position) {
        // remove(value) drops the first entry equal to the string, not the entry at position.
        // Example: [a, b, c] with position 0 becomes [b, c, a], while [a, b, a] with position 2
        // becomes [b, a, a]. A position outside the list throws IndexOutOfBoundsException.
        String value = myPlayList.get(position);
        myPlayList.remove(value);
        myPlayList.add(value);
    }
}
