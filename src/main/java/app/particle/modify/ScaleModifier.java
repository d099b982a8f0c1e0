package app.particle.modify;

import app.particle.Particle;

/**
 * Scales a particle from one size to another between two moments of its life; before the start
 * it keeps the first, after the end the second.
 */
public class ScaleModifier implements ParticleModifier {

    private final float mInitialValue;
    private final float mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMillis;
        mEndTime = endMillis;
    }

    /**
     * Linear in between, e.g. 0.8 to 0.1 over 0..1000 ms gives 0.45 at 500 ms.
     */
    @Override
    public void apply(Particle particle, long timeMillis) {
        if (timeMillis < mStartTime) {
            particle.mScale = mInitialValue;
        } else if (timeMillis > mEndTime) {
            particle.mScale = mFinalValue;
        } else {
            float fraction = (float) (timeMillis - mStartTime) / (mEndTime - mStartTime);
            particle.mScale = mInitialValue + (mFinalValue - mInitialValue) * fraction;
        }
    }
}
