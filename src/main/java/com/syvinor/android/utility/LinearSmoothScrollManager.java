/*
 * Each call to smoothScrollToPosition builds a new LinearSmoothScroller and starts it toward one
 * adapter position. On either axis, the scroller lines the target's leading edge up with the
 * list's start. It takes its pace from screen density, so a given physical distance takes the same
 * time on every screen.
 */
package com.syvinor.android.utility;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout whose smooth scroll runs slower than the default and stops with the target
 * item at the start of the list.
 */
public class LinearSmoothScrollManager extends LinearLayoutManager {

    private static final float MILLISECONDS_PER_INCH = 100f;

    public LinearSmoothScrollManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 100 ms per inch divided by dots per inch. For example, at 400
                // dpi each pixel takes 0.25 ms, so a 1000 px scroll lasts about 250 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
