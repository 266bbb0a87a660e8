/*
 * A RandomSwimmingGoal that stops continuing once the mob is close to its chosen point and halts
 * navigation near it.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;

class LeechHomeSwimGoal extends RandomSwimmingGoal {
    public LeechHomeSwimGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8045_(){
        if(!super.m_8045_()){
            return false;
        }
        // Continues only while m_20275_ to the stored target coordinates is greater than 2.
        return this.f_25725_.m_20275_(this.f_25726_, this.f_25727_, this.f_25728_) > 2.0D;
    }

    public void m_8037_(){
        if(this.f_25725_.m_21573_().m_26571_()){
            return;
        }
        // Below 3 the navigation is halted, so between 2 and 3 the goal can keep running with
        // navigation stopped.
        if(this.f_25725_.m_20275_(this.f_25726_, this.f_25727_, this.f_25728_) < 3){
            this.f_25725_.m_21573_().m_26573_();
        }
    }
}
