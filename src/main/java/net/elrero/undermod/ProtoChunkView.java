/*
 * Lets the generator read and write block states directly in a proto chunk during main generation,
 * moving one reusable cursor to each coordinate. Fluid blocks also get a tick scheduled in the
 * chunk's fluid ticks, and container filling and sign writing report false here.
 */
package net.elrero.undermod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.ScheduledTick;

public class ProtoChunkView extends ChunkView {

    private final ProtoChunk chunk;
    /**
     * Repositioned before every chunk access instead of allocating a position per call.
     */
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public ProtoChunkView(WorldGenCache stats, MutableVec3i point, MutableVec3i prev, ProtoChunk chunk, int direction) {
        super(stats, point, prev, direction, GenerationPhase.MAIN_GENERATION);
        this.chunk = chunk;
    }

    @Override
    public Block2 loadState(BlockVector coord) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        return BlockKeyRegistry.keyOf(this.chunk.m_8055_(this.cursor));
    }

    @Override
    public void saveState(BlockVector coord, Block2 block) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        BlockState state = BlockKeyRegistry.stateOf(block);
        // Keys without a block state are skipped, so nothing is written and no fluid tick is
        // scheduled.
        if(state == null)
            return;
        this.chunk.m_6978_(this.cursor, state, false);
        Fluid fluid = BlockKeyRegistry.fluidOf(block);
        if(fluid != null)
            this.chunk.m_183526_().m_183393_(new ScheduledTick<Fluid>(fluid, this.cursor.m_7949_(), 0L, 0L));
    }

    @Override
    public boolean fillItems(BlockVector coord, List<ModifierList> items, boolean overwrite) {
        return false;
    }

    @Override
    public boolean isNamed(BlockVector coord, String content) {
        return false;
    }
}
