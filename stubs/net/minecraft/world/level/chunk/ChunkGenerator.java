// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Makes a level's chunks. The stand-in's terrain is flat: deepslate up to y -1, stone up to 59,
 * dirt up to 62 and grass at 63 (sea level); then the carvers and features of the biomes run as
 * the server runs them.
 */
public class ChunkGenerator {
    private static final int SURFACE_Y = 63;
    private final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource m_62218_() {
        return biomeSource;
    }

    public int m_6337_() {
        return SURFACE_Y;
    }

    /** The height of the first free block above the terrain at x, z. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Always 64, whatever x, z and type; Minecraft's depends on the terrain.
        return SURFACE_Y + 1;
    }

    /** NOISE: lays the terrain into the chunk. */
    public void fillTerrain(ChunkAccess chunk) {
        ChunkPos pos = chunk.m_7697_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = chunk.m_141937_(); y <= SURFACE_Y; y++) {
            BlockState state = y < 0 ? Blocks.f_152550_.m_49966_() : y < 60 ? Blocks.f_50069_.m_49966_()
                    : y < SURFACE_Y ? Blocks.f_50493_.m_49966_() : Blocks.f_50440_.m_49966_();
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    chunk.m_6978_(cursor.m_122178_(pos.m_45604_() + x, y, pos.m_45605_() + z), state, false);
        }
    }

    private Holder<Biome> biomeAt(ServerLevel level, int quartX, int quartY, int quartZ) {
        return biomeSource.m_203407_(quartX, quartY, quartZ, level.m_7726_().m_214994_().m_224579_());
    }

    /**
     * CARVERS: every chunk within 8 chunks of this one may start carvings; the air carvers of its
     * biome are asked (isStartChunk) and then carve into this chunk, with that start chunk as their
     * chunk position.
     */
    public void applyCarvers(ServerLevel level, long seed, ChunkAccess chunk) {
        ChunkPos pos = chunk.m_7697_();
        CarvingContext context = new CarvingContext(chunk);
        Aquifer aquifer = Aquifer.disabled();
        CarvingMask mask = new CarvingMask(chunk.m_141928_(), chunk.m_141937_());
        Function<BlockPos, Holder<Biome>> biomeGetter =
                blockPos -> biomeAt(level, blockPos.m_123341_() >> 2, blockPos.m_123342_() >> 2, blockPos.m_123343_() >> 2);
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                ChunkPos start = new ChunkPos(pos.f_45578_ + dx, pos.f_45579_ + dz);
                Biome biome = biomeAt(level, start.f_45578_ << 2, 0, start.f_45579_ << 2).get();
                int index = 0;
                for (Holder<ConfiguredWorldCarver<?>> carver : biome.m_47536_().m_204187_(GenerationStep.Carving.AIR)) {
                    // Minecraft seeds carvers with setLargeFeatureSeed, so these carvings differ
                    // from the server's.
                    XoroshiroRandomSource random = new XoroshiroRandomSource(
                            (seed + index) ^ start.m_45588_() * 0xC2B2AE3D27D4EB4FL);
                    if (carver.get().m_224898_(random))
                        carver.get().m_224884_(context, chunk, biomeGetter, random, aquifer, start, mask);
                    index++;
                }
            }
        }
    }

    /**
     * FEATURES: the placed features of the chunk's biomes, step by step in decoration order, each
     * once, at the chunk's lowest corner.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk) {
        ChunkPos pos = chunk.m_7697_();
        ServerLevel serverLevel = level.m_6018_();
        Set<Biome> biomes = new LinkedHashSet<>();
        // Only this chunk's biomes; Minecraft also takes those of the eight neighbouring chunks.
        for (int qy = chunk.m_141937_() >> 2; qy < chunk.m_151558_() >> 2; qy++)
            for (int qx = 0; qx < 4; qx++)
                for (int qz = 0; qz < 4; qz++)
                    biomes.add(biomeAt(serverLevel, (pos.f_45578_ << 2) + qx, qy, (pos.f_45579_ << 2) + qz).get());
        BlockPos origin = new BlockPos(pos.m_45604_(), chunk.m_141937_(), pos.m_45605_());
        // Minecraft seeds with setDecorationSeed and setFeatureSeed and places structures per
        // step; this doesn't, so features land differently.
        long decorationSeed = level.m_7328_() ^ pos.m_45588_() * 0x9E3779B97F4A7C15L;
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            List<PlacedFeature> features = new ArrayList<>();
            for (Biome biome : biomes) {
                List<List<Holder<PlacedFeature>>> steps = biome.m_47536_().m_47818_();
                if (step.ordinal() < steps.size())
                    for (Holder<PlacedFeature> feature : steps.get(step.ordinal()))
                        if (!features.contains(feature.get()))
                            features.add(feature.get());
            }
            for (int index = 0; index < features.size(); index++) {
                XoroshiroRandomSource random = new XoroshiroRandomSource(decorationSeed + index + 10000L * step.ordinal());
                features.get(index).m_226357_(level, this, random, origin);
            }
        }
    }
}
