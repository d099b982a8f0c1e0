/*
 * Builds a header row of image views, one per list entry, where index 1 is a centred logo and
 * every other index is a side button sized from the logo. The logo height is also stored in
 * AppState.mLogoHeight. Each child's id is its index. onClick and onTouch use that id to report
 * index 0 as the left icon and index 2 as the right icon to the registered HeaderClickListener.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.utility.DeviceDisplayInfo;

import java.util.ArrayList;

public class CommonHeaderView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	
	private HeaderClickListener callback;

	public void SetLayoutParam(Context context,ArrayList<String> drawableList,int mode){
		try{
			Drawable dr=ContextCompat.getDrawable(context,R.drawable.img_logo);
			// Logo width is 0.67 of DeviceDisplayInfo.Width, 0.6 when DeviceRatio is below 1.5,
			// and 0.575 when it is above 2; the height keeps the drawable's aspect ratio. For
			// example, width 1080 at ratio 1.78 gives 723, and a 400x200 drawable then gives
			// height 361.
			int logoWidth=(int)(DeviceDisplayInfo.Width*0.67f);
			if(DeviceDisplayInfo.DeviceRatio<1.5){
				logoWidth=(int)(DeviceDisplayInfo.Width*0.6f);
			}
			if(DeviceDisplayInfo.DeviceRatio>2){
				logoWidth=(int)(DeviceDisplayInfo.Width*0.575f);
			}
			int logoHeight=(int)(((float)dr.getIntrinsicHeight()/dr.getIntrinsicWidth())*logoWidth);
			AppState.mLogoHeight = logoHeight;
			// Clearing first lets the method be called again to rebuild the header without
			// duplicate children.
			if(this.getChildCount()>0)
				this.removeAllViews();
			// Only the list's size is read; its strings are not used.
			for(int i=0;i<drawableList.size();i++){
				ImageView mImageView=new ImageView(context);
				this.addView(mImageView);
				// addView has already attached default layout params, which are edited in place
				// here.
				LayoutParams params=(LayoutParams)mImageView.getLayoutParams();
				mImageView.setId(i);
				if(i==1){
					// centred logo
					mImageView.setBackground(dr);
					params.width=logoWidth;
					params.height=logoHeight;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}else{
					// side button; only mode 0 shows the home icon
					Drawable dr2=null;
					// Outside mode 0 the side button gets a null background and keeps the width
					// from its default params.
					if(mode==0){
						dr2= ContextCompat.getDrawable(context,R.drawable.selector_home_btn);
					}
					params.height=((int)(logoHeight*0.5f));
					if(dr2!=null){
						float widthRatio=(float)dr2.getIntrinsicWidth()/dr2.getIntrinsicHeight();
						params.width=(int)(widthRatio*params.height);
					}
					params.topMargin = (int)(logoHeight*0.07f);
					params.leftMargin=(int)(logoHeight*.08f);
					mImageView.setOnClickListener(this);
					mImageView.setOnTouchListener(this);
					// Index 2 aligns to the end edge; index 0 and any index from 3 up align to the
					// start edge.
					params.addRule(i==2 ? RelativeLayout.ALIGN_PARENT_END : RelativeLayout.ALIGN_PARENT_START);
					mImageView.setBackground(dr2);
				}
			}
			}catch(Exception e){
				e.printStackTrace();
		}
	}
	
	public CommonHeaderView(Context context) {
		super(context);
	}
	public CommonHeaderView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public CommonHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
	            switch (v.getId()) {
                case 0:
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.5f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1f);
                    }
                    break;
                case 2:
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.5f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1f);
                    }
                    break;
            }
           
        Log2.debug("OnTouch"," true"+motionEvent.getAction()+" id="+v.getId());
	    // Returning false leaves the event unconsumed, so the click listener still receives it and
	    // onClick fires.
	    return false;
	}
	public void setCallback(HeaderClickListener listener){
		callback = listener;
	}
	public interface HeaderClickListener{
		void onLeftIconClicked();
		void onRightIconClicked();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0:
			if(callback!=null){
				callback.onLeftIconClicked();
			}
			break;
		case 2:
			if(callback!=null){
				callback.onRightIconClicked();
			}
			break;
		default:
			break;
		}
	}
}
