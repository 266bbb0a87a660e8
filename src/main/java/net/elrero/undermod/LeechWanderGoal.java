package net.elrero.undermod;

import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

/**
 * The leech's stroll on land, the dry twin of LeechSwimGoal: it runs only while the leech is not
 * swimming. Its walk-target scores (Leech.m_5610_) make it head for water, darker water first.
 */
class LeechWanderGoal extends RandomStrollGoal {
    private final Leech leech;

    public LeechWanderGoal(Leech leech) {
        super(leech, 1.0D);
        this.leech = leech;
    }

    @Override
    public boolean m_8036_() {
        if (this.leech.isSwimming()) {
            return false;
        }
        return super.m_8036_();
    }
}
