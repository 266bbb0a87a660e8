// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Leads a mob to a target block: a path is the target itself, and each tick the move control is
 * pointed at it (with a jump when a wall blocks the way) until the mob is there or gives up (no
 * progress for 100 ticks).
 */
public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    protected NodeEvaluator f_26508_;
    private final PathFinder pathFinder;
    private Path path;
    private double speedModifier;
    private int ticksWithoutProgress;
    private double lastDistanceSqr;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
        this.pathFinder = m_5532_(Mth.m_14107_(mob.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_) * 16.0D));
    }

    /** createPathFinder; this navigation needs none. */
    protected PathFinder m_5532_(int maxVisitedNodes) { return null; }

    /** canUpdatePath: whether the mob may start a new path now. */
    protected boolean m_7632_() { return true; }

    /** isStableDestination: the block below is solid. */
    public boolean m_6342_(BlockPos pos) {
        return !f_26495_.m_8055_(pos.m_7495_()).m_60795_();
    }

    /** createPath to the block at x, y, z; null when the mob can not start one. */
    public Path m_26524_(double x, double y, double z, int accuracy) {
        if (!m_7632_())
            return null;
        // Unlike Minecraft, no route is searched: the path is the target block itself, so it is
        // never null for being unreachable.
        return new Path(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)));
    }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        return m_26536_(m_26524_(x, y, z, 1), speedModifier);
    }

    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    public boolean m_26536_(Path path, double speedModifier) {
        this.path = path;
        this.speedModifier = speedModifier;
        this.ticksWithoutProgress = 0;
        this.lastDistanceSqr = Double.MAX_VALUE;
        return path != null;
    }

    public boolean m_26571_() { return path == null; }

    public void m_26573_() { this.path = null; }

    /** tick: steers toward the target; done when within half a block horizontally and a block vertically. */
    public void m_7638_() {
        if (path == null)
            return;
        BlockPos target = path.m_77406_();
        double x = target.m_123341_() + 0.5D;
        double y = target.m_123342_();
        double z = target.m_123343_() + 0.5D;
        double dx = x - f_26494_.m_20185_();
        double dz = z - f_26494_.m_20189_();
        double distanceSqr = dx * dx + dz * dz;
        if (distanceSqr < 0.25D && Math.abs(y - f_26494_.m_20186_()) <= 1.0D) {
            path = null;
            return;
        }
        if (distanceSqr < lastDistanceSqr - 0.01D) {
            lastDistanceSqr = distanceSqr;
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > 100) {
            path = null;
            return;
        }
        f_26494_.m_21566_().m_6849_(x, y, z, speedModifier);
        if (f_26494_.f_19862_ && f_26494_.m_20096_())
            f_26494_.m_21569_().m_24901_();
    }
}
