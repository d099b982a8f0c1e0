/*
 * Draws a panel with rounded corners whose radius is 3.5% of its width, for example 14 px for a
 * 400 px panel. setAttributes stores the size and then calls initialize, which sizes the panel,
 * paints its outer color and adds an inner view 98.5% as tall in the inner color.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.DrawableUtils;

public class CustomPanelView extends RelativeLayout {

    private int mWidth,mHeight;
    public CustomPanelView(Context context) {
        super(context);
    }

    /**
     * The size is 0 until setAttributes stores it, and each call adds one more inner view.
     */
    public void initialize(int bgColor, int innerBgColor) {

        ViewLayoutParams.INSTANCE.setRelativeParams(this,mWidth, mHeight);
        float radius = mWidth * 0.035f;
        setBackground(DrawableUtils.draw(getContext(), bgColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));

        View innerView = new View(getContext());
        addView(innerView, 0);
        ViewLayoutParams.INSTANCE.setRelativeParams(innerView, mWidth, (int) (mHeight * 0.985f));
        innerView.setBackground(DrawableUtils.draw(getContext(), innerBgColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
    }

    public void setAttributes(int mWidth1,int mHeight1,int bgColor,int innerBgColor) {
        mWidth = mWidth1;
        mHeight = mHeight1;
        initialize(bgColor,innerBgColor);
    }

    public CustomPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
