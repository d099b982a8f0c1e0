/*
 * Provides a base for animated drawables, where each frame is drawn into the bounds through one
 * shared paint. start, stop and isRunning act on the list of animators the subclass returns.
 * setAlpha and setColorFilter change that paint, so they affect every later frame.
 */
package com.syvinor.android.customview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Animated drawable base: a subclass draws one frame with the shared paint and creates the
 * animators that change what it draws. The animators are made on the first start.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * Starts as white, filled and anti-aliased, and is passed to the subclass on every draw call.
     */
    private final Paint mPaint = new Paint();
    private ArrayList<ValueAnimator> mAnimators;

    public Indicator() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Moving the origin to the top-left of the bounds lets the subclass draw from (0,0) to
        // getWidth()/getHeight(). The save/restore pair undoes the shift for whatever draws on the
        // canvas next.
        canvas.translate(getBounds().left, getBounds().top);
        draw(canvas, mPaint);
        canvas.restore();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        animator.addUpdateListener(updateListener);
    }

    /**
     * Asks the view showing this drawable to redraw it, from any thread.
     */
    public void postInvalidate() {
        Callback callback = getCallback();
        if (callback instanceof android.view.View) {
            ((android.view.View) callback).postInvalidate();
        } else {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            // The animators are built only once, and later starts reuse the same instances.
            mAnimators = onCreateAnimators();
        }
        // This returns if any animator is still started, so a set that is partly running is not
        // restarted.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        // A stop before the first start does nothing. end() moves each animator to its final
        // value.
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
