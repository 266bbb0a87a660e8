// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: up to two costs, a result, uses, villager XP and price multiplier. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    /**
     * No use count is kept, so unlike the game's offers this one never runs out.
     */
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    /** getBaseCostA */
    public ItemStack m_45352_() { return baseCostA; }

    /** getCostB */
    public ItemStack m_45364_() { return costB; }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    /** getMaxUses */
    public int m_45373_() { return maxUses; }

    /** getXp */
    public int m_45379_() { return xp; }
}
