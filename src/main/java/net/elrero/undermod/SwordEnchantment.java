/*
 * Defines a WEAPON-category enchantment that is refused at the enchanting table and on books. It
 * is limited to sword items and the leech tooth, and its level cap of 3 is the value AnvilHandler
 * clamps merged levels to.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class SwordEnchantment extends Enchantment {


    protected SwordEnchantment(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.WEAPON, slots);
    }

    @Override
    public int m_6183_(int level) {
        return 50;
    }
    public int m_6175_(int level){
        return 50;
    }

    @Override
    public int m_6586_() {
        return 3;
    }


    @Override
    public boolean m_6081_(ItemStack stack) {
        // AnvilHandler reads this result as canApplyAtAll, and a player passing the m_7500_ check
        // bypasses it.
        return stack.m_41720_() instanceof SwordItem || stack.m_41720_() == ModItems.leechTooth.get();
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return false;
    }
}
