/*
 * Hands a proto chunk and its server level from one point on a thread to a later one through a
 * thread-local slot. beginCapture fills the slot only when it is empty and the chunk is a
 * ProtoChunk. peek reads the slot without clearing it, and consume reads it and clears it, so a
 * capture is kept until it is consumed.
 */
package net.elrero.undermod;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;

public class ProtoChunkHolder
{
    private static final ThreadLocal<ProtoChunkHolder> current = new ThreadLocal<>();

    /**
     * Held weakly, so getLevel returns null once the level has been collected.
     */
    private final WeakReference<ServerLevel> levelRef;
    private final ProtoChunk chunk;

    public ProtoChunkHolder(ServerLevel level, ProtoChunk chunk)
    {
        this.levelRef = new WeakReference<>(level);
        this.chunk = chunk;
    }

    public ServerLevel getLevel()
    {
        return this.levelRef.get();
    }

    public ProtoChunk getChunk()
    {
        return this.chunk;
    }

    @Nullable
    public static ProtoChunkHolder consume()
    {
        ProtoChunkHolder holder = ProtoChunkHolder.current.get();
        ProtoChunkHolder.current.set(null);
        return holder;
    }

    @Nullable
    public static ProtoChunkHolder peek()
    {
        return ProtoChunkHolder.current.get();
    }

    public static void beginCapture(ServerLevel level, ChunkAccess chunk)
    {
        // A second capture before consume is ignored, so the first chunk stays in the slot.
        if (chunk instanceof ProtoChunk protoChunk && ProtoChunkHolder.current.get() == null)
            ProtoChunkHolder.current.set(new ProtoChunkHolder(level, protoChunk));
    }
}
