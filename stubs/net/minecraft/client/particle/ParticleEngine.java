// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    /** Makes a particle provider from the sprites of its type (what RegisterParticleProvidersEvent.registerSpriteSet takes). */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
