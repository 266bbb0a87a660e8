/*
 * A goal that sends an ItemCarryingAnimal toward a loose item while its main hand is empty and
 * both m_5448_ and m_271686_ return null. The start check chooses the item and keeps it in
 * targetItem. The start step paths to it at speed 1.2, the continue check ends the goal once the
 * item is gone or the hand is full, and stop clears targetItem.
 */
package net.elrero.undermod;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;

class PickUpItemGoal extends Goal {
    private final ItemCarryingAnimal mob;
    private ItemEntity targetItem;

    public PickUpItemGoal(ItemCarryingAnimal mob) {
        // Only MOVE is claimed, so goals that use other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE));
        this.mob = mob;
    }

    // should the goal execute
    @Override
    public boolean m_8036_() {
        if(this.targetItem == null && mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            if(mob.m_5448_() != null || mob.m_271686_() != null) {
                return false;
            }

            // Rolls 0 to 9 and continues only on 0, so on average one call in ten searches for
            // items.
            boolean shouldRun = this.mob.m_217043_().m_188503_(10) == 0;
            if(!shouldRun)
                return false;

            List<ItemEntity> nearbyItems = findNearbyItems();
            if(nearbyItems.isEmpty())
                return false;

            // The first item in list order is taken, with no sort by distance. The search box is
            // the mob's box grown by 16 sideways and 8 vertically, and it skips items that are
            // dead or still under pickup delay.
            this.targetItem = nearbyItems.get(0);

            return true;
        }
        return false;
    }

    // should the goal continue executing
    @Override
    public boolean m_8045_() {
        if(this.targetItem == null || this.targetItem.m_32063_() || !this.targetItem.m_6084_())
            return false;
        if(!mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_())
            return false;
        if(mob.m_5448_() != null || mob.m_271686_() != null) {
            return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        if(this.targetItem != null) {
            mob.m_21573_().m_5624_(this.targetItem, 1.2F);
        }
    }

    @Override
    public void m_8041_() {
        this.targetItem = null;
    }

    private List<ItemEntity> findNearbyItems() {
        return mob.m_9236_().m_6443_(ItemEntity.class, mob.m_20191_().m_82377_(16.0, 8.0, 16.0), (item) -> !item.m_32063_() && item.m_6084_());
    }
}
