package com.syvinor.android.utility;

import android.view.View;

/**
 * Visibility helpers. A null view is ignored.
 */
public class ViewUtils {

    /**
     * VISIBLE when show is true, GONE otherwise.
     */
    public static void showHideView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * VISIBLE when show is true, INVISIBLE otherwise, so the view keeps its space.
     */
    public static void showInvisibleView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * True only for a non-null view whose own visibility is VISIBLE.
     */
    public static boolean WidgetVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
