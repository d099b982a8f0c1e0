/*
 * Builds a full-version promotion screen whose views are positioned and sized in code from the
 * screen dimensions, then routes taps either to closing the screen or to the pro app. onCreate
 * sets the layout and calls init. init logs the display parameters and lays out the close icon,
 * top panel, app logo, side images, content image and install button. It labels the button OPEN or
 * INSTALL from an installed check on the pro app package and registers the activity as the click
 * listener for the close and install views. onClick plays a sound before dispatching on the tapped
 * view's id.
 */
package com.syvinor.android.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import app.log.Log2
import app.resource.ResourceManager
import app.ids.ViewIds

import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.SoundPlayer

class GetFullVersionActivity : AppBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_full_version)
        init()
    }

    private fun init() {

        // The close icon is 5% larger than the shared icon size, with a margin of a tenth of that
        // size.
        val margin: Int = (ViewLayoutParams.iconSize() * 0.1f).toInt()
        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.id_close_btn)
            ,
            (ViewLayoutParams.iconSize() * 1.05f).toInt(),
            (ViewLayoutParams.iconSize() * 1.05f).toInt(),
            0,
            margin,
            margin
        )

        val deviceRatio = DeviceDisplayInfo.DeviceRatio
        val diagonal = DeviceDisplayInfo.Height
        val metrices = AppController.getInstance().resources.displayMetrics
        Log2.debug(
            TAG,
            "Device Params $deviceRatio x $diagonal Density: ${metrices.densityDpi}"
        )

        var yPos: Int
        //Set top panel
        val yHeight: Int  = (DeviceDisplayInfo.Height * 0.2107f).toInt()
        val bgDrawable: Drawable? =
            ResourceManager.getDrawable(this, R.drawable.bg_full_version_top)
        var xPos: Int
        var xSize: Int
        if (bgDrawable != null) {
            val pHeight: Int = bgDrawable.intrinsicHeight
            val pWidth: Int = bgDrawable.intrinsicWidth
            // Scales the top panel to height yHeight while keeping the drawable's aspect ratio;
            // with no drawable the width falls to 0.
            xSize = (yHeight / pHeight.toFloat() * pWidth).toInt()
        } else {
            xSize = 0
        }
        // Centres the panel horizontally: a 1920 px wide screen and a 908 px panel give an xPos of
        // (1920 - 908) / 2 = 506.
        xPos = ((DeviceDisplayInfo.Width - xSize) / 2f).toInt()

        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.top_panel), xSize, yHeight,
            xPos
        )

        //set app icon
        val size: Int =
            (DeviceDisplayInfo.Width * 0.094f).toInt()
        // The logo side is 9.4% of screen width; at 1920 px that is 180, giving a yPos of 9 and an
        // xPos of 54 when DeviceRatio exceeds 1.6, otherwise 216.
        yPos = (size * 0.05f).toInt()
        xPos = if (DeviceDisplayInfo.DeviceRatio > 1.6) {
            (size * 0.3f).toInt()
        } else (size * 1.2f).toInt()

        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.app_logo),
            size, size,
            yPos,
            xPos
        )


        //left icon
        xSize = (DeviceDisplayInfo.Width * 0.214f).toInt()
        // The side images get a width fraction and a second value derived from it; for the left
        // image at width 1920 these are 410 and 684.
        xPos = (xSize * 1.67f).toInt()

        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.id_left_img),
            xSize, xPos
        )

        //right icon
        xSize = (DeviceDisplayInfo.Width * 0.22f).toInt()
        xPos = (xSize * 1.727f).toInt()

        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.id_right_img),
            xSize, xPos
        )

        //Set the full version content
        val width: Int =
            (DeviceDisplayInfo.Width * 0.588f).toInt()
        // At screen width 1920 the content image is 1128 wide and 445 tall (a 0.395 ratio), at
        // xPos 1920 * 0.411 / 1.6 = 493. Its yPos is 1.15 times the top panel height, so 227 gives
        // 261.
        xPos = ((DeviceDisplayInfo.Width * 0.411f) / 1.6f).toInt()
        yPos = (yHeight * 1.15f).toInt()

        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.id_content_txt),
            width,
            (width * 0.395).toInt(),
            xPos, yPos
        )

        findViewById<RelativeLayout>(ViewIds.app_install).setBackground(
            DrawableManager.stateListFromDrawableRes(
                this,
                R.drawable.btn_multi_color_normal,
                R.drawable.btn_multi_color_active,
                null,
                null
            )
        )

        val bgDr = ResourceManager
            .getDrawable(this, R.drawable.btn_multi_color_normal)
        val buttonHeight: Int = (DeviceDisplayInfo.Height * 0.183f).toInt()
        // The button width follows the normal drawable's aspect ratio scaled to yHeight, while its
        // set height is buttonHeight; a missing drawable gives a width of 0.
        xSize = if (bgDr != null) {
            (yHeight.toFloat() / bgDr.intrinsicHeight * bgDr.intrinsicWidth).toInt()
        } else {
            0
        }

        ViewLayoutParams.initParams(
            findViewById<RelativeLayout>(ViewIds.app_install),
            xSize, buttonHeight,
            0, 0,
            0, (yHeight * 0.2f).toInt()
        )

        // Text size is in raw pixels, 30% of the button height.
        findViewById<CustomTextView>(ViewIds.app_install_txt)
            .setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonHeight * 0.30f)

        val appIsInstalled: Boolean = AppIntentLauncher.appInstalledOrNot(
            getString(R.string.pro_app_package_name),
            this@GetFullVersionActivity
        )
        findViewById<CustomTextView>(ViewIds.app_install_txt)?.setText(
            if (appIsInstalled) "OPEN" else "INSTALL"
        )

        findViewById<ImageView>(ViewIds.id_close_btn)?.setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.app_install)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        SoundPlayer.playSound(com.syvinor.android.R.raw.gamebuttonclicked)
        Log2.info(TAG, "onClick")
        val id = v?.id
        // Close finishes this activity; the install branch leaves it open while the pro app is
        // opened or fetched. Any other id, including null, does nothing beyond the sound.
        if (id == R.id.id_close_btn) {
            Log2.info(TAG, "onClick close_btn")
            finish()
        } else if (id == R.id.app_install) {
            AppIntentLauncher.openOrDownloadProAppNavigation(
                this@GetFullVersionActivity,
                getString(R.string.pro_app_package_name)
            )
        }
        
    }

    companion object {
        const val TAG: String = "GetFullVersionActivity"
    }
}
