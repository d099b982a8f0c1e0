/*
 * Hosts VideoPlayerFragments in a landscape window and passes system events on to it: network
 * changes, activity results, back and power keys, and a pending local-notification video. onCreate
 * resets cached per-session state and adds the fragment with the intent's player_property bundle
 * as its arguments. Most handlers then call the fragment directly, so they depend on setUpView
 * having succeeded. onPause copies download progress into preferences and clears PlaybackState
 * when finishing. onResume pauses background music and consumes the
 * AppState.LocalNotificationVideoId that SplashActivity may have set.
 */
package com.syvinor.android.activity;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import app.listener.DialogButtonListener;
import app.log.Log2;
import app.touch.LocalNotificationManager;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.fragment.VideoPlayerFragments;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.model.PlaybackState;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimeStampManager;

import java.util.ArrayList;
import java.util.Map;

public class VideoPlayerActivity extends AppBaseActivity implements TimeStampManager.TimeStampCallback, DialogButtonListener, ComponentCallbacks2 {

    public static final String LOG = "VideoPlayerActivity";

    /**
     * Key names for intent extras and fragment arguments. Senders and readers must use these same
     * strings.
     */
    public static final String VP_VIDEO_ID_KEY = "videoId";

    public static final String VP_PROPERTY_LANGUAGE_KEY = "player_language";

    public static final String VP_PROPERTY_BUNDLE_KEY = "player_property";

    public static final String VP_PROPERTY_HLS_KEY = "player_hls";

    public static final String VP_PLAYLIST_KEY = "myPlaylist";

    public static final String VP_PLAYING_FROM_KEY = "playingFromKey";

    public static final String VP_RECOMMENDED_LIST_KEY = "isRecommendedList";

    // player fragment
    public VideoPlayerFragments mVideoPlayerFragment = null;

    /**
     * Each map entry becomes its own preference, with the map key as the preference key and the
     * progress as its int value. A null or empty map writes nothing. Nothing is removed here, so a
     * key that leaves the map keeps its last saved value.
     */
    private void saveConstantData2Preference() {
        if (AppState.mVideoDownloadProgressMap != null && AppState.mVideoDownloadProgressMap.size() > 0) {
            for (Map.Entry<String, Integer> entry : AppState.mVideoDownloadProgressMap.entrySet()) {

                PreferenceData.getInstance()
                        .setData(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The fragment goes on the back stack unnamed, inside playerViewContainer, and gets the
     * player_property bundle as arguments before the commit. A missing extra gives null arguments.
     * commit() is asynchronous, so mVideoPlayerFragment is already set while the fragment is not
     * yet attached.
     */
    private void setUpView() {
        try {
            mVideoPlayerFragment = VideoPlayerFragments.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack((String) null);
            ft.add(R.id.playerViewContainer, mVideoPlayerFragment);
            mVideoPlayerFragment.setArguments(getIntent().getBundleExtra(VideoPlayerActivity.VP_PROPERTY_BUNDLE_KEY));
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are three cases. Connected: black layer with code 1, and the fragment is told true.
     * Offline while streaming: the fragment is only told false. Offline with a non-streaming
     * source: black layer with code 3, and the fragment is still told true.
     */
    @Override
    public void OnNetworkChanged(boolean isConnected) {
        super.OnNetworkChanged(isConnected);
        if (isConnected) {
            mVideoPlayerFragment.setBlackLayer(false, 1);
            mVideoPlayerFragment.setNetworkChangedListener(true);
            Log2.debug(LOG, "SubscriptionValidation 12 PaidSubscriptionIsAvailable internet on ");

        } else {
            Log2.debug(LOG, "SubscriptionValidation 12 PaidSubscriptionIsAvailable internet off");
            if (PlaybackState.getInstance()
                    .isStreamingUrl()) {
                Log2.debug(LOG, "setNetworkChangedListener CheckPathAndPlayVideo internet off activity");
                Log2.debug(LOG, "setNetworkChangedListener setBlackLayer2");
                mVideoPlayerFragment.setNetworkChangedListener(false);
            } else {
                Log2.debug(LOG, "SubscriptionValidation 12 PaidSubscriptionIsAvailable internet off downloaded video");
                mVideoPlayerFragment.setBlackLayer(false, 3);
                mVideoPlayerFragment.setNetworkChangedListener(true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit animation has to be set right after super.finish() to replace the
        // default transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set first, so the controller points back at this activity before the fragment handles
        // the result.
        AppController.getInstance().setCurrentActivity(this);

        Log2.debug(LOG, "onActivityResult--------------------------------------- ");

        // A result with 2308 as either the request or the result code is ignored. Otherwise a
        // successful request 204 calls handleRemoveAds, and the parental request reports whether
        // it got RESULT_OK. Anything else refreshes the video list, so a cancelled request 204
        // ends in refreshVideoList unless it equals AppState.PARENTAL_RESULT.
        if (2308 != requestCode
                && 2308 != resultCode) {
            Log2.debug(
                    LOG,
                    "onActivityResult--------------------------------------- "
                            + resultCode + ", " + requestCode);
            if (resultCode == Activity.RESULT_OK
                    && requestCode == 204) {
                Log2.debug(LOG,
                        "Remove Ads IN_APP_PURCHASE");
                mVideoPlayerFragment.handleRemoveAds();
            } else if (requestCode == AppState.PARENTAL_RESULT) {
                if (resultCode == Activity.RESULT_OK) {
                    // parent authorized
                    mVideoPlayerFragment.parentalResult(true);

                } else {
                    mVideoPlayerFragment.parentalResult(false);
                }
            } else {
                mVideoPlayerFragment.refreshVideoList();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Checks run in order. A shown no-internet view consumes the press, a locked player
        // ignores it, and only then does the fragment treat it as the home icon. super is never
        // called, so back never finishes the activity directly.
        if (ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(VideoPlayerActivity.this)) {
            return;
        }
        if (mVideoPlayerFragment.isLockEnabled) {
            return;
        }
        mVideoPlayerFragment.homeIconPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_video_player);
        // clear the second position show dialog
        VideoCache.getInstance().mSecondPosShowedList.clear();
        // check if play video list is not available return back
        if (VideoCache.getInstance().getPlistData() == null) {
            // return back to previous page
            finish();
        }

        // The finish() above does not end this method. Without playlist data the rest still runs
        // and the fragment is still added before the activity closes.
        AppController.getInstance()
                .getDeviceMetrics();
        // remove help view map
        VideoCache.getInstance().getmHelpView()
                .clear();
        // Whatever its earlier value, the quality-change flag is false after this.
        if (PlaybackState.getInstance()
                .isStreamingVideoQualityChange()) {
            PlaybackState.getInstance()
                    .setIsStreamingVideoQualityChange(false);
        }
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // initialize fragment
        setUpView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Power key presses are consumed and handed to the fragment when one exists. The menu key
        // is consumed and ignored, and all other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            if (mVideoPlayerFragment != null) {
                mVideoPlayerFragment.SetPowerButtonPressed();
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Progress is saved on every pause. PlaybackState is cleared only when finishing, so a
        // pause under another screen, such as the one returning PARENTAL_RESULT, keeps it.
        saveConstantData2Preference();
        AppState.IsAppInForeground = false;

        // check if activity is killing itself
        if (isFinishing()) {

            // Reset playback state
            PlaybackState.getInstance()
                    .clearInstance();
        }
    }

    @Override
    protected void onResume() {

        // Set before super.onResume so the base resume already sees false.
        AppState.IsStartBgMusic = false;
        super.onResume();
        BackgroundMusicPlayer.getInstance()
                .pauseMusic();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        AppState.IsAppInForeground = true;
        AppController.getInstance().setCurrentActivity(this);
        // onResume runs on the UI thread, so runOnUiThread executes this block at once. The id is
        // copied and the static cleared before playback is requested, so a given id is handled
        // once even if the activity resumes again.
        runOnUiThread(() -> {
            Log2.debug(LOG, "mLocalNotifyVideoId ");
            if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                String videoId = AppState.LocalNotificationVideoId;
                AppState.LocalNotificationVideoId = null;
                LocalNotificationManager.Companion.getInstance().LocalVideoNotifyPlayVideo(videoId, false);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Does nothing until the fragment exists.
     */
    public void refreshLocalNotifyVideoList(ArrayList<String> videoList, boolean isOnboarding) {
        if (mVideoPlayerFragment != null) {
            mVideoPlayerFragment.refreshLocalNotifyVideoList(videoList, isOnboarding);
        }
    }

    /**
     * This callback and the next three have empty bodies here.
     */
    @Override
    public void AppLastActiveTimeStamp(long timeStamp) {

    }

    @Override
    public void OnCancelBtnClickListener(int EventReferenceCode) {

    }

    @Override
    public void OnDateTimeChanged() {

    }

    @Override
    public void OnDialogDownloadBtnClickListener(int EventReferenceCode) {

    }

    /**
     * Static state shared across the whole process rather than tied to one activity instance. It
     * starts as false and null and changes only through its setters.
     */
    public static class MediaState {

        private static boolean isMediaAvailable = false;

        private static String mPlayingVideoName = null;

        public static String getPlayingVideoName() {
            return mPlayingVideoName;
        }

        public static boolean isRemoteMediaAvailable() {
            return isMediaAvailable;
        }

        public static void setIsRemoteMediaAvailable(boolean isMediaAvailable) {
            MediaState.isMediaAvailable = isMediaAvailable;
        }

        public static void setPlayingVideoName(String mPlayingVideoName) {
            MediaState.mPlayingVideoName = mPlayingVideoName;
        }
    }
}
