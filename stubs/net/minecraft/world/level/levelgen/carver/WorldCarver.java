// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

/**
 * A kind of carver. For a generating chunk, the generator asks the carvers of every chunk within 8
 * chunks (the carving's start chunk, passed as chunkPos) whether they start (isStartChunk) and
 * then lets them carve into the generating chunk.
 */
public abstract class WorldCarver<C extends CarverConfiguration> {
    private final Codec<C> configCodec;

    public WorldCarver(Codec<C> configCodec) {
        this.configCodec = configCodec;
    }

    public abstract boolean m_213788_(CarvingContext context, C config, ChunkAccess chunk,
                                      Function<BlockPos, Holder<Biome>> biomeGetter, RandomSource random,
                                      Aquifer aquifer, ChunkPos chunkPos, CarvingMask mask);

    public abstract boolean m_214133_(C config, RandomSource random);
}
