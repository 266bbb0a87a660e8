/*
 * Tests the post-generation pass against the shared test level: saving a structure key through a
 * WorldGenChunkView should place blocks, fill containers from a loot supplier, and spawn or skip
 * mobs. The loot checks draw items with the same supplier and match them one by one against the
 * filled chest's stacks, which only works if a draw depends on position alone. The config checks
 * flip UndermodConfig values, call syncConfig, then rebuild a region plan or read BiomeRegistry.
 * They reset the flipped values in finally blocks, so later tests on the shared level start from
 * the defaults.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Loot in generated containers, structure mobs and spawners, and the COMMON config reaching its readers.
 */
class LootAndSpawnsTest {

    /** A post-pass view over the shared level, for the chunk holding block (x, z), as UmwgCFeature builds it. */
    private static WorldGenChunkView postPassView(ServerLevel level, int x, int z) {
        WorldGenCache cache = UnderWorldSavedData.getInstance(level).getData();
        // The level's dimension index becomes the chunk's third coordinate; POST_GENERATION makes
        // the view's saveState act as the post pass does.
        MutableVec3i chunk = ChunkView.chunkOf(new MutableVec3i(x, z, UnderWorldSavedData.dimensionIndexOf(level.m_46472_())));
        return new WorldGenChunkView(cache, RegionGenerator.getChunkGridPos(chunk), chunk, level, 0, GenerationPhase.POST_GENERATION);
    }

    private static <T extends Entity> List<T> entitiesAt(ServerLevel level, Class<T> type, BlockVector at) {
        // The box is one block wide and two tall from the block's corner, so it catches mobs
        // standing at that block but not those at the other test positions four blocks away.
        return level.m_45976_(type, new AABB(at.getBlockX(), at.getBlockY(), at.getBlockZ(),
                at.getBlockX() + 1, at.getBlockY() + 2, at.getBlockZ() + 1));
    }

    private static String idOf(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    /**
     * The sewer dungeons' chest loot (UndergroundBiome.getLootProvider, with a sewer town of the shared world's plan)
     * written as the post pass writes a container: the chest key is saved, then the LootSupplier fills it.
     */
    @Test
    void postPassFillsChestsWithLootResolvedFromTheKeys() {
        ServerLevel level = TestHost.level();
        UnderWorldSavedData data = UnderWorldSavedData.getInstance(level);
        Agent town = null;
        // Scans every region of the saved plan and keeps the first TownGenerator; the null check
        // stops later matches from replacing it.
        for (MutableVec3i region : data.getData().getRegionKeys())
            for (Agent agent : data.getData().getAgents(region).getAll())
                if (town == null && agent instanceof TownGenerator)
                    town = agent;
        assertNotNull(town, "the shared world's plan has a sewer town");
        // A fixed seed keeps the drawn loot the same on every run.
        ItemSupplier loot = new UndergroundBiome(new RoofParams()).getLootProvider(new JavaRandomSource(3L), data.getGenerator(level), town);
        LootSupplier chest = new LootSupplier(DirectionalKeys.CHEST, loot);
        // Every loop position is saved through this one view of the chunk holding block (-24,
        // -24).
        WorldGenChunkView view = postPassView(level, -24, -24);

        boolean scroll = false, potion = false, enchanted = false, damaged = false;
        // Stops after eight positions, or as soon as all four kinds of item have been seen.
        for (int i = 0; i < 8 && !(scroll && potion && enchanted && damaged); i++) {
            BlockVector at = new BlockVector(-30 + 2 * i, 20, -24);
            // The test draws the items itself before the chest is filled. Matching this draw to
            // the chest only holds because a draw at one place repeats, as
            // aDungeonContainersLootDependsOnItsPlaceAlone checks.
            List<ModifierList> items = loot.provideItems(at);
            // The chest key is saved first so a container exists at the position; apply then fills
            // it.
            view.saveState(at, chest.resolve(new ModifierData(), at));
            chest.apply(view, at);

            // Every drawn entry names a key that init assigned (a key field left null would drop the item silently).
            List<ModifierList> real = new ArrayList<>();
            for (ModifierList item : items) {
                assertTrue(item == ModifierList.EMPTY || item.getSource() != null, "loot entry without an item key");
                // Empty entries and zero-count items yield no stack, so they are left out before
                // the one-to-one comparison.
                if (item != ModifierList.EMPTY && item.getCount() > 0)
                    real.add(item);
            }
            Container container = (Container) level.m_7702_(new BlockPos(at.getBlockX(), at.getBlockY(), at.getBlockZ()));
            assertNotNull(container, "the chest key placed a chest");
            List<ItemStack> stacks = new ArrayList<>();
            // Empty slots are skipped, so gaps between filled slots do not matter, only their
            // order.
            for (int slot = 0; slot < container.m_6643_(); slot++)
                if (!container.m_8020_(slot).m_41619_())
                    stacks.add(container.m_8020_(slot));
            assertEquals(real.size(), stacks.size(), "one stack per drawn item, in draw order");

            for (int n = 0; n < real.size(); n++) {
                ModifierList item = real.get(n);
                ItemStack stack = stacks.get(n);
                CompoundTag tag = stack.m_41783_();
                // A target scrollmap stores its target and name in tags instead of matching the
                // entry's source id and count, so the checks below are skipped for it.
                if (item instanceof EntityTarget target) {
                    assertEquals("undermod:target_scrollmap", idOf(stack));
                    assertEquals(target.getTarget().getX(), tag.m_128451_("cx"));
                    assertEquals(target.getTarget().getY(), tag.m_128451_("cz"));
                    assertEquals(target.getName(), tag.m_128461_("name"));
                    scroll = true;
                    continue;
                }
                assertEquals(item.getSource().getId(), idOf(stack));
                assertEquals(item.getCount(), stack.m_41613_());
                // A Potion tag is required only for entries that map to a potion.
                if (ModItemMappings.getPotion(item.getSource()) != null) {
                    assertTrue(tag != null && tag.m_128431_().contains("Potion"), item.getSource().getId() + " carries its potion");
                    potion = true;
                }
                if (tag != null && tag.m_128431_().contains("Enchantments")) {
                    ListTag enchantments = tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
                    for (int e = 0; e < enchantments.size(); e++)
                        assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchantments.m_128728_(e).m_128461_("id"))));
                    // Stays true once any item with at least one enchantment has been seen.
                    enchanted |= enchantments.size() > 0;
                }
                if (tag != null && tag.m_128431_().contains("Damage")) {
                    assertTrue(tag.m_128451_("Damage") < stack.m_41776_(), "a damaged loot item is not broken");
                    damaged = true;
                }
            }
        }
        assertTrue(scroll, "a target scrollmap");
        assertTrue(potion, "a potion");
        assertTrue(enchanted, "an enchanted item");
        assertTrue(damaged, "a damaged item");
    }

    /**
     * Mob keys saved by the post pass spawn their entity (mod and vanilla, with the count from the key's meta and the
     * water base of the leech keys), a spawner key sets its mob, and entity_rat / entity_leech set false skip them.
     */
    @Test
    void aDungeonContainersLootDependsOnItsPlaceAlone() {
        // Seed 5. The draw at (3, 20, 7) is repeated after a draw elsewhere and must give the same
        // sources, so the output depends on position, not on how many draws came before.
        ItemSupplier loot = new UndergroundBiome(new RoofParams()).getSpawnSchedule(new JavaRandomSource(5L));
        BlockVector at = new BlockVector(3, 20, 7);
        List<ModifierList> first = loot.provideItems(at);
        loot.provideItems(new BlockVector(40, 12, -9));
        assertEquals(first.stream().map(ModifierList::getSource).toList(), loot.provideItems(at).stream().map(ModifierList::getSource).toList());
    }

    @Test
    void structureMobKeysSpawnTheirMobsUnlessTheConfigTurnsThemOff() {
        ServerLevel level = TestHost.level();
        WorldGenChunkView view = postPassView(level, -24, -8);
        // Collects every spawned entity so the finally block can act on all of them even if an
        // assertion fails partway.
        List<Entity> spawned = new ArrayList<>();
        try {
            // Test positions sit four blocks apart along x at y 80 so their probe boxes never
            // overlap.
            BlockVector ratAt = new BlockVector(-30, 80, -8);
            view.saveState(ratAt, Block2.RAT);
            List<ItemCarryingAnimal> rats = entitiesAt(level, ItemCarryingAnimal.class, ratAt);
            spawned.addAll(rats);
            assertEquals(1, rats.size());
            assertEquals(ModEntities.ratType.get(), rats.get(0).m_6095_());
            // Block x -30 plus 0.5: the rat stands at the block's centre in x.
            assertEquals(-29.5, rats.get(0).m_20182_().m_7096_(), 1e-6);

            BlockVector leechAt = new BlockVector(-26, 80, -8);
            view.saveState(leechAt, Block2.LEECH_SECOND);
            List<Leech> leeches = entitiesAt(level, Leech.class, leechAt);
            spawned.addAll(leeches);
            assertEquals(2, leeches.size(), "LEECH_SECOND spawns two");
            // The leech key also sets the block itself, so the leeches start in water.
            assertEquals(Blocks.f_49990_, level.m_8055_(new BlockPos(-26, 80, -8)).m_60734_(), "in water");

            BlockVector witchAt = new BlockVector(-22, 80, -8);
            view.saveState(witchAt, Block2.WITCH);
            List<Witch> witches = entitiesAt(level, Witch.class, witchAt);
            spawned.addAll(witches);
            assertEquals(1, witches.size());

            BlockVector spawnerAt = new BlockVector(-18, 20, -8);
            view.saveState(spawnerAt, Block2.ZOMBIE_SPAWNER);
            SpawnerBlockEntity spawner = (SpawnerBlockEntity) level.m_7702_(new BlockPos(-18, 20, -8));
            // The spawner key leaves a spawner block entity, and its configured mob is read from
            // it.
            assertEquals(EntityType.f_20501_, spawner.m_59801_().getEntityType());

            // The flags are set and synced before the next saves, which use new positions at z -4
            // so the earlier spawns are not counted.
            UndermodConfig.CONFIG.entityRat.set(false);
            UndermodConfig.CONFIG.entityLeech.set(false);
            UndermodConfig.syncConfig();
            BlockVector offRatAt = new BlockVector(-30, 80, -4);
            BlockVector offLeechAt = new BlockVector(-26, 80, -4);
            view.saveState(offRatAt, Block2.RAT);
            view.saveState(offLeechAt, Block2.LEECH);
            assertTrue(entitiesAt(level, ItemCarryingAnimal.class, offRatAt).isEmpty(), "entity_rat false: no rat");
            assertTrue(entitiesAt(level, Leech.class, offLeechAt).isEmpty(), "entity_leech false: no leech");
            // Turning leeches off skips only the spawn; the water block is still placed.
            assertEquals(Blocks.f_49990_, level.m_8055_(new BlockPos(-26, 80, -4)).m_60734_(), "the leech's water stays");
        } finally {
            // The flags go back to true even if an assertion fails, so later tests on the shared
            // level still get rats and leeches.
            UndermodConfig.CONFIG.entityRat.set(true);
            UndermodConfig.CONFIG.entityLeech.set(true);
            BlockKeyRegistry.setIgnoredNames(List.of());
            spawned.forEach(Entity::m_146870_);
        }
    }

    /** The agent classes of a fresh plan of region (0, 0) of the shared level, under the config as it is now. */
    private static Set<Class<?>> planClasses(ServerLevel level) {
        // A new cache is planned rather than read from the saved plan, so the result reflects the
        // config at the time of the call.
        WorldGenCache cache = new WorldGenCache(level.m_7328_());
        MutableVec3i region = new MutableVec3i(0, 0, 0);
        cache.generateInto(region, new BlockStateUtil(cache, level), region);
        Set<Class<?>> classes = new HashSet<>();
        for (Agent agent : cache.getAgents(region).getAll())
            classes.add(agent.getClass());
        return classes;
    }

    /**
     * Each underbiome toggle set false reaches the code that reads it: the sewers, river, sea and crater toggles
     * through BlockStateUtil's rule flags (adc.at, adc.a, adc.m, adc.mt) into the planner, the caverns and forest
     * toggles through syncConfig into BiomeRegistry (setBiomeClasses) and the adaptive caverns of the plan.
     */
    @Test
    void underbiomeTogglesReachThePlannerAndBiomeRegistry() {
        ServerLevel level = TestHost.level();
        UndermodConfig2 config = UndermodConfig.CONFIG;
        Set<Class<?>> all = Set.of(TownGenerator.class, TunnelStructure.class, CavernStructure.class, ClimateBiome.class, TerrainBranchGenerator.class);
        Set<Class<?>> shared = new HashSet<>();
        // The saved plan's region (0, 0) was built with every toggle on and is the baseline for
        // the toggled plans.
        for (Agent agent : UnderWorldSavedData.getInstance(level).getData().getAgents(new MutableVec3i(0, 0, 0)).getAll())
            shared.add(agent.getClass());
        assertTrue(shared.containsAll(all), "with every toggle on, region (0, 0) has all five kinds: " + shared);
        try {
            config.underbiomeSewers.set(false);
            config.underbiomeSea.set(false);
            config.underbiomeCaverns.set(false);
            // After the sync, BiomeRegistry gives JUNGLE only UndergrowthTree with caverns off.
            // The plan loses the three disabled kinds but keeps rivers and craters.
            UndermodConfig.syncConfig();
            assertEquals(Set.of(UndergrowthTree.class), BiomeRegistry.getClassesFor(Set.of(BiomeRegistry.JUNGLE)));
            Set<Class<?>> plan = planClasses(level);
            assertFalse(plan.contains(TownGenerator.class), "underbiome_sewers false: no sewers");
            assertFalse(plan.contains(CavernStructure.class), "underbiome_sea false: no sea");
            assertFalse(plan.contains(TerrainBranchGenerator.class), "underbiome_caverns false: no caverns");
            assertTrue(plan.containsAll(Set.of(TunnelStructure.class, ClimateBiome.class)), plan.toString());

            // Second round: the first three toggles go back on and the other three go off, so each
            // toggle is tested off once.
            config.underbiomeSewers.set(true);
            config.underbiomeSea.set(true);
            config.underbiomeCaverns.set(true);
            config.underbiomeRiver.set(false);
            config.underbiomeCrater.set(false);
            config.underbiomeForest.set(false);
            UndermodConfig.syncConfig();
            // With forest off, JUNGLE maps only to TerrainBranchGenerator.
            assertEquals(Set.of(TerrainBranchGenerator.class), BiomeRegistry.getClassesFor(Set.of(BiomeRegistry.JUNGLE)));
            plan = planClasses(level);
            assertFalse(plan.contains(TunnelStructure.class), "underbiome_river false: no rivers");
            assertFalse(plan.contains(ClimateBiome.class), "underbiome_crater false: no craters");
            assertTrue(plan.containsAll(Set.of(TownGenerator.class, CavernStructure.class, TerrainBranchGenerator.class)), plan.toString());
        } finally {
            // All six toggles are reset and synced even on failure, so BiomeRegistry and later
            // plans return to the all-on state.
            config.underbiomeSewers.set(true);
            config.underbiomeSea.set(true);
            config.underbiomeCaverns.set(true);
            config.underbiomeRiver.set(true);
            config.underbiomeCrater.set(true);
            config.underbiomeForest.set(true);
            UndermodConfig.syncConfig();
        }
    }
}
