/*
 * Independent static helpers for HTML text, dp-to-pixel conversion, text-size fitting,
 * navigation-bar size, JSON validity and null-tolerant checks. The only cached state is a lazily
 * built Gson shared by every caller of getGsonParser.
 */
package com.syvinor.android.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Literal strings that isNullOrEmpty counts as empty.
     */
    private static final String NULL = "null";
    private static final String NULL_BRACES = "(null)";

    private static Gson gson;

    public static void buildHTMLText(TextView textView, String HTMLText) {
        // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(HTMLText, Html.FROM_HTML_MODE_LEGACY),
                    TextView.BufferType.SPANNABLE);
        else
            textView.setText(Html.fromHtml(HTMLText),
                    TextView.BufferType.SPANNABLE);
    }

    /**
     * Scales by densityDpi / 160 (DENSITY_DEFAULT) and truncates: 10 dp at 480 dpi gives 10 × 3 =
     * 30 px.
     */
    public static int convertDpToPixel(Float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Scales the paint's current size by the target width over the measured width, capped at
     * maxSize. Example: size 20, text measuring 200 px, target 100 gives 10. Empty text measures
     * 0, so a positive target yields infinity and returns maxSize.
     */
    public static float getFitTextSize(TextPaint paint, float textWidth, String text, int maxSize) {
        float fitTextSize = textWidth / paint.measureText(text) * paint.getTextSize();
        return fitTextSize > maxSize ? maxSize : fitTextSize;
    }

    public static Gson getGsonParser() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Returns a size only on devices with neither a permanent menu key nor a back key. It first
     * uses the width gap between the real and usable display sizes, then falls back to the system
     * navigation_bar_height dimension. Otherwise, or on any exception, it returns 0.
     */
    public static int getNavBarSize(Context context) {

        try {
            boolean hasMenuKey = ViewConfiguration.get(context)
                    .hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            Display display = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            display.getRealSize(size);
            int navBarWidth = size.x;

            if (!hasMenuKey && !hasBackKey && navBarWidth > width) {
                return navBarWidth - width;
            } else if (!hasMenuKey && !hasBackKey && resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            } else {
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getWidthOfText(TextView tv, String text) {
        Rect bounds = new Rect();
        Paint textPaint = tv.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Valid when the text parses as either a JSON object or a JSON array; only failure of both
     * returns false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


    public static boolean isNullOrEmpty(String value) {


        // Besides null and empty, the literal strings "null" and "(null)" count as empty.
        if (value == null || value.length() == 0 || value.equals("") || value.equals(NULL) || value.equals(NULL_BRACES)) {
            return true;
        }
        return false;
    }

    public static void setBitmapNull(Bitmap mBitmap) {
        if (!(mBitmap == null))
            mBitmap.recycle();
    }

    /**
     * A null drawable yields 0 instead of throwing.
     */
    public static int setDrawableHeight(Drawable tempDrawable) {
        return tempDrawable != null ? tempDrawable.getIntrinsicHeight() : 0;
    }

    /**
     * A null drawable yields 0 instead of throwing.
     */
    public static int setDrawableWidth(Drawable tempDrawable) {
        return tempDrawable != null ? tempDrawable.getIntrinsicWidth() : 0;
    }


}
