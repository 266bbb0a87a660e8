// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0), OFFHAND(1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int index;

    EquipmentSlot(int index) { this.index = index; }

    /** Index within its hand or armor group. */
    public int m_20749_() { return index; }
}
