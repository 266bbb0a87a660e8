// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core.particles;

/** What a particle to spawn is: its type and the type's data. */
public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
