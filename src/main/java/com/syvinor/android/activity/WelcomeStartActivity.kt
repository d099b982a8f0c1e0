/*
 * Shows a welcome screen with one button whose size is derived from the display width. Clicking it
 * plays a sound, stores the "AppFirstOpened" flag, sets a result carrying the next-screen code and
 * finishes. On every resume a runnable is posted 10 ms later; it plays the video of a pending
 * local notification that is held in the shared AppState.LocalNotificationVideoId.
 */
package com.syvinor.android.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import app.listener.ButtonClickListener
import app.touch.LocalNotificationManager
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.customview.CustomButtonView
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer

/**
 * Start screen with a single button that plays a sound, sets the "AppFirstOpened" preference to 1
 * and closes the activity with the result HomeActivity waits for (20184, NextScreen 20185).
 */
class WelcomeStartActivity : AppBaseActivity(), ButtonClickListener {

    // Plays the video of a pending local notification, if there is one
    private val LocalNotificationRunnable = object : Runnable {

        override fun run() {
            // The id is cleared before the video is started, so a later resume does not play the
            // same notification again.
            if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                val VideoId: String = AppState.LocalNotificationVideoId!!
                AppState.LocalNotificationVideoId = null
                LocalNotificationManager.getInstance().LocalVideoNotifyPlayVideo(VideoId, false)
            }
        }
    }


    /**
     * mViewId is not checked, so every view that reports clicks to this listener takes this same
     * path.
     */
    override fun onButtonClick(mViewId: Int) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        PreferenceData.getInstance().setData("AppFirstOpened", 1)
        setResult(20184, Intent().putExtra("NextScreen", ConstantKey.HOME_SCREEN_RESULT_CODE))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_activity)
        // Runs before DeviceDisplayInfo.Width is read below, so the button size uses the metrics
        // as they stand after this call.
        AppController.getInstance().getDeviceMetrics()
        val background = ContextCompat.getDrawable(this, R.drawable.ic_pink_active)
        // The button width is 20% of the display width and the height keeps the drawable's aspect
        // ratio. For example, with a width of 1920 the button is 384 wide, and a 200x100 drawable
        // gives 384 / 200 * 100 = 192 high.
        val mBtnWidth = (DeviceDisplayInfo.Width * 0.2f).toInt()
        val mBtnHeight =
            (mBtnWidth.toFloat() / CommonUtils.setDrawableWidth(background) * CommonUtils.setDrawableHeight(
                background
            )).toInt()

        val mWelcomeStartBtn = findViewById<CustomButtonView>(ViewIds.startBtn)
        // The last argument is 15% of the button width, for example 384 * 0.15 = 57.6.
        mWelcomeStartBtn.setAttributes(
            this,
            mBtnWidth,
            mBtnHeight,
            this,
            resources.getString(R.string.welcome_start),
            R.array.pink_drawable,
            (mBtnWidth * 0.15f).toFloat()
        )
    }


    override fun onResume() {
        super.onResume()
        // A new Handler is created on each resume.
        Handler().postDelayed(LocalNotificationRunnable, 10)
    }
}
