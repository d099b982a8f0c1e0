/*
 * Builds a horizontal row of tappable items, each a vertical container holding an icon layout
 * above a text label button, sized from one height value. Callers fill the row with setItems, set
 * the height with setViewHeight and the listener with setCallback, then call refresh, which
 * rebuilds every child and calls enable(true) to wire click listeners. A tap on an icon or its
 * label shakes that container's icon layout through the single shared animator mRotateAnim and
 * reports the start and end of the shake to the callback. destroy clears items, callback and
 * animator and removes all children.
 */
package com.syvinor.android.customview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.Keep
import app.config.LanguageUtils
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.SpotifyDataHolder

/**
 * Row of icon buttons with labels that wiggle when tapped.
 */
class CustomAnimatedView : LinearLayout, View.OnClickListener {

    /**
     * Receives start and end events from both click paths; null means taps still shake but report
     * nothing.
     */
    private var mCallback: OnIconAnimateListener? = null
     /**
      * Owned copy of the items; setItems replaces its contents and refresh reads it, so a change
      * shows only after the next refresh.
      */
     val items = ArrayList<IconObj>()
    /**
     * Base height from which refresh derives every size; while it is 0 all children are laid out
     * with zero size.
     */
    private var mItemHeight = 0

    /**
     * Shared by every item, so at most one shake runs at a time across the whole row.
     */
    private var mRotateAnim: ObjectAnimator? = null
    /**
     * Set to true when refresh skips the MUSIC item and back to false when a later PRO_APP item is
     * built; no shown code reads it.
     */
    private var isBelowLollipop = false


    /**
     * With IconClickListener, position is the container's child index, which differs from
     * IconObj.id once MUSIC has been skipped.
     */
    interface OnIconAnimateListener {
        /**
         * @param position : Position of the view in the Linear Layout.
         * @param TAG : TAG used in the Child view.
         */
        fun onIconAnimateStart(position: Int, TAG: String)

        /**
         * @param position : Position of the view in the Linear Layout.
         * @param TAG : TAG used in the Child view.
         */
        fun onIconAnimateEnd(position: Int, TAG: String)
    }

    /**
     * resId is the icon image, btnResId and btnPressedResId are the label's normal and pressed
     * backgrounds, new adds a badge, and tag is copied onto the icon layout and label so listeners
     * can report it.
     */
    @Keep
    data class IconObj(
            val id: Int,
            val resId: Int,
            val btnResId: Int,
            val btnPressedResId: Int,
            val str: String?,
            var new: Boolean = false,
            val tag: String

    )

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun init() {

    }

    /**
     * To destroy this view.
     */
    fun destroy() {
        items.clear()
        mCallback = null
        // mCallback is already null here, so the end event that Animator.cancel also dispatches
        // reaches no listener.
        if (mRotateAnim != null) mRotateAnim?.cancel()
        mRotateAnim = null
        removeAllViews()
    }

    /**
     * Set the listener to current view.
     *
     * @param enable : True if need to enable this view.
     */
    fun enable(enable: Boolean) {
        if (childCount == 0) return
        var v: View?
        var iconView: View?
        for (i in 0 until childCount) {
            // The icon layout is the view to shake, and the same view is passed for both the icon
            // and the label so either tap shakes the icon.
            v = (getChildAt(i) as LinearLayout?)?.getChildAt(0)
            iconView = (getChildAt(i) as LinearLayout?)?.getChildAt(0)
            // Passing false clears the listener; i is the container's index among this view's
            // children.
            iconView?.setOnClickListener(if (enable) IconClickListener(i, v) else null)
            iconView = (getChildAt(i) as LinearLayout?)?.getChildAt(1)
            iconView?.setOnClickListener(if (enable) IconClickListener(i, v) else null)
        }
    }

    override fun onClick(iconView: View?) {
        Log2.info("OnClick111", iconView.toString())
        // Acts only on a LinearLayout whose tag is an Int and which has a first child, and only
        // while no shake is running.
        if (iconView != null && iconView is LinearLayout) {
            val layout: LinearLayout = iconView
            if ((layout).getChildAt(0) == null) return
            if ((layout).tag !is Int) return
            if (mRotateAnim != null && mRotateAnim?.isRunning == true) return
            // Rotation keyframes 0, -15, 15, -15, 15, 0 degrees, spread linearly over 400 ms, give
            // five 80 ms swings.
            mRotateAnim = ObjectAnimator.ofFloat(
                    (layout).getChildAt(0), "rotation", 0f, -15f, 15f, -15f, 15f, 0f)
            mRotateAnim?.setInterpolator(LinearInterpolator())
            mRotateAnim?.setDuration(400)
            mRotateAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    if (mCallback != null) mCallback?.onIconAnimateStart(
                            (layout).id,
                            (layout).tag.toString()
                    )
                }

                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    if (mCallback != null) mCallback?.onIconAnimateEnd(
                            (layout).tag as Int,
                            (layout).tag.toString()
                    )
                }

                override fun onAnimationCancel(animator: Animator) {}
            })
            mRotateAnim?.start()
        }
    }

    /**
     * To enable & refresh all the child views added to this view.
     */
    @SuppressLint("DefaultLocale")
    fun refresh(from: Int) {
        // Children are always rebuilt from scratch; with no items the row stays empty and enable
        // is not called.
        removeAllViews()
        if (items.size == 0) return
        if (context == null) return

        val isTamil = LanguageUtils.getLocaleLanguage() == "ta"
        var iconWidth: Int
        var iconHeight: Int
        var textHeight: Int
        var textSize: Float
        var iconPadding: Int
        var bottomMargin: Int
        var iconMargin: Int
        var spacing: Float
        var prop: Float

        // Tamil labels use a smaller text ratio and taller line spacing than other languages.
        prop = if (isTamil) .33f else .4f
        // Example with mItemHeight 200: iconWidth 170, textHeight 36, iconPadding 10, bottomMargin
        // 10, iconHeight 200-36-10-10 = 144, textSize 36*0.4 = 14.4 px, or 11.88 px for Tamil.
        iconWidth = (mItemHeight * .85f).toInt()
        textHeight = (mItemHeight * 0.18f).toInt()
        iconPadding = (mItemHeight * 0.05f).toInt()
        bottomMargin = (mItemHeight * 0.05f).toInt()
        iconMargin = 0
        iconHeight = mItemHeight - textHeight - bottomMargin - iconPadding
        textSize = textHeight * prop
        spacing = if (isTamil) 1.1f else 1.05f

        for (item in items) {
            val start = item.str
            val tag = item.tag
            Log2.info("OnClick111", "item.str:: $start, tag:: $tag")
            /**
             * Skip the music icon when there is no Spotify data
             * or the device is below Lollipop
             */
            if (item.tag == "MUSIC" && (SpotifyDataHolder.spotifyData == null
                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            ) {
                isBelowLollipop = true
                continue
            }
            if (isBelowLollipop && item.tag == "PRO_APP") {
                isBelowLollipop = false
            }
            /**
             * Adding Icons
             * _______________________________*/
            val container = LinearLayout(getContext())
            container.gravity = Gravity.CENTER
            container.orientation = LinearLayout.VERTICAL
            val containerLayoutParams = LayoutParams(iconWidth, mItemHeight)
            if (from == FROM_SCREEN_CB) {
                // For iconWidth 170, tall screens (ratio > 1.9) give margin 34 and dynamicMargin
                // 8, and others give 25 and 1. The smaller dynamic margins apply once more than
                // two items are shown.
                val margin = (if (DeviceDisplayInfo.DeviceRatio > 1.9) iconWidth * .2f else iconWidth * .15f).toInt()
                val dynamicMargin = (if (DeviceDisplayInfo.DeviceRatio > 1.9) iconWidth * .05f else iconWidth * .01f).toInt()
                // Uses the same test as the skip above, so margins depend on how many items are
                // really added; e.g. three items with MUSIC skipped count as two and get the wide
                // margin.
                val shownCount = items.count { !(it.tag == "MUSIC" && (SpotifyDataHolder.spotifyData == null
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) }
                containerLayoutParams.leftMargin = if (shownCount > 2) dynamicMargin else margin
                containerLayoutParams.rightMargin = if (shownCount > 2) dynamicMargin else margin
            }
            container.layoutParams = containerLayoutParams

            val iconLayout = RelativeLayout(getContext())
            iconLayout.gravity = Gravity.CENTER
            val icn: ImageView
            // Square box of iconHeight that holds the icon and, on top of it, the badge image.
            iconLayout.layoutParams = LayoutParams(iconHeight, iconHeight)
            icn = ImageView(getContext())
            // For iconHeight 144 the badge is 60 px tall and 69 px wide, right-aligned and pushed
            // down by iconPadding; for items without new the ImageView is still added but shows no
            // image.
            val imgHeight = (iconHeight * 0.42).toInt()
            val imgWidth = (imgHeight * 1.16).toInt()
            if (item.new) {
                icn.setImageResource(R.drawable.learning_new_icon)
            }
            val imgLayout = RelativeLayout.LayoutParams(imgWidth, imgHeight)
            imgLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            icn.layoutParams = imgLayout
            ViewLayoutParams.padding(icn, 0, iconPadding, 0, 0)
            Log2.info("OnClick111", "item.str " + item.str)
            val iconView = ImageView(getContext())
            iconView.adjustViewBounds = true
            iconView.setImageResource(item.resId)
            val iconLayoutParams = LayoutParams(iconHeight, iconHeight)
            iconLayoutParams.bottomMargin = bottomMargin
            iconView.layoutParams = iconLayoutParams

            ViewLayoutParams.padding(iconView, iconMargin, iconPadding, iconMargin, iconMargin)
            iconLayout.addView(iconView)
            // Added after the icon so the badge is drawn over it.
            iconLayout.addView(icn)
            /**
             * Adding Texts
             * _______________________________*/
            Log2.info("OnClick111", "item.str " + item.str)
            val text = CustomTextView(getContext())
            text.isDuplicateParentStateEnabled = false
            // State list from the item's normal and pressed drawables, so the label shows the
            // pressed background while touched.
            text.background = DrawableManager.stateListFromDrawableRes(text.context, item.btnResId, item.btnPressedResId, null, null)
            text.setText(if (item.str != null) item.str else "")
            text.setLineSpacing(0f, spacing)
            text.setTextColor(Color.WHITE)
            text.gravity = Gravity.CENTER
            text.setShadow(Color.DKGRAY)
            // Pixel units because textSize was derived from pixel heights.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            text.setTag(item.tag)

            // Width comes from ViewLayoutParams.widthProportional for the label's background
            // drawable at height textHeight.
            val textWidth = ViewLayoutParams.widthProportional(text.context, item.btnResId, textHeight)
            val textLayoutParams = LayoutParams(textWidth, textHeight)
            text.layoutParams = textLayoutParams

            val textMargin = (textWidth * 0.05f).toInt()
            // Horizontal padding is 5% of textWidth; Tamil labels also get bottom padding of 15%
            // of textHeight, e.g. 5 px for 36.
            ViewLayoutParams.padding(text, textMargin, 0, textMargin, if(isTamil) (textHeight * .15f).toInt() else 0)
            // This tag is the one IconAnimateListener reports, since the icon layout is the view
            // handed to IconClickListener.
            iconLayout.setTag(item.tag)
            container.addView(iconLayout)
            container.addView(text)
            addView(container)
        }
        // Listeners are wired only after all containers exist, because enable walks the current
        // children by index.
        enable(true)
    }

    /**
     * Set the Icon Animation callback.
     */
    fun setCallback(listener: OnIconAnimateListener?) {
        mCallback = listener
    }

    /**
     * Set the Icon list & its drawables need to be added as child.
     *
     * @param list : List of ICONS needed to create as child in LinearLayout.
     */
    fun setItems(list: ArrayList<IconObj>?) {
        // Clears first, so null or an empty list leaves the view with no items; the view is not
        // rebuilt until refresh.
        items.clear()
        if (list == null || list.isEmpty()) return
        items.addAll(list)
    }

    /**
     * Set the individual height of the view.
     *
     * @param height : Height need to set to the view.
     */
    fun setViewHeight(height: Int) {
        // Only stored; sizes change on the next refresh.
        mItemHeight = height
    }

    /**
     * Created by enable for each icon layout and label, carrying the child index and the view to
     * shake.
     */
    inner class IconClickListener
    /**
     * Icon Click Listener.
     *
     * @param pos : Index of the child.
     * @param imageView : View to animate.
     */(
            val pos: Int,
            val imageView: View?
    ) : View.OnClickListener {
        override fun onClick(iconView: View?) {
            Log2.info("OnClick111", iconView.toString())
            // A tap during a running shake is dropped rather than restarting the animation.
            if (mRotateAnim != null && mRotateAnim?.isRunning == true) return
            mRotateAnim = ObjectAnimator.ofFloat(
                    imageView,
                    "rotation",
                    0f,
                    -15f,
                    15f,
                    -15f,
                    15f,
                    0f
            )
            mRotateAnim?.interpolator = LinearInterpolator()
            mRotateAnim?.setDuration(400)
            // A fresh listener per animation, reporting the pos and view this listener was created
            // with.
            mRotateAnim?.addListener(IconAnimateListener())
            mRotateAnim?.start()
        }

        // Reports the view's tag as text; a null tag is reported as "null".
        inner class IconAnimateListener : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                if (mCallback != null) mCallback?.onIconAnimateStart(
                        pos,
                        imageView?.tag.toString()
                )
            }
            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                if (mCallback != null) mCallback?.onIconAnimateEnd(
                        pos,
                        imageView?.tag.toString()
                )
            }

            override fun onAnimationCancel(animator: Animator) {}
        }

    }

    /**
     * refresh compares only against FROM_SCREEN_CB; any other value, such as FROM_SCREEN_HOME,
     * leaves containers without side margins.
     */
    companion object {
        const val TAG = "CustomAnimatedView"
        val FROM_SCREEN_HOME = 0
        var FROM_SCREEN_CB = 1
            private set

        /**
         * Builds the list of home screen icons.
         */
        fun getHomeIcons(context: Context) : ArrayList<IconObj> {
            // Three items in order VIDEO, MUSIC and PRO_APP with ids 0 to 2 and labels from string
            // resources; only MUSIC has new set, and refresh may still drop it.
            val items = ArrayList<IconObj>()
            items.add(IconObj(
                    0, R.drawable.ic_videos,
                    R.drawable.ic_videos_btn_normal,
                    R.drawable.ic_videos_btn_active, context.getString(R.string.home_videos),
                    false, "VIDEO"
                )
            )
            items.add(IconObj(
                    1, R.drawable.ic_music,
                    R.drawable.ic_music_btn_normal,
                    R.drawable.ic_music_btn_active, context.getString(R.string.home_music),
                    true, "MUSIC")
                )
            items.add(IconObj(
                    2, R.drawable.ic_pro_app,
                    R.drawable.ic_pro_app_home_btn_normal,
                    R.drawable.ic_pro_app_home_btn_active, context.getString(R.string.home_pro_app),
                    false, "PRO_APP"
                )
            )
            return items
        }
    }



}
