package net.elrero.undermod;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

/**
 * The stroll of an animal that is carrying an item: it runs only while something is in the
 * animal's mouth (its main hand), one priority above the animal's plain stroll, and keeps away
 * from water like it.
 */
class CarrierWanderGoal extends WaterAvoidingRandomStrollGoal {
    private final ItemCarryingAnimal animal;

    public CarrierWanderGoal(ItemCarryingAnimal animal) {
        // A speed modifier of 1.0 keeps the stroll at the animal's base movement speed.
        super(animal, 1.0D);
        this.animal = animal;
    }

    @Override
    public boolean m_8036_() {
        // The carrying check comes first; the parent's own start rules are asked only after it
        // passes.
        if (this.animal.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            return false;
        }
        return super.m_8036_();
    }
}
