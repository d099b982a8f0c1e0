/*
 * Plays the bundled intro video full-screen in landscape. When playback ends, it releases the
 * player and reports SPLASH_VIDEO_SCREEN_RESULT_CODE through ActivityNavigator. onCreate clears
 * the DataFetched preference, asks for device metrics and starts playback, and the player's end
 * callback leads to navigateNextScreen. onPause samples whether the screen is still interactive
 * and records the pause as a home-button or power-button pause. onResume reads those flags and
 * either hands the video path to the player again or moves straight on.
 */
package com.syvinor.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.log.Log2;
import app.player.VideoPlayerHolder;
import app.player.VideoPlayerManager;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.google.android.exoplayer2.ui.PlayerView;

public class SplashVideoActivity extends AppBaseActivity implements VideoPlayerManager.PlayerStateListener {

    private static final String LOG = "SplashVideoActivity";

    // variables
    private boolean IsHomeButtonPressed, IsPowerButtonPressed;
    // intro video player
    private VideoPlayerHolder player = null;
    // power manager
    private PowerManager pm = null;
    // whether the screen is interactive
    private boolean IsScreenON = false;

    /**
     * The player is released and nulled first, so onDestroy and onResume find nothing to reuse.
     * The result is sent only while IsScreenON, as last sampled, is true. With the screen off
     * nothing is sent, and the next onResume after a power-button pause calls this again with a
     * fresh screen check.
     */
    private void navigateNextScreen() {

        if (player != null) {
            player.releasePlayer();
            player = null;
        }
        if (IsScreenON) {
            ActivityNavigator.getInstance()
                    .setActivityResult(SplashVideoActivity.this,
                            ConstantKey.SPLASH_VIDEO_SCREEN_RESULT_CODE, null);
        }
    }

    /**
     * The video container is sized to the stored DeviceDisplayInfo width and height. Any exception
     * here is only printed.
     */
    private void playVideo() {
        try {
            int mScreenWidth = DeviceDisplayInfo.Width, mScreenHeight = DeviceDisplayInfo.Height;
            Log2.debug(LOG, "playVideo " + mScreenWidth + ", " + mScreenHeight);
            FrameLayout mVideoProgressLayout = findViewById(R.id.videoSurfaceContainer);
            ViewLayoutParams.INSTANCE
                    .setRelativeLayoutParams(mVideoProgressLayout, mScreenWidth, mScreenHeight);

            String path;
            PlayerView player_view = findViewById(R.id.player_view);
            player = new VideoPlayerHolder(this, player_view);

            path = "asset:///introvideo.mp4";
            Log2.debug(LOG, "playVideo path " + "playVideo " + path);
            player.setCallBackListener(this);
            player.setVideoSourcePath(this, path, false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty and never calls super, so the back button does nothing and cannot skip the
     * intro.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unregisterInternetEvents();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_splash_video);

        // get device metrics
        AppController.getInstance()
                .getDeviceMetrics();
        // clear config data
        PreferenceData.getInstance()
                .removeKey("DataFetched");
        // play video
        playVideo();
    }

    @Override
    protected void onDestroy() {

        if (player != null) {
            player.releasePlayer();
            player = null;
        }
        if (pm != null) {

            pm = null;
        }
        Log2.debug(LOG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.IsAppInForeground = false;
        if (player != null) {

            // Playback is only paused, not released, so the same player is still there when
            // onResume runs.
            player.getExoPlayer().setPlayWhenReady(false);
        }
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // isInteractive exists from API 20; older versions fall back to isScreenOn.
            if (Build.VERSION.SDK_INT >= 20) {
                IsScreenON = pm.isInteractive();
            } else {
                IsScreenON = pm.isScreenOn();
            }
        }
        // Screen state stands in for the key that was pressed. Screen off counts as a power-button
        // pause and screen on as a home-button pause, so exactly one flag ends up true.
        if (!IsScreenON) {
            IsPowerButtonPressed = true;
            IsHomeButtonPressed = false;
            Log2.debug(LOG, "onPause IsScreenOff");
        } else {
            IsPowerButtonPressed = false;
            IsHomeButtonPressed = true;
            Log2.debug(LOG, "onPause IsScreenOn");
        }

        Log2.debug(LOG, "onPause " + IsScreenON + ", " + IsPowerButtonPressed
                + ", " + IsHomeButtonPressed);
    }

    @Override
    protected void onResume() {

        AppState.IsStartBgMusic = false;
        super.onResume();

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep the screen on
            Log2.debug(LOG, "onResume " + DeviceDisplayInfo.Width + ", " + DeviceDisplayInfo.Height);
            AppState.IsAppInForeground = true;
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= 20) {
                IsScreenON = pm.isInteractive();
            } else {
                IsScreenON = pm.isScreenOn();
            }
            Log2.debug(LOG, "onResume " + IsScreenON + ", " + IsPowerButtonPressed + ", " + IsHomeButtonPressed);
            // Before the first pause both flags are false, so the first onResume does nothing here
            // and leaves the playback started in onCreate alone. After a home-button pause, the
            // source path is set on the existing player again. After a power-button pause it goes
            // to navigateNextScreen, which sends the result only if the screen is now interactive.
            if (!IsPowerButtonPressed && IsHomeButtonPressed) {
                if (player != null) {
                    String path = "asset:///introvideo.mp4";
                    Log2.debug(LOG, "playVideo path " + "onResume " + path);
                    player.setCallBackListener(this);
                    player.setVideoSourcePath(this, path, false);
                }
            } else if (IsPowerButtonPressed) {
                navigateNextScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnPlayerStateReady() {
    }

    @Override
    public void OnPlayerStateBuffering() {
    }

    @Override
    public void OnPlayerStateIdle() {
    }

    /**
     * Only the end state acts; the ready, buffering and idle callbacks do nothing.
     */
    @Override
    public void OnPlayerStateEnd() {
        navigateNextScreen();
    }
}
