// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/** A level's queue of scheduled ticks, ordered by trigger time and then by order of scheduling. */
public class LevelTicks<T> implements TickAccess<T> {
    /**
     * Ties follow scheduling order here; Minecraft breaks them by priority, then subTickOrder.
     */
    private final PriorityQueue<Entry<T>> queue = new PriorityQueue<>(
            Comparator.<Entry<T>>comparingLong(e -> e.tick.triggerTick()).thenComparingLong(e -> e.order));
    private long scheduled;

    @Override
    public void m_183393_(ScheduledTick<T> tick) {
        queue.add(new Entry<>(tick, scheduled++));
    }

    @Override
    public int m_183574_() {
        return queue.size();
    }

    /** Removes and returns every tick due at or before the game time. */
    public List<ScheduledTick<T>> takeDue(long gameTime) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().tick.triggerTick() <= gameTime)
            due.add(queue.poll().tick);
        return due;
    }

    private record Entry<T>(ScheduledTick<T> tick, long order) {
    }
}
