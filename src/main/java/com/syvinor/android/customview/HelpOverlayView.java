/*
 * Runs a step-by-step help overlay across the screen. For each target view in turn it waits for a
 * layout pass, reads the target's window position and size, places a text panel with a "got it"
 * button and a triangle arrow above or below the target, and paints a bitmap snapshot of the
 * target into a placeholder image at the same spot. Tapping the panel or the button plays a sound
 * and moves to the next target or, after the last one, hides the overlay and calls the listener.
 * mCount is the step index shared by the layout callback, the placement code and the delayed
 * snapshot task.
 */
package com.syvinor.android.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.listener.ButtonClickListener;
import app.listener.HelpScreenListener;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.SoundPlayer;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class HelpOverlayView extends RelativeLayout implements View.OnClickListener, ButtonClickListener {
    // views
    private final ArrayList<View> mViewList = new ArrayList<>();
    /**
     * Entry i is the text for mViewList entry i; a step with no text entry is skipped by
     * getMargin.
     */
    private final ArrayList<String> mHelpContentList = new ArrayList<>();
    private final Context mContext;
    // counter
    private int mCount = 0;
    // img view
    private ImageView mDummyView, mArrowImage;
    // layout params
    private RelativeLayout.LayoutParams mArrowParams;
    // text view
    private CustomTextView mContentTextView;
    private LinearLayout mParent;
    /**
     * Window location and size of the current target, written by the layout callback in getMargin
     * and read by setPanel and loadBitmapFromView.
     */
    private int viewWidth, viewHeight, x, y;
    /**
     * Upper bound for the panel width: 70% of the device width, e.g. 756 px on a 1080 px screen.
     */
    private final int mMaxBgWidth;
    private int mArrowHeight, mArrowWidth, mBtnWidth, mBtnHeight;

    // listener
    private final HelpScreenListener mListener;

    public HelpOverlayView(Context context, ArrayList<View> mViewList,
                           HelpScreenListener mListener,
                           ArrayList<String> mHelpContentList) {
        super(context);
        this.mViewList.addAll(mViewList);
        this.mHelpContentList.addAll(mHelpContentList);
        this.mListener = mListener;
        this.mContext = context;
        mMaxBgWidth = (int) (DeviceDisplayInfo.Width * 0.70f);
        mCreateHelpPanel();
    }

    private void DisableView() {
        setVisibility(GONE);
    }

    /**
     * Registering this empty handler makes the overlay clickable, so taps outside the panel are
     * consumed and do nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * With three targets, taps on steps 0 and 1 advance and a tap on step 2 finishes. The previous
     * snapshot is cleared before the next target is measured.
     */
    private void check() {
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        if (mCount >= mViewList.size() - 1) {
            mFinishHelpScreen();
        } else {
            mCount++;
            mDummyView.setBackground(null);
            getMargin();
        }
    }


    /**
     * Resets the location and, if the current step has a target and a text, registers a layout
     * listener on the target. The callback reads mCount when it fires, not when it was registered.
     */
    private void getMargin() {
        x = 0;
        y = 0;
        if (mViewList.size() > 0 && mViewList.get(mCount) != null && mCount < mHelpContentList.size()) {
            if (mCount < mViewList.size()) {
                mViewList.get(mCount).getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mViewList.get(mCount).getVisibility() == VISIBLE) {
                                    int[] location = new int[2];
                                    mViewList.get(mCount).getLocationInWindow(location);
                                    x = location[0];
                                    y = location[1];
                                    viewWidth = mViewList.get(mCount).getWidth();
                                    viewHeight = mViewList.get(mCount).getHeight();
                                    // A visible target with zero width or height ends the whole
                                    // tour rather than skipping the step.
                                    if (viewWidth > 0 && viewHeight > 0) {
                                        setPanel();
                                        // The listener is removed once the target is measured,
                                        // so setPanel runs once per step.
                                        mViewList.get(mCount).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        mViewList.get(mCount).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mFinishHelpScreen();
                                    }
                                } else {
                                    // A hidden target is made visible and the listener is
                                    // registered again, so the step is retried after the next
                                    // layout pass.
                                    mViewList.get(mCount).setVisibility(View.VISIBLE);
                                    mViewList.get(mCount).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    getMargin();
                                }
                            }
                        });
            }
        } else {
            // Same advance-or-finish rule as check, applied when the current step has no target or
            // no text.
            if (mCount >= mViewList.size() - 1) {
                mFinishHelpScreen();
            } else {
                mCount++;
                getMargin();
            }
        }
    }

    /**
     * Children are added as placeholder image, panel (text above button) and arrow; panel and
     * arrow stay hidden until setPanel first positions them.
     */
    private void initializeView() {
        setOnClickListener(this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackground(ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.bg_transparent, null));
        // dummy view holder
        mDummyView = new ImageView(mContext);
        addView(mDummyView);
        mParent = new LinearLayout(mContext);
        addView(mParent);
        mParent.setGravity(Gravity.CENTER);
        mParent.setOrientation(LinearLayout.VERTICAL);
        // arrow
        mArrowImage = new ImageView(mContext);
        Drawable imgDrawable = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable
                        .triangle_top,
                null);
        // On a 1080 px screen the arrow is 29 px wide and its height keeps the triangle drawable's
        // aspect ratio; with a null drawable the float expression divides by 0 and the NaN result
        // casts to 0.
        mArrowWidth = (int) (DeviceDisplayInfo.Width / 36.9f);
        mArrowHeight = (int) ((((float) mArrowWidth) / (imgDrawable != null ?
                imgDrawable.getIntrinsicWidth() : 0)) * (imgDrawable != null ?
                imgDrawable.getIntrinsicHeight() : 0));
        addView(mArrowImage);
        mArrowParams = new RelativeLayout.LayoutParams(mArrowWidth,
                mArrowHeight);
        mArrowImage.setLayoutParams(mArrowParams);
        mParent.setVisibility(GONE);
        mArrowImage.setVisibility(GONE);
        mContentTextView = new CustomTextView(mContext);
        mParent.addView(mContentTextView);
        mParent.setOnClickListener(v -> check());
        mContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.id_help_screen_indicator));
        mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Width *
                0.025f);
        CustomButtonView customButtonView = new CustomButtonView(mContext);
        mParent.addView(customButtonView);
        Drawable drawable = ResourcesCompat.getDrawable(AppController
                .getInstance()
                .getResources(), R.drawable.btn_download_normal, null);
        // The button starts at one ninth of the screen width, 120 px on 1080, with a height from
        // the normal drawable's aspect ratio.
        mBtnWidth = (int) (DeviceDisplayInfo.Width / 9f);
        mBtnHeight = (int) (((float) mBtnWidth / (drawable != null ? drawable.getIntrinsicWidth() : 0)) * (drawable != null ? drawable.getIntrinsicHeight() : 0));
        customButtonView.setAttributes(mContext, mBtnWidth, mBtnHeight, this, mContext.getResources().getString(R.string.al_got_it_btn), R.array.drawable_small_pink, (int) ((float) mBtnHeight * 0.45f));
        int mWidthOfText = CommonUtils.getWidthOfText((TextView) customButtonView.getChildAt(1), mContext.getResources().getString(R.string.al_got_it_btn));
        // If the label is wider than the button, the button takes the label's width, its height
        // follows the pink drawable's ratio, and the text size comes from getFitTextSize for the
        // new width with a quarter of the new height passed in.
        if (mWidthOfText > mBtnWidth) {
            drawable = ResourcesCompat.getDrawable(AppController
                    .getInstance()
                    .getResources(), R.drawable.ic_pink_normal, null);
            mBtnWidth = mWidthOfText;
            mBtnHeight = (int) (((float) mBtnWidth / (drawable != null ? drawable.getIntrinsicWidth() : 0)) * (drawable != null ? drawable.getIntrinsicHeight() : 0));
            int fitTextSize = (int) CommonUtils.getFitTextSize(new TextPaint(Paint.ANTI_ALIAS_FLAG), mBtnWidth, mContext.getResources().getString(R.string.al_got_it_btn), (int) ((float) mBtnHeight * 0.25f));
            customButtonView.setViewParams(mBtnWidth, mBtnHeight, R.array.pink_drawable, fitTextSize);
        }
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(customButtonView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, (int) ((float) mBtnHeight / 4.1f), 0, (int) ((float) mBtnHeight / 4.1f));
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of the stored target size; with no stored size it
     * re-reads the size, ends the tour and returns null.
     */
    private Bitmap loadBitmapFromView(View v) {
        if (viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = mViewList.get(mCount).getWidth();
            viewHeight = mViewList.get(mCount).getHeight();
            mFinishHelpScreen();
            return null;
        }
        Bitmap returnedBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        v.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The children must exist before getMargin's callback can call setPanel on them.
     */
    private void mCreateHelpPanel() {
        bringToFront();
        initializeView();
        getMargin();
    }

    /**
     * Resets the step so a later run starts at the first target, then hides the overlay, calls
     * clear() on the help view store in VideoCache and notifies the listener.
     */
    private void mFinishHelpScreen() {
        mCount = 0;
        DisableView();
        VideoCache.getInstance().getmHelpView().clear();
        mListener.mDoAfterHelpScreen();
    }

    private void setPanel() {
        Rect rect = new Rect();
        mContentTextView.setText(mHelpContentList.get(mCount));
        mContentTextView.setGravity(Gravity.CENTER);
        Paint textPaint = mContentTextView.getPaint();
        String text = mContentTextView.getText().toString();
        textPaint.getTextBounds
                (text, 0, mContentTextView
                        .getText()
                        .length(), rect);
        // The text width is clamped between the button width and mMaxBgWidth, then scaled by 1.2:
        // with a 1080 px screen a 900 px text gives 756 then 907, and a 60 px text with a 120 px
        // button gives 144. The text view gets 95% of it.
        int panelWidth = rect.width() > mMaxBgWidth ? mMaxBgWidth : (rect.width() < mBtnWidth ? mBtnWidth : rect.width());
        panelWidth *= 1.2f;
        ViewLayoutParams.INSTANCE.setLinearLayoutParams(mContentTextView, (int) ((double) panelWidth * 0.95), LayoutParams.WRAP_CONTENT, 0, (int) ((float) mBtnHeight / 4.1f));
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mParent, panelWidth, LayoutParams.WRAP_CONTENT);
        int panelX, panelY, arrowX, arrowY;
        // Targets in the lower half get a downward arrow just above them with the panel above the
        // arrow; others get an upward arrow just below them with the panel beneath. The panel
        // overlaps the arrow by a tenth of the arrow height.
        if (y > DeviceDisplayInfo.Height / 2) {
            mArrowImage.setBackground(ResourcesCompat.getDrawable(AppController
                    .getInstance()
                    .getResources(), R.drawable.triangle_bottom, null));
            arrowX = ((x + (viewWidth / 2) - (mArrowWidth / 2)));
            arrowY = (y - (mArrowHeight));
            int mPanelHeight = mParent.getHeight();
            // Before the panel's first layout its height reads 0, so it is estimated from the
            // target height and arrow height.
            if (mPanelHeight == 0) {
                mPanelHeight = (int) ((viewHeight + mArrowHeight * 1.9f));
            }
            panelY = (int) ((arrowY - mPanelHeight) + ((float) mArrowHeight * 0.1f));
        } else {
            mArrowImage.setBackground(ResourcesCompat.getDrawable(AppController
                    .getInstance()
                    .getResources(), R.drawable.triangle_top, null));
            arrowX = (x + (viewWidth / 2) - (mArrowWidth / 2));
            arrowY = (y + viewHeight);
            panelY = (int) ((arrowY + mArrowHeight) - ((float) mArrowHeight * 0.1f));
        }
        // A panel too wide for both sides of the arrow is centred on it and clamped at 0; one that
        // fits both sides is centred; one overflowing the right edge is right-aligned to the
        // target less a tenth of the button height; otherwise it is centred only when the target
        // is wider, else left-aligned. E.g. screen 1080, arrowX 1000, panel 300: 1300 exceeds
        // 1080, so the right-aligned branch runs.
        if (((arrowX - panelWidth) < 0) && ((arrowX + panelWidth) > DeviceDisplayInfo.Width)) {
            panelX = (arrowX + (mArrowWidth / 2)) - (panelWidth / 2);
            if (panelX < 0) {
                panelX = 0;
            }
        } else if (((arrowX - panelWidth) > 0) && ((arrowX + panelWidth) < DeviceDisplayInfo.Width)) {
            panelX = (arrowX + (mArrowWidth / 2)) - (panelWidth / 2);
        } else if ((arrowX + panelWidth) > DeviceDisplayInfo.Width) {
            panelX = (int) ((x + viewWidth) - panelWidth - ((float) mBtnHeight * 0.1f));
        } else {
            if (viewWidth > panelWidth) {
                panelX = (arrowX + (mArrowWidth / 2)) - (panelWidth / 2);
            } else {
                panelX = (int) (x + ((float) mBtnHeight * 0.1f));
            }
        }
        // The first step jumps straight into place and shows panel and arrow; later steps animate
        // from the previous position over 300 ms with an overshoot.
        if (mCount == 0) {
            mArrowParams.leftMargin = arrowX;
            mArrowParams.topMargin = arrowY;
            mArrowImage.setLayoutParams(mArrowParams);
            mParent.setX(panelX);
            mParent.setY(panelY);
            mParent.setVisibility(VISIBLE);
            mArrowImage.setVisibility(VISIBLE);
        } else {
            mArrowImage.animate().x(arrowX).y((arrowY)).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
            mParent.animate().x(panelX).y(panelY).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
        }
        mArrowImage.setVisibility(VISIBLE);
        Log2.debug("Help", "mArrowWidth Left " + arrowX + ", " + arrowY + ", " + mArrowWidth + ", " + mArrowHeight);
        // The placeholder takes the target's size at its window position; an x of 0 is passed as
        // 1.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDummyView, viewWidth, viewHeight, x == 0 ? 1 : x, y);
        // The snapshot of the current target is taken 50 ms later through a Handler and set as the
        // placeholder's background, so the target shows over the overlay.
        new Handler().postDelayed(() -> {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(),
                    loadBitmapFromView(mViewList.get(mCount)));
            mDummyView.setBackground(bitmapDrawable);
        }, 50);
        mParent.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.drawable_rounded_corner_help, null));
    }

    /**
     * The "got it" button reports here and follows the same path as a tap on the panel.
     */
    @Override
    public void onButtonClick(int mId) {
        check();
    }
}
