// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.biome.MobSpawnSettings;

/** Shared spawn lists of vanilla biomes. The stand-in spawns no mobs from biomes, so it adds none. */
public class BiomeDefaultFeatures {
    /** Cave spawns. */
    public static void m_176859_(MobSpawnSettings.Builder builder) {
    }

    /** Ocean spawns. */
    public static void m_126740_(MobSpawnSettings.Builder builder, int squidWeight, int squidMaxCount, int codWeight) {
    }
}
