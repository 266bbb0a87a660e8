// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.util;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Random walk targets around a mob: of 10 tries, the free spot the mob values most (getWalkTargetValue). */
public class DefaultRandomPos {
    /** getPos: a spot up to horizontal blocks away sideways and vertical up or down. */
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return generate(mob, horizontal, vertical, pos -> true);
    }

    static Vec3 generate(PathfinderMob mob, int horizontal, int vertical, Predicate<BlockPos> valid) {
        BlockPos origin = mob.m_20183_();
        BlockPos best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 10; i++) {
            BlockPos pos = new BlockPos(origin.m_123341_() + mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal,
                    origin.m_123342_() + mob.m_217043_().m_188503_(2 * vertical + 1) - vertical,
                    origin.m_123343_() + mob.m_217043_().m_188503_(2 * horizontal + 1) - horizontal);
            // Unlike Minecraft, spots are not checked against the mob's home restriction or path
            // malus.
            if (!isFree(mob.m_9236_(), pos) || !valid.test(pos))
                continue;
            float value = mob.m_5610_(pos, mob.m_9236_());
            if (value > bestValue) {
                bestValue = value;
                best = pos;
            }
        }
        return best == null ? null : new Vec3(best.m_123341_() + 0.5D, best.m_123342_(), best.m_123343_() + 0.5D);
    }

    static boolean isFree(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60795_() || state.m_60734_().m_5939_(state, level, pos, CollisionContext.m_82749_()).m_83281_();
    }
}
