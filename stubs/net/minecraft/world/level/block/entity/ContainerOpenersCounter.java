// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Counts the players who have a container open; the first opening and the last closing are reported. */
public abstract class ContainerOpenersCounter {
    private int openCount;

    protected abstract void m_142292_(Level level, BlockPos pos, BlockState state);

    protected abstract void m_142289_(Level level, BlockPos pos, BlockState state);

    protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int previousCount, int newCount);

    protected abstract boolean m_142718_(Player player);

    public void m_155452_(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount++;
        if (previous == 0) {
            // No container open or close game event is sent here, unlike Minecraft.
            m_142292_(level, pos, state);
            scheduleRecheck(level, pos, state);
        }
        m_142148_(level, pos, state, previous, openCount);
    }

    public void m_155468_(Player player, Level level, BlockPos pos, BlockState state) {
        int previous = openCount--;
        if (openCount == 0)
            m_142289_(level, pos, state);
        m_142148_(level, pos, state, previous, openCount);
    }

    /** Recounts the players within 5 blocks who are looking into this container. */
    public void m_155476_(Level level, BlockPos pos, BlockState state) {
        AABB area = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1).m_82400_(5.0D);
        int count = level.m_6443_(Player.class, area, this::m_142718_).size();
        int previous = openCount;
        openCount = count;
        if (count > 0 && previous == 0)
            m_142292_(level, pos, state);
        else if (count == 0 && previous > 0)
            m_142289_(level, pos, state);
        m_142148_(level, pos, state, previous, count);
        if (count > 0)
            scheduleRecheck(level, pos, state);
    }

    /** While anyone looks in, the block gets a tick every 5 ticks to recount (its tick calls m_155476_). */
    private static void scheduleRecheck(Level level, BlockPos pos, BlockState state) {
        level.m_186460_(pos, state.m_60734_(), 5);
    }
}
