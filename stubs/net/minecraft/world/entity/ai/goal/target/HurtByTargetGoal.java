// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets whoever last hurt the mob, while it stays alive and within follow range. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // Minecraft reacts only to a new hit, by its timestamp, and checks that the attacker can
        // be attacked; this stub does neither.
        if (attacker == null || attacker == mob.m_5448_())
            return false;
        for (Class<?> ignored : toIgnoreDamage)
            if (ignored.isInstance(attacker))
                return false;
        return true;
    }

    @Override
    public void m_8056_() { mob.m_6710_(mob.m_21188_()); }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        double range = mob.m_21133_(Attributes.f_22277_);
        return target != null && target.m_6084_() && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void m_8041_() { mob.m_6710_(null); }
}
