/*
 * Replaces the start check of the stock avoid-entity goal. It finds the nearest entity of f_25020_
 * that passes avoidConditions, then picks a reachable spot on land away from that entity. The
 * threat is kept in the inherited field f_25016_ and the path in f_25018_, where later goal steps
 * find them.
 */
package net.elrero.undermod;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

class AvoidNearbyEntityGoal<T extends LivingEntity> extends AvoidEntityGoal<T> {
    private final TargetingConditions avoidConditions;

    public AvoidNearbyEntityGoal(PathfinderMob mob, Class<T> entityClass, float maxDistance, double walkSpeedModifier, double sprintSpeedModifier, Predicate<LivingEntity> avoidPredicate) {
        super(mob, entityClass, maxDistance, walkSpeedModifier, sprintSpeedModifier, avoidPredicate);
        // The conditions are built from maxDistance, so they reject any entity beyond that range
        // or refused by the predicate.
        this.avoidConditions = TargetingConditions.m_148353_().m_26883_((double)maxDistance).m_26888_(avoidPredicate.and(avoidPredicate));
    }

    public boolean m_8036_() {
        // The search box is the mob's box grown by f_25017_ sideways and by 3 up and down. With
        // f_25017_ of 8, a threat 10 blocks overhead is not found.
        this.f_25016_ = this.f_25015_.m_9236_().m_45963_(this.f_25020_, this.avoidConditions, this.f_25015_, this.f_25015_.m_20185_(), this.f_25015_.m_20186_(), this.f_25015_.m_20189_(), this.f_25015_.m_20191_().m_82377_((double)this.f_25017_, 3.0, (double)this.f_25017_));
        if (this.f_25016_ == null) {
            return false;
        } else {
            // The spot is sought up to 16 blocks out and 7 vertically, away from the threat's
            // position. If no spot is found, the goal does not start.
            Vec3 vec3 = LandRandomPos.m_148521_(this.f_25015_, 16, 7, this.f_25016_.m_20182_());
            if (vec3 == null) {
                if (LandRandomPos.m_148488_(this.f_25015_, 5, 4) == null) {
                    return false;
                }
                return false;
            }

            // The check uses squared distances. A spot nearer to the threat than the mob already
            // is would not help, so the goal stays off.
            if (this.f_25016_.m_20275_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_) < this.f_25016_.m_20280_(this.f_25015_)) {
                return false;
            } else {
                this.f_25018_ = this.f_25019_.m_26524_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_, 0);
                return this.f_25018_ != null;
            }
        }
    }
}
