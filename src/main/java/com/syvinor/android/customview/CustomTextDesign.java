/*
 * Draws a text label as two stacked CustomTextView children of this RelativeLayout. Child 0
 * carries the caller's color and, when shadow is on, a drop-shadow layer; child 1 is a white copy
 * added afterwards, so it draws on top. setSingleLine must run before SetAttributes, because
 * initialize reads its flags. SetAttributes builds the children, and SetSelectedColor and
 * setTextAttributes later update them by index 0 and 1. mText, mTextHeight, mColor and mShadow are
 * shared between building the children and later updates.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.utility.DeviceDisplayInfo;

public class CustomTextDesign extends RelativeLayout {
	private String mText;
	private int mTextHeight;
	private int mColor ;
	private Context mContext ;
	private boolean mShadow;
	/**
	 * Defaults to centered; it is read both for text gravity and for the CENTER_HORIZONTAL layout
	 * rule.
	 */
	private Boolean isAlignCenter = true;
	private boolean isSingleLine = false;

	public CustomTextDesign(Context context) {
		super(context);
	}

	public CustomTextDesign(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextDesign(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}



	/**
	 * Each call appends two new children and never removes existing ones, so the later lookups by
	 * index 0 and 1 assume it ran exactly once.
	 */
	private void initialize(){



		int drop_shadow;

		// The drop shadow uses this value as both blur radius and vertical offset in pixels: 5 on
		// "large" screens, otherwise 3.
		if(DeviceDisplayInfo.DeviceScreenSize.equals("large")){
			drop_shadow = 5;
		} else {
			drop_shadow = 3;
		}


		CustomTextView childView1 = new CustomTextView(mContext);
		TextViewCompat.setTextAppearance(childView1, R.style.CustomTextStyle);
		addView(childView1);
		Log2.debug("CustomHomeTabHeader ", "SetSelectedColor getHeight = "+getHeight());
		childView1.setTextColor(mColor);
		childView1.setText(mText);
		childView1.setGravity(isAlignCenter ? Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL
				: Gravity.CENTER_VERTICAL);
		childView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextHeight);
		/**
		 * Whether the text wraps over multiple lines
		 * is controlled by isSingleLine
		 */
		childView1.setSingleLine(isSingleLine);
		childView1.setEllipsize(TruncateAt.END);
		// The cast succeeds only because addView has already given the child default
		// RelativeLayout params; reading them before addView would return null.
		LayoutParams childParams1 = (LayoutParams) childView1.getLayoutParams();
		childParams1.height = LayoutParams.MATCH_PARENT;
		// Shifts only the colored child down by 9% of the text height, so the white copy does not
		// sit exactly over it. For example, 100px text gives a 9px margin, with the fraction
		// truncated.
		childParams1.topMargin = (int) (mTextHeight*0.09);
		if (isAlignCenter) {
			childParams1.addRule(CENTER_HORIZONTAL);
		}
		childView1.setLayoutParams(childParams1);


		CustomTextView childView2 = new CustomTextView(mContext);
		TextViewCompat.setTextAppearance(childView2, R.style.CustomTextStyle);
		// Child 1 is always added, so index 1 exists later, but it only receives text when the
		// shadow is on.
		addView(childView2);
		//Text Color Shadow /Drop Shadow
		if(isShadow()) {

			childView2.setText(mText);
			childView2.setGravity(isAlignCenter ?  Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL
					: Gravity.CENTER_VERTICAL);
			childView2.setTextColor(Color.WHITE);
			childView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mTextHeight);
			/**
			 * Whether the text wraps over multiple lines
			 * is controlled by isSingleLine
			 */
			childView2.setSingleLine(isSingleLine);
			childView2.setEllipsize(TruncateAt.END);
			// The shadow goes on the colored child 0, underneath the white copy.
			childView1.setShadowLayer(drop_shadow, 0, drop_shadow, ContextCompat.getColor(getContext(), R.color.drop_shadow_color));
			LayoutParams childParams2 = (LayoutParams) childView2.getLayoutParams();
			childParams2.height = LayoutParams.MATCH_PARENT;
			if (isAlignCenter) {
				childParams2.addRule(CENTER_HORIZONTAL);
			}
			childView2.setLayoutParams(childParams2);
		}

	}

	public void SetAttributes(Context context, int txtHeight, String text , int color){
		this.mTextHeight = txtHeight;
		this.mText = text;
		this.mColor = color;
		this.mContext = context;
		setShadow(true);
		initialize();
	}

	public void SetAttributes(Context context, int txtHeight, String text , int color,boolean mShadow){
		this.mTextHeight = txtHeight;
		this.mText = text;
		this.mColor = color;
		this.mContext = context;
		setShadow(mShadow);
		initialize();
	}

	/**
	 * Updates the children of relToInflateList, but stores the shadow flag on this instance.
	 */
	public void SetSelectedColor(CustomTextDesign relToInflateList, int textHeight, String text, int color ,boolean mShadow){

		int drop_shadow;

		if(DeviceDisplayInfo.DeviceScreenSize.equals("large")){
			drop_shadow = 5;
		} else {
			drop_shadow = 3;
		}

		setShadow(mShadow);
		Log2.debug("CustomHomeTabHeader ", "SetSelectedColor mShadow = "+mShadow);
		//childView1
		View childView = relToInflateList.getChildAt(0);
		CustomTextView childView1 =   (CustomTextView) childView;
		childView1.setTextColor(color);
		childView1.setText(text);
		childView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				textHeight);


		//childView2
		View childView2 = relToInflateList.getChildAt(1);
		CustomTextView childView22 = (CustomTextView) childView2;
		// With the shadow on, the white copy is shown again; with it off, the copy is removed from
		// layout with GONE.
		if(isShadow()) {
			childView22.setText(text);
			childView22.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textHeight);
			childView22.setTextColor(Color.WHITE);
			childView22.setVisibility(View.VISIBLE);

			childView1.setShadowLayer(drop_shadow, 0, drop_shadow, ResourcesCompat.getColor(getResources(), R.color.drop_shadow_color, null));

		}else
			childView22.setVisibility(View.GONE);


	}

	public boolean isShadow() {
		return mShadow;
	}

	public void setShadow(boolean mShadow) {
		this.mShadow = mShadow;
	}

	/**
	 * IMPORTANT: This function call must be before SetAttributes
	 * @param mFlagSingleLine
	 * @param mFlagAlignCenter
	 */
	public void setSingleLine(boolean mFlagSingleLine,boolean mFlagAlignCenter) {
		// These values only take effect when initialize runs, so they must be set first.
		this.isSingleLine = mFlagSingleLine;
		this.isAlignCenter = mFlagAlignCenter;
	}

	/**
	 * IMPORTANT: This function call must be after SetAttributes
	 * @param relativeLayout
	 * @param text
	 */
	public void setTextAttributes(CustomTextDesign relativeLayout, String text) {
		setTextAttributes(relativeLayout, text, false);
	}

	/**
	 * IMPORTANT: This function call must be after SetAttributes
	 * @param relativeLayout
	 * @param text
	 * @param isSingleLine
	 */
	public void setTextAttributes(CustomTextDesign relativeLayout, String text, boolean isSingleLine) {
		// Both casts assume the two children created by SetAttributes exist at indexes 0 and 1.
		CustomTextView childView1 = (CustomTextView) relativeLayout.getChildAt(0);
		CustomTextView childView2 = (CustomTextView) relativeLayout.getChildAt(1);
		// Forces one line and reapplies this instance's mTextHeight to both children; otherwise
		// only the text changes.
		if(isSingleLine){
			childView1.setMaxLines(1);
			childView2.setMaxLines(1);
			childView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mTextHeight);
			childView2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mTextHeight);
		}
		childView1.setText(text);
		childView2.setText(text);
	}


}
