/*
 * A ProgressBar whose indeterminate drawable is tinted by multiplying it with a colour, starting
 * from the rim colour resource. Its size can be set later and is pushed into its layout parameters
 * through ViewLayoutParams.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.syvinor.android.R;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;

public class ProgressWheel extends ProgressBar {
    private int width = 100;
    private int height = 100;
    private int rimColor = getResources().getColor(R.color.progress_rim_color);

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor applies the rim tint and the maximum of 100.
        init();
    }

    private void applySize() {
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(this, width, height);
    }

    private void init() {
        getIndeterminateDrawable().setColorFilter(rimColor, PorterDuff.Mode.MULTIPLY);
        setMax(100);
    }


    public void setProgressColor(int progressColor) {
        getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The new size is stored and applied at once, so it also overrides the 100 by 100 defaults.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        applySize();
    }
}
