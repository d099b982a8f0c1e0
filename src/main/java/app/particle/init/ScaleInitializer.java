/*
 * Gives each particle a random scale between a configured minimum and maximum.
 */
package app.particle.init;

import java.util.Random;

import app.particle.Particle;

/**
 * Initialize the scale of a particle
 */
public class ScaleInitializer implements ParticleInitializer {
    private float mMinScale;
    private float mMaxScale;

    public ScaleInitializer(float minScale, float maxScale) {
        mMinScale = minScale;
        mMaxScale = maxScale;
    }

    @Override
    public void initParticle(Particle particle, Random r) {
        // Scales nextFloat's [0, 1) onto [min, max); with 0.5 and 1.5, a draw of 0.2 yields 0.7.
        particle.mScale = r.nextFloat() * (mMaxScale - mMinScale) + mMinScale;
    }

}
