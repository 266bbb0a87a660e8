// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.particle;

/** How a particle is drawn (nothing is drawn in the stand-in). */
public interface ParticleRenderType {
    /** Opaque particles from the particle texture sheet. */
    ParticleRenderType f_107430_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_OPAQUE";
        }
    };
}
