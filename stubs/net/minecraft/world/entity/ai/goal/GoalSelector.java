// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob goals by priority (lower first). Each tick: running goals that can not continue stop;
 * then each idle goal whose canUse holds starts, if for each of its flags no running goal holds the
 * flag, or the holder is interruptable and of a strictly later priority (that holder stops); then
 * the running goals tick.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        // Goals are sorted by priority here; Minecraft keeps insertion order and ignores a goal
        // added twice.
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** tick */
    public void m_25373_() {
        for (WrappedGoal wrapped : goals)
            if (wrapped.running && !wrapped.goal.m_8045_())
                stop(wrapped);
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running || !canReplaceAll(wrapped) || !wrapped.goal.m_8036_())
                continue;
            for (Goal.Flag flag : wrapped.goal.m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null)
                    stop(holder);
                lockedFlags.put(flag, wrapped);
            }
            wrapped.running = true;
            wrapped.goal.m_8056_();
        }
        for (WrappedGoal wrapped : goals)
            if (wrapped.running)
                wrapped.goal.m_8037_();
    }

    private boolean canReplaceAll(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.goal.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && (!holder.goal.m_6767_() || holder.priority <= wrapped.priority))
                return false;
        }
        return true;
    }

    private void stop(WrappedGoal wrapped) {
        wrapped.running = false;
        lockedFlags.values().removeIf(holder -> holder == wrapped);
        wrapped.goal.m_8041_();
    }

    private static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
