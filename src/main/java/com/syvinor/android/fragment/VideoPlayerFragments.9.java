package com.syvinor.android.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;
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
import com.syvinor.android.chromecast.LocalHTTPServer;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.customview.SetTimerView;
import com.syvinor.android.customview.VideoControllerView;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimerListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.c_2;
import java.util.ArrayList;

public class VideoPlayerFragments extends Fragment implements View.OnClickListener, View.OnTouchListener,
        VideoControllerView.PlayerControl, ThumbItemListener, DialogButtonListener, SetTimerView.TimerDialogCallback,
        ParentalControlDialog.ParentalControlListener, VideoControllerView.PlayerAnchorListener, Player.b_2,
        BaseUrlUpdater.Callback, AudioManager.OnAudioFocusChangeListener,
        View.OnLongClickListener, TimerListener, RecommendedTask.RecommendedListener,
        com.google.android.gms.common.api.l<com.google.android.gms.cast.framework.media.d.c_2>,
        com.google.android.gms.cast.framework.media.d.e {

    /**
     * Static, so every instance of this fragment adds to the same count, and it outlives any
     * single fragment.
     */
    private static int adTimerCountInSec = 0;

    private boolean isCastDevice;
    private c_2 mCastContext;
    private com.google.android.gms.cast.framework.e mCastStateListener;

    private MediaRouteButton mMediaRouteButton;
    public com.google.android.gms.cast.framework.d mCastSession;
    private VideoPlayerActivity videoPlayerActivity;
    public com.google.android.exoplayer2.s0 exoPlayer;
    private boolean isPreparedCallInOffline;
    private ImageButton mMenuToggleBtn, mUnlockToggleBtn, mPlayPreviousBtn, mPlayNextBtn;
    private RecyclerView mHorizontalThumbView;
    private SetTimerView setTimerDialogView;
    private RelativeLayout mVideoPlayerContainer, mQualityPanelLyt, mFullScreenHeaderLyt, mMediaRouteLyt;
    private RelativeLayout.LayoutParams mMenuToggleBtnParam;
    private int mMenuBtnWidth, mMenuBtnHeight;
    private boolean IsPlayingFullScreen;
    private boolean isQualityPressed;
    private boolean isPlayerScreenAlive;
    private boolean isTimeLimitDialogShown;
    public boolean isLockEnabled;
    private TextView mVideoTittleThumbTxt;
    private BroadcastReceiver mNoisyReceiver;
    private boolean isClicked;
    private ArrayList<String> myPlayList;
    private boolean isAudioTransient;
    private boolean isRecommendedVideoList;
    private boolean isBackHomePressed;
    private boolean isVideoBuffering;
    private com.google.android.gms.cast.framework.media.d remoteMediaClient;
    private MediaQueueItem[] mediaQueueItems;
    private LocalHTTPServer localFileStreamingServer;
    private boolean isUserInPlayerState;
    private VideoControllerView controller;

    private long resumePosition;

    private class BandwidthStateListener implements ConnectionClassManager.BandwidthChangeListener{
        @Override
        public void onBandwidthStateChange(QualityLevel bandwidthState) {
            mConnectionClass = bandwidthState;
        }
    }

    public void initializeChromeCast() {
        try {
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged initializeChromeCast ");
            // Any previous local server is stopped and cleared first, so repeated calls never keep
            // an old instance.
            if(localFileStreamingServer != null) {
                localFileStreamingServer.stop();
                localFileStreamingServer = null;

            }
            // Any state other than 1 counts as available here, including 3. The initial switch
            // below leaves the button unchanged for 3.
            mCastStateListener = newState -> {
                Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged newState " + newState);
                // 1: no cast devices available
                if (newState != 1) {
                    CastDeviceAvailable(true);
                } else
                {
                    CastDeviceAvailable(false);
                }
            };
            mCastContext = c_2.a(videoPlayerActivity);
            Log2.debug("SingleVideoPlayer Cast", "onCastStateChanged getCastState "+mCastContext.b());
            switch (mCastContext.b()) {

                case 1: // no devices available

                    CastDeviceAvailable(false);

                    break;
                case 2: // not connected
                    CastDeviceAvailable(true);
                    break;
                case 3: // connecting

                    break;
                case 4: // connected

                    CastDeviceAvailable(true);

                    break;
            }
        } catch (Exception e) {
            CastDeviceAvailable(false);
        }
    }

    public void homeIconPressed() {
        Log2.debug("SingleVideoPlayer", " homeIconPressed called ");
        if (AppState.Timer_started) {
            // Repeated presses are dropped until a cancel or submit with screenType 0 clears the
            // flag.
            if(isBackHomePressed())
                return;

            setBackHomePressed(true);
            if(exoPlayer != null) {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed setPlayWhenReady false ---->>>>isUserInPlayerState "+isUserInPlayerState);
                exoPlayer.a(false);
                controller.setPlayIcon();
            }

            // Callbacks from this dialog arrive with screenType 110, which the case-110 branches
            // of the cancel and download handlers expect.
            ComponentProvider.getInstance().getSubscriptionValidation()
                    .setActiveInternetView(getActivity(),
                            getString(R.string.al_timer_running_title), "",
                            getString(R.string.al_timer_running_msg), getString(
                                    R.string.al_yes_btn), getString(R.string.al_no_btn),
                            this, 110);
        } else {
            homeClickClose();
        }


    }


    public void SetPowerButtonPressed() {
        if(exoPlayer != null) {
            setHomeButtonPressed(true);
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag SetPowerButtonPressed setPlayWhenReady false -> isUserInPlayerState " + isUserInPlayerState);
            exoPlayer.a(false);
            // The position is stored before the controller hides, so updateResumePosition can fall
            // back to it later.
            PlaybackState.getInstance().setVideoCurrentPos(getCurrentPosition(), 11);
            controller.hide();
        }
    }

    public void handleRemoveAds() {
        // The unlock button appears only when locked, and the cast button only outside full screen
        // with a device present.
        if (isLockEnabled())
            mUnlockToggleBtn.setVisibility(View.VISIBLE);
        if (isCastDevice && !isFullScreen()) {
            mMediaRouteButton.setVisibility(View.VISIBLE);
            mMediaRouteLyt.setVisibility(View.VISIBLE);
        }
        if(!isLockEnabled() && controller != null && !controller.isShowing()) {
            controller.show();
            mVideoTittleThumbTxt.setAlpha(1);
        }
        // The flags are restored before onPlayerStateUsingPlayModeFlag runs, so it evaluates the
        // post-ad state.
        reSetTrackGroup();
        setHomeButtonPressed(false);
        setUserInPlayerState(true);
        onPlayerStateUsingPlayModeFlag();
    }

    @Override
    public int getBufferPercentage() {
        // During an ad the buffer percentage reads as 0.
        return !isPlayerPlayingAd() ? exoPlayer.y() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 while the duration is -1. The long is cast to int, so positions past
        // 2,147,483,647 ms (about 24.8 days) wrap.
        return IsPlayerAvailable() &&
                exoPlayer
                        .getDuration() != -1L ? (int)
                        exoPlayer
                                .getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return IsPlayerAvailable() &&
                exoPlayer
                        .getDuration() != -1L ? (int)
                        exoPlayer
                                .getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        if (IsPlayerAvailable())
            return exoPlayer
                    .i();
        return false;
    }

    public boolean isPlayerPlayingAd() {
        return IsPlayerAvailable() &&
                exoPlayer
                        .d();
    }

    public boolean isQualityPressed() {
        return isQualityPressed;
    }

    @Override
    public boolean isFullScreen() {
        return IsPlayingFullScreen;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_GAIN ");
                // Resumes only after a transient loss and only in the foreground. A gain that
                // follows a full loss does not restart playback.
                if (isAudioTransient) {
                    isAudioTransient = false;
                    if (exoPlayer != null && AppState.IsAppInForeground) {
                        Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_GAIN 2");
                        exoPlayer.a(true);
                        if (controller != null) controller.setPauseIcon();
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_LOSS && isUserInPlayerState() " + isUserInPlayerState() + ", isPlayerScreenAlive " + isPlayerScreenAlive());
                // A full loss pauses only when the screen is unlocked, the player is playing and
                // the user is not in the player state.
                if(!isLockEnabled() && exoPlayer != null && exoPlayer.i() && !isUserInPlayerState())
                {
                    Log2.debug("SingleVideoPlayer Cast", " onAudioFocusChange AUDIOFOCUS_LOSS getPlayWhenReady ");
                    exoPlayer.a(false);
                    if (controller != null)
                        controller.setPlayIcon();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log2.debug("SingleVideoPlayer Cast", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT ");
                if (exoPlayer != null && exoPlayer.i()) {
                    isAudioTransient = true;
                    exoPlayer.a(false);
                    if (controller != null) controller.setPlayIcon();
                }
                break;
            // Ducking is ignored, so playback continues unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log2.debug("SingleVideoPlayer Cast", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ");
                break;
        }
    }

    @Override
    public void FooterHeadHide() {
        try {
            // The views stay visible during the 200 ms fade and are hidden only when it ends.
            // Previous and next are hidden only in full screen.
            mFullScreenHeaderLyt.animate().alpha(0.0f).setDuration(200).withLayer().withEndAction(() -> {
                mFullScreenHeaderLyt.setVisibility(View.GONE);
                mQualityPanelLyt.setVisibility(View.GONE);
                mVideoTittleThumbTxt.setVisibility(View.GONE);
                if (isFullScreen()) {
                    mPlayPreviousBtn.setVisibility(View.GONE);
                    mPlayNextBtn.setVisibility(View.GONE);
                }
            }).setInterpolator(new LinearInterpolator()).withLayer().start();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void FooterHeadShow() {
        // While locked, the header and title stay hidden.
        if (isLockEnabled())
            return;
        if (isFullScreen()) {
            mFullScreenHeaderLyt.setAlpha(1.0f);
            mFullScreenHeaderLyt.setVisibility(View.VISIBLE);
            mVideoTittleThumbTxt.setVisibility(View.GONE);

            setArrowPositionFullScreen();

        } else {
            mVideoTittleThumbTxt.setVisibility(View.VISIBLE);

        }
       PreviousNextArrowController();
    }

    @Override
    public void OnBaseAPIUpdated() {
        CheckPathAndPlayVideo();
    }


    @Override
    public void OnCancelBtnClickListener(int screenType) {

        Log2.debug("SingleVideoPlayer", " OnCancelBtnClickListener called  type "+screenType);
        switch (screenType) {
            case 110:
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener1 --->>>isUserInPlayerState "+isUserInPlayerState);
                setBackHomePressed(false);
                // The flag is consumed once: it is cleared before re-evaluating the play mode, and
                // otherwise playback resumes through playMedia.
                if(isPreparedCallInOffline) {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener2 --->>>isUserInPlayerState "+isUserInPlayerState);
                    isPreparedCallInOffline = false;
                    onPlayerStateUsingPlayModeFlag();
                }
                else {
                    Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener3 --->>>>>isUserInPlayerState "+isUserInPlayerState);
                    playMedia(isUserInPlayerState());
                }
                break;
        }
    }

    @Override public void OnDialogDownloadBtnClickListener(int screenType) {
        Log2.debug("SingleVideoPlayer", " OnDialogDownloadBtnClickListener called  type "+screenType);
        switch (screenType) {
            case 110:
                // A value of 1 routes the close through the parental dialog, whose submit comes
                // back as screenType 100 and ends in homeClickClose. If the provider returns no
                // dialog, nothing happens.
                if (PreferenceData.getInstance().getData("parental_control") == 1) {
                    ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
                    FragmentManager fragmentManager = getFragmentManager();
                    if (parentalControlDialog != null) {
                        parentalControlDialog.show(fragmentManager, "ParentalControlFragment");
                        parentalControlDialog.setDialogListener(this, 100);
                    }
                } else {
                    if (setTimerDialogView != null) {
                        setTimerDialogView.countDownTimer.cancelTimer();
                    }
                    homeClickClose();
                }
                break;
        }
    }

    @Override
    public void OnSubmitBtnClickListener(int screenType) {
        Log2.debug("SingleVideoPlayer", "OnSubmitBtnClickListener called ScreenType "+screenType+", "+isBackHomePressed+", "+isPreparedCallInOffline);

        // 111 resumes playback. Any other nonzero code closes the screen, including 100 from the
        // parental control dialog. 0 takes the same path as cancelling the timer-running dialog.
        if (screenType == 111) {
            playMedia(isUserInPlayerState());
        }
        else if(screenType != 0) {
            if (setTimerDialogView != null) {
                setTimerDialogView.countDownTimer.cancelTimer();
            }
            homeClickClose();
        }
        else {
            Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener1 ---->>isUserInPlayerState "+isUserInPlayerState);
            setBackHomePressed(false);
            if(isPreparedCallInOffline) {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener2 ----->>>isUserInPlayerState "+isUserInPlayerState);
                isPreparedCallInOffline = false;
                onPlayerStateUsingPlayModeFlag();
            }
            else {
                Log2.debug("SingleVideoPlayer", "onPlayerStateUsingPlayModeFlag homeIconPressed OnCancelBtnClickListener3 ---->>>isUserInPlayerState "+isUserInPlayerState);
                playMedia(isUserInPlayerState());
            }
        }

    }

    @Override
    public void OnThumbItemClickListener(int position) {
        // Tapping the thumbnail that is already selected does nothing.
        if (getAdapterSelectedPos() == position) return;

        if (mHorizontalThumbView == null) return;

        thumbItemClicked(position);
    }

    @Override
    public void OnUnlockThumbItemClickListener(int position) {
        // Unlike the locked path, this one does not check the thumbnail view for null.
        if (getAdapterSelectedPos() == position) return;

        thumbItemClicked(position);
    }

    @Override
    public void OnUpdateTimerEverySec(long timeValue) {
        // Positions are whole seconds after integer division, so 999 ms counts as 0 and a tick is
        // counted only from the first full second, either live or stored.
        try {
            // count only seconds in which content has actually been played
            if (!isVideoBuffering()
                    && (getCurrentPosition() / 1000 > 0 || PlaybackState.getInstance().getVideoCurrentPos() / 1000 > 0)
                    || PlaybackState.getInstance().getRemoteVideoCurrentPos() / 1000L > 0L) {
                // The buffering check covers only the local positions: by operator precedence a
                // remote position of one second or more counts the tick even while buffering.
                adTimerCountInSec++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void thumbItemClicked(int position) {

        setNextPreviousOrThumbClicked(true);
        isClicked = true;
        addVideoToPreviousList();
        // Outside the cast case a recommended list plays the tapped index in place. Otherwise the
        // tapped video is moved to the front and index 0 is played.
        if (isRecommendedVideoList && ((mCastSession == null) || !mCastSession.b())) {

            NextPreviousArrowClicked(3, position);
        } else {
            // The entry is read by value before swapListValue runs, so the tapped video is
            // captured whatever the swap does to the list.
            String selectedVideo = myPlayList.get(position);
            swapListValue(getAdapterSelectedPos());
            // remove(Object) drops the first equal string, so with duplicate ids an earlier copy
            // may be removed instead of the tapped one. The selection is then always index 0.
            myPlayList.remove(selectedVideo);
            myPlayList.add(0, selectedVideo);
            NextPreviousArrowClicked(3, 0);
        }
    }


    private void toggleMenuBtnControl() {
        // The cached width and height are reapplied to the existing layout params.
        mMenuToggleBtnParam = (RelativeLayout.LayoutParams) mMenuToggleBtn.getLayoutParams();
        mMenuToggleBtnParam.width = mMenuBtnWidth;
        mMenuToggleBtnParam.height = mMenuBtnHeight;
        mMenuToggleBtn.setLayoutParams(mMenuToggleBtnParam);

    }

    /**
     * Yields false when the selector returns no parameters. Otherwise the parameters overload
     * decides.
     */
    private static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        com.google.android.exoplayer2.trackselection.d.a_2 parameters = trackSelector.c();
        return parameters != null && willHaveContent(parameters);
    }


    private void updateAdapterPosition() {
        if (isThumbnailViewNotNull(mHorizontalThumbView)) {
            if (mHorizontalThumbView.getAdapter() != null)
                ((ThumbAdapter) mHorizontalThumbView.getAdapter()).updatePosition(getAdapterSelectedPos());
        }
    }

    private void unLock() {

        Log2.debug("SingleVideoPlayer", " unLock called isUserInPlayerState "+isUserInPlayerState);
        if (isTimeLimitDialogShown()) {
            setPlayerScreenAlive(true);
            // The time-limit overlay is dismissed and touch handling restored before playback
            // resumes.
            setTimerDialogView.mFullLayout.setVisibility(View.GONE);
            setTimeLimitDialogShown(false);
            Log2.debug("SingleVideoPlayer", "mVideoPlayerContainer.setOnTouchListener 2 this");
            mVideoPlayerContainer.setOnTouchListener(VideoPlayerFragments.this);
        }
        playMedia(isUserInPlayerState());
        setFSUnlockToggleVisibility(true, 5);
    }




    private void updateCastIndex(MediaQueueItem mMediaItem) {
        // Each link of the metadata chain is null-checked. Items without a title entry, or calls
        // made before a remote client exists, are ignored.
        if (remoteMediaClient == null || mMediaItem == null || mMediaItem.i() == null || mMediaItem.i().l() == null ||
                mMediaItem
                        .i()
                        .l()
                        .a("com.google.android.gms.cast.metadata.TITLE") == null) {
            return;
        }
        // With no queue, or an empty one, the panel and arrows keep their current state.
        if (mediaQueueItems != null && mediaQueueItems.length > 0)
        {
            Log2.debug("SingleVideoPlayer", "updateCastIndex getCurrentItemId ----------------------->"+mMediaItem.i().h());

            setVideoPanelPos();
            PreviousNextArrowController();

        }
    }

    private void unregisterNoisyReceiver() {
        // The receiver must already be registered, because Context.unregisterReceiver throws
        // IllegalArgumentException otherwise. After detach getActivity is null and the call is
        // skipped.
        if (getActivity() != null)
            getActivity().unregisterReceiver(mNoisyReceiver);
    }

    private void updateResumePosition() {
        Log2.debug("SingleVideoPlayer", "updateResumePosition 000 "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());
        Log2.debug("SingleVideoPlayer", "updateResumePosition videoposition "+resumePosition+"---- "+ exoPlayer.e());
        Log2.debug("SingleVideoPlayer", "updateResumePosition adposition "+resumePosition+"---- "+ exoPlayer.getCurrentPosition());
        //fetch position from video content resume new position
        resumePosition = Math.max(0, exoPlayer == null ? 0 :
                getCurrentPosition());

        Log2.debug("SingleVideoPlayer", "updateResumePosition "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());

        // Falls back to the stored position when the player reports 0, for example while the
        // duration is -1 and getCurrentPosition returns 0. A stored 42000 then becomes the resume
        // point.
        if(resumePosition == 0 && PlaybackState.getInstance().getVideoCurrentPos() > 0)
            resumePosition = PlaybackState.getInstance().getVideoCurrentPos();

        Log2.debug("SingleVideoPlayer", "updateResumePosition "+resumePosition+"---- "+ PlaybackState.getInstance().getVideoCurrentPos());


    }
    @Override
    public void RecommendedValues(ArrayList<String> recommendedVideos) {
        // A null or empty result leaves the current playlist untouched. Otherwise the list is
        // replaced in place and the selection resets to 0, because old indexes no longer match.
        if (recommendedVideos != null && recommendedVideos.size() > 0) {
            myPlayList.clear();
            myPlayList.addAll(recommendedVideos);
            if (isThumbnailViewNotNull(mHorizontalThumbView) && mHorizontalThumbView.getAdapter() != null) {
                ((ThumbAdapter) mHorizontalThumbView.getAdapter()).refreshList(myPlayList);
                setAdapterPosition(0);
                updateAdapterPosition();
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
