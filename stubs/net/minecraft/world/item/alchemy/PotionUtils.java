// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** setPotion: stores the potion id under "Potion" in the stack tag. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", potion.m_43492_("minecraft:"));
        return stack;
    }
}
