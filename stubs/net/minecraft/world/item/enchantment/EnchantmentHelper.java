// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Reads and writes the enchantments a stack carries in its tag (books keep them as stored ones). */
public class EnchantmentHelper {
    private static String listKey(ItemStack stack) {
        return stack.m_41720_() == Items.f_42690_ ? "StoredEnchantments" : "Enchantments";
    }

    /** getEnchantments: enchantment to level, in the order stored. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        if (!stack.m_41782_())
            return map;
        ListTag list = stack.m_41783_().m_128437_(listKey(stack), 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // A malformed id throws here, and levels are not clamped; the game skips such ids and
            // clamps levels to 0 through 255.
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null)
                map.put(enchantment, entry.m_128451_("lvl"));
        }
        return map;
    }

    /** setEnchantments: replaces the stored list; levels of 0 or less are left out. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            if (enchantment == null || level <= 0)
                return;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
            entry.m_128405_("lvl", level);
            list.add(entry);
        });
        if (list.isEmpty())
            stack.m_41784_().m_128473_(listKey(stack));
        else
            stack.m_41784_().m_128365_(listKey(stack), list);
    }
}
