/*
 * Image-and-text button. setAttributes must run first: it stores the size, label, listener and a
 * normal/pressed drawable pair, then initialize builds the image child at index 0 and the text
 * child at index 1. onTouch, setText and setViewParams rely on that child order. While pressed,
 * the image swaps to the pressed drawable and the text drops slightly. Releasing inside restores
 * both and calls the listener with this view's id, while dragging outside cancels the press for
 * the rest of the gesture.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.listener.ButtonClickListener;

import com.syvinor.android.R;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;

public class CustomButtonView extends RelativeLayout implements View.OnTouchListener{

	private int mButtonHeight , mButtonWidth;
	private float mTextSize;
	private String mText;
	private int[] mDrawable;
	private ImageView imageView;
	private CustomTextView textView;
	private Context mContext;
	private ButtonClickListener mClickListener;
	private Rect rect;
	/**
	 * Set once a drag leaves the pressed area, so the following up or cancel does nothing.
	 */
	private boolean ignore = false;


	
	public CustomButtonView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public CustomButtonView(Context context) {
	    super(context);	
	}

    public CustomButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	private void initialize(){
		// The listener is this view itself, so onTouch receives this layout as v.
		this.setOnTouchListener(this);
		// Removing old children stops a repeated setAttributes from stacking a second image and
		// text.
		if(this.getChildCount()>0)
			this.removeAllViews();
		imageView=new ImageView(mContext);
		this.addView(imageView);
		imageView.setImageResource(mDrawable[0]);
		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, mButtonWidth, mButtonHeight);
		
		textView=new CustomTextView(mContext);
		
		TextViewCompat.setTextAppearance(textView,R.style.CustomTextStyle);
		textView.setGravity(Gravity.CENTER);
		this.addView(textView);
		textView.setMaxLines(2);
		textView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		textView.setText(mText);
		textView.setTextColor(getResources().getColor(android.R.color.white));
		// The text box is 90% of the width and 74% of the height, centred; e.g. a 400x140 button
		// gives 360x103.
		float mTextPaddingWidth=mButtonWidth*0.9f;
		float mTextPaddingHeight=mButtonHeight*0.74f;
		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(textView, (int)(mTextPaddingWidth), (int)mTextPaddingHeight,0,0,0,0,RelativeLayout.CENTER_IN_PARENT);
	}

    @Override
    public boolean performClick(){
        return super.performClick();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int action = event.getActionMasked();

        final ViewGroup vg=(ViewGroup)v;
        // getTop is the laid-out position and is unaffected by setY, so it gives the resting spot
        // to return the text to.
        int targetY = vg.getChildAt(1).getTop();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                // Bounds are in parent coordinates; the move check below adds the view's left and
                // top to the touch point so the two match.
                rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                ignore = false;
                ImageView imageView=(ImageView)vg.getChildAt(0);
                imageView.setImageResource(mDrawable[1]);
                // The pressed text offset is height/14.3, about 9.8 px for a 140 px button.
                vg.getChildAt(1).setY(targetY + (mButtonHeight/14.3f));
                break;

            case MotionEvent.ACTION_UP:
                // After a drag-out, the release is dropped without calling the listener.
                if(ignore) return false;
                ((ImageView)vg.getChildAt(0)).setImageResource(mDrawable[0]);
                vg.getChildAt(1).setY(targetY);
                mClickListener.onButtonClick(vg.getId());
                break;

            case MotionEvent.ACTION_CANCEL:
                if(ignore) return false;
                ((ImageView)vg.getChildAt(0)).setImageResource(mDrawable[0]);
                vg.getChildAt(1).setY(targetY);
                break;

            case MotionEvent.ACTION_MOVE:
                if(rect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())){
                    // Do nothing
                } else{
                    ((ImageView)vg.getChildAt(0)).setImageResource(mDrawable[0]);
                    vg.getChildAt(1).setY(targetY);
                    ignore = true;
                    return false;
                }
                break;

            default:
                break;
        }

        // Consuming the down event keeps the rest of the gesture coming to this listener.
        return true;
    }

	public void setAttributes(Context context,int width,int height,ButtonClickListener listener,String text,int drawable,float textSize){
		mContext=context;
		mButtonHeight=height;
		mButtonWidth=width;
		mClickListener=listener;
		mText=text;
		// drawable names a typed array whose items 0 and 1 are the normal and pressed images; a
		// missing item reads as 0.
		TypedArray ta = context.getResources().obtainTypedArray(drawable);
		mDrawable=new int[2];
		mDrawable[0]=ta.getResourceId(0, 0);
		mDrawable[1]=ta.getResourceId(1, 0);
		ta.recycle();
		mTextSize=textSize;
		initialize();
		
	}

	public void setColorFilter(int colorCode){
		// The filter multiplies only the image, not the text, and needs setAttributes to have
		// built the image first.
		imageView.setColorFilter(colorCode, PorterDuff.Mode.MULTIPLY);
	}

	public void setText(String text) {
		((TextView)this.getChildAt(1)).setText(text);
	}

	public void setViewParams(int parentWidth,int parentHeight,int drawable,int textSize) {
		// Needs a prior setAttributes for the context and children; the text box here is 80% of
		// the height rather than the 74% used at build time.
		TypedArray ta = mContext.getResources().obtainTypedArray(drawable);
		mButtonHeight=parentHeight;
		mButtonWidth=parentWidth;
		mDrawable=new int[2];
		mDrawable[0]=ta.getResourceId(0, 0);
		mDrawable[1]=ta.getResourceId(1, 0);
		imageView.setImageResource(mDrawable[0]);
		textView.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, mButtonWidth, mButtonHeight);
		ViewLayoutParams.INSTANCE.setRelativeLayoutParams(textView, (int)(mButtonWidth*0.9f), (int)(parentHeight*0.8f),0,0,0,0,RelativeLayout.CENTER_IN_PARENT);
		ta.recycle();
	}
}
