// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer;

import net.minecraft.world.level.ColorResolver;

public class BiomeColors {
    /** Water colour of a biome. */
    public static final ColorResolver f_108791_ = (biome, x, z) -> biome.m_47560_();
}
