/*
 * Builds a voice-search screen from code: a centred mic icon, two white circles pulsing behind it,
 * and a message line near the bottom. init creates every child and the animator set, and it needs
 * XML attributes to do so. startRippleAnimation and stopRippleAnimation run that set and keep the
 * animationRunning flag. onClick reads the same flag, so a mic tap reaches the listener only while
 * the ripples are stopped.
 */
package com.syvinor.android.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.utility.DeviceDisplayInfo;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout implements View.OnClickListener {
    CustomTextView mMicTxt;
    private Paint paint;
    /**
     * Replaced in init by the mic icon's computed width; each ripple view is 1.4 times this value
     * on both sides.
     */
    private float rippleRadius = 100;
    private int rippleDurationTime = 1000;
    private int rippleAmount = 2;
    private float rippleScale = 5f;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animatorList;
    private LayoutParams rippleParams;
    private boolean animationRunning = false;
    private ArrayList<RippleView> rippleViewList = new ArrayList<>();
    MicClickListener micIconPressed;

    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // In the layout editor nothing is created, so the paint, the animators and the children
        // are all absent there.
        if (isInEditMode()) return;

        if (null == attrs) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        Drawable mIcram = ContextCompat.getDrawable(getContext(), R.drawable.ic_mic_big);
        int mMicIconHeight = (int)(DeviceDisplayInfo.Height / 8.6d);
        // Keeps the drawable's aspect ratio at the chosen height: with DeviceDisplayInfo.Height at
        // 1720 the icon is 200 px tall, and a drawable 100 high by 80 wide gives 200 / 100 * 80 =
        // 160 px of width.
        int mMicIconWidth = (int)(mMicIconHeight / (float)(mIcram!=null ? mIcram.getIntrinsicHeight():0) * mIcram.getIntrinsicWidth());

        rippleRadius = mMicIconWidth;
        // In that example each ripple view is a centred 224 px square, so the icon sits over its
        // middle.
        rippleParams = new LayoutParams((int) (rippleRadius * 1.4), (int) (rippleRadius * 1.4));
        rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        Log2.debug("onResults ","DeviceMatrix.Height "+ DeviceDisplayInfo.Height);

        Log2.debug("onResults ","DeviceMatrix.Width "+ DeviceDisplayInfo.Width);

        Log2.debug("onResults ","rippleRadius "+ rippleRadius);

        Log2.debug("onResults ","DeviceMatrix.mMicIconHeight "+ mMicIconHeight);

        Log2.debug("onResults ","DeviceMatrix.mMicIconWidth "+ mMicIconWidth);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animatorList = new ArrayList<>();
        for (int i = 0; i < rippleAmount; i++) {

            RippleView rippleView = new RippleView(getContext());
            // Ripple views are added before the icon, so the RelativeLayout draws them underneath
            // it.
            addView(rippleView, rippleParams);
            rippleViewList.add(rippleView);


            // Each ripple swells from twice to five times its laid-out size, then shrinks back,
            // because REVERSE plays every other repeat backwards.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 2.0f, rippleScale);

            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            // The second ripple starts one full duration later, so one circle expands while the
            // other contracts.
            scaleXAnimator.setStartDelay(i * rippleDurationTime);
            scaleXAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 2.0f, rippleScale);


            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleYAnimator.setStartDelay(i * rippleDurationTime);
            scaleYAnimator.setDuration(rippleDurationTime);
            animatorList.add(scaleYAnimator);

            // Translucent white that fades from 0.3 to 0.1 as the circle grows and comes back as
            // it shrinks.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 0.3f, 0.1f);

            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnimator.setStartDelay(i * rippleDurationTime);
            alphaAnimator.setDuration(rippleDurationTime);
            animatorList.add(alphaAnimator);
        }

        // All six animators start when the set starts, and each keeps its own start delay.
        animatorSet.playTogether(animatorList);

        ImageView imageView = new ImageView(getContext());
        imageView.setId(0);  // checked in onClick to detect taps on the mic icon
        imageView.setBackground(mIcram);
        LayoutParams params = new LayoutParams(mMicIconWidth, mMicIconHeight);
        params.addRule(CENTER_IN_PARENT, TRUE);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(this);
        addView(imageView);


        mMicTxt = new CustomTextView(getContext());
        mMicTxt.setTextColor(Color.WHITE);
        // Text size is in raw pixels at 36 percent of the icon height, which is 72 px in the
        // example above.
        mMicTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMicIconHeight * 0.36f);
        mMicTxt.setGravity(Gravity.CENTER);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text box spans 95 percent of DeviceDisplayInfo.Width and sits 9 percent of
        // DeviceDisplayInfo.Height above the bottom edge.
        params1.width = (int) (DeviceDisplayInfo.Width * 0.95f);
        params1.addRule(CENTER_HORIZONTAL, TRUE);
        params1.bottomMargin = (int) (DeviceDisplayInfo.Height * 0.09f);
        params1.addRule(ALIGN_PARENT_BOTTOM);
        mMicTxt.setLayoutParams(params1);
        addView(mMicTxt);
        // setText writes to mMicTxt, which exists only from the lines above, so this call has to
        // come last.
        setText(false);
    }

    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    @Override
    public void onClick(View view) {
        // The tap is forwarded only when a listener is set and the ripples are not running.
        if (view.getId() == 0) {
            if (null != micIconPressed && !isRippleAnimationRunning()) micIconPressed.MicClicked();
        }
    }

    public void setListener(MicClickListener listener) {
        this.micIconPressed = listener;
    }


    public void setText(boolean isSearchFail) {
        String textToSet = (isSearchFail) ? getContext().getString(R.string.search_voice_failed_msg_1) : getContext().getString(R.string.search_voice_msg);
        mMicTxt.setText(textToSet);
    }

    /**
     * The flag keeps a second call from restarting the set; the ripple views stay invisible from
     * their construction until this makes them visible.
     */
    public void startRippleAnimation() {
        if (!isRippleAnimationRunning()) {
            for (RippleView rippleView : rippleViewList) {
                rippleView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            // Clearing the flag lets the next start call run the set again and lets mic taps
            // through once more.
            animatorSet.end();
            animationRunning = false;
        }
    }

    private class RippleView extends View {


        public RippleView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the largest circle that fits, centred in the view, with the shared white fill
            // paint: a 224 px square gives a radius of 112 at (112, 112).
            int radius = (Math.min(getWidth(), getHeight())) / 2;
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    public interface MicClickListener {
        void MicClicked();
    }

}
