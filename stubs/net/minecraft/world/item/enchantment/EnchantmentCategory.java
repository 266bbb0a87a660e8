// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    WEAPON, BREAKABLE;

    /** Whether an item of this category can carry the enchantment. */
    public boolean m_7454_(Item item) {
        return this == WEAPON ? item instanceof SwordItem : item.m_41465_();
    }
}
