/*
 * Hosts YTHomeFragment in a sensor-landscape activity. If VideoCache has no plist data yet, it
 * redirects to the splash screen and skips all setup. On create it moves watch data stored as JSON
 * under "BG_FROM_VP_AND_CLR_THE_APP" into WatchCountRecorder on a background thread. Returning
 * from the player with the player result code while "LocalStockUpload" is stored makes the
 * fragment send watch counts to the server. Resume and pause keep AppState.IsAppInForeground in
 * step with this activity.
 */
package com.syvinor.android.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.google.gson.Gson
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.fragment.YTHomeFragment
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.RecommendedVideo
import com.syvinor.android.utility.WatchCountRecorder

class YTHomeActivity : AppBaseActivity() {

    var mYTHomeFragment: YTHomeFragment? = null

    // Stores the watch data saved when the app was left from the video player
    private val WatchTimeUploader = Runnable {
        // The destructuring takes the first three components of WatchDataFromQuitApp in
        // declaration order, and they are used as the video id, duration and count.
        val (videoId, watchedDuration, watchedCount) = Gson().fromJson(
            PreferenceData.getInstance()
                .getStringData("BG_FROM_VP_AND_CLR_THE_APP"),
            RecommendedVideo.WatchDataFromQuitApp::class.java
        )
        // The key is removed before the insert, so the stored JSON is read only once.
        PreferenceData.getInstance()
            .removeKey("BG_FROM_VP_AND_CLR_THE_APP")
        WatchCountRecorder.insertData(
            videoId, watchedDuration.toLong(), watchedCount
        )
    }

    private fun updateWatchTime() {
        if (PreferenceData.getInstance()
                .IsKeyContains("BG_FROM_VP_AND_CLR_THE_APP")
        ) {
            // A plain thread keeps the JSON parsing and the insert off the main thread.
            Thread(WatchTimeUploader).start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == ConstantKey.PLAYER_SCREEN_RESULT_CODE && PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
            // The safe call covers the case where onCreate returned early and no fragment was
            // created.
            mYTHomeFragment?.checkAndUpdateVideoWatchCountToServer()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return happens before setContentView, so mYTHomeFragment stays null and
        // updateWatchTime is not called.
        if (VideoCache.getInstance().plistData == null) {
            ActivityNavigator.getInstance().reDirectSplashActivity(this, null)
            return
        }
        setContentView(R.layout.activity_yt_home)
        mYTHomeFragment = YTHomeFragment()
        mYTHomeFragment?.let {
            val ft = supportFragmentManager.beginTransaction()
            ft.addToBackStack(null)
            ft.add(R.id.yt_home_root, it)
            ft.commit()
        }
        updateWatchTime()
    }

    override fun onPause() {
        super.onPause()
        AppState.IsAppInForeground = false
    }

    override fun onResume() {
        // The flag is set before super.onResume() runs, not after it.
        AppState.IsStartBgMusic = true
        super.onResume()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        ActivityNavigator.getInstance().reDirectSplashActivity(this, null)
        AppController.getInstance().setCurrentActivity(this)
        AppState.IsAppInForeground = true
    }

    companion object {
        val TAG = YTHomeActivity::class.java.simpleName
    }
}
