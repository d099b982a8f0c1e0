/*
 * Scroll view that lets vertical scrolling run past its content by a bounded distance, scaled to
 * the screen density; each constructor computes that bound once, and overScrollBy substitutes it
 * for the vertical limit the framework passes in.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import app.log.Log2;

public class BounceScrollView extends ScrollView{

	private Context mContext;
	/**
	 * Overscroll limit before density scaling.
	 */
	private static final int MAX_Y_OVER_SCROLL_DISTANCE = 60;
	 
    private int mMaxYOverScrollDistance;
    
	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initBounceScrollView();
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initBounceScrollView();
	}

	public BounceScrollView(Context context){
		super(context);
		this.mContext = context;
		initBounceScrollView();
	}
	
	private void initBounceScrollView() {
		 
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float density = metrics.density;
        Log2.debug("density ",""+density);
        // The cast truncates, e.g. density 2.0 gives 120 px and density 1.33 gives 79 px (from
        // 79.8).
        mMaxYOverScrollDistance = (int) (density * MAX_Y_OVER_SCROLL_DISTANCE);
    }
 
    /**
     * Only the vertical limit is replaced; deltas, ranges and the horizontal limit pass through
     * unchanged.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, mMaxYOverScrollDistance, isTouchEvent);
    }    
 
    @Override
    public void setOverScrollMode(int mode) {
    	
        super.setOverScrollMode(mode);
    }
}
