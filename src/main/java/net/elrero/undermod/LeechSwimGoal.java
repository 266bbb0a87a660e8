/*
 * Random swimming that may only start while the leech's swimming flag is set.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;

class LeechSwimGoal extends RandomSwimmingGoal {
    private final Leech leech;

    public LeechSwimGoal(Leech leech, double speedModifier, int interval) {
        super(leech, speedModifier, interval);
        this.leech = leech;
    }

    @Override
    public boolean m_8036_() {
        // With the flag set, the superclass decides, using the interval of 100 that Leech passes
        // in.
        if (this.leech.isSwimming()) {
            return super.m_8036_();
        } else {
            return false;
        }
    }
}
