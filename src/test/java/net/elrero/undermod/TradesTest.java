/*
 * Posts Forge's villager and wandering-trader trade events onto fresh, empty lists so the mod's
 * handlers fill them, then turns the added listings into offers using a villager placed in the
 * shared test level. The map offers are checked against that level's region plan: the red X must
 * sit exactly on a sewers spawn marker, within a distance band from the origin, and on the map
 * itself. The config test changes a global setting and restores it afterwards.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import org.junit.jupiter.api.Test;

/** The cartographer, cleric and wandering-trader offers added on the trade events. */
class TradesTest {
    /**
     * Read when the class loads, so the shared server is started before any test runs; every
     * trader and the plan lookup use this level.
     */
    private static final ServerLevel LEVEL = TestHost.level();

    private static Int2ObjectMap<List<ItemListing>> villagerTrades(VillagerProfession profession) {
        Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        // Tiers 1 to 5 start as empty lists so a handler can add to any tier; the tests read tier
        // 2 of the first profession and tier 1 of the second.
        for (int tier = 1; tier <= 5; tier++)
            trades.put(tier, new ArrayList<>());
        MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
        return trades;
    }

    private static List<ItemListing> wandererRareTrades() {
        List<ItemListing> rare = new ArrayList<>();
        // Only the rare list is returned; the generic list is thrown away, so the tests see just
        // what the handlers add as rare trades.
        MinecraftForge.EVENT_BUS.post(new WandererTradesEvent(new ArrayList<>(), rare));
        return rare;
    }

    private static MerchantOffer offer(ItemListing listing) {
        Villager trader = new Villager(EntityType.f_20492_, LEVEL);
        // Placing the trader at the centre of block 0,0 keeps it inside the planned region around
        // spawn, so the map listing can find a sewers marker.
        trader.m_6034_(0.5, 64, 0.5);
        // A random source with the fixed seed 0 makes the chosen offer the same on every run.
        return listing.m_213663_(trader, RandomSource.m_216335_(0));
    }

    /** The sewers' spawn markers of the plan around spawn, as [x, z]. */
    private static List<int[]> planSewers() {
        List<int[]> markers = new ArrayList<>();
        // The query square reaches 8192 blocks on each side of the origin, which covers the
        // farthest band checked. Each town agent's entries at index 1 are collected as its
        // markers.
        for (Agent agent : UnderWorldSavedData.getRegionsFor(LEVEL).getAgents(new MutableVec3i(0, 0))
                .query(IntBoundingBox.fromColumnRadius(new MutableVec3i(0, 0), 8192, 8192)))
            if (agent instanceof TownGenerator)
                for (Placement marker : agent.getEntriesAt(1))
                    markers.add(new int[] {(int) marker.toVector().getVecX(), (int) marker.toVector().getVecZ()});
        return markers;
    }

    /** The map names sewers of the plan lying between min and max blocks from the trader, marked with a red X. */
    private static void assertSewersMap(MerchantOffer offer, int min, int max) {
        CompoundTag map = offer.m_45368_().m_41783_();
        assertEquals(Items.f_42573_, offer.m_45368_().m_41720_());
        assertEquals("item.undermod.scrollmap_a", map.m_128469_("display").m_128461_("Name"));
        CompoundTag mark = map.m_128437_("Decorations", 10).m_128728_(0);
        // The decoration stores doubles; casting them to int lets them be compared exactly with
        // the marker coordinates, which are truncated the same way.
        int x = (int) mark.m_128459_("x"), z = (int) mark.m_128459_("z");
        assertTrue(planSewers().stream().anyMatch(s -> s[0] == x && s[1] == z), "the X is on a sewers marker of the plan");
        // Distance is measured from the origin. For example, an X at (600, 800) is 1000 blocks
        // away, which passes the 512 to 6144 band but fails the 4096 to 8192 band.
        double distance = Math.hypot(x, z);
        assertTrue(distance >= min && distance <= max, "distance " + distance);
        assertTrue(Math.abs(x - map.m_128451_("xCenter")) <= 512 && Math.abs(z - map.m_128451_("zCenter")) <= 512, "the X lies on the map");
    }

    @Test
    void aMapTradeFarFromAnyPlannedRegionOffersNothing() {
        Villager trader = new Villager(EntityType.f_20492_, LEVEL);
        // A million blocks out on both axes is far from any planned region, so the listing returns
        // null instead of an offer.
        trader.m_6034_(1_000_000.5, 64, 1_000_000.5);
        assertNull(villagerTrades(VillagerProfession.f_35588_).get(2).get(0).m_213663_(trader, RandomSource.m_216335_(0)));
    }

    @Test
    void tradeListsHoldTheMapAndMirrorOffers() {
        MerchantOffer map = offer(villagerTrades(VillagerProfession.f_35588_).get(2).get(0));
        assertEquals(14, map.m_45352_().m_41613_());
        assertEquals(Items.f_42616_, map.m_45352_().m_41720_());
        assertEquals(Items.f_42522_, map.m_45364_().m_41720_());
        assertEquals(3, map.m_45373_());
        assertSewersMap(map, 512, 6144);

        MerchantOffer mirror = offer(villagerTrades(VillagerProfession.f_35589_).get(1).get(0));
        assertEquals(ModItems.handMirror.get(), mirror.m_45352_().m_41720_());
        assertEquals(Items.f_42616_, mirror.m_45368_().m_41720_());
        assertEquals(32, mirror.m_45368_().m_41613_());
        assertEquals(100, mirror.m_45379_());

        MerchantOffer wanderer = offer(wandererRareTrades().get(0));
        assertEquals(Items.f_42676_, wanderer.m_45352_().m_41720_());
        // An empty second cost means the wanderer's offer asks for a single item stack.
        assertTrue(wanderer.m_45364_().m_41619_());
        assertSewersMap(wanderer, 4096, 8192);
    }

    @Test
    void theConfigToggleTurnsTheTradesOff() {
        // The toggle is global state, so the finally block sets it back to true for the tests that
        // run after this one.
        UndermodConfig.CONFIG.villagerTrades.set(false);
        try {
            // Every tier must stay empty, not just tier 2, so the check also catches a handler
            // that adds to some other tier.
            assertTrue(villagerTrades(VillagerProfession.f_35588_).values().stream().allMatch(List::isEmpty));
            assertTrue(wandererRareTrades().isEmpty());
        } finally {
            UndermodConfig.CONFIG.villagerTrades.set(true);
        }
    }
}
