// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

/** Climate noise; biome sources read it through a sampler. */
public class Climate {
    /** The climate noise of one world, made from its seed. */
    public static final class Sampler {
        private final long seed;

        /**
         * Only stores the seed; vanilla samplers are built from noise functions.
         */
        public Sampler(long seed) {
            this.seed = seed;
        }
    }
}
