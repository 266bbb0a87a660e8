package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;

/** The mod loaded by the start as FML loads it: what its registration and common setup leave behind. */
class StartTest {
    private static ResourceLocation id(String path) {
        return new ResourceLocation(UndermodMod.MOD_ID, path);
    }

    @Test
    void registeredEntriesResolveAfterTheStart() {
        TestHost.server();
        // A block and the block item made with it; a block registered without a tab entry has no item.
        Block block = ForgeRegistries.BLOCKS.getValue(id("stone_bricks_eroded"));
        assertSame(ModBlocks.stoneBricksEroded.get(), block);
        assertSame(block, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("stone_bricks_eroded"))).m_40614_());
        assertFalse(((ForgeRegistry<?>) ForgeRegistries.ITEMS).containsKey(id("stone_pure")));

        // Entity types with the attributes EntityAttributeCreationEvent gave them.
        assertSame(ModEntities.leechType.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("leech")));
        Leech leech = ModEntities.leechType.get().m_20615_(TestHost.level());
        assertEquals(15.0F, leech.m_21233_());
        assertEquals(1.5D, leech.m_21133_(Attributes.f_22281_));
        assertEquals(6.0F, ModEntities.ratType.get().m_20615_(TestHost.level()).m_21233_());

        // One menu type: the registered entry, the one the barrel's menu carries and the one the client screen is bound to.
        MenuType<?> menu = ForgeRegistries.MENU_TYPES.getValue(id("undermod_inventory_container"));
        assertSame(ModMenuTypes.undermodInventoryMenu.get(), menu);
        assertSame(menu, GridContainerMenu.createMenu(1, Start.logIn(TestHost.server(), "StartTest", 0, 0).m_150109_(), new SimpleContainer(6)).m_6772_());
        assertNotNull(MenuScreens.m_96199_(menu));

        assertSame(LeechEnchantments.lifeLeech.get(), ForgeRegistries.ENCHANTMENTS.getValue(id("life_leech")));
        assertSame(UndermodMod.umwgCarver.get(), ForgeRegistries.WORLD_CARVERS.getValue(id("umwg-x")));
        assertSame(UndermodMod.umwgXFeature.get(), ForgeRegistries.FEATURES.getValue(id("umwg-x")));
        assertSame(UndermodMod.umwgCFeature.get(), ForgeRegistries.FEATURES.getValue(id("umwg-c")));
        assertSame(UndermodMod.UNDERBIOME_ARGUMENT.get(), ForgeRegistries.COMMAND_ARGUMENT_TYPES.getValue(id("underbiome")));

        // The mod's biome modifier puts both placed features into the biome; the configured carver is data only.
        BiomeGenerationSettings settings = Start.plains.get().m_47536_();
        assertTrue(ForgeRegistry.of(Registries.f_257003_).containsKey(UndermodMod.umwgXCarverKey.m_135782_()));
        assertTrue(values(settings.m_47818_().get(GenerationStep.Decoration.LAKES.ordinal())).contains(
                ForgeRegistry.of(Registries.f_256988_).getValue(UndermodMod.umwgXPlacedFeatureKey.m_135782_())));
        assertTrue(values(settings.m_47818_().get(GenerationStep.Decoration.TOP_LAYER_MODIFICATION.ordinal())).contains(
                ForgeRegistry.of(Registries.f_256988_).getValue(UndermodMod.umwgCPlacedFeatureKey.m_135782_())));
    }

    private static <T> List<T> values(Iterable<? extends Holder<T>> holders) {
        List<T> values = new java.util.ArrayList<>();
        holders.forEach(holder -> values.add(holder.get()));
        return values;
    }

    @Test
    void commonSetupBuildsTheTablesWorldGenAndTheCommandRead() {
        TestHost.server();
        // Underbiome names, their ids and the generator classes (saved by id, located by name) agree.
        Object[][] kinds = {{"caverns", TerrainBranchGenerator.class}, {"forest", UndergrowthTree.class}, {"crater", ClimateBiome.class},
                {"sewers", TownGenerator.class}, {"river", TunnelStructure.class}, {"sea", CavernStructure.class}};
        for (Object[] kind : kinds) {
            short id = UnderbiomeRegistry.toId((String) kind[0]);
            assertSame(kind[1], EntityRegistry.getInstance().getEntityClass(id), (String) kind[0]);
            assertEquals(id, EntityRegistry.getInstance().getIdOf(((Class<?>) kind[1]).asSubclass(Agent.class)));
        }
        // Block keys map both ways, entity keys carry their name, meta and base.
        assertSame(Block2.FILL, BlockKeyRegistry.keyOf(ModBlocks.stonePure.get().m_49966_()));
        assertSame(ModBlocks.stonePure.get(), BlockKeyRegistry.stateOf(Block2.FILL).m_60734_());
        assertEquals("undermod:rat", BlockKeyRegistry.nameOf(Block2.RAT));
        assertEquals(2, BlockKeyRegistry.metaOf(Block2.LEECH_SECOND));
        assertSame(Block2.WATER_MOVING, BlockKeyRegistry.baseOf(Block2.LEECH));
        // Loot keys reach the mod's own enchantment.
        assertSame(LeechEnchantments.lifeLeech.get(), ModItemMappings.getEnchantment(EnchantmentKey.ENCHANTMENT_LIFE_LEECH));
    }

    @Test
    void configSyncDropsDisabledUnderbiomesAndEntities() {
        TestHost.server();
        UndermodConfig2 config = UndermodConfig.CONFIG;
        assertTrue(BiomeRegistry.getClassesFor(Set.of(BiomeRegistry.TEMPERATE_PLAIN)).contains(TerrainBranchGenerator.class));
        try {
            config.underbiomeCaverns.set(false);
            config.entityRat.set(false);
            UndermodConfig.syncConfig();
            assertFalse(BiomeRegistry.getClassesFor(Set.of(BiomeRegistry.TEMPERATE_PLAIN)).contains(TerrainBranchGenerator.class));
            assertEquals(Set.of(UndergrowthTree.class), BiomeRegistry.getClassesFor(Set.of(BiomeRegistry.JUNGLE)));
            assertEquals(BlockKeyRegistry.defaultKey, BlockKeyRegistry.nameOf(Block2.RAT));
            assertEquals("undermod:leech", BlockKeyRegistry.nameOf(Block2.LEECH));
        } finally {
            config.underbiomeCaverns.set(true);
            config.entityRat.set(true);
            UndermodConfig.syncConfig();
            BlockKeyRegistry.setIgnoredNames(List.of());
        }
    }
}
