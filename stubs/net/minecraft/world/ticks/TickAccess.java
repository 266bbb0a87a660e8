// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.ticks;

/** Somewhere ticks can be scheduled. */
public interface TickAccess<T> {
    void m_183393_(ScheduledTick<T> tick);

    int m_183574_();
}
