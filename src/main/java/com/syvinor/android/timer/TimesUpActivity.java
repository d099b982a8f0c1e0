/*
 * Full-screen landscape screen that plays the bundled timesup.mp4 asset and can only be left
 * through a parental check. onCreate sizes the lock button, starts the video and wires the button
 * to the parental screen. onResume either reloads the existing player or rebuilds it. onPause
 * halts playback and saves the shared download-progress map to preferences, and onDestroy releases
 * the player. An OK parental result sets AppState.Times_up, clears isTimesUpScreenCalled and
 * finishes the activity.
 */
package com.syvinor.android.timer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import app.player.VideoPlayerHolder;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Map;

public class TimesUpActivity extends AppBaseActivity {

    private static final String log_tag = "TimesUpActivity";

    /**
     * Built by playVideo, released and nulled in onResume before a rebuild, and released in
     * onDestroy.
     */
    private VideoPlayerHolder player;
    /**
     * Holds the activity so the anonymous click listener can pass it to the navigator.
     */
    private Activity mContext;

    /**
     * Sizes the video container to the DeviceDisplayInfo width and height, then creates a new
     * player on the player view and loads the bundled asset. Any exception is printed and
     * swallowed, so the screen stays up without video.
     */
    private void playVideo() {
        try {
            FrameLayout videoSurface = findViewById(R.id.videoSurfaceContainer);
            int width = DeviceDisplayInfo.Width;
            int height = DeviceDisplayInfo.Height;
            Log2.debug(log_tag, "playVideo " + width + ", " + height);
            ViewLayoutParams.INSTANCE.setRelativeParams(videoSurface, width, height);

            PlayerView playerView = findViewById(R.id.player_view);
            player = new VideoPlayerHolder(this, playerView);
            String path = "asset:///timesup.mp4";
            Log2.debug(log_tag, "playVideo path " + path);
            player.setVideoSourcePath(this, path, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every entry of the shared download-progress map into preferences as an int, one apply
     * per key, so the values outlast this screen and process.
     */
    private void saveConstantData2Preference() {
        for (Map.Entry<String, Integer> setValuePairs : AppState.mVideoDownloadProgressMap.entrySet()) {
            String key = setValuePairs.getKey();
            int value = setValuePairs.getValue();
            PreferenceData.getInstance().setData(key, value);
        }
    }

    /**
     * Sizes the lock button from the screen height while keeping the drawable's aspect ratio.
     * Example: a height of 1080 gives 0.085 × 1080 = 91 px, or 0.12 × 1080 = 129 px when
     * DeviceRatio is above 2. With a 100×80 intrinsic drawable the width is 91 / 80 × 100 = 113
     * px. Two margins are set to 15% of AppState.mLogoHeight.
     */
    private void setTimeLockParams() {
        float width2Height = 0.085f;

        Drawable image = ContextCompat.getDrawable(this, R.drawable.selector_vp_fullscreen_unlock_btn);
        int imgHeight = (int) (width2Height * DeviceDisplayInfo.Height);
        if (DeviceDisplayInfo.DeviceRatio > 2f)
            imgHeight = (int) (0.12f * DeviceDisplayInfo.Height);
        int imgWidth = (int) (((float) imgHeight / image.getIntrinsicHeight()) * image.getIntrinsicWidth());
        ImageButton fullScreenButton = findViewById(R.id.id_times_up_lock_btn);
        ViewLayoutParams.INSTANCE.setRelativeParams(fullScreenButton, imgWidth, imgHeight,
                0, (int) (0.15f * AppState.mLogoHeight), (int) (0.15f * AppState.mLogoHeight), 0);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only an OK result for the parental request leaves the screen; any other request code or
        // result keeps it showing. The shared AppState flags are updated before finish.
        if (requestCode == AppState.PARENTAL_RESULT) {
            if (resultCode == RESULT_OK) {
                Log2.debug(log_tag, "onActivityResult releasePlayer");
                AppState.Times_up = true;
                AppState.isTimesUpScreenCalled = false;
                finish();

            }
        }
    }

    /**
     * Swallows the back key, so the screen can't be dismissed without the parental check.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void OnDateTimeChanged() {
    }

    @Override
    public void OnNetworkChanged(boolean isConnected) {

    }

    /**
     * Re-requests sensor landscape on every configuration change, so the screen stays landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.time_up_bg_lyt);
        // Runs before setTimeLockParams and playVideo, both of which read DeviceDisplayInfo.
        AppController.getInstance().getDeviceMetrics();
        setTimeLockParams();

        playVideo();
        mContext = this;

        findViewById(R.id.id_times_up_lock_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                ActivityNavigator.getInstance().setParentalActivity(mContext, false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log2.debug(log_tag, "onDestroy");
        if (player != null)
            player.releasePlayer();

        ActivityNavigator.getInstance().setCloseActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.IsAppInForeground = false;

        // Stops playback without releasing the player, so onResume can reuse it.
        if(player!=null)
            player.getExoPlayer().setPlayWhenReady(false);


        saveConstantData2Preference();
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume, so base-class resume code already sees it false.
        AppState.IsStartBgMusic = false;
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Keeps the display on while the video shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppState.IsAppInForeground = true;

        AppController.getInstance().setCurrentActivity(this);
        Log2.debug(log_tag, "onResume ");
        try {
            // Reuse path: the player exists and the subscription check reports no internet view
            // shown, so the view is made visible and the asset reloaded. On first launch the
            // player built in onCreate takes this path. Otherwise any old player is released and
            // playVideo builds a new one.
            if (player != null && !ComponentProvider.getInstance().getSubscriptionValidation().checkActiveInternetViewShown(this)) {
                PlayerView playerView = findViewById(R.id.player_view);
                playerView.setVisibility(View.VISIBLE);
                String path = "asset:///timesup.mp4";
                player.setVideoSourcePath(this, path, false);
                Log2.debug(log_tag, "onResume player is not null");

            } else {
                Log2.debug(log_tag, "onResume player is null");
                if (player != null) {
                    player.releasePlayer();
                    player = null;
                }
                playVideo();
            }
            // Clears a pending local-notification video id. isNullOrEmpty also treats "null" and
            // "(null)" as empty, so those values are left in place.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                        AppState.LocalNotificationVideoId = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log2.debug(log_tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log2.debug(log_tag, "onStop");
    }

}
