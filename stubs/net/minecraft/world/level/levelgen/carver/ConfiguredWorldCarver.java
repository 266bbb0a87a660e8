// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.carver;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

/** A carver with its settings, as a data file names it. */
public record ConfiguredWorldCarver<WC extends CarverConfiguration>(WorldCarver<WC> worldCarver, WC config) {
    public boolean m_224898_(RandomSource random) {
        return worldCarver.m_214133_(config, random);
    }

    public boolean m_224884_(CarvingContext context, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeGetter,
                             RandomSource random, Aquifer aquifer, ChunkPos chunkPos, CarvingMask mask) {
        return worldCarver.m_213788_(context, config, chunk, biomeGetter, random, aquifer, chunkPos, mask);
    }
}
