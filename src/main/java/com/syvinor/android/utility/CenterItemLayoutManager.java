/*
 * Linear layout manager that centres a short list by padding both ends equally. When itemWidth ×
 * numItems is at least parentWidth the normal padding is kept. Otherwise each side gets half the
 * leftover width: with a parent of 1000 and three 200-px items, (1000 − 600) / 2 = 200 px per
 * side.
 */
package com.syvinor.android.utility;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CenterItemLayoutManager extends LinearLayoutManager {
    final private int parentWidth;
    final private int itemWidth;
    final private int numItems;

    public CenterItemLayoutManager(Context context, int orientation, int parentWidth, int itemWidth, int numItems) {
        super(context, orientation, false);
        this.parentWidth = parentWidth;
        this.itemWidth = itemWidth;
        this.numItems = numItems;
    }


    @Override
    public int getPaddingLeft() {
        int totalListViewWidth = itemWidth * numItems;
        if (totalListViewWidth >= parentWidth)
            return super.getPaddingLeft();
        float marginLeft = (parentWidth / 2f - totalListViewWidth / 2f);
        return Math.round(marginLeft);
    }

    @Override
    public int getPaddingRight() {
        return getPaddingLeft();
    }
}
