package app.log;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts text and layout sizes to pixels for the context's display.
 */
public class TextScale {

    public static final TextScale scaler = new TextScale();

    public float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
