// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A server level's chunks. Asking for a chunk generates it as far as needed: it goes through each
 * status in turn (ChunkStatus.generate), its neighbours within the status's range having reached
 * the status before; at FULL it joins the level. Block access outside generation generates the
 * chunk completely; during generation it reaches only chunks that already exist.
 */
public class ServerChunkCache extends ChunkSource {
    public final ChunkMap f_8325_;
    private final ServerLevel serverLevel;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    /**
     * Unlike Minecraft, which unloads chunks that have no tickets and saves them to region files,
     * this map keeps every chunk it makes for as long as the cache lives.
     */
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private int generating;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, long seed, String storageName) {
        super(level);
        this.serverLevel = level;
        this.generator = generator;
        this.randomState = new RandomState(seed);
        this.f_8325_ = new ChunkMap(level, storageName);
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public RandomState m_214994_() {
        return randomState;
    }

    @Override
    @Nullable
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean create) {
        ChunkAccess chunk = chunks.get(ChunkPos.m_45589_(x, z));
        if (chunk != null && chunk.m_6415_().isOrAfter(status))
            return chunk;
        if (!create)
            return null;
        generating++;
        try {
            // Unlike Minecraft, which schedules each status step as an asynchronous task on
            // ChunkMap's worker threads, generation here runs recursively on the calling thread
            // and is complete when this call returns.
            generate(x, z, status);
        } finally {
            generating--;
        }
        return chunks.get(ChunkPos.m_45589_(x, z));
    }

    @Override
    @Nullable
    public ChunkAccess getChunkForAccess(int x, int z) {
        ChunkAccess chunk = chunks.get(ChunkPos.m_45589_(x, z));
        if (generating > 0 || (chunk != null && chunk.m_6415_() == ChunkStatus.FULL))
            return chunk;
        return m_7587_(x, z, ChunkStatus.FULL, true);
    }

    private void generate(int x, int z, ChunkStatus target) {
        long key = ChunkPos.m_45589_(x, z);
        for (ChunkStatus status : ChunkStatus.all()) {
            if (!target.isOrAfter(status))
                break;
            ChunkAccess chunk = chunks.computeIfAbsent(key, k -> new ProtoChunk(new ChunkPos(x, z), serverLevel));
            if (chunk.m_6415_().isOrAfter(status))
                continue;
            if (status == ChunkStatus.FULL) {
                LevelChunk full = new LevelChunk(serverLevel, (ProtoChunk) chunk);
                chunks.put(key, full);
                serverLevel.loadChunk(full);
                continue;
            }
            int range = status.range();
            List<ChunkAccess> region = new ArrayList<>();
            for (int dz = -range; dz <= range; dz++) {
                for (int dx = -range; dx <= range; dx++) {
                    if (dx != 0 || dz != 0)
                        generate(x + dx, z + dz, status.previous());
                    region.add(chunks.get(ChunkPos.m_45589_(x + dx, z + dz)));
                }
            }
            status.generate(Runnable::run, serverLevel, generator, null, null, null, region);
        }
    }
}
