/*
 * Carver hook that fills the chunk being generated during main generation. A ProtoChunkHolder
 * entry must be pending before carving, since the level comes from its peeked entry. consume is
 * called on every path after a proto chunk is confirmed. The chunk's own position plus the
 * dimension index form the coordinate given to WorldGenCache.generate, which is followed by
 * m_77762_ on the saved data.
 */
package net.elrero.undermod;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

public class UmwgCarver extends WorldCarver<CarverConfiguration> {

    public UmwgCarver() {
        super(CarverConfiguration.f_159087_.codec());
    }

    public boolean m_213788_(CarvingContext context, CarverConfiguration configuration,
                             ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeGetter,
                             RandomSource random, Aquifer aquifer, ChunkPos chunkPos, CarvingMask mask) {
        ProtoChunkHolder holder = ProtoChunkHolder.peek();
        // No pending holder entry means there is no level to work with; nothing is consumed and
        // false is returned.
        if(holder == null)
            return false;
        if(chunk instanceof ProtoChunk protoChunk) {
            ServerLevel level = holder.getLevel();
            // A holder without a level is reported as RC1 and still consumed before giving up.
            if(level == null) {
                ModErrorReporter.reportError("RC1", (LevelHolder) null);
                ProtoChunkHolder.consume();
                return false;
            }
            UnderWorldSavedData worldSavedData = UnderWorldSavedData.getInstance(level);
            WorldGenCache map = worldSavedData != null ? worldSavedData.getData() : null;
            if(map == null) {
                ProtoChunkHolder.consume();
                return true;
            }
            // chunkPos is the carver-start chunk (any chunk within 8); the blocks go into the chunk being generated.
            MutableVec3i coord = new MutableVec3i(protoChunk.m_7697_().f_45578_, protoChunk.m_7697_().f_45579_,
                    UnderWorldSavedData.dimensionIndexOf(level.m_46472_()));
            // A chunk the cache already marks as generating is skipped, so generate is not entered
            // a second time for it.
            if(map.isGenerating(coord)) {
                ProtoChunkHolder.consume();
                return true;
            }
            int targetZ = UnderWorldSavedData.dimensionIndexOf(Level.f_46428_);
            if(coord.getZ() == targetZ) {
                WorldView flags = worldSavedData.getGenerator(level);
                map.generate(new ProtoChunkView(map, RegionGenerator.getChunkGridPos(coord), coord, protoChunk,
                        0), flags, GenerationPhase.MAIN_GENERATION);
                worldSavedData.m_77762_();
            }
            ProtoChunkHolder.consume();
            return true;
        }
        // Non-proto chunks are left alone, and the holder entry is not consumed.
        return false;
    }

    @Override
    public boolean m_214133_(CarverConfiguration cfg, RandomSource random) {
        // Returning true lets every chunk start this carver; the work itself only touches the
        // chunk being generated.
        return true;
    }
}
