/*
 * Sizes views from the screen height. iconSize turns DeviceDisplayInfo height and ratio into a
 * base unit, and header height and text sizes are fixed fractions of it. The padding and
 * layout-param helpers change a view's existing params in place. A zero argument means "leave
 * unchanged", so none of them can set a value to 0. The RelativeLayout and LinearLayout helpers do
 * nothing unless the view already has that params type. The proportional helpers keep a drawable's
 * aspect ratio using BitmapLoader.getPairSize.
 */
package com.syvinor.android.kotlinFilterUtility

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.log.BitmapLoader
import com.syvinor.android.utility.DeviceDisplayInfo

object ViewLayoutParams {

    fun headerHeight() : Int {
        return iconSize()
    }

    fun iconSize() : Int {
        // A ratio below 1.5 uses 9.5% of the height, and any ratio of 1.5 or above uses 12%. At
        // height 1920, ratio 1.4 gives 182 and ratio 2 gives 230.
        return if (DeviceDisplayInfo.DeviceRatio < 1.5) (DeviceDisplayInfo.Height * 0.095f).toInt() else if (DeviceDisplayInfo.DeviceRatio >= 2) (DeviceDisplayInfo.Height * 0.12f).toInt() else (DeviceDisplayInfo.Height * 0.12f).toInt()
    }

    fun headerTxtSize () : Float {
        // With a header of 230 this gives 103.5, and the primary, secondary and small sizes below
        // give 92, 69 and 57.5.
        return headerHeight() * 0.45f;
    }

    fun primaryTxtSize () : Float {
        return headerHeight() * 0.40f;
    }

    fun secondaryTxtSize () : Float {
        return headerHeight() * 0.30f;
    }

    fun smallTxtSize () : Float {
        return headerHeight() * 0.25f;
    }

    /**                 ---------- Padding ----------            **/

    fun padding(v: View?, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0){
        // A null view is ignored.
        v?.setPadding(left,top,right,bottom);
    }

    fun padding(v: View?, margin: Int) {
        padding (v,margin,margin,margin,margin);
    }

    fun paddingHorz(v: View?, horz: Int) {
        padding (v,horz,0,horz,0);
    }

    fun paddingVertical(v: View?, vert: Int) {
        padding (v,0,vert,0,vert);
    }

    /**                 ---------- Layout Params ----------            **/

    @JvmOverloads
    fun initParams(v: View?, width: Int = 0, height: Int = 0, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0) {
        if (v != null) {
            // The cast requires the view to already hold MarginLayoutParams, and it throws when
            // the params are missing or of another type.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            if (width != 0)
                params.width = width
            if (height != 0)
                params.height = height
            if (leftMargin != 0)
                params.leftMargin = leftMargin
            if (topMargin != 0)
                params.topMargin = topMargin
            if (rightMargin != 0)
                params.rightMargin = rightMargin
            if (bottomMargin != 0)
                params.bottomMargin = bottomMargin;
            // Assigning the params back is what makes the view pick up the changed values.
            v.layoutParams = params;
        }
    }

    @JvmOverloads
    fun setRelativeLayoutParams(v: View?, width: Int = 0, height: Int = 0, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0, rule1: Int = 0, rule2: Int = 0, verb: Int = 0, anchor: Int = 0) : RelativeLayout.LayoutParams {
        if (v != null && v.layoutParams is RelativeLayout.LayoutParams) {
            val params = v.layoutParams as RelativeLayout.LayoutParams
            if (width != 0) params.width = width
            if (height != 0) params.height = height
            if (leftMargin != 0) params.leftMargin = leftMargin
            if (topMargin != 0) params.topMargin = topMargin
            if (rightMargin != 0) params.rightMargin = rightMargin
            if (bottomMargin != 0) params.bottomMargin = bottomMargin
            if (rule1 != 0) params.addRule(rule1)
            if (rule2 != 0) params.addRule(rule2)
            // The verb is applied with the anchor id, such as a placement rule relative to another
            // view.
            if (verb != 0) params.addRule(verb, anchor)
            v.layoutParams = params
            return params;
        }
        // For a null view or non-Relative params, this returns fresh 0x0 params that are attached
        // to no view.
        return RelativeLayout.LayoutParams(0,0)
    }

    fun addRule(v: View?, verb: Int, anchor: Int) {
        if (v != null && v.layoutParams is RelativeLayout.LayoutParams) {
            val r: RelativeLayout.LayoutParams = v.layoutParams as RelativeLayout.LayoutParams
            // The rule is added to the existing params without reassigning them, unlike
            // setRelativeLayoutParams.
            r.addRule(verb, anchor)
        }
    }

    fun addRule(v: View?, verb: Int) {
        if (v != null && v.layoutParams is RelativeLayout.LayoutParams) {
            val r: RelativeLayout.LayoutParams = v.layoutParams as RelativeLayout.LayoutParams
            r.addRule(verb)
        }
    }

    fun removeRule(v: View?, verb: Int) {
        if (v != null && v.layoutParams is RelativeLayout.LayoutParams) {
            val r: RelativeLayout.LayoutParams = v.layoutParams as RelativeLayout.LayoutParams
            r.removeRule(verb)
        }
    }

    fun backBtnParams(v: View?) {
        if(v!=null && v.context!= null) {
            val size: Int = iconSize()
            initParams(v, size, size)
            // The padding is 12% of the icon size on every side, so a size of 230 gives 27.
            val padding: Int = (size * 0.12f).toInt()
            padding(v, padding)
        }
    }

    fun backBtnStandaloneParams(v: View?) {
        if(v!=null && v.context!= null) {
            val height: Int = iconSize()
            val width: Int = (height * 1.5f).toInt()
            val topMargin: Int = (height * 0.12f).toInt()
            // At height 230, the width is 345 and the top value is 27. The bottom value is 345 -
            // 174 - 27 = 144. The view becomes 345 square, with padding of 27 on the left and top
            // and 144 on the right and bottom.
            val bottomMargin: Int = width -  (height * 0.76f).toInt() - topMargin
            initParams(v, width, width)
            padding(v, topMargin,topMargin,bottomMargin,bottomMargin)
        }
    }
    @JvmOverloads
    fun setLinearLayoutParams(v: View?, width: Int = 0, height: Int = 0, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0, gravity: Int = 0) {
        if (v != null && v.layoutParams is LinearLayout.LayoutParams) {
            val params = v.layoutParams as LinearLayout.LayoutParams
            if (width != 0) params.width = width
            if (height != 0) params.height = height
            if (leftMargin != 0) params.leftMargin = leftMargin
            if (topMargin != 0) params.topMargin = topMargin
            if (rightMargin != 0) params.rightMargin = rightMargin
            if (bottomMargin != 0) params.bottomMargin = bottomMargin
            // A gravity of 0 leaves the current gravity in place.
            if(gravity != 0) params.gravity = gravity
            v.layoutParams = params;
        }
    }

    fun setRelativeParams(v: View?, leftMargin: Int, topMargin: Int) {
        setRelativeLayoutParams(v, width=leftMargin, height=topMargin);
    }

    fun setRelativeParams(v: View?, width: Int, height: Int, leftMargin: Int, topMargin: Int) {
        setRelativeLayoutParams(v, width= width, height=height, leftMargin = leftMargin, topMargin =  topMargin);
    }

    fun setRelativeParams(v: View?, width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        setRelativeLayoutParams(v, width, height, leftMargin, topMargin, rightMargin, bottomMargin);
    }


    fun setRelativeTopParams(v: View?, width: Int, height: Int, topMargin: Int) {
        setRelativeLayoutParams(v, width=width,height=height, topMargin=topMargin);
    }

    fun setRelativeRightParams(v: View?, width: Int, height: Int, rightMargin: Int) {
        setRelativeLayoutParams(v, width=width,height=height, rightMargin=rightMargin);
    }

    fun widthProportional(context: Context?, resId: Int, height: Int) : Int {
        val m = BitmapLoader.getPairSize(context,resId);
        if(m != null)
            // The width is the height scaled by the drawable's width/height. A 200x100 image at
            // height 50 gives 100, and an unknown size gives 0.
            return (height * (m.first.toFloat() / m.second.toInt())).toInt();
        return 0;
    }

    fun heightProportional(context: Context?, resId: Int, width: Float) : Int {
        val m = BitmapLoader.getPairSize(context,resId);
        if(m != null)
            // The height is the width scaled by height/width. A 200x100 image at width 80 gives
            // 40, and an unknown size gives 0.
            return (width * (m.second.toFloat() / m.first.toInt())).toInt();
        return 0;
    }

}
