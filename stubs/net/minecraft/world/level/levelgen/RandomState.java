// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** The per-world noise state of a generator, made from the world seed. */
public final class RandomState {
    private final Climate.Sampler sampler;

    public RandomState(long seed) {
        // Made from the seed alone here; Minecraft also uses the noise settings.
        this.sampler = new Climate.Sampler(seed);
    }

    public Climate.Sampler m_224579_() {
        return sampler;
    }
}
