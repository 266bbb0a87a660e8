// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.ticks.TickAccess;

/**
 * The blocks of one chunk column: a 16x16x16 array per section (air where no section exists),
 * plus its block entities and generation status. Positions are taken modulo 16 horizontally.
 */
public abstract class ChunkAccess implements net.minecraft.world.level.BlockGetter {
    protected final ChunkPos chunkPos;
    protected final LevelHeightAccessor heightAccessor;
    private final BlockState[][] sections;
    protected final Map<BlockPos, BlockEntity> blockEntityMap = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        this.chunkPos = pos;
        this.heightAccessor = heightAccessor;
        this.sections = new BlockState[heightAccessor.m_141928_() >> 4][];
    }

    /** A chunk sharing the blocks and block entities of another (used when a proto chunk is done). */
    protected ChunkAccess(ChunkAccess from) {
        this.chunkPos = from.chunkPos;
        this.heightAccessor = from.heightAccessor;
        this.sections = from.sections;
        this.blockEntityMap.putAll(from.blockEntityMap);
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    public abstract ChunkStatus m_6415_();

    public abstract TickAccess<Fluid> m_183526_();

    @Override
    public int m_141928_() {
        return heightAccessor.m_141928_();
    }

    @Override
    public int m_141937_() {
        return heightAccessor.m_141937_();
    }

    private int index(BlockPos pos) {
        return (pos.m_123342_() & 15) << 8 | (pos.m_123343_() & 15) << 4 | (pos.m_123341_() & 15);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (m_151562_(pos.m_123342_()))
            return Blocks.f_50016_.m_49966_();
        BlockState[] section = sections[(pos.m_123342_() - m_141937_()) >> 4];
        BlockState state = section == null ? null : section[index(pos)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** Sets the state; returns the previous state, or null when nothing changed (or pos is outside). */
    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        // Minecraft's chunk kinds also update heightmaps and block entities when a state is set.
        // This stub only writes the array, and it creates no section when air is stored into one
        // that does not exist.
        if (m_151562_(pos.m_123342_()))
            return null;
        int sectionIndex = (pos.m_123342_() - m_141937_()) >> 4;
        BlockState[] section = sections[sectionIndex];
        if (section == null) {
            if (state.m_60795_() && state.m_60734_() == Blocks.f_50016_)
                return null;
            section = sections[sectionIndex] = new BlockState[4096];
        }
        BlockState old = section[index(pos)];
        if (old == null)
            old = Blocks.f_50016_.m_49966_();
        if (old == state)
            return null;
        section[index(pos)] = state;
        return old;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntityMap.get(pos);
    }

    public void m_142169_(BlockEntity blockEntity) {
        // Minecraft's LevelChunk also gives the entity its level and marks any entity it replaces
        // as removed. This stub only stores it under its position.
        blockEntityMap.put(blockEntity.m_58899_().m_7949_(), blockEntity);
    }

    public void m_8114_(BlockPos pos) {
        blockEntityMap.remove(pos);
    }

    /** The positions of the states that pass the test (air sections are skipped). */
    public List<BlockPos> positionsOf(Predicate<BlockState> test) {
        List<BlockPos> found = new ArrayList<>();
        for (int section = 0; section < sections.length; section++) {
            if (sections[section] == null)
                continue;
            for (int i = 0; i < 4096; i++) {
                BlockState state = sections[section][i];
                if (state != null && test.test(state))
                    found.add(new BlockPos(chunkPos.m_45604_() + (i & 15), m_141937_() + section * 16 + (i >> 8),
                            chunkPos.m_45605_() + (i >> 4 & 15)));
            }
        }
        return found;
    }

    public Collection<BlockEntity> blockEntities() {
        return blockEntityMap.values();
    }
}
