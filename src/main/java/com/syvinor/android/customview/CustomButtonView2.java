/*
 * Builds a pressable button out of a RelativeLayout: an icon centred in a container on the left
 * and a white text view to its right. The constructors only call the superclass, so nothing is
 * built until setAttributes stores sizes, margins, text, icon, id and listener, resolves the
 * normal and pressed backgrounds, and calls initialize. onTouch then swaps between the two
 * backgrounds, nudges both children down while pressed, and reports the view id to the listener on
 * a release that never left the view's bounds.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import app.listener.ButtonClickListener;

import com.syvinor.android.R;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;

public class CustomButtonView2 extends RelativeLayout implements View.OnTouchListener {
    private String mText;
    private Context mContext;
    private ButtonClickListener mClickListener;
    private int mButtonWidth, mButtonHeight, mImgIcon, mId;
    private int leftMargin, topMargin, rightMargin, bottomMargin;
    /**
     * Bounds of the view in its parent's coordinates, captured on ACTION_DOWN so ACTION_MOVE can
     * tell whether the finger is still over the button.
     */
    private Rect rect;
    /**
     * Set when the finger drags outside rect, so the following ACTION_UP skips the listener;
     * cleared on each ACTION_DOWN.
     */
    private boolean ignore = false;
    /**
     * Background resource ids: index 0 is the normal state, index 1 the pressed state shown from
     * ACTION_DOWN.
     */
    private int[] mDrawable;

    public CustomButtonView2(Context context) {
        super(context);
    }

    public CustomButtonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButtonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are added in a fixed order, icon container first and text view second, which
     * onTouch relies on when it reads getChildAt(0) and getChildAt(1). Sizes scale from the button
     * height, e.g. a height of 100 gives text size 30, an 81 by 89 container and a 50 by 50 icon.
     */
    private void initialize() {
        float mTextSize = (mButtonHeight * 0.3f);
        setOnTouchListener(this);
        setId(mId);
        setBackground(ContextCompat.getDrawable(mContext, mDrawable[0]));
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(this, mButtonWidth
                , mButtonHeight
                , leftMargin, topMargin, rightMargin, bottomMargin, 0);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        addView(relativeLayout);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(relativeLayout, (int) (mButtonHeight * 0.81f),
                (int) (mButtonHeight * 0.89f), (int) (mButtonWidth * 0.022f), (int) (mButtonHeight * 0.038f), 0, 0, 0, 0, 0, 0);
        // The container needs an id because the text view is laid out RIGHT_OF it by that id
        // below.
        relativeLayout.setId(mId * 10);
        ImageView imageView = new ImageView(mContext);
        imageView.setBackground(ContextCompat.getDrawable(mContext, mImgIcon));
        relativeLayout.addView(imageView);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, (int) (mButtonHeight * 0.50f), (int) (mButtonHeight * 0.50f), 0, 0, 0, 0, CENTER_IN_PARENT, 0, 0, 0);
        CustomTextView mCustomTextView = new CustomTextView(mContext);
        TextViewCompat.setTextAppearance(mCustomTextView, R.style.CustomTextStyle);
        mCustomTextView.setText(mText);
        mCustomTextView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        mCustomTextView.setAutoTextSize(0, mTextSize);
        mCustomTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mCustomTextView);
        // A width of 300 gives a text area 198 wide with an 18 px left offset.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCustomTextView, (int) (mButtonWidth / 1.51f), (int) (mButtonHeight / 1.127f), (int) (mButtonWidth / 16.60f), 0, 0, 0, CENTER_VERTICAL, 0, RIGHT_OF, relativeLayout.getId());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        ViewGroup parent = (ViewGroup) v;
        // Rest positions for the children, taken from their own layout tops.
        int y0 = parent.getChildAt(0).getTop();
        int y = parent.getChildAt(1).getTop();
        // Each path that ends a press restores background 0 and calls setY with the layout tops;
        // setY only changes translation, so getTop still returns the rest position and this clears
        // the press offset.
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (ignore) {
                    return false;
                } else {
                    parent.setBackground(ContextCompat.getDrawable(mContext, mDrawable[0]));
                    parent.getChildAt(0).setY(y0);
                    parent.getChildAt(1).setY(y);
                    mClickListener.onButtonClick(parent.getId());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                parent.setBackground(ContextCompat.getDrawable(mContext, mDrawable[0]));
                parent.getChildAt(0).setY(y0);
                parent.getChildAt(1).setY(y);
                break;
            case MotionEvent.ACTION_DOWN:
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                ignore = false;
                parent.setBackground(ContextCompat.getDrawable(mContext, mDrawable[1]));
                // The press offset is height / 14.3, about 7 px for a 100 px button.
                parent.getChildAt(0).setY(y0 + (mButtonHeight / 14.3f));
                parent.getChildAt(1).setY(y + (mButtonHeight / 14.3f));
                break;
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to v, so adding v's left and top moves them into
                // the parent coordinates that rect uses.
                if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int)
                        event.getY())) {
                    return true;
                } else {
                    parent.setBackground(ContextCompat.getDrawable(mContext, mDrawable[0]));
                    parent.getChildAt(0).setY(y0);
                    parent.getChildAt(1).setY(y);
                    ignore = true;
                    return false;
                }
        }
        return true;
    }

    /**
     * Must run before the view is touched, since onTouch reads mDrawable, mClickListener and the
     * children built here. drawableId names a typed-array resource whose first two entries are
     * read as resource ids; a missing entry yields 0.
     */
    public void setAttributes(Context mContext,
                              int mButtonWidth,
                              int mButtonHeight,
                              ButtonClickListener mClickListener,
                              int mImgDrawable, int mId, String mText, int drawableId,
                              int leftMargin,
                              int topMargin, int rightMargin, int bottomMargin
    ) {
        this.mContext = mContext;
        this.mButtonHeight = mButtonHeight;
        this.mButtonWidth = mButtonWidth;
        this.mClickListener = mClickListener;
        this.mText = mText;
        this.mImgIcon = mImgDrawable;
        this.mId = mId;
        TypedArray typedArray = mContext.getResources().obtainTypedArray(drawableId);
        int[] color = new int[2];
        color[0] = typedArray.getResourceId(0, 0);
        color[1] = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        mDrawable = color;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        initialize();
    }
}
