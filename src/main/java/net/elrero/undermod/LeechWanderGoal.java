package net.elrero.undermod;

import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

/**
 * The leech's stroll in water, the twin of LeechSwimGoal: it runs only while the swimming flag is
 * clear, which LeechMoveControl keeps so while the leech is in water. Its walk-target scores
 * (Leech.m_5610_) keep it in water, darker water first.
 */
class LeechWanderGoal extends RandomStrollGoal {
    private final Leech leech;

    public LeechWanderGoal(Leech leech) {
        super(leech, 1.0D);
        this.leech = leech;
    }

    @Override
    public boolean m_8036_() {
        // On land the swimming flag is set, so the stroll does not start there. This check only
        // affects whether the stroll starts.
        if (this.leech.isSwimming()) {
            return false;
        }
        return super.m_8036_();
    }
}
