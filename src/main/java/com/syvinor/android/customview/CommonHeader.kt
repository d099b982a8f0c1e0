/*
 * A RelativeLayout header that inflates its children from a layout resource when constructed, then
 * lets the host set up a back icon, a logo-or-title slot and up to two right-side icon buttons
 * with optional captions. Sizes come from screen width and aspect ratio in DeviceDisplayInfo and
 * from the header and icon sizes in ViewLayoutParams, so those must hold real values before the
 * setters run. Every click listener reads the callback field when the click happens, so a callback
 * set later still receives clicks, and a null callback makes clicks do nothing.
 */
package com.syvinor.android.customview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.ids.ViewIds
import app.config.LanguageUtils
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.ViewUtils

class CommonHeader : RelativeLayout {
    val mTag = "CommonHeader"
    var callback: CommonHeaderCallback? = null
    /**
     * Stays 0 until setLogoVisibility runs; logoHeight returns this field.
     */
    var mLogoHeight = 0


    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initialize(context)
    }

    /**
     * Both constructors call this. The layout is inflated into this header, so each later
     * findViewById looks up one of its children.
     */
    fun initialize(context: Context) {
        inflate(context, R.layout.common_header_layout_new, this)
    }

    fun setCallbackListener(callback: CommonHeaderCallback) {
        this.callback = callback
    }

    /**
     * Despite the name, this never hides the icon: it sets the layout params, resolves the
     * drawable id through ResourceManager, wires the click and sets it VISIBLE.
     */
    fun setLeftIconVisibility(leftIconDrawableId: Int) {
        ViewLayoutParams.backBtnStandaloneParams(findViewById<ImageView>(ViewIds.id_ch_back))
        findViewById<ImageView>(ViewIds.id_ch_back).setImageDrawable(ResourceManager.getDrawable(context, leftIconDrawableId))
        findViewById<ImageView>(ViewIds.id_ch_back).setOnClickListener { callback?.onLeftStartIconClicked() }
        findViewById<ImageView>(ViewIds.id_ch_back).visibility = VISIBLE
    }

    fun setLogoVisibility(isLogo: Boolean) {

        val drawable = ContextCompat.getDrawable(context, R.drawable.img_logo)
        // The logo takes 67% of screen width by default, 60% when the ratio is below 1.5, and
        // 57.5% above 2. For example, width 1080 at ratio 2.1 gives 621.
        var width = (DeviceDisplayInfo.Width * 0.67f).toInt()
        if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            width = (DeviceDisplayInfo.Width * 0.6f).toInt()
        }
        if (DeviceDisplayInfo.DeviceRatio > 2) {
            width = (DeviceDisplayInfo.Width * 0.575f).toInt()
        }
        assert(drawable != null)
        // Holds the drawable's height-to-width ratio, not a height. A 600x200 logo gives 0.333, so
        // width 621 yields mLogoHeight 207.
        val height: Float = drawable!!.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        mLogoHeight = (width * height).toInt()
        findViewById<ImageView>(R.id.id_ch_logo).layoutParams.width = width
        findViewById<ImageView>(R.id.id_ch_logo).layoutParams.height = mLogoHeight
        ViewLayoutParams.setLinearLayoutParams(findViewById<ImageView>(ViewIds.id_ch_logo), width, mLogoHeight)
        // The title text gets the same width and height as the logo, so whichever is shown fills
        // the same box.
        ViewLayoutParams.setLinearLayoutParams(findViewById<CustomTextView>(ViewIds.id_ch_tittle_txt), width, mLogoHeight)

        // The text size in pixels is 45% of the header height, for example 72px for a 160px
        // header.
        findViewById<CustomTextView>(ViewIds.id_ch_tittle_txt).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (ViewLayoutParams.headerHeight().toDouble() * 0.45).toFloat()
        )
        ViewUtils.showHideView(findViewById<ImageView>(ViewIds.id_ch_logo), isLogo)
        // Exactly one of logo and title ends up visible.
        if (isLogo) {
            ViewUtils.showHideView(findViewById<CustomTextView>(ViewIds.id_ch_tittle_txt), false)
        }else{
            ViewUtils.showHideView(findViewById<CustomTextView>(ViewIds.id_ch_tittle_txt), true)
        }
        Log2.debug(mTag, "CommonHeader $width, $mLogoHeight")
    }

    val logoHeight: Int
        get() = mLogoHeight


    fun setRightIconVisibility(
        rightEndIconDrawableId: Int,
        rightEndIconText: String?,
        rightStartIconDrawableId: Int,
        rightStartIconText: String?
    ) {
        // A zero end id skips both right icons, because the start icon is only set up after the
        // end icon.
        if (rightEndIconDrawableId == 0) return
        val maxH = ViewLayoutParams.iconSize()
        var textSize = 0f
        // Captions use 19% of the icon size on screens with a ratio below 1.5, 22% for the "ta"
        // locale, and 25% otherwise. For an icon size of 100px that is 19, 22 or 25px.
        textSize = if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            maxH.toFloat() * 0.19f
        } else if (LanguageUtils.getLocaleLanguage() == "ta") {
            maxH.toFloat() * 0.22f
        } else {
            maxH.toFloat() * 0.25f
        }

        var width = 0f
        // Each right container is 1.6 or 1.78 times the icon size wide, for example 160 or 178px
        // for 100px.
        width = if (DeviceDisplayInfo.DeviceRatio < 1.5) {
            maxH * 1.6f
        } else {
            maxH * 1.78f
        }

        ViewLayoutParams.setRelativeLayoutParams(findViewById<LinearLayout>(ViewIds.id_ch_right), width.toInt(), 0)

        // The image values are derived from the icon size: for 100px the call passes 65 and 8
        // twice.
        ViewLayoutParams.setLinearLayoutParams(
            findViewById<ImageView>(ViewIds.id_ch_right_end),
            0,
            (maxH.toDouble() * 0.65).toInt(),
            0,
            (maxH.toDouble() * 0.08).toInt(),
            0,
            (maxH.toDouble() * 0.08).toInt(),
            0
        )
        findViewById<ImageView>(ViewIds.id_ch_right_end).setImageDrawable(ResourceManager.getDrawable(context, rightEndIconDrawableId))
        // An empty caption leaves the text view's visibility as it was; it is never hidden here.
        if (!CommonUtils.isNullOrEmpty(rightEndIconText)) {
            findViewById<CustomTextView>(ViewIds.id_ch_right_end_txt).visibility = VISIBLE
            findViewById<CustomTextView>(ViewIds.id_ch_right_end_txt).text = rightEndIconText
            findViewById<CustomTextView>(ViewIds.id_ch_right_end_txt).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
        }
        // The click is bound to the whole container, so the caption responds as well as the image.
        findViewById<LinearLayout>(ViewIds.id_ch_right).setOnClickListener { callback?.onRightEndIconClicked() }
        findViewById<LinearLayout>(ViewIds.id_ch_right).visibility = VISIBLE

        // Only with a nonzero start id does the second icon get set up.
        if (rightStartIconDrawableId == 0) return
        ViewLayoutParams.setRelativeLayoutParams(findViewById<LinearLayout>(ViewIds.id_ch_right_start), width.toInt(), 0)

        ViewLayoutParams.setLinearLayoutParams(
            findViewById<ImageView>(ViewIds.id_ch_right_start_img),
            0,
            (maxH.toDouble() * 0.65).toInt(),
            0,
            (maxH.toDouble() * 0.08).toInt(),
            0,
            (maxH.toDouble() * 0.08).toInt(),
            0
        )
        findViewById<ImageView>(ViewIds.id_ch_right_start_img).setImageDrawable(ResourceManager.getDrawable(context, rightStartIconDrawableId))
        if (!CommonUtils.isNullOrEmpty(rightStartIconText)) {
            findViewById<CustomTextView>(ViewIds.id_ch_right_start_txt).visibility = VISIBLE
            findViewById<CustomTextView>(ViewIds.id_ch_right_start_txt).text = rightStartIconText
            findViewById<CustomTextView>(ViewIds.id_ch_right_start_txt).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize
            )
        }
        findViewById<LinearLayout>(ViewIds.id_ch_right_start).setOnClickListener { callback?.onRightStartIconClicked() }
        findViewById<LinearLayout>(ViewIds.id_ch_right_start).visibility = VISIBLE
    }

    /**
     * This only sets the text; the title shows only after setLogoVisibility(false).
     */
    fun setTittle(tittle: String) {
        findViewById<CustomTextView>(ViewIds.id_ch_tittle_txt).text = tittle
    }

    /**
     * The host implements this to receive the header's clicks; each method is called from the
     * matching click listener.
     */
    interface CommonHeaderCallback {
        /**
         * Left start icon callback
         */
        fun onLeftStartIconClicked()

        /**
         * Right end icon callback
         */
        fun onRightEndIconClicked()

        /**
         * Right start icon callback
         */
        fun onRightStartIconClicked()
    }
}
