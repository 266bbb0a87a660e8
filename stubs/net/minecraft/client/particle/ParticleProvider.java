// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/**
 * Makes particles of options type T. The mod implements the factory method with ParticleOptions as parameter type
 * (decompiled bridge method), so it is declared that way.
 */
public interface ParticleProvider<T extends ParticleOptions> {
    Particle m_6966_(ParticleOptions options, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}
