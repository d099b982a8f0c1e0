package com.syvinor.android.manager

import android.content.Context
import android.view.WindowManager
import android.widget.PopupWindow
import com.syvinor.android.utility.DeviceDisplayInfo

object DisplayHelper {

    /**
     * @param popupWindow : PopupWindow
     * @param dimAmount   : value in the range of [0, 1]
     * @return void
     */
    fun setDimBackground(popupWindow: PopupWindow, dimAmount: Float) {
        // The root view of popup content carries WindowManager.LayoutParams, which the cast relies
        // on.
        val container = popupWindow.contentView.rootView
        if (container != null) {
            val context = container.context
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val p = container.layoutParams as WindowManager.LayoutParams
            // OR-ing keeps the existing window flags and adds FLAG_DIM_BEHIND.
            p.flags = p.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            p.dimAmount = dimAmount
            wm.updateViewLayout(container, p)
        }
    }

    /**
     * @return boolean
     */
    fun isTablet(): Boolean {
        // Only the exact string "large" counts as a tablet.
        return if (DeviceDisplayInfo.DeviceScreenSize == "large") {
            true
        } else {
            false
        }
    }
}
