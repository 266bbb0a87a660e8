/*
 * Event handlers that append this mod's trades to the villager and wandering-trader trade lists,
 * each doing nothing when UndermodConfig's villagerTrades option is false. Each call builds fresh
 * trade objects and adds them to the lists the event exposes.
 */
package net.elrero.undermod;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;

public class VillagerTradeEvents {
    public static void addVillagerTrades(VillagerTradesEvent event) {
        Int2ObjectMap<List<ItemListing>> trades = event.getTrades();

        // Don't add trades when not configured to
        if (!UndermodConfig.CONFIG.villagerTrades.get()) {
            return;
        }

        if (event.getType() == VillagerProfession.f_35588_) { // Cartographer
            // Cost is 14 × Items.f_42616_ plus one Items.f_42522_; the search uses key a
            // (TownGenerator) with mapLevel 3, so a range of 1024, between 512 and 6144, and the
            // trade has 3 uses and gives 10 xp.
            StructureMapTrade mapTrade = new StructureMapTrade(
                    14,
                    Items.f_42522_,
                    Collections.singletonList("a"),
                    3,
                    512, 6144,
                    3, 10);

            // Added to the list stored under key 2 of the event's trade map.
            trades.get(2).add(mapTrade);
        }

        if (event.getType() == VillagerProfession.f_35589_) {
            // Arguments run price then result: the villager takes one hand mirror and gives 32
            // Items.f_42616_, with 2 uses, 100 xp and the default 0.05 multiplier.
            ItemTradeListing mirrorTrade = new ItemTradeListing(
                    ModItems.handMirror.get(),
                    1,
                    Items.f_42616_,
                    32,
                    2,
                    100);

            trades.get(1).add(mirrorTrade);
        }
    }

    public static void addWandererTrades(WandererTradesEvent event) {
        if (!UndermodConfig.CONFIG.villagerTrades.get()) {
            return;
        }

        // Level 0 with an item takes StructureMapTrade's item-only branch, so one Items.f_42676_
        // buys the map; the range is 1024, the distance 4096 to 8192, with 1 use and 20 xp.
        StructureMapTrade mapTrade = new StructureMapTrade(
                0,
                Items.f_42676_,
                Collections.singletonList("a"),
                3,
                4096, 8192,
                1, 20);

        event.getRareTrades().add(mapTrade);
    }
}
