/*
 * Builds a snackbar-style popup from a rounded RelativeLayout holding one centred text view, shows
 * it at the bottom of the activity's content view, and returns it so the caller can dismiss it.
 * Nothing is shown and null is returned when the activity is null, finishing or destroyed, the
 * message is null, or the content view is missing. Height, padding, corner radius and text size
 * all scale from a tenth of the display height.
 */
package com.syvinor.android.utility

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.annotation.ColorInt

import com.syvinor.android.R
import com.syvinor.android.customview.CustomTextView

class SnackBarHelper {
    companion object {
        fun createAndShowSnackBar(
            activity: Activity?,
            message: String?,
            @ColorInt color: Int
        ): PopupWindow? {
            val snackRoot: View? = activity?.findViewById(android.R.id.content)
            return if (activity != null && !activity.isFinishing && !activity.isDestroyed && message != null && snackRoot != null) {
                // Example: a display height of 2000 px gives a 200 px bar, 20 px padding, 60 px
                // corner radius and 60 px side padding on the text.
                val snackBarHeight = (DeviceDisplayInfo.Height * 0.1f).toInt()
                val tabSoftbarSize = CommonUtils.getNavBarSize(activity)
                // With a 100 px navigation bar on a 1080 px display the width is 880; without one
                // it is 972 if a hardware back key exists, otherwise 918.
                val snackBarWidth: Int = if (tabSoftbarSize > 0) {
                    val margin = tabSoftbarSize * 2
                    DeviceDisplayInfo.Width - margin
                } else {
                    val supportsHardwareBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                    if (supportsHardwareBackKey)
                        (DeviceDisplayInfo.Width * 0.90f).toInt()
                    else
                        (DeviceDisplayInfo.Width * 0.85f).toInt()
                }

                val layout = RelativeLayout(activity)
                layout.fitsSystemWindows = true
                layout.layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // top corners rounded, bottom corners square
                val borderRadiusBottom = ((snackBarHeight * 0.1f).toInt() * 3).toFloat()
                layout.background = DrawableUtils.draw(
                    Color.WHITE,
                    floatArrayOf(
                        borderRadiusBottom, borderRadiusBottom, borderRadiusBottom, borderRadiusBottom,
                        0f, 0f, 0f, 0f
                    )
                )

                val padding = snackBarHeight * 0.1f
                val textView = CustomTextView(activity)
                // Both -1 values mean MATCH_PARENT; no bottom margin is set, so the text's
                // coloured background reaches the bottom edge of the bar.
                val params = RelativeLayout.LayoutParams(-1, -1)
                params.leftMargin = padding.toInt()
                params.topMargin = padding.toInt()
                params.rightMargin = padding.toInt()
                textView.layoutParams = params
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.WHITE)
                // Lower-ratio displays get a smaller text factor, so a 200 px bar gets 60 px text
                // instead of 76 px.
                val textSizeMultiplyFactor = if (DeviceDisplayInfo.DeviceRatio <= 1.5f) 0.30f else 0.38f
                val textSize = snackBarHeight * textSizeMultiplyFactor
                textView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

                val paddingArrayValue = padding.toInt() * 3
                textView.background = DrawableUtils.draw(
                    color,
                    floatArrayOf(
                        borderRadiusBottom, borderRadiusBottom, borderRadiusBottom, borderRadiusBottom,
                        0f, 0f, 0f, 0f
                    )
                )

                textView.setPadding(paddingArrayValue, 0, paddingArrayValue, 0)
                textView.text = message
                layout.addView(textView)
                // The popup is created without focus, so it does not take key input away from the
                // activity.
                val popWindow = PopupWindow(layout, snackBarWidth, snackBarHeight, false)
                popWindow.animationStyle = R.style.Animation
                popWindow.showAtLocation(snackRoot, Gravity.BOTTOM, 0, 0)
                popWindow
            } else null
        }
    }
}
