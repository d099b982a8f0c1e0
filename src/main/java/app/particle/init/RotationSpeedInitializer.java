/*
 * Gives each particle a random rotation speed spread uniformly between a configured minimum and
 * maximum.
 */
package app.particle.init;

import java.util.Random;

import app.particle.Particle;

/**
 * Initialize the rotation speed of a particle
 */
public class RotationSpeedInitializer implements ParticleInitializer {
    private float mMinRotationSpeed;
    private float mMaxRotationSpeed;

    public RotationSpeedInitializer(float minRotationSpeed, float maxRotationSpeed) {
        mMinRotationSpeed = minRotationSpeed;
        mMaxRotationSpeed = maxRotationSpeed;
    }

    @Override
    public void initParticle(Particle particle, Random r) {
        // nextFloat is in [0, 1), so min -2 and max 3 map a draw of 0.5 to 0.5 * 5 - 2 = 0.5;
        // swapped bounds still stay between them.
        particle.mRotationSpeed = r.nextFloat() * (mMaxRotationSpeed - mMinRotationSpeed)
                + mMinRotationSpeed;
    }

}
