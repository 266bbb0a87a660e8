// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.ProtoChunkTicks;

/** A chunk that is still generating: it moves through the statuses and keeps its own scheduled ticks. */
public class ProtoChunk extends ChunkAccess {
    private ChunkStatus status = ChunkStatus.EMPTY;
    private final ProtoChunkTicks<Block> blockTicks = new ProtoChunkTicks<>();
    private final ProtoChunkTicks<Fluid> fluidTicks = new ProtoChunkTicks<>();

    public ProtoChunk(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        super(pos, heightAccessor);
    }

    @Override
    public ChunkStatus m_6415_() {
        return status;
    }

    public void m_7150_(ChunkStatus status) {
        this.status = status;
    }

    @Override
    public ProtoChunkTicks<Fluid> m_183526_() {
        return fluidTicks;
    }

    public ProtoChunkTicks<Block> m_183531_() {
        return blockTicks;
    }
}
