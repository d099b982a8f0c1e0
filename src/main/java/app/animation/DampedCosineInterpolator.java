/*
 * Interpolates with 1 minus an exponentially decaying cosine, so output starts at 0, overshoots
 * and oscillates, then settles toward 1.
 */
package app.animation;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public DampedCosineInterpolator(double fA, double fF) {
        mAmplitude = fA;
        mFrequency = fF;
    }

    /**
     * With amplitude 1 and frequency 10 at time 1, this gives -e^-1·cos(10)+1 ≈ -0.368·(-0.839)+1
     * ≈ 1.31.
     */
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
