/*
 * Assigns each particle a random whole-number starting rotation drawn between a configured minimum
 * and maximum angle.
 */
package app.particle.init;

import java.util.Random;

import app.particle.Particle;

/**
 * Initialize the initial rotation of a particle
 */
public class InitialRotationInitializer implements ParticleInitializer {
    private int mMinAngle;
    private int mMaxAngle;

    public InitialRotationInitializer(int minAngle, int maxAngle) {
        mMinAngle = minAngle;
        mMaxAngle = maxAngle;
    }

    @Override
    public void initParticle(Particle particle, Random r) {
        // The result lies in [min, max), so min 0 and max 360 give 0 to 359; nextInt needs max to
        // be greater than min.
        particle.mInitialRotation = r.nextInt(mMaxAngle - mMinAngle) + mMinAngle;
    }

}
