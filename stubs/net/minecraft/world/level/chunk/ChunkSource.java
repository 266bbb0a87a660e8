// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Hands out a level's chunks; this plain one makes an empty chunk wherever one is asked for. */
public class ChunkSource {
    protected final Level level;
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The chunk at x, z having reached status; null when there is none and create is false. */
    @Nullable
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean create) {
        long key = ChunkPos.m_45589_(x, z);
        ChunkAccess chunk = chunks.get(key);
        if (chunk == null && create) {
            // Made empty and full whatever status is asked; Minecraft generates it.
            chunk = new LevelChunk(level, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    /** The chunk block reads and writes at x, z go to (null where they are dropped). */
    @Nullable
    public ChunkAccess getChunkForAccess(int x, int z) {
        return m_7587_(x, z, ChunkStatus.FULL, true);
    }
}
