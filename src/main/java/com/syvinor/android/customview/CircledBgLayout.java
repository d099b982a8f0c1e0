/*
 * Paints a layered background behind this layout's children: solid fills, then a vertical
 * two-color gradient, then filled circles whose position and size are fractions of the display
 * size read from DeviceDisplayInfo. The chained setters only store their inputs, and refresh
 * invalidates so onDraw paints them again. drawDefaultBg is a preset that fills in the gradient
 * and a fixed set of circles. Later layers paint over earlier ones, since each color or gradient
 * fill covers the whole canvas.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.syvinor.android.utility.DeviceDisplayInfo;

import java.util.ArrayList;
import java.util.List;

public class CircledBgLayout extends RelativeLayout {

    private static final String TAG = "CirclesBgLayout";

    private int[] mBgColors, mBgShades;

    private List<CircleShape> mCircleObjs = new ArrayList<>();

    public CircledBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared, so without it none of the layers
        // would appear.
        setWillNotDraw(false);
    }

    public CircledBgLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Each color fills the whole canvas, so only the last stays visible unless it is translucent;
     * a null or empty array draws nothing.
     */
    private void drawBgColors(Canvas canvas) {
        if (mBgColors == null || mBgColors.length == 0) return;
        for (int bgColor: mBgColors) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            canvas.drawPaint(paint);
        }
    }

    private void drawBgShades(Canvas canvas) {
        // Needs exactly two colors; any other count, or null, skips the gradient.
        if (mBgShades == null || mBgShades.length != 2) return;
        Paint paint = new Paint();
        // The gradient runs from the top to DeviceDisplayInfo.Height and mirrors beyond that,
        // rather than following this view's own height.
        Shader shader = new LinearGradient(0, 0, 0, DeviceDisplayInfo.Height,
                mBgShades[0], mBgShades[1], Shader.TileMode.MIRROR);
        paint.setShader(shader);
        canvas.drawPaint(paint);
    }

    private void drawCircles(Canvas canvas) {
        if (mCircleObjs == null || mCircleObjs.isEmpty()) return;
        Paint paint = new Paint();
        for (CircleShape circleObj: mCircleObjs) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleObj.getColor());
            // cx and radius scale by DeviceDisplayInfo.Width and cy by Height; with 1080x1920 the
            // circle (0.282, 0.88, 0.31) is centred at (304.56, 1689.6) with radius 334.8.
            canvas.drawCircle(DeviceDisplayInfo.Width * circleObj.getCx(), DeviceDisplayInfo.Height * circleObj.getCy(),
                    DeviceDisplayInfo.Width * circleObj.getRadius(), paint);
        }
    }

    public void drawDefaultBg(@ColorInt int bgColorStart, @ColorInt int bgColorEnd, @ColorInt int circleBgColor) {
        List<CircleShape> mainCircles = new ArrayList<>();

        mainCircles.add(new CircleShape(0f, 0f, 0.124f, circleBgColor));
        mainCircles.add(new CircleShape(0.282f, 0.88f, 0.31f, circleBgColor));
        mainCircles.add(new CircleShape(0.225f, 0.463f, 0.18f, circleBgColor));
        mainCircles.add(new CircleShape(0f, 1f, 0.129f, circleBgColor));
        mainCircles.add(new CircleShape(0.66f, 0.143f, 0.191f, circleBgColor));
        mainCircles.add(new CircleShape(0.9f, 0.35f, 0.175f, circleBgColor));
        mainCircles.add(new CircleShape(0.978f, 0.35f, 0.067f, circleBgColor));
        mainCircles.add(new CircleShape(0.94f, 0.975f, 0.135f, circleBgColor));
        mainCircles.add(new CircleShape(0.558f, 0.7f, 0.067f, circleBgColor));

        // Background colors set earlier are kept and drawn under the gradient.
        setBgShades(new int[] { bgColorStart, bgColorEnd }).setCircleObjs(mainCircles).refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so all layers sit behind child views.
        super.onDraw(canvas);

        drawBgColors(canvas);
        drawBgShades(canvas);
        drawCircles(canvas);
    }

    public void refresh() {
        invalidate();
    }

    /**
     * The setters keep the given array or list reference and do not redraw; call refresh
     * afterwards.
     */
    public CircledBgLayout setBgColors(int[] bgColors) {
        mBgColors = bgColors;
        return this;
    }

    public CircledBgLayout setBgShades(int[] bgShades) {
        mBgShades = bgShades;
        return this;
    }

    public CircledBgLayout setCircleObjs(List<CircleShape> circleObjs) {
        mCircleObjs = circleObjs;
        return this;
    }

    /**
     * Position and radius are fractions of the display size, resolved only at draw time; the
     * private getters are still reachable from the enclosing layout.
     */
    public static class CircleShape {

        @ColorInt
        private int color;
        private float cx, cy, radius;

        public CircleShape(float cx, float cy, float radius, @ColorInt int color) {
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
            this.color = color;
        }

        @ColorInt
        private int getColor() {
            return color;
        }

        private float getCx() {
            return cx;
        }

        private float getCy() {
            return cy;
        }

        private float getRadius() {
            return radius;
        }
    }
}
