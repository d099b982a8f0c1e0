/*
 * Builds Android drawables and color lists in code: plain or rounded rectangles with optional fill
 * and stroke, selectors for pressed, disabled and selected states, a two-layer shadow, a thin
 * separator, a resized bitmap and a round-cornered copy of a bitmap. Most overloads of draw pass
 * through the two rectangle builders that take a solid color, a stroke width, a stroke color and a
 * corner radius or radii. The selector builders call those builders once for each state. Every
 * method is static and returns a new object, except that roundCornerImage returns its input when
 * the radius is zero.
 */
package com.syvinor.android.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class DrawableUtils {

    /**
     * ColorStateList uses the first state set that matches, so a view that is both pressed and
     * disabled gets colorPressed. The empty set matches every state, so colorNormal must stay last
     * as the fallback.
     */
    public static ColorStateList color(@ColorInt int colorNormal, @ColorInt int colorPressed, @ColorInt int colorDisabled) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                colorPressed,
                colorDisabled,
                colorNormal
        };
        return new ColorStateList(states, colors);
    }

    /**
     * The stroke color is -1, which is not zero, so a zero-width stroke is set along with the
     * solid fill and the corner radius.
     */
    public static GradientDrawable cornered(@ColorInt int color, int cornerRadius) {
        return draw(color, 0, -1, cornerRadius);
    }

    /**
     * StateListDrawable picks the first added state that matches, so WILD_CARD has to be added
     * last or it would hide the pressed and disabled entries.
     */
    public static StateListDrawable draw(@ColorInt int colorNormal, @ColorInt int colorPressed, @ColorInt int colorDisabled) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, draw(colorPressed));
        selector.addState(new int[]{-android.R.attr.state_enabled}, draw(colorDisabled));
        selector.addState(StateSet.WILD_CARD, draw(colorNormal));
        return selector;
    }

    /**
     * shape is a GradientDrawable shape constant such as OVAL or RECTANGLE, and the border is
     * drawn borderWidth pixels wide.
     */
    public static GradientDrawable drawCircle(Context context, int borderWidth, int shape, int backgroundColor, int borderColor) {
        GradientDrawable element = new GradientDrawable();
        element.setColor(backgroundColor);
        element.setShape(shape);
        element.setStroke(borderWidth, borderColor);

        return element;
    }

    public static BitmapDrawable getResizedDrawable(Context context, @DrawableRes int drawableResID, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResID);
        // The resource must be a BitmapDrawable. A missing resource throws NullPointerException,
        // and any other drawable type throws ClassCastException.
        Bitmap b = ((BitmapDrawable) Objects.requireNonNull(drawable)).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, width, height, true);
        return new BitmapDrawable(context.getResources(), bitmapResized);
    }

    public static Bitmap roundCornerImage(Bitmap bitmap, float pixels) {
        // A zero radius returns the same Bitmap instance instead of a copy, so callers must not
        // assume the result can be changed without affecting the input.
        if (pixels == 0f)
            return bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // ARGB_8888 keeps an alpha channel, so the clipped corners can stay transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        canvas.drawARGB(0, 0, 0, 0);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle drawn above is opaque. This
        // order matters: the mask must be drawn before the bitmap, or the corners would not be
        // cut.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return rounded;
    }

    public static LayerDrawable shadowLayer(int shadowRadius, int shadowLength, @ColorInt int shadowColor, @ColorInt int fillColor) {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = cornered(fillColor, shadowRadius);
        drawables[1] = draw(shadowColor, 1, fillColor, shadowRadius);

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The fill layer is inset at the top by half the radius and at the bottom by half the
        // length. For example, radius 10 and length 8 give a top inset of 5 and a bottom inset of
        // 4.
        layerDrawable.setLayerInset(0, 0, (int) (shadowRadius * 0.5), 0, shadowLength / 2);
        // The second layer is drawn over the first and is shortened at the bottom by the full
        // shadowLength, 8 in the example above.
        layerDrawable.setLayerInset(1, 0, 0, 0, shadowLength);
        return layerDrawable;
    }

    public static GradientDrawable draw(@ColorInt int color) {
        return draw(color, 0, -1, 0f);
    }

    /**
     * Null drawables are skipped, so a selector with no normal drawable shows nothing in states
     * that match no other entry.
     */
    public static StateListDrawable draw(Drawable normalStateDrawable, Drawable pressedStateDrawable, Drawable disabledStateDrawable) {
        StateListDrawable selector = new StateListDrawable();
        if (pressedStateDrawable != null)
            selector.addState(new int[]{android.R.attr.state_pressed}, pressedStateDrawable);
        if (disabledStateDrawable != null)
            selector.addState(new int[]{-android.R.attr.state_enabled}, disabledStateDrawable);
        if (normalStateDrawable != null)
            selector.addState(StateSet.WILD_CARD, normalStateDrawable);
        return selector;
    }

    public static GradientDrawable draw(@ColorInt int color, float[] cornerRadii) {
        return draw(color, 0, 0, cornerRadii);
    }

    public static GradientDrawable draw(@ColorInt int color, float cornerRadius) {
        return draw(color, 0, 0, cornerRadius);
    }

    public static ShapeDrawable draw(int height, @ColorInt int solidColor) {
        ShapeDrawable separator = new ShapeDrawable(new RectShape());
        separator.setIntrinsicHeight(height);
        separator.getPaint().setColor(solidColor);
        return separator;
    }

    /**
     * The selected state is checked first, and WILD_CARD covers every other state.
     */
    public static StateListDrawable draw(int color1, int color2, int color3, int radius, float cornerRadius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},
                draw(color1, color2, radius, cornerRadius));
        drawable.addState(StateSet.WILD_CARD,
                draw(color1, color2, color3, cornerRadius));
        return drawable;
    }

    public static GradientDrawable draw(@ColorInt int solidColor, int radius, @ColorInt int stroke, float[] cornerRadii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A color of 0 is treated as absent, so fully transparent black can't be set as a fill and
        // the drawable keeps its default fill. The same holds for a stroke color of 0.
        if (solidColor != 0) {
            drawable.setColor(solidColor);
        }
        if (stroke != 0) {
            drawable.setStroke(radius, stroke);
        }
        // cornerRadii holds x and y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so eight values in all.
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }

    public static GradientDrawable draw(@ColorInt int solidColor, int radius, @ColorInt int stroke, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != 0) {
            drawable.setColor(solidColor);
        }
        if (stroke != 0) {
            drawable.setStroke(radius, stroke);
        }
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static GradientDrawable draw(Context context, @ColorInt int solidColor, int radius, @ColorInt int stroke, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != 0) {
            drawable.setColor(solidColor);
        }
        if (stroke != 0) {
            drawable.setStroke(radius, stroke);
        }
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static GradientDrawable draw(Context context, @ColorInt int solidColor, float[] cornerRadii) {
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setShape(GradientDrawable.RECTANGLE);
        if (solidColor != 0) {
            mDrawable.setColor(solidColor);
        }
        // When there is a fill, a stroke of width 0 in color 0 is also set.
        if (solidColor != 0) {
            mDrawable.setStroke(0, 0);
        }
        mDrawable.setCornerRadii(cornerRadii);
        return mDrawable;

    }


}
