// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.List;

/** Ticks scheduled in a chunk that is still generating; they move to the level when the chunk is done. */
public class ProtoChunkTicks<T> implements TickAccess<T> {
    private final List<ScheduledTick<T>> ticks = new ArrayList<>();

    @Override
    public void m_183393_(ScheduledTick<T> tick) {
        ticks.add(tick);
    }

    @Override
    public int m_183574_() {
        return ticks.size();
    }

    public List<ScheduledTick<T>> ticks() {
        return ticks;
    }
}
