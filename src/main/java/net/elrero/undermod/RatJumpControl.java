/*
 * A jump control for ItemCarryingAnimal whose resetJump clears the inherited flag f_24897_. This
 * lets LeapMoveControl cancel a jump that was already requested.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.ai.control.JumpControl;

class RatJumpControl extends JumpControl {

    private final ItemCarryingAnimal mob;

    public RatJumpControl(ItemCarryingAnimal atItemCarryingAnimal) {
        super(atItemCarryingAnimal);
        this.mob = atItemCarryingAnimal;
    }

    protected void resetJump() {
        this.f_24897_ = false;
    }
}
