// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** Every so often (one chance in randomInterval) targets the nearest entity of a class within follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final int randomInterval;
    private final Predicate<LivingEntity> selector;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /**
     * mustSee and mustReach are ignored in this stub, unlike Minecraft, whose goal uses them to
     * check line of sight and a reachable path; here a target is only dropped once dead or out of
     * follow range.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    private double followDistance() { return mob.m_21133_(Attributes.f_22277_); }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0)
            return false;
        double range = followDistance();
        TargetingConditions conditions = TargetingConditions.m_148352_().m_26883_(range).m_26888_(selector);
        target = mob.m_9236_().m_45963_(targetType, conditions, mob, mob.m_20185_(), mob.m_20188_(), mob.m_20189_(),
                mob.m_20191_().m_82377_(range, 4.0D, range));
        return target != null;
    }

    @Override
    public void m_8056_() { mob.m_6710_(target); }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        double range = followDistance();
        return current != null && current.m_6084_() && mob.m_20280_(current) <= range * range;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        target = null;
    }
}
