// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Flees from the nearest entity of a class within range: walks, and sprints once it is close. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected T f_25016_;
    protected final float f_25017_;
    protected Path f_25018_;
    protected final PathNavigation f_25019_;
    protected final Class<T> f_25020_;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    private final TargetingConditions avoidEntityTargeting;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> entityClassToAvoid, float maxDistance, double walkSpeedModifier,
                           double sprintSpeedModifier, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.f_25015_ = mob;
        this.f_25020_ = entityClassToAvoid;
        this.f_25017_ = maxDistance;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.f_25019_ = mob.m_21573_();
        this.avoidEntityTargeting = TargetingConditions.m_148352_().m_26883_(maxDistance).m_26888_(predicateOnAvoidEntity);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        f_25016_ = f_25015_.m_9236_().m_45963_(f_25020_, avoidEntityTargeting, f_25015_, f_25015_.m_20185_(), f_25015_.m_20186_(), f_25015_.m_20189_(),
                f_25015_.m_20191_().m_82377_(f_25017_, 3.0D, f_25017_));
        if (f_25016_ == null)
            return false;
        Vec3 pos = LandRandomPos.m_148521_(f_25015_, 16, 7, f_25016_.m_20182_());
        // Minecraft also rejects a spot that lies nearer the threat than the mob now is; this stub
        // keeps any spot it finds.
        if (pos == null)
            return false;
        f_25018_ = f_25019_.m_26524_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0);
        return f_25018_ != null;
    }

    @Override
    public boolean m_8045_() { return !f_25019_.m_26571_(); }

    @Override
    public void m_8056_() { f_25019_.m_26536_(f_25018_, walkSpeedModifier); }

    @Override
    public void m_8041_() { f_25016_ = null; }

    @Override
    public void m_8037_() {
        // Minecraft drops back to walk speed once the threat is 7 or more blocks away; here sprint
        // speed, once set by restarting the path, stays.
        if (f_25016_ != null && f_25015_.m_20280_(f_25016_) < 49.0D && f_25018_ != null)
            f_25019_.m_26536_(f_25018_, sprintSpeedModifier);
    }
}
