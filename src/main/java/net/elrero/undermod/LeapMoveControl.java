/*
 * A move control for ItemCarryingAnimal. After the inherited update runs, it can cancel a pending
 * jump while the block at the mob's own position is an understeelFence. It then switches to plain
 * MOVE_TO.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.control.MoveControl;

class LeapMoveControl extends MoveControl {

    private final ItemCarryingAnimal mob;

    public LeapMoveControl(ItemCarryingAnimal atItemCarryingAnimal) {
        super(atItemCarryingAnimal);
        this.mob = atItemCarryingAnimal;
    }

    @Override
    public void m_8126_() {
        super.m_8126_();

        if (this.f_24981_ == MoveControl.Operation.JUMPING) {
            double d0 = this.f_24975_ - this.f_24974_.m_20185_();
            double d1 = this.f_24977_ - this.f_24974_.m_20189_();
            double d2 = this.f_24976_ - this.f_24974_.m_20186_();
            BlockPos pos = this.f_24974_.m_20183_();

            if(this.f_24974_.m_9236_().m_8055_(pos).m_60734_() == ModBlocks.understeelFence.get()) {
                // d2 is the height gain, and d0*d0+d1*d1 is the squared horizontal gap. A target 2
                // blocks away gives 4, which is above the floor of 1, so the jump is dropped. The
                // mob's jump control must be a RatJumpControl, or the cast throws.
                if (d2 < this.f_24974_.getStepHeight() || d0 * d0 + d1 * d1 > Math.max(1.0F, this.f_24974_.m_20205_())) {
                    ((RatJumpControl)mob.m_21569_()).resetJump();
                    this.f_24981_ = MoveControl.Operation.MOVE_TO;
                }
            }
        }
    }
}
