package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the expanded group whose children are scrolled under
 * the top edge floating at the top; the next group's header pushes it up. A tap on the floating
 * header acts as a tap on the group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    private View mFloatingGroupView;
    private int mFloatingGroupPosition = -1;
    private int mFloatingGroupOffset = 0;
    private boolean mFloatingTouch = false;
    private float mDownY;

    public FloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateFloatingGroup();
        if (mFloatingGroupPosition >= 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mFloatingGroupOffset);
            mFloatingGroupView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Finds the group of the top row. Its header floats when that group is expanded and its own
     * header row is not fully in view at the top. Example: header 150 high and the next header at
     * 100 from the top give an offset of -50.
     */
    private void updateFloatingGroup() {
        mFloatingGroupPosition = -1;
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int firstFlat = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstFlat);
        int group = getPackedPositionGroup(packed);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || !isGroupExpanded(group)) {
            return;
        }
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        mFloatingGroupView = adapter.getGroupView(group, true, mFloatingGroupView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = mFloatingGroupView.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mFloatingGroupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mFloatingGroupView.getMeasuredHeight();
        mFloatingGroupView.layout(0, 0, width, height);

        mFloatingGroupOffset = 0;
        if (group + 1 < adapter.getGroupCount()) {
            int nextIndex = getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstFlat;
            if (nextIndex >= 0 && nextIndex < getChildCount()) {
                int nextTop = getChildAt(nextIndex).getTop() - getPaddingTop();
                mFloatingGroupOffset = Math.min(0, nextTop - height);
            }
        }
        mFloatingGroupPosition = group;
    }

    private boolean isOnFloatingGroup(MotionEvent event) {
        return mFloatingGroupPosition >= 0
                && event.getY() >= getPaddingTop() + mFloatingGroupOffset
                && event.getY() < getPaddingTop() + mFloatingGroupOffset + mFloatingGroupView.getHeight();
    }

    /**
     * Scrolls pass to the list as usual; a tap that starts and ends on the floating header is
     * taken from the row underneath and given to the group, which then shows its header at the
     * top.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFloatingTouch = isOnFloatingGroup(event);
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mFloatingTouch = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mFloatingTouch && isOnFloatingGroup(event)) {
                    mFloatingTouch = false;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    int group = mFloatingGroupPosition;
                    int flatPosition = getFlatListPosition(getPackedPositionForGroup(group));
                    performItemClick(mFloatingGroupView, flatPosition, getExpandableListAdapter().getGroupId(group));
                    setSelectedGroup(group);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
