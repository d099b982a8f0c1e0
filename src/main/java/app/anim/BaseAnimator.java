/*
 * Runs rotation, wobble and move-and-scale property animations on views and registers this object
 * as the listener of each one, so subclasses react by overriding the empty
 * Animator.AnimatorListener callbacks. Only the two rotation animators are stored in anim, and
 * releaseAnimation detaches listeners from that stored one; the zoom sets are not kept.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public abstract class BaseAnimator implements Animator.AnimatorListener {

    /**
     * Holds the most recent animator started by playRotateAnimation or playAnimation; each call
     * replaces the previous reference, so releaseAnimation only reaches the latest one.
     */
    private ObjectAnimator anim;

    private void playRotateAnimation(View view) {
        // With setRepeatCount(1) the 0 to 180 degree turn plays twice, restarting from 0 each
        // time, at the default duration because none is set; onAnimationRepeat fires once between
        // the two runs.
        anim = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 180.0F);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(1);
        anim.addListener(this);
        anim.start();
    }

    protected void playAnimation(View view) {
        // Six keyframes are spread evenly over 400 ms, so each of the five segments takes 80 ms,
        // and the view swings by plus or minus 15 degrees before ending upright at 0.
        anim = ObjectAnimator.ofFloat(view, "rotation", 0.0F, -15.0F, 15.0F, -15.0F, 15.0F, 0.0F);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(400);
        anim.addListener(this);
        anim.start();
    }

    public void setStartAnim(View view) {
        playRotateAnimation(view);
    }

    protected void playZoomAnimation(ImageView imageView, Rect start, Rect end, float fromScale, float toScale) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Only the left and top of each Rect are used, as translation start and end; scale is
        // applied equally on both axes. The setter name is built by capitalizing the first letter,
        // so "ScaleX" resolves to setScaleX.
        animatorSet.play(ObjectAnimator.ofFloat(imageView, "translationX", start.left, end.left))
                .with(ObjectAnimator.ofFloat(imageView, "translationY", start.top, end.top))
                .with(ObjectAnimator.ofFloat(imageView, "ScaleX", fromScale, toScale))
                .with(ObjectAnimator.ofFloat(imageView, "ScaleY", fromScale, toScale));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        // The listener is attached to the set, so onAnimationEnd runs once, after all four
        // animators finish.
        animatorSet.addListener(this);
        animatorSet.start();
    }

    protected void playZoomAnimation(View imageView, int top, float sx, float sy) {
        AnimatorSet animatorSet = new AnimatorSet();
        // A single value in ofFloat animates from the view's current property value to that
        // target, so this variant continues from wherever the view already is.
        animatorSet.play(ObjectAnimator.ofFloat(imageView, "translationY", top))
                .with(ObjectAnimator.ofFloat(imageView, "ScaleX", sx))
                .with(ObjectAnimator.ofFloat(imageView, "ScaleY", sy));
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(this);
        animatorSet.start();
    }

    protected void releaseAnimation() {
        // Removing listeners stops callbacks but does not cancel the animator, which keeps running
        // until it ends.
        if (anim != null) {
            anim.removeAllListeners();
            anim = null;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
