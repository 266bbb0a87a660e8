// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

/** Picks a tint colour (grass, foliage, water) from a biome at a block column. */
public interface ColorResolver {
    int m_130045_(Biome biome, double x, double z);
}
