/*
 * The home-screen header sizes its logo, search and download icons, back button and category
 * drop-down from fractions of the screen width or header height, and forwards taps to a
 * HeaderTabListener. setMenuHeaders stores the listener, derives topHeaderHeight from the logo's
 * aspect ratio and attaches the icon click handlers. setDropdownMenu styles the drop-down and
 * appends category ids to categoryIdList. Drop-down selections, and setSelItemPos, map a position
 * to a "<id>_selected" icon and report the position through onLanguageClick. Every listener call
 * is null-safe, so taps made before setMenuHeaders runs are not forwarded.
 */
package com.syvinor.android.customview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.graphics.ColorUtils
import app.ids.ViewIds
import app.listener.HeaderTabListener
import app.log.Log2
import app.resource.ResourceManager
import app.config.LanguageUtils
import com.syvinor.android.R
import com.syvinor.android.fragment.YTHomeFragment
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.ViewUtils

/**
 * Acts as the drop-down's callback and as the back button's click listener, so events from both
 * arrive here.
 */
class CustomHomeTabHeaderView : RelativeLayout, CustomYTDropDownTextView.DDCallback, View.OnClickListener {
    var mHomeTabListener: HeaderTabListener? = null
    /**
     * Drop-down positions index into this list to build icon names. setDropdownMenu appends to it
     * and never clears it.
     */
    var categoryIdList: java.util.ArrayList<String>? = java.util.ArrayList()
    /**
     * Reads 0 until setMenuHeaders has computed topHeaderHeight.
     */
    val headerHeight: Int
        get() = topHeaderHeight

    var topHeaderHeight: Int = 0

    /**
     * Only the layout-inflation constructor is declared.
     */
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    /**
     * Only the back button is forwarded. Any other id, or a null view, is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.yt_back -> mHomeTabListener?.onHeaderTabClick(v)
        }
    }

    override fun onItemChanged(viewId: Int, pos: Int, iconName: String?) {
        // A null list counts as size 0, so every position is dropped. With 3 ids, positions 0 to 2
        // pass and position 3 is ignored.
        if ((if (categoryIdList != null) categoryIdList!!.size else 0) > pos) {
            Log2.debug(TAG, "onItemChanged $pos")

            SoundPlayer.playSound(R.raw.gamebuttonclicked)
            val lang_drop_down = findViewById<CustomYTDropDownTextView>(ViewIds.id_lang_drop_down_txt)
            // The icon resource name is the category id plus "_selected", so id "X" selects the
            // drawable named "X_selected".
            ResourceManager
                    .getDrawableId(context,
                            categoryIdList?.get(pos).toString() + "_selected")
                    .let { drawableId -> lang_drop_down.setDrawableLeft(drawableId).refresh() }

            // The listener is told only after the drop-down's icon has been redrawn.
            mHomeTabListener?.onLanguageClick(pos)
        }

    }

    /**
     * State changes are only logged and change nothing else.
     */
    override fun onStateChange(viewId: Int, state: Boolean) {
        Log2.debug(TAG, "onStateChange")

    }

    /**
     * A tap only plays the click sound. The selection itself arrives through onItemChanged.
     */
    override fun onTapped(viewId: Int) {
        Log2.debug(TAG, "onTapped:: $viewId")
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
    }

    @SuppressLint("ResourceAsColor")
    fun setDropdownMenu(itemSelPos: Int, categoryIdList: java.util.ArrayList<String>?) {
        if (context == null) return
        val isMobile = context?.resources?.getBoolean(R.bool.is_mobile)
        // Drop-down sizes scale with the header height. At 100 px, items are 86, the corner radius
        // is 35 and the indicator is 30.
        val catMenuHeight = ViewLayoutParams.headerHeight().toFloat()
        val DDItemHeight = (.86f * catMenuHeight).toInt()
        val cornerRadius = (0.35f * catMenuHeight).toInt()
        val indicatorSize = (.30f * catMenuHeight).toInt()
        val textSize: Int
        var itemPadding: Int
        if (isMobile == true) {
            textSize = (0.27 * catMenuHeight).toInt()
            // On phones the padding is 6% of 24% of the width, or of 26% when the aspect ratio is
            // 2 or less. For a 1080-wide screen with a ratio above 2: 0.24*1080 truncates to 259,
            // then 0.06*259 truncates to 15.
            itemPadding = if (DeviceDisplayInfo.DeviceRatio > 2) (0.24 * DeviceDisplayInfo.Width).toInt() else (0.26 * DeviceDisplayInfo.Width).toInt()
            itemPadding = (0.06 * itemPadding).toInt()
        } else {
            textSize = if (DeviceDisplayInfo.DeviceRatio < 1.5) (0.21 * catMenuHeight).toInt() else (0.23 * catMenuHeight).toInt()
            // On larger screens below ratio 1.5 it is 3% of 27% of the width. For 2048 px:
            // 552*0.03 truncates to 16. Otherwise it is 6% of 24%.
            itemPadding = (if (DeviceDisplayInfo.DeviceRatio < 1.5) (0.27 * DeviceDisplayInfo.Width).toInt() * 0.03 else (0.24 * DeviceDisplayInfo.Width).toInt() * 0.06).toInt()
        }
        val drawable = ResourceManager.getDrawable(
                getContext(), R.drawable.home_category_menu)
        // For width 1080: the menu is 288 wide, catMenuWidth_ is 65 and the top margin is 21.
        // catMenuWidth_ serves as both the back button size and the drop-down height.
        val catMenuWidth = (0.2673f * DeviceDisplayInfo.Width).toInt()
        val catMenuWidth_ = (0.2280f * catMenuWidth).toInt()
        val catMenuMarginTop = (0.075f * catMenuWidth).toInt()

        ViewLayoutParams.initParams(findViewById<View>(ViewIds.yt_back) as ImageView?
                , catMenuWidth_, catMenuWidth_, catMenuMarginTop, (catMenuMarginTop * 1.2f).toInt())
        findViewById<View>(ViewIds.yt_back).setOnClickListener(this)
        Log2.debug(YTHomeFragment.TAG, "setDDList::, catMenuWidth:: " + catMenuWidth + ", catMenuHeight:: " + catMenuWidth_)
        ViewLayoutParams.initParams(findViewById<View>(ViewIds.id_lang_drop_down_txt), catMenuWidth, catMenuWidth_, (0.0825f * DeviceDisplayInfo.Width).toInt(), catMenuMarginTop)
        findViewById<View>(ViewIds.id_lang_drop_down_txt).background = drawable
        // Ids are appended only when both lists exist, so a second call adds the same ids again.
        if (categoryIdList != null && this.categoryIdList != null) {
            this.categoryIdList!!.addAll(categoryIdList)
        }

        Log2.debug(YTHomeFragment.TAG, "setDDList::" + categoryIdList?.size)
        // Bounds are checked against the argument, not the stored list. An out-of-range itemSelPos
        // falls back to the "Learning_selected" icon.
        val iconName = if ((if (categoryIdList != null) categoryIdList.size else 0) > itemSelPos) categoryIdList?.get(itemSelPos).toString() + "_selected" else "Learning_selected"
        // Each setter returns a nullable, so a null at any step silently skips the remaining
        // configuration.
        context?.let {
            findViewById<View>(ViewIds.id_lang_drop_down_txt)?.let {
                (it as CustomYTDropDownTextView).setCallback(this)
                        ?.setIndicator(androidx.core.content.ContextCompat.getDrawable(
                                context, R.drawable.ic_drop_down_yt))
                        ?.resizeIndicator(indicatorSize)
                        ?.refreshIndicator()
                        ?.setCornerRadius(cornerRadius)
                        ?.setItemHeight(DDItemHeight)
                        ?.setViewTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                        ?.setDividerHeight(1)
                        ?.setTickBgColor(ResourceManager.getColor(context, R.color.clr_dd_tick_bg))
                        ?.setStrokeWidth(1)
                        ?.setStrokeColor(ColorUtils.setAlphaComponent(Color.WHITE, 255))
                        ?.setItemPadding(itemPadding)
                        ?.setViewPadding()
                        ?.setItemHighlightColor(ResourceManager.getColor(context, R.color.clr_dd_item_sel_bg))
                        ?.setItemBgSelColor(ResourceManager.getColor(context, R.color.clr_dd_item_sel_bg))
                        ?.setDrawableLeft(ResourceManager
                                .getDrawableId(context, iconName))?.setDDList(categoryIdList, itemSelPos)?.refresh()
            }
        }

        // The pop-up is shifted up by 1.05 times the drop-down height. A height of 65 gives an
        // offset of -68.
        findViewById<CustomYTDropDownTextView>(ViewIds.id_lang_drop_down_txt)?.setYOffSet(-(catMenuWidth_ * 1.05f).toInt())
    }

    fun setMenuHeaders(context: Activity, mHomeTabListener: HeaderTabListener?) {

        this.mHomeTabListener = mHomeTabListener
        // The English logo is the default. The other drawable is used when only one language is
        // configured.
        var logoDrawableId = R.drawable.home_chu_logo_eng
        if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) logoDrawableId = R.drawable.ic_tab_syvinor_logo_spanish_es
        // The !! throws if the logo drawable cannot be loaded.
        val drawable: Drawable = ResourceManager
                .getDrawable(context, logoDrawableId)!!

        val chuchuLogoWidth = (0.5083f * DeviceDisplayInfo.Width).toInt()
        // The logo is scaled to 50.83% of the width, keeping its aspect ratio. At 1080 wide, a
        // 400x200 drawable becomes 548x274, and the header becomes 328.
        val ratio = chuchuLogoWidth.toFloat() / drawable.intrinsicWidth
        val LogoHeight = (ratio * drawable.intrinsicHeight).toInt()

        Log2.debug(TAG, "width:: $chuchuLogoWidth, height:: $LogoHeight")

        topHeaderHeight = (LogoHeight * 1.2f).toInt()
        ViewLayoutParams.initParams(findViewById<View>(ViewIds.home_logo) as ImageView?, chuchuLogoWidth, LogoHeight)
        findViewById<View>(ViewIds.home_logo).background = drawable
        // Applies the computed header height to this view, passing 0 for the width.
        ViewLayoutParams.initParams(this, 0, topHeaderHeight)
        val settingsIconSize = (0.0494f * DeviceDisplayInfo.Width).toInt()
        // The download icon appears only when cached downloads exist. The settings container then
        // widens to 2.5 icons and moves left by half an icon. At width 1080 with 53 px icons, that
        // gives 132 wide at 453 instead of 106 at 479.
        if (VideoCache.getInstance().downloadedVideoList.size > 0) {
            ViewUtils.showHideView(findViewById<View>(ViewIds.id_download_icon) as ImageView?, true)
            ViewLayoutParams.initParams(findViewById<View>(ViewIds.id_home_parent_settings) as LinearLayout?, (2.5f * settingsIconSize).toInt(), settingsIconSize,
                    DeviceDisplayInfo.Width - (chuchuLogoWidth + (1.5f * settingsIconSize).toInt()), (0.5f * settingsIconSize).toInt())
            ViewLayoutParams.initParams(findViewById<View>(ViewIds.id_download_icon) as ImageView?, settingsIconSize, settingsIconSize,
                    (0.15f * settingsIconSize).toInt())
        } else {
            ViewLayoutParams.initParams(findViewById<View>(ViewIds.id_home_parent_settings) as LinearLayout?, settingsIconSize * 2, settingsIconSize,
                    DeviceDisplayInfo.Width - (chuchuLogoWidth + settingsIconSize), (0.5f * settingsIconSize).toInt())
        }
        ViewLayoutParams.initParams(findViewById<View>(ViewIds.id_search_icon) as ImageView?, settingsIconSize, settingsIconSize)
        // Both handlers capture the listener passed here, so a later change to mHomeTabListener
        // does not reach them.
        findViewById<View>(ViewIds.id_search_icon).setOnClickListener(SearchClickListener(mHomeTabListener))
        findViewById<View>(ViewIds.id_download_icon).setOnClickListener(DownloadClickListener(
                mHomeTabListener))

    }

    /**
     * Unlike onItemChanged, this performs no size check and plays no sound before reading
     * categoryIdList and notifying the listener.
     */
    fun setSelItemPos(pos: Int) {
        findViewById<View>(ViewIds.id_lang_drop_down_txt)?.let {
            ((it as CustomYTDropDownTextView).setDrawableLeft(ResourceManager.getDrawableId(context,
                    categoryIdList?.get(pos).toString() + "_selected"))?.
                    setTextAtPos(pos))?.refresh()
        }
        mHomeTabListener?.onLanguageClick(pos)
    }

    companion object {

        val TAG = CustomHomeTabHeaderView::class.java.getSimpleName()
    }

    /**
     * Holds the listener given at construction and forwards the clicked view to onHeaderTabClick
     * when that listener is non-null.
     */
    private class SearchClickListener internal constructor(private val mHomeTabListener: HeaderTabListener?) : View.OnClickListener {
        override fun onClick(view: View) {
            if (null != mHomeTabListener) mHomeTabListener.onHeaderTabClick(view)
        }
    }

    /**
     * Behaves like SearchClickListener, but is attached to the download icon.
     */
    private class DownloadClickListener internal constructor(private val mHomeTabListener: HeaderTabListener?) : View.OnClickListener {
        override fun onClick(view: View) {
            if (null != mHomeTabListener) mHomeTabListener.onHeaderTabClick(view)
        }
    }
}
