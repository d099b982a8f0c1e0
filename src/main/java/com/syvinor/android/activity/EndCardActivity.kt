/*
 * Shows an end screen with a single button that opens or fetches the pro app. onCreate sizes the
 * button from the screen height and the normal button drawable's aspect ratio. It labels the
 * button by whether the pro app package is installed and registers the activity as the button's
 * click listener. onClick then plays a sound and hands off to AppIntentLauncher.
 */
package com.syvinor.android.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import app.resource.ResourceManager
import app.ids.ViewIds

import com.syvinor.android.R
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.SoundPlayer

class EndCardActivity : AppBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.endcard_activity)

        // This screen-height fraction is the base height for the button width; a 1080 px height
        // gives 227.
        val height:Int = (DeviceDisplayInfo.Height * 0.2107f).toInt()
        val width:Int
        findViewById<RelativeLayout>(ViewIds.ic_download_now).background = DrawableManager.stateListFromDrawableRes(
            this,
            R.drawable.btn_multi_color_normal,
            R.drawable.btn_multi_color_active,
            null,
            null)

        val bgDrawable:Drawable?
                = ResourceManager.getDrawable(this, R.drawable.btn_multi_color_normal)
        // The button's set height: 1080 * 0.183 gives 197 px, which also drives the text size (197
        // * 0.3 = 59 px) and the tall-screen margin.
        val viewHeight = (DeviceDisplayInfo.Height * 0.183f).toInt()
        if (bgDrawable != null) {
            val mHeight = bgDrawable.intrinsicHeight
            val mWidth = bgDrawable.intrinsicWidth
            // Keeps the normal drawable's proportions: a 100 x 400 drawable and a height of 227
            // give a width of 227 / 100 * 400 = 908. A missing drawable gives a width of 0.
            width = (height / mHeight.toFloat() * mWidth).toInt()

        } else {
            width = 0
        }

        ViewLayoutParams.initParams(
            findViewById<RelativeLayout>(ViewIds.ic_download_now),
            width,
            viewHeight,
            0,
            0,
            0, (height * 0.2f).toInt())

        // extra top margin for the button image on devices with a ratio above 2
        if (DeviceDisplayInfo.DeviceRatio > 2.0) {
            val pTopMargin = viewHeight / 7
            ViewLayoutParams.initParams(
                findViewById<ImageView>(ViewIds.cnt_btn)
                , 0, 0, 0, pTopMargin
            )

        }

        findViewById<CustomTextView>(ViewIds.app_install_txt)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHeight * 0.3f)

        val appIsInstalled: Boolean = AppIntentLauncher.appInstalledOrNot(
            getString(R.string.pro_app_package_name),
            this@EndCardActivity
        )
        findViewById<CustomTextView>(ViewIds.app_install_txt)?.setText(
            if (appIsInstalled) "OPEN" else "Download Now"
        )

        findViewById<RelativeLayout>(ViewIds.ic_download_now)?.setOnClickListener(this)
    }

    /**
     * Only plays a sound; super is not called, so the inherited back handling does not run.
     */
    override fun onBackPressed() {
        SoundPlayer.playSound(com.syvinor.android.R.raw.game_click_game_home)
    }

    override fun onClick(v: View?) {
        SoundPlayer.playSound(com.syvinor.android.R.raw.gamebuttonclicked)
        // A null view gives a null id, which matches no branch and so does nothing beyond the
        // sound.
        val i = v?.id
        if (i == R.id.ic_download_now) {
            AppIntentLauncher.openOrDownloadProAppNavigation(
                this@EndCardActivity,
                getString(R.string.pro_app_package_name)
            )
        }
    }
}
