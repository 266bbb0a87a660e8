// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.ScheduledTick;
import net.minecraft.world.ticks.TickAccess;

/** A finished chunk that is part of a live level; its scheduled ticks go to the level's queues. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    /** An empty chunk. */
    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    /** The finished form of a generated chunk; its pending ticks are handed to the level, due from now. */
    public LevelChunk(Level level, ProtoChunk chunk) {
        super(chunk);
        this.level = level;
        for (ScheduledTick<Block> tick : chunk.m_183531_().ticks())
            level.m_183326_().m_183393_(new ScheduledTick<>(tick.type(), tick.pos(), level.m_46467_() + tick.triggerTick(), tick.subTickOrder()));
        for (ScheduledTick<Fluid> tick : chunk.m_183526_().ticks())
            level.m_183324_().m_183393_(new ScheduledTick<>(tick.type(), tick.pos(), level.m_46467_() + tick.triggerTick(), tick.subTickOrder()));
    }

    @Override
    public ChunkStatus m_6415_() {
        return ChunkStatus.FULL;
    }

    @Override
    public TickAccess<Fluid> m_183526_() {
        // Minecraft's LevelChunk returns its own tick container, not the level's.
        return level.m_183324_();
    }
}
