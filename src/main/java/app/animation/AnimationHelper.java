/*
 * Runs view animations for a layout of category tiles and the container above them. These include
 * background colour fades, scaling of each tile's nested layout or image, and sliding a frame
 * container back into place. setAnimDown and setWithOutAnim both reset the container's
 * translation, then zero its bottom margin once the translation ends, while scaling the tile
 * images back to 1.
 */
package app.animation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AnimationHelper {
    static AnimationHelper mInstance;

    public AnimationHelper() {
    }

    /**
     * Returns the stored mInstance when it is set, otherwise a new helper that is not stored.
     */
    public synchronized static AnimationHelper getInstance() {
        if (mInstance != null)
            return mInstance;

        return new AnimationHelper();
    }

    public void colorChangeAnimation(final View view, int startColor, int endColor) {

        ValueAnimator colorAnim = null;
        // ValueAnimator.ofArgb exists only from API 21, so older devices interpolate the colours
        // through an ArgbEvaluator, which gives the same ARGB blend.
        if (Build.VERSION.SDK_INT >= 21)
            colorAnim = ValueAnimator.ofArgb(startColor, endColor);
        else
            colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);

        // A final copy is needed so the anonymous listener can read the animated value.
        final ValueAnimator finalColorAnim = colorAnim;
        colorAnim.setDuration(500);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer colour, unboxed here for each frame.
                view.setBackgroundColor((int) finalColorAnim.getAnimatedValue());
            }

        });

        colorAnim.start();
    }

    /**
     * Each child of the container must be a LinearLayout whose first child is also a LinearLayout,
     * or the casts throw ClassCastException; that inner layout is the one scaled over 400 ms.
     */
    public void scaleTotalCatView(RelativeLayout mCatContainer, float scale) {
        for (int i = 0; i < mCatContainer.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mCatContainer.getChildAt(i);
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
            linearLayout1.animate().scaleX(scale).scaleY(scale)
                    .setDuration(400).start();
        }
    }

    /**
     * The margin reset waits in the end action so it runs only after the 600 ms slide has returned
     * the translation to 0.
     */
    public void setAnimDown(final FrameLayout mViewContainer, final RelativeLayout scaleLayout) {
        mViewContainer.animate().translationY(0).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                setTranslateAnim(mViewContainer, 0);
            }
        }).start();
        setScaleView(scaleLayout, 1.0f);
    }

    /**
     * Scales the ImageView that sits first inside each tile's inner layout, using the same nesting
     * as scaleTotalCatView, so scalefactor 1.0 restores natural size.
     */
    public void setScaleView(RelativeLayout scaleLayout, float scalefactor) {
        for (int i = 0; i < scaleLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) scaleLayout.getChildAt(i);
            LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
            ImageView mCatImage = (ImageView) linearLayout1.getChildAt(0);
            mCatImage.animate().scaleX(scalefactor).scaleY(scalefactor)
                    .setDuration(600).start();
        }
    }

    /**
     * The container's layout params must be RelativeLayout.LayoutParams, and they are set again so
     * that the new margin triggers a relayout.
     */
    public void setTranslateAnim(final FrameLayout mViewContainer,
                                 int bottomMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewContainer
                .getLayoutParams();
        lp.bottomMargin = bottomMargin;
        mViewContainer.setLayoutParams(lp);
    }

    /**
     * Uses the same steps as setAnimDown, but the zero duration snaps the translation back at once
     * before the margin is cleared.
     */
    public void setWithOutAnim(final FrameLayout mViewContainer,
                               final RelativeLayout scaleLayout) {
        mViewContainer.animate().translationY(0).setDuration(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                setTranslateAnim(mViewContainer, 0);
            }
        }).start();
        setScaleView(scaleLayout, 1.0f);
    }
}
