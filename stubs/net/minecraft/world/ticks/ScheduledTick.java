// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** A block or fluid update due at a game time (triggerTick) at a position. */
public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long subTickOrder) {
    /** The position is copied, so a mutable position can be reused by the caller. */
    public ScheduledTick {
        pos = pos.m_7949_();
    }
}
