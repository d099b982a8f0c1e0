/*
 * Contract for setting one starting property of a particle from a shared random source.
 */
package app.particle.init;

import java.util.Random;

import app.particle.Particle;

public interface ParticleInitializer {
    public void initParticle(Particle particle, Random random);
}
