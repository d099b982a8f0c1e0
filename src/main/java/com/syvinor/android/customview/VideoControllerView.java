/*
 * Builds a bar of playback controls (play/pause, quality and fullscreen buttons, a seek bar and
 * two time labels) inside an anchor ViewGroup and keeps it in step with either a local
 * PlayerControl or a connected cast session held by videoPlayerFragments. setAnchorView must run
 * first: it stores the anchor height that sizes every icon and inflates the layout, and
 * setMediaPlayer supplies the player that almost every method reads. A Handler subclass repeatedly
 * posts SHOW_PROGRESS to redraw the seek bar and times, and it reschedules itself while the player
 * is playing and no drag is under way. A seek-bar drag sets mDragging to suspend those redraws,
 * records the target in the PlaybackState singleton, and seeks on release. IsVideoPaused, mShowing
 * and mDragging are shared by the click, key, handler and seek paths.
 */
package com.syvinor.android.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.fragment.VideoPlayerFragments;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.SoundPlayer;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Both constructors take an Activity, so the standard (Context, AttributeSet) constructor that XML
 * inflation looks up is absent; the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class VideoControllerView extends FrameLayout {

    private static final String TAG = "VideoControllerView";
    public ImageButton mPauseButton;
    public ImageButton mFullscreenButton;
    public ImageButton mQualitySettingsButton;
    public SeekBar mProgress;
    public ViewGroup mAnchor;
    public boolean isListViewScrolling;
    public boolean IsVideoPaused;
    /**
     * Value in milliseconds that touch, trackball, key and quality-button input pass to show(int).
     */
    private final int sDefaultTimeout = 6000;
    /**
     * Set by show on its first redraw after a hide and cleared by hide; while false, setProgress
     * still moves the seek bar but leaves the time labels alone.
     */
    private boolean mShowing;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, both progress
     * methods return 0, the cast icon refresh is skipped and the handler stops rescheduling.
     */
    private boolean mDragging;
    /**
     * Message codes understood by ControllerMessageHandler.
     */
    private static final int SHOW_PROGRESS = 0;
    /**
     * Shared by stringForTime, which clears the builder before each format because the Formatter
     * appends to it.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    /**
     * Icon width computed in initControllerView; it also sizes the time labels and locates the
     * centre of the quality button.
     */
    int mIconWidth;
    LinearLayout mControllerLyt;
    private TextView mEndTime, mCurrentTime;
    private static final int FADE_OUT = 1;
    private PlayerControl mPlayer;
    private Context mContext;
    /**
     * Stays null with the (Activity, AttributeSet) constructor, so every use checks it first.
     */
    private Handler mHandler;
    private PlayerAnchorListener playerAnchorListener;
    /**
     * Must be set before makeControllerView runs, because initControllerView scales the icons from
     * it.
     */
    private int anchorHeight;
    private VideoPlayerFragments videoPlayerFragments;
    /**
     * Inflated controller layout; updatePausePlay and updateFullScreen do nothing while it is
     * null, i.e. before setAnchorView has inflated it.
     */
    private View mRoot = null;

    /**
     * Leaves videoPlayerFragments and mHandler unset; show, setProgress and the listeners read
     * videoPlayerFragments, so they need the other constructor.
     */
    public VideoControllerView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Log2.debug(TAG, "VideoControllerView");
    }

    public VideoControllerView(Activity context, VideoPlayerFragments videoPlayerFragments) {
        super(context);
        mContext = context;
        this.videoPlayerFragments = videoPlayerFragments;
        // The handler holds this view only weakly and reads the cast session from the same
        // fragments object.
        mHandler = new ControllerMessageHandler(this, videoPlayerFragments);
        Log2.debug(TAG, "VideoControllerView");
    }

    /**
     * Entry point for positions reported by a cast device; the position returned by the remote
     * update is discarded here.
     */
    public void UpdateProgressbarVal(long position, long duration) {
        setProgressFromRemoteMediaPlayer(position, duration);
    }

    /**
     * Both refreshes return early until setAnchorView has inflated the layout, so they have effect
     * only when called after it.
     */
    public void setMediaPlayer(PlayerControl player) {
        mPlayer = player;
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Create the view that holds the widgets that control playback. Derived
     * classes can override this to create their own.
     *
     * @return The controller view.
     */

    protected View makeControllerView() {
        try {
            // Inflated without a parent so that setAnchorView can add the result to the anchor
            // with its own layout params; if inflation or init throws, the trace is printed and
            // the previous mRoot is returned.
            mRoot = LayoutInflater.from(mContext).inflate(
                    R.layout.media_controller, null);
            initControllerView(mRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mRoot;
    }

    private void initControllerView(View v) {
        if (v == null) {
            return;
        }
        mPauseButton = v.findViewById(R.id.id_vp_play_btn);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_video_quality_icon_normal, null);
        // Icons take 80% of the anchor height, or 95% on screens whose ratio exceeds 2.0; for
        // example, an anchor 100 px high gives icons 80 px high.
        int height = (int) (anchorHeight * 0.8f);

        if (DeviceDisplayInfo.DeviceRatio > 2.0) {
            height = (int) (anchorHeight * 0.95f);
        }

        // Width keeps the drawable's aspect ratio: an 80 px height with a 40x60 intrinsic size
        // gives 80 / 40 * 60 = 120 px. If the drawable is missing, mIconWidth keeps its earlier
        // value, which starts at 0.
        if (drawable != null) {
            mIconWidth = (int) ((float) height / (float) drawable.getIntrinsicHeight() * (float) drawable
                    .getIntrinsicWidth());
        }

        ViewLayoutParams.INSTANCE.initParams(mPauseButton, mIconWidth, height);

        if (mPauseButton != null) {
            mPauseButton.requestFocus();
            mPauseButton.setOnClickListener(mPauseListener);
        }

        mQualitySettingsButton = v.findViewById(R.id.id_quality_settings);
        mQualitySettingsButton.setOnClickListener(mQualityListener);
        ViewLayoutParams.INSTANCE.initParams(mQualitySettingsButton, mIconWidth, height);

        mFullscreenButton = v.findViewById(R.id.id_vp_resize_btn);
        ViewLayoutParams.INSTANCE.initParams(mFullscreenButton, mIconWidth, height);
        // The fullscreen button is hidden on displays smaller than 4 inches, though its listener
        // is still attached.
        if (DeviceDisplayInfo.DeviceInch < 4) {
            mFullscreenButton.setVisibility(View.GONE);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.requestFocus();
            mFullscreenButton.setOnClickListener(mFullscreenListener);
        }

        mProgress = v.findViewById(R.id.id_vp_seekbar);
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            // A maximum of 1000 makes progress a per-mille share of the duration, which both
            // progress methods and onProgressChanged rely on.
            mProgress.setMax(1000);
        }
        mControllerLyt = v.findViewById(R.id.id_vp_controller_lyt);
        mEndTime = v.findViewById(R.id.id_rem_timer_txt);
        mEndTime.setText(getContext().getString(R.string.timer_init));
        mCurrentTime = v.findViewById(R.id.id_timer_txt);
        mCurrentTime.setText(getContext().getString(R.string.timer_init));
        // The same variable holds each label's layout params in turn; each label gets text 0.35
        // and width 1.15 icon widths, e.g. 42 px text and 138 px width for a 120 px icon.
        ViewGroup.LayoutParams passwordparams = mEndTime.getLayoutParams();
        mEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mIconWidth * 0.35));
        passwordparams.width = (int) (mIconWidth * 1.15);
        passwordparams = mCurrentTime.getLayoutParams();
        mCurrentTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mIconWidth * 0.35));
        passwordparams.width = (int) (mIconWidth * 1.15);

        mFormatBuilder = new StringBuilder();
        // The Formatter writes into mFormatBuilder, so stringForTime resets the builder's length
        // before each call.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        VideoCache.getInstance().addHelpView(mQualitySettingsButton);

        // Makes the inflated root visible once all of its widgets are configured.
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Puts both labels back to the initial timer string without moving the seek bar.
     */
    public void resetMediaPlayerTimer() {
        Log2.debug(TAG, "resetMediaPlayerTimer -----");
        if (mEndTime != null) {
            mEndTime.setText(getContext().getString(R.string.timer_init));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(getContext().getString(R.string.timer_init));
        }
    }

    /**
     * A view inflated from XML has no mRoot yet, so nothing is initialised here; only an
     * already-built root is re-initialised.
     */
    @Override
    public void onFinishInflate() {
        if (mRoot != null) {
            initControllerView(mRoot);
        }
        super.onFinishInflate();
    }


    /**
     * The pause button and seek bar follow the flag, then disableUnsupportedButtons runs so that
     * enabling never overrides a player that cannot pause.
     */
    @Override
    public void setEnabled(boolean enabled) {

        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }

        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }

        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * Every press plays a click sound first.
     */
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);

            // On the mCastSession path, pause versus start follows isPlaying() rather than the local
            // IsVideoPaused flag.
            if ((videoPlayerFragments.mCastSession != null) && videoPlayerFragments.mCastSession.isConnected()) {
                if (videoPlayerFragments.mCastSession.getRemoteMediaClient()
                        .isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            } else {
                // The local path also checks the network and refreshes the icon inside
                // doPauseResume.
                doPauseResume();
            }
        }
    };

    private View.OnClickListener mQualityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            // Passes the horizontal centre of the quality button in its parent's coordinates, e.g.
            // left 300 with a 120 px icon gives 360.
            mPlayer.qualitySettings((int) (mQualitySettingsButton.getLeft() + mIconWidth / 2.0F));
            show(sDefaultTimeout);
        }
    };


    /**
     * On the cast path the icon follows the remote client and is left alone during a drag;
     * otherwise it follows IsVideoPaused. setPlayIcon and setPauseIcon also write the flag, which
     * keeps it in line with the remote state.
     */
    public void updatePausePlay() {
        if (mRoot == null || mPauseButton == null || mPlayer == null) {
            return;
        }
        Log2.debug(TAG, "mediaPlayer updatePausePlay IsRemoteMediaAvailable ----- " + VideoPlayerActivity.MediaState.isRemoteMediaAvailable());
        if ((videoPlayerFragments.mCastSession != null)
                && videoPlayerFragments.mCastSession.isConnected()) {
            if (mDragging) {
                return;
            }
            if (videoPlayerFragments.mCastSession.getRemoteMediaClient()
                    .isPlaying()) {
                setPauseIcon();

            } else {
                setPlayIcon();
            }
        } else {
            Log2.debug(TAG, "setProgress.IsVideoPaused2------- " + IsVideoPaused);
            if (IsVideoPaused) {
                setPlayIcon();
            } else {
                setPauseIcon();
            }
        }
    }

    public void setPlayIcon() {
        IsVideoPaused = true;
        mPauseButton.setBackgroundResource(R.drawable.selector_vp_play_button);
    }

    /**
     * Posting SHOW_PROGRESS restarts the progress loop, which stops rescheduling whenever the
     * player is not playing.
     */
    public void setPauseIcon() {
        IsVideoPaused = false;
        mPauseButton
                .setBackgroundResource(R.drawable.selector_vp_pause_button);
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    }

    /**
     * The button image and the bar background both follow isFullScreen; any exception, including a
     * missing mControllerLyt, is printed and ignored.
     */
    private void updateFullScreen() {
        try {
            if (mRoot == null || mFullscreenButton == null || mPlayer == null) {
                return;
            }

            if (mPlayer.isFullScreen()) {
                mFullscreenButton.setBackgroundResource(R.drawable.selector_vp_expand_button_);
                mControllerLyt.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vp_fullscreen_expand_bg, null));

            } else {
                mFullscreenButton
                        .setBackgroundResource(R.drawable.selector_vp_full_size);
                mControllerLyt.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_vp_property_bg, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener mFullscreenListener = v -> {

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        doToggleFullscreen();
    };

    /**
     * This only ever disables the button; re-enabling is left to setEnabled.
     */
    private void disableUnsupportedButtons() {
        try {
            if (mPlayer == null) {
                return;
            }

            if (mPauseButton != null && !mPlayer.canPause()) {
                mPauseButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // An older player implementation without canPause(); leave the button enabled.
        }
    }

    /**
     * Every touch is consumed and shows the controls.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    /**
     * Shows the controls but returns false, so the trackball event keeps propagating.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Without a player every key is consumed and nothing happens.
        if (mPlayer == null) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // Acting only on the first ACTION_DOWN stops auto-repeat and the matching ACTION_UP from
        // toggling playback a second time.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
                if (mPauseButton != null) {
                    mPauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys pass through without showing the controls.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and Menu hide the controls and are consumed, so they do not reach the default
            // dispatch.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the controls and then gets default handling.
        show(sDefaultTimeout);
        return super.dispatchKeyEvent(event);
    }

    /**
     * For a streaming URL with no internet connection, the call does nothing and the icon stays as
     * it was.
     */
    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (PlaybackState.getInstance().isStreamingUrl()) {
            if (!NetworkUtils.getInstance().checkInternetConnection(getContext())) {
                return;
            }
        }

        if (mPlayer.isPlaying()) {
            IsVideoPaused = true;
            mPlayer.pause();
        } else {
            mPlayer.start();
            IsVideoPaused = false;
        }
        // On the local path, updatePausePlay reads the flag just set to choose the icon.
        updatePausePlay();
    }

    private void doToggleFullscreen() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.toggleFullScreen();
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Does nothing in fullscreen. Only the first call after a hide refreshes progress and sets
     * mShowing; every call refreshes the icons, restarts the progress loop and shows the anchor,
     * which must already have been set by setAnchorView.
     */
    private void show(int timeout) {
        if (videoPlayerFragments.isFullScreen()) {
            return;
        }
        if (!mShowing && mAnchor != null) {
            if ((videoPlayerFragments.mCastSession != null)
                    && videoPlayerFragments.mCastSession.isConnected()) {
                long position = PlaybackState.getInstance().getRemoteVideoCurrentPos();
                long duration = videoPlayerFragments.mCastSession.getRemoteMediaClient().getStreamDuration();
                setProgressFromRemoteMediaPlayer(position, duration);
            } else {
                setProgress();
            }
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            mShowing = true;
        }
        // Locally the icon is refreshed only while playing, so a paused player keeps its play
        // icon.
        if ((videoPlayerFragments.mCastSession != null)
                && videoPlayerFragments.mCastSession.isConnected()) {
            if (!mDragging) {
                updatePausePlay();
            }
        } else if (!IsVideoPaused) {
            updatePausePlay();
        }
        updateFullScreen();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
        mAnchor.setAlpha(1.0f);
        mAnchor.setVisibility(View.VISIBLE);
        if (playerAnchorListener != null) {
            playerAnchorListener.FooterHeadShow();
        }
    }

    public void show() {
        if (videoPlayerFragments.isFullScreen()) {
            return;
        }
        show(sDefaultTimeout);
    }

    /**
     * Only hides the anchor; the progress loop keeps running while playing, updating the seek bar
     * but not the labels.
     */
    public void hide() {
        if ((mAnchor == null)) {
            return;
        }

        mShowing = false;
        mAnchor.setVisibility(View.GONE);
    }

    /**
     * Returns a position in ms that the handler uses to time the next tick. A pending quality
     * change or a backgrounded app returns the stored position without touching the UI; a missing
     * player or seek bar, a drag or an ad returns 0.
     */
    public int setProgress() {

        if (videoPlayerFragments.isQualityPressed()) {
            return PlaybackState.getInstance().getVideoCurrentPos();
        }

        if (mPlayer == null || mDragging) {
            return 0;
        }
        if (mProgress == null) {
            return 0;
        }
        if (!AppState.IsAppInForeground) {
            return PlaybackState.getInstance().getVideoCurrentPos();
        }
        if (videoPlayerFragments.isPlayerPlayingAd()) {
            return 0;
        }

        // Locks on this view for the read of the position and the writes to PlaybackState and the
        // seek bar.
        synchronized (this) {
            int position = 0;
            if (!videoPlayerFragments.isPlayerPlayingAd()) {
                position = mPlayer.getCurrentPosition();
                PlaybackState.getInstance().setVideoCurrentPos(position, 1);
                long duration = PlaybackState.getInstance().getPlayingVideoDuration();
                if (mProgress != null) {
                    if (duration > 0) {
                        // For example, duration 200000 ms and position 50000 ms give 250 of 1000;
                        // out-of-range results fall back to 0.
                        long pos = 1000L * position / duration;
                        if (pos > 1000L || pos < 0) {
                            pos = 0;
                        }


                        // Watch duration is passed in whole seconds, e.g. 50000 ms becomes 50.
                        mPlayer.updateWatchDuration(position / 1000);
                        // While paused the seek bar is left where it was.
                        if (!IsVideoPaused) {
                            mProgress.setProgress((int) pos);
                        }
                    }
                }
                // Hidden controls skip the label text and report 0.
                if (!mShowing) {
                    return 0;
                }

                if (mEndTime != null) {
                    mEndTime.setText(stringForTime((int) (duration)));
                }
                if (mCurrentTime != null) {
                    mCurrentTime.setText(stringForTime(position));
                }

            } else {
                Log2.debug("DevicePlayer ", "AD playing " + position);
            }
            return position;
        }
    }

    /**
     * Cast counterpart of setProgress: the longs are narrowed to int, the bar moves only if the
     * duration is positive, and unlike the local path the labels are written even while hidden.
     */
    private int setProgressFromRemoteMediaPlayer(long position, long duration) {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        if (mProgress == null) {
            return 0;
        }
        synchronized (this) {
            int pos = (int) position;
            int dur = (int) duration;
            long progress;
            // The seek bar is updated only if the duration is known.
            if (mProgress != null) {
                if (dur > 0) {
                    // For example, 30000 ms of 120000 ms gives 250; a negative or over-range value
                    // becomes 0.
                    progress = 1000L * pos / dur;
                    if (progress > 1000 || progress < 0) {
                        progress = 0;
                    }
                    mProgress.setProgress((int) progress);
                }
            }
            if (mEndTime != null) {
                mEndTime.setText("");
                mEndTime.setText(stringForTime(dur));
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText("");
                mCurrentTime.setText(stringForTime(pos));
            }


            return pos;
        }


    }

    /**
     * For example, 3725000 ms gives 3725 s, split into 1 h, 2 min and 5 s, so "1:02:05"; 125000 ms
     * gives "02:05". An hour count above 23 or below 0 is shown as "00:00".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 23 || hours < 0) {
            hours = seconds = minutes = 0;
        }
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the view alive;
     * videoPlayerFragments is held strongly.
     */
    private static class ControllerMessageHandler extends Handler {
        private final WeakReference<VideoControllerView> mView;
        private VideoPlayerFragments videoPlayerFragments;

        ControllerMessageHandler(VideoControllerView view, VideoPlayerFragments videoPlayerFragments) {
            mView = new WeakReference<>(view);
            this.videoPlayerFragments = videoPlayerFragments;
        }

        @Override
        public void handleMessage(Message msg) {
            int pos;
            VideoControllerView view = mView.get();
            // Messages are dropped once the view is collected or has no player.
            if (view == null || view.mPlayer == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    if ((videoPlayerFragments.mCastSession != null)
                            && videoPlayerFragments.mCastSession.isConnected()) {
                        long position = PlaybackState.getInstance().getRemoteVideoCurrentPos();
                        long duration = videoPlayerFragments.mCastSession.getRemoteMediaClient().getStreamDuration();
                        pos = view.setProgressFromRemoteMediaPlayer(position, duration);
                    } else {
                        pos = view.setProgress();
                    }

                    // The next tick is lined up with the next whole second of playback: position
                    // 50300 gives a delay of 700 ms, and a returned 0 gives 1000 ms.
                    if (!view.mDragging && view.mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        long delay = 1000 - (pos % 1000);
                        sendMessageDelayed(msg, delay);

                    }
                    break;
            }
        }
    }

    /**
     * The listener is stored even when the view is null. The controller fills the anchor's width
     * at anchorHeight, aligned to the bottom, and is inflated again only when no root exists or
     * the current root belongs to another parent.
     */
    public void setAnchorView(PlayerAnchorListener listener, ViewGroup view, int playerFragmentHeight, int anchorHeight) {
        try {
            playerAnchorListener = listener;

            if (view == null) {
                return;
            }
            mAnchor = view;
            this.anchorHeight = anchorHeight;
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, this.anchorHeight,
                    Gravity.BOTTOM);

            // anchorHeight has already been assigned at this point, which initControllerView needs
            // to size the icons.
            if (mRoot == null || mRoot.getParent() != mAnchor) {
                removeAllViews();
                View v = makeControllerView();
                mAnchor.addView(v, frameParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims the pause and quality buttons to 40% and blocks their input, plus the seek bar's, or
     * restores all three; it needs the layout to be inflated.
     */
    public void setAlpha(boolean hasAlpha) {
        Log2.debug(TAG, "setAlpha------- " + hasAlpha);
        if (hasAlpha) {
            mPauseButton.setAlpha(0.4f);
            mQualitySettingsButton.setAlpha(0.4f);
            mPauseButton.setOnClickListener(null);
            controlSeekBar(false);
        } else {
            mPauseButton.setAlpha(1f);
            mQualitySettingsButton.setAlpha(1f);
            mPauseButton.setOnClickListener(mPauseListener);
            controlSeekBar(true);
        }
    }

    public VideoControllerView.PlayerControl getPlayer() {
        return mPlayer;
    }

    /**
     * Drops every pending message and the handler itself, so setPauseIcon, show and the seek
     * listener no longer post progress ticks.
     */
    public void destroy() {
        playerAnchorListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * show calls FooterHeadShow each time the controls appear.
     */
    public interface PlayerAnchorListener {
        public void FooterHeadShow();

        public void FooterHeadHide();
    }

    /**
     * Positions and durations are in milliseconds, as setProgress and stringForTime treat them;
     * updateWatchDuration receives seconds and qualitySettings an x-coordinate.
     */
    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean isFullScreen();

        void toggleFullScreen();

        void updateWatchDuration(long time);

        void qualitySettings(int position);

        void seekBarStartTracking(SeekBar seekBar);

        void seekBarStopTracking(SeekBar seekBarStopTracking);

    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // While this state is set the drag start is ignored and mDragging stays false, but
            // onStopTrackingTouch still runs on release.
            if (PlaybackState.getInstance().isStreamingProgress()) {
                return;
            }
            // A one-hour value is passed while dragging.
            show(3600000);

            mDragging = true;

            if ((videoPlayerFragments.mCastSession != null)
                    && videoPlayerFragments.mCastSession.isConnected()) {
                mPlayer.seekBarStartTracking(bar);
            } else if (mPlayer != null) {
                mPlayer.seekBarStartTracking(bar);

            }
            // remove pending progress updates from the Handler
            if (mHandler != null) {
                mHandler.removeMessages(SHOW_PROGRESS);
            }
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mPlayer == null) {
                return;
            }
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Changes made by the user during an ad are ignored.
            if (videoPlayerFragments.isPlayerPlayingAd()) {
                return;
            }

            // Locally the target is stored but no seek happens yet: duration 200000 ms at progress
            // 250 gives 50000 ms, shown live on the current-time label.
            if ((videoPlayerFragments.mCastSession == null) || !videoPlayerFragments.mCastSession.isConnected()) {
                long duration = PlaybackState.getInstance().getPlayingVideoDuration();
                long newposition = (duration * progress) / 1000L;
                int lastKnownPos = (int) newposition;
                PlaybackState.getInstance().setVideoCurrentPos(lastKnownPos, 0);

                if (mCurrentTime != null) {

                    mCurrentTime.setText(stringForTime(lastKnownPos));
                }
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared first so that the SHOW_PROGRESS sent below is not rejected by setProgress.
            mDragging = false;


            if ((videoPlayerFragments.mCastSession != null)
                    && videoPlayerFragments.mCastSession.isConnected()) {
                mPlayer.seekBarStopTracking(bar);
            } else if (mPlayer != null) {
                long duration = PlaybackState.getInstance().getPlayingVideoDuration();
                long progressCurrent = bar.getProgress();
                long newposition = (duration * progressCurrent) / 1000L;
                int lastKnownPos = (int) newposition;
                // Seeks to the position stored by onProgressChanged, while the label uses one
                // computed again from the bar; the two match when the last change came from the
                // user.
                mPlayer.seekTo(PlaybackState.getInstance().getVideoCurrentPos());


                if (mCurrentTime != null) {

                    mCurrentTime.setText(stringForTime(lastKnownPos));
                }


                mPlayer.seekBarStopTracking(bar);

            }


            // Restarts the progress loop that onStartTrackingTouch stopped.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }

        }

    };

    /**
     * A touch listener that returns true consumes every event, so the bar cannot be dragged;
     * returning false lets SeekBar handle touches. The quality listener is toggled along with it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void controlSeekBar(boolean yes) {
        if (yes) {
            mProgress.setOnTouchListener((v, event) -> false);
            mQualitySettingsButton.setOnClickListener(mQualityListener);
        } else {

            mProgress.setOnTouchListener((v, event) -> true);
            mQualitySettingsButton.setOnClickListener(null);


        }
    }

    /**
     * A percentage is scaled to the 1000-step bar, e.g. 45% becomes 450.
     */
    public void setSecondaryProgress(int percent) {
        if (mProgress != null) {
            mProgress.setSecondaryProgress(percent * 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
