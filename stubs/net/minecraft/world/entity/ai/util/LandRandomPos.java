// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** Random walk targets on dry ground: free, not in a fluid, with a solid block below. */
public class LandRandomPos {
    public static Vec3 m_148488_(PathfinderMob mob, int horizontal, int vertical) {
        return DefaultRandomPos.generate(mob, horizontal, vertical, pos -> onLand(mob, pos));
    }

    /** getPosAway: a land spot farther from the given position than the mob is now. */
    public static Vec3 m_148521_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        double current = mob.m_20238_(awayFrom);
        return DefaultRandomPos.generate(mob, horizontal, vertical, pos -> onLand(mob, pos)
                && distanceSqr(awayFrom, pos) > current);
    }

    private static double distanceSqr(Vec3 from, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5D - from.f_82479_;
        double dy = pos.m_123342_() - from.f_82480_;
        double dz = pos.m_123343_() + 0.5D - from.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    private static boolean onLand(PathfinderMob mob, BlockPos pos) {
        // Minecraft lifts a spot out of solid ground first; here such spots are dropped.
        return mob.m_9236_().m_6425_(pos).m_76178_() && !DefaultRandomPos.isFree(mob.m_9236_(), pos.m_7495_());
    }
}
