/*
 * Villager trade that sells a map pointing to a generated structure found near the trading entity.
 * An offer is made only on a ServerLevel that has a region cache. It tries the configured
 * structure keys in shuffled order, maps each to a class through structureClasses and asks
 * EntityTarget.findClosestTarget for a target, and the first hit becomes a scroll map through
 * ModItemMappings. The cost is then built from level, as a count of Items.f_42616_, and from the
 * optional item; null is returned when nothing is found or no cost can be formed.
 */
package net.elrero.undermod;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

public class StructureMapTrade implements ItemListing
{
    /**
     * The keys are the strings that structureNames holds; a name with no entry here is skipped
     * when trading.
     */
    private static final BiMap<String, Class<? extends Agent>> structureClasses = HashBiMap.create();

    static {
        structureClasses.put("a", TownGenerator.class);
        structureClasses.put("c", ClimateBiome.class);
    }

    /**
     * level is the count of the Items.f_42616_ cost stack; zero or less means that stack is left
     * out.
     */
    private final int level;
    private final Item item;
    private final List<String> structureNames;
    private final int clampedLevel;
    private final int searchMinDistance;
    private final int searchMaxDistance;
    private final int maxUses;
    private final int villagerXp;

    public StructureMapTrade(int level, @Nullable Item item, List<String> structureNames, int mapLevel, int searchMinDistance, int searchMaxDistance, int maxUses, int villagerXp)
    {
        this.level = level;
        this.item = item;
        // The list is copied, so later changes to the caller's list do not alter this trade.
        this.structureNames = new ArrayList<>(structureNames);
        // Clamping to 1..4 bounds the search range computed per offer to 256, 512, 1024 or 2048.
        this.clampedLevel = MathUtils.clampInt(mapLevel, 1, 4);
        this.searchMinDistance = searchMinDistance;
        this.searchMaxDistance = searchMaxDistance;
        this.maxUses = maxUses;
        this.villagerXp = villagerXp;
    }

    @Nullable
    @Override
    public MerchantOffer m_213663_(Entity entity, @Nonnull RandomSource rand)
    {
        // Anything but a ServerLevel gives no offer, since getRegionsFor takes the server level.
        if (!(entity.m_9236_() instanceof ServerLevel)) {
            return null;
        }
        ServerLevel world = (ServerLevel) entity.m_9236_();
        WorldGenCache cache = UnderWorldSavedData.getRegionsFor(world);
        if (cache == null) {
            return null;
        }

        EntityTarget found = null;

        // Randomize order
        final List<String> names = new ArrayList<>(this.structureNames);
        // Shuffling a per-call copy keeps the stored order intact; Collections.shuffle uses its
        // own random source, not rand.
        Collections.shuffle(names);

        // Try in random order
        for (String structureName : names) {
            final Class<? extends Agent> cls = structureClasses.get(structureName);
            if (cls == null) {
                //noinspection UnnecessaryContinue
                continue;
            }
            final BlockPos centerPos = entity.m_20183_();
            final MutableVec3i center = new MutableVec3i(centerPos.m_123341_(), centerPos.m_123343_());
            final MutableVec3i chunkPos = ChunkView.chunkOf(center);
            // Example: clampedLevel 3 gives floorToInt(2^3) × 128 = 8 × 128 = 1024.
            final int range = MathUtils.floorToInt(Math.pow(2, this.clampedLevel)) * 128;
            final EntityTarget result = EntityTarget.findClosestTarget(
                    "a",
                    cache,
                    RegionGenerator.getChunkGridPos(chunkPos),
                    cls,
                    center,
                    this.searchMinDistance,
                    this.searchMaxDistance,
                    range,
                    null,
                    0.5f,
                    true);
            // The first structure type that yields a target ends the search, and later names are
            // not tried.
            if (result != null) {
                found = result;
                break;
            }
        }
        if (found == null) {
            return null;
        }

        ItemStack map = ModItemMappings.createScrollMap(world, found);
        if (this.item == null) {
            // With no extra item, a level of zero or less leaves no cost at all, so no offer is
            // made.
            if (this.level <= 0) {
                return null;
            }
            return new MerchantOffer(
                    new ItemStack(Items.f_42616_, this.level)
                    , map, this.maxUses, this.villagerXp, 0.2f);
        } else {
            if (this.level <= 0) {
                // With an item but no positive level, the item alone is the cost.
                return new MerchantOffer(new ItemStack(this.item), map, this.maxUses, this.villagerXp, 0.2f);
            }
            // Otherwise the costs are level × Items.f_42616_ first and then the item; every branch
            // uses the price multiplier 0.2.
            return new MerchantOffer(
                    new ItemStack(Items.f_42616_, this.level),
                    new ItemStack(this.item), map, this.maxUses, this.villagerXp, 0.2f);
        }
    }
}
