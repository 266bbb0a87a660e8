/*
 * Fixed-price villager trade that stores one cost stack, one result stack, a use limit, the xp it
 * grants and a price multiplier, and turns them into a new MerchantOffer on every request.
 */
package net.elrero.undermod;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class ItemTradeListing implements ItemListing
{
    private final Item firstItem;
    private final int firstCount;

    private final Item secondItem;
    private final int secondCount;

    private final int maxUses;
    private final int villagerXp;
    private final float priceMultiplier;

    public ItemTradeListing(Item price, int priceCount, Item result, int resultCount, int maxUses, int villagerXp)
    {
        // The short form fixes the price multiplier at 0.05.
        this(price, priceCount, result, resultCount, maxUses, villagerXp, 0.05f);
    }

    public ItemTradeListing(Item price, int priceCount, Item result, int resultCount, int maxUses, int villagerXp, float priceMultiplier)
    {
        // price and result are kept as firstItem and secondItem; the offer puts the first in the
        // cost slot and the second in the result slot.
        this.firstItem = price;
        this.firstCount = priceCount;
        this.secondItem = result;
        this.secondCount = resultCount;
        this.maxUses = maxUses;
        this.villagerXp = villagerXp;
        this.priceMultiplier = priceMultiplier;
    }

    @Nullable
    @Override
    public MerchantOffer m_213663_(@Nonnull Entity trader, @Nonnull RandomSource rand)
    {
        // New ItemStacks are made on every call, so offers never share stacks, and since trader
        // and rand are not read, every offer has the same terms.
        return new MerchantOffer(
                new ItemStack(this.firstItem, this.firstCount),
                new ItemStack(this.secondItem, this.secondCount),
                this.maxUses,
                this.villagerXp,
                this.priceMultiplier);
    }
}
