/*
 * Draws five rounded vertical bars in a row as a loading indicator and pulses their heights in a
 * staggered loop. onCreateAnimators gives each bar its own animator, which writes into
 * scaleYFloats and asks for a redraw. draw reads those factors on every frame, so the array is the
 * only state the two methods share.
 */
package com.syvinor.android.customview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LineScaleIndicator extends Indicator {

    public static final float SCALE = 1.0f;
    /**
     * Vertical scale factor for each bar by position; the animators write entries 0 to 4 and draw
     * reads the same five.
     */
    float[] scaleYFloats = new float[]{SCALE,SCALE,SCALE,SCALE,SCALE,SCALE,SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float lineSpacing = getWidth() / 11; int lineCount = 5;
        float translateX;
        float translateY = getHeight() / 2; float lineWidth = getHeight()/2.5f;
        for (int i = 0; i < lineCount; i++) {
            canvas.save();
            // With a width of 110, lineSpacing is 10, so the bar centres land at 15, 35, 55, 75
            // and 95 after the half-spacing shift below.
            translateX = lineSpacing * 2 + lineSpacing * 2 * i;
            canvas.translate(translateX - lineSpacing / 2,  translateY);
            // Scaling after the translate shrinks the bar about its own vertical centre rather
            // than the canvas top.
            canvas.scale(SCALE, scaleYFloats[i]);
            RectF rectF = new RectF(-lineSpacing / 2,  -lineWidth, lineSpacing / 2,  lineWidth);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300, 400, 500};
        int size = delays.length;
        for (int i = 0; i < size; i++) {
            final int index = i;
            // Each bar goes from full height to 40 percent and back every 1000 ms, forever; the
            // 100 ms steps between start delays make the dip travel left to right.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(SCALE,0.4f, SCALE);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
