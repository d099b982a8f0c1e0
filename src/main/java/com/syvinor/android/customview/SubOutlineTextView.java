/*
 * Gives text a coloured border by drawing it twice on each pass: first as a 7 px stroke in the
 * outline colour, then as normal filled text on top.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class SubOutlineTextView extends CustomTextView {

    /**
     * Stays 0 until setOutLineColor is called, and 0 as an ARGB colour is fully transparent.
     */
    int mOutLineColor ;

    public SubOutlineTextView(Context context) {
        super(context);
    }

    public SubOutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList currentTextColor = this.getTextColors();
        this.setTextColor(mOutLineColor);
        this.getPaint().setStrokeWidth(7);  // set stroke width
        this.getPaint().setStyle(Paint.Style.STROKE); // set stroke style
        super.onDraw(canvas);
        // Restores the saved colours and the fill style, so the second pass and later draws use
        // the normal text paint.
        this.setTextColor(currentTextColor);
        this.getPaint().setStrokeWidth(0);
        this.getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }

    public void setOutLineColor(int value) {
        mOutLineColor=value;
    }
}
