// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.data.worldgen;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.MobSpawnSettings;

/**
 * Shared spawn lists of vanilla biomes. The stand-in adds only the entity types it knows (those
 * Undermod names itself); the rest of the vanilla lists are left out. The stand-in spawns no mobs
 * from biomes.
 */
public class BiomeDefaultFeatures {
    /** Cave spawns (the vanilla bats and glow squids are not in the stand-in). */
    public static void m_176859_(MobSpawnSettings.Builder builder) {
    }

    /** Ocean spawns: squids (squidWeight, groups of 1 to squidMaxCount), drowned and common monsters. */
    public static void m_126740_(MobSpawnSettings.Builder builder, int squidWeight, int squidMaxCount, int codWeight) {
        builder.m_48376_(MobCategory.WATER_CREATURE, new MobSpawnSettings.SpawnerData(EntityType.f_20480_, squidWeight, 1, squidMaxCount));
        builder.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 95, 4, 4));
        builder.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20530_, 5, 1, 1));
        builder.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20526_, 100, 4, 4));
        builder.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20495_, 5, 1, 1));
        builder.m_48376_(MobCategory.MONSTER, new MobSpawnSettings.SpawnerData(EntityType.f_20562_, 5, 1, 1));
    }
}
