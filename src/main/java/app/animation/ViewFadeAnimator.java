/*
 * Fades or slides views with linear timing on a hardware layer. Each duration comes from the
 * view's size in dp, so larger views animate longer. The size fields are shared state that every
 * call overwrites.
 */
package app.animation;

import android.view.View;
import android.view.animation.LinearInterpolator;

public class ViewFadeAnimator{
    int mAnimDuration, mWidth, mHeight;

    public void setAlphaAnim(final View view, float from){
        // Duration in ms equals the larger side in dp, so a 360×640 dp view fades over 640 ms, and
        // an unmeasured view of size 0 jumps instantly.
        mWidth = (int) (view.getWidth() / view.getContext().getResources().getDisplayMetrics().density);
        mHeight = (int) (view.getHeight() / view.getContext().getResources().getDisplayMetrics().density);
        mAnimDuration = Math.max(mWidth, mHeight);
        view.animate().alpha(from).setDuration(mAnimDuration)
                .setInterpolator(new LinearInterpolator())
                .withLayer()
                .start();
    }

    public void setTransitionAnim(final View view, float from, float alpha){
        mHeight = (int) (view.getHeight() / view.getContext().getResources().getDisplayMetrics().density);
        mAnimDuration = mHeight;

        // A target offset of exactly 0 means sliding into place, so the view is shown at the
        // start. Any other offset slides it away and sets it to GONE at the end.
        if(from == 0.0f){
            view.animate().translationY(from).alpha(alpha).setDuration(mAnimDuration).withStartAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            }).setInterpolator(new LinearInterpolator())
                    .withLayer()
                    .start();
        }else{
            view.animate().translationY(from).alpha(alpha).setDuration(mAnimDuration)
                    .withLayer().withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).setInterpolator(new LinearInterpolator())
                    .withLayer()
                    .start();
        }
    }
}
