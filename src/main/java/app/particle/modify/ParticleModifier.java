package app.particle.modify;

import app.particle.Particle;

/**
 * Each class which implements this interface should do something which modify one aspect of the
 * particle. e.g. Modify the velocity or color over time etc.
 */
public interface ParticleModifier {

    /**
     * Changes one aspect of the particle for the given time in milliseconds.
     */
    public void apply(Particle particle, long timeMillis);

}
