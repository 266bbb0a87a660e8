// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** An enchantment kind: rarity, the items it fits and its level range. */
public class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final EquipmentSlot[] slots;
    private int maxLevel = 1;
    private String exclusiveGroup;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    /** A vanilla enchantment with its top level; enchantments of one exclusive group do not combine. */
    Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, String exclusiveGroup) {
        // Every vanilla enchantment here gets only the main hand slot; in the game armour
        // enchantments such as protection use armour slots.
        this(rarity, category, new EquipmentSlot[] {EquipmentSlot.MAINHAND});
        this.maxLevel = maxLevel;
        this.exclusiveGroup = exclusiveGroup;
    }

    public Rarity m_44699_() { return rarity; }

    public int m_44702_() { return 1; }

    public int m_6586_() { return maxLevel; }

    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** isCompatibleWith */
    public final boolean m_44695_(Enchantment other) {
        return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
    }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return category.m_7454_(stack.m_41720_());
    }

    /** Forge: whether the enchanting table may offer it for the stack. */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return m_6081_(stack);
    }

    /** Forge: whether it may appear on enchanted books. */
    public boolean isAllowedOnBooks() { return true; }

    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
