/*
 * On launch it increments a stored session count, then reads any local-notification extras (video
 * id, type, language key and a from-local flag) from the starting intent. When a video id is
 * present, those values go into static AppState fields for a later screen to pick up, and a
 * tracking event records the app state at that moment. SetNavigation and handleIntent both end in
 * initMetrics. initMetrics makes sure a landscape width and height are stored in preferences
 * before it calls ActivityNavigator.setHomeScreenActivity, and it waits for the first layout pass
 * when nothing is stored yet.
 */
package com.syvinor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import app.log.Log2;

import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.AnalyticsManager;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;

public class SplashActivity extends AppBaseActivity {

    private static final String LOG = "SplashActivity";

    /**
     * Each extra is read and then removed from the intent, so a later read of the same intent
     * finds nothing. Keys are matched exactly as written, including the capital L of the language
     * key. With no extras, every value stays null or false and only initMetrics runs.
     */
    private void SetNavigation() {
        String mLocalNotifyVideoLanguageKey = null;
        String mLocalNotifyVideoId = null, mLocalNotifyVideoType = null;
        boolean notificationFromLocal = false;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("local_notify_video_id")) {
                mLocalNotifyVideoId = getIntent().getExtras().getString("local_notify_video_id");
                getIntent().removeExtra("local_notify_video_id");
            }
            if (getIntent().getExtras().containsKey("local_notify_video_type")) {
                mLocalNotifyVideoType = getIntent().getExtras().getString("local_notify_video_type");
                getIntent().removeExtra("local_notify_video_type");
            }
            if (getIntent().getExtras().containsKey("Local_notify_lang_key")) {
                mLocalNotifyVideoLanguageKey = getIntent().getExtras().getString("Local_notify_lang_key");
                getIntent().removeExtra("Local_notify_lang_key");
            }

            if (getIntent().getExtras().containsKey("notify_from_local")) {
                notificationFromLocal = getIntent().getExtras().getBoolean("notify_from_local");
                getIntent().removeExtra("notify_from_local");
            }
        }
        Log2.debug(LOG, "mLocalNotifyVideoId " + mLocalNotifyVideoId);
        // AppState is written only for a non-empty id. Type and language may still be null, and an
        // empty id leaves earlier AppState values as they were.
        if (!CommonUtils.isNullOrEmpty(mLocalNotifyVideoId)) {
            AppState.LocalNotificationVideoId = mLocalNotifyVideoId;
            AppState.LocalNotificationVideoType = mLocalNotifyVideoType;
            AppState.LocalNotificationVideoLanguage = mLocalNotifyVideoLanguageKey;
            Log2.debug(LOG, "isNotificationFromLocal " + notificationFromLocal);
            if (notificationFromLocal) {
                // Started session in foreground gives ApplicationStateActive, and started session
                // in background gives ApplicationStateBackground. No started session gives
                // ApplicationStateInactive whatever the foreground flag says.
                String mAppState =
                        ConfigDataActivity.isSessionStarted ? (AppState.IsAppInForeground ? "ApplicationStateActive" : "ApplicationStateBackground") :
                                "ApplicationStateInactive";
                AppController.getInstance()
                        .trackFbEvent("LocalNotification", "LaunchVideoPlayer", "LaunchVideoPlayer", mAppState,
                                true);
            }
        }
        initMetrics();
    }

    /**
     * With a video id, the language is looked up from the id, the type is fixed to "1", and the id
     * is sent as both action and label of the DynamicLinks event. A null or empty id only tracks
     * DynamicLinks with the Home variant. Either way initMetrics follows.
     */
    private void handleIntent(String videoId) {
        Log2.debug(LOG, "videoId " + videoId);
        if (!CommonUtils.isNullOrEmpty(videoId)) {
            String mLanguage = LanguageDataManager.getInstance().getLanguageFromVideoId(videoId);
            AppState.LocalNotificationVideoId = videoId;
            AppState.LocalNotificationVideoType = "1";
            AppState.LocalNotificationVideoLanguage = mLanguage;
            AppController.getInstance()
                    .trackFbEvent("DynamicLinks", videoId, videoId, "VideoPlayer", true);
        } else {
            AnalyticsManager.Companion.getInstance()
                    .setEventName("DynamicLinks")
                    .setVariant("Home")
                    .startTracking();
        }
        initMetrics();
    }

    /**
     * Stored sizes default to 0, and measuring happens only when both are 0. If either one has
     * been stored, the home screen is set straight away.
     */
    private void initMetrics() {
        int width = PreferenceData.getInstance().getData("device_width", 0),
                height = PreferenceData.getInstance().getData("device_height", 0);
        if (width == 0 && height == 0) {
            final View rootView = findViewById(android.R.id.content);
            Log2.info("getDeviceMetrics", "initMetrics");
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (!isDestroyed() && !isFinishing()) {
                                int width = rootView.getWidth();
                                int height = rootView.getHeight();
                                Log2.info("getDeviceMetrics", "initMetrics width:: " + width);
                                Log2.info("getDeviceMetrics", "initMetrics height:: " + height);
                                // The larger side is stored as width and the smaller as height, so
                                // the pair is landscape whatever the current orientation. For
                                // example, a 1080 by 2200 content view is saved as width 2200 and
                                // height 1080.
                                PreferenceData.getInstance().setData("device_width", Math.max(width, height));
                                PreferenceData.getInstance().setData("device_height", Math.min(width, height));
                                ActivityNavigator.getInstance().setHomeScreenActivity(SplashActivity.this);
                                // Removing the listener after the first handled pass stops later
                                // layouts from rewriting the sizes or calling
                                // setHomeScreenActivity again.
                                rootView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    });
        } else {
            ActivityNavigator.getInstance().setHomeScreenActivity(SplashActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1 on the first launch, otherwise the stored count plus one, so a stored 4 becomes 5.
        int appcount = 1;
        // get app session count
        if (PreferenceData.getInstance().IsKeyContains("app_session_count")) {
            appcount = PreferenceData.getInstance().getData("app_session_count") + 1;
        }
        PreferenceData.getInstance().setData("app_session_count", appcount);
        Log2.debug(LOG, "getDynamicLink:countcount " + appcount);
        unregisterInternetEvents();
        SetNavigation();
    }

    @Override
    protected void onResume() {

        // Set before super.onResume, so the base class already sees false during its resume.
        AppState.IsStartBgMusic = false;
        super.onResume();
    }
}
