// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/** A configured feature and where it goes; the stand-in places it once, at the origin it is given. */
public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public boolean m_226357_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // No placement modifiers run, unlike Minecraft.
        return feature.get().m_224953_(level, generator, random, origin);
    }
}
