package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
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
        // The call is made only to start the host, which loads the mod.
        TestHost.server();
        // A block and the block item made with it; a block registered without a tab entry has no item.
        Block block = ForgeRegistries.BLOCKS.getValue(id("stone_bricks_eroded"));
        assertInstanceOf(ParticleEmitterBlock.class, block);
        assertSame(block, ((BlockItem) ForgeRegistries.ITEMS.getValue(id("stone_bricks_eroded"))).m_40614_());
        assertFalse(((ForgeRegistry<?>) ForgeRegistries.ITEMS).containsKey(id("stone_pure")));

        // Entity types with the attributes EntityAttributeCreationEvent gave them.
        Leech leech = (Leech) ForgeRegistries.ENTITY_TYPES.getValue(id("leech")).m_20615_(TestHost.level());
        assertEquals(15.0F, leech.m_21233_());
        assertEquals(1.5D, leech.m_21133_(Attributes.f_22281_));
        // The rat gets its health from its own attributes, 6 against the leech's 15.
        assertEquals(6.0F, ModEntities.ratType.get().m_20615_(TestHost.level()).m_21233_());

        // One menu type: the registered entry, the one the barrel's menu carries and the one the client screen is bound to.
        MenuType<?> menu = ForgeRegistries.MENU_TYPES.getValue(id("undermod_inventory_container"));
        // A 6-slot container is enough to build the menu; only its type is compared.
        assertSame(menu, GridContainerMenu.createMenu(1, Start.logIn(TestHost.server(), "StartTest", 0, 0).m_150109_(), new SimpleContainer(6)).m_6772_());
        assertNotNull(MenuScreens.m_96199_(menu));

        // The world-gen entries under the one id they share: the carver, the main pass and the post pass.
        assertInstanceOf(UmwgCarver.class, ForgeRegistries.WORLD_CARVERS.getValue(id("umwg-x")));
        assertInstanceOf(UmwgXFeature.class, ForgeRegistries.FEATURES.getValue(id("umwg-x")));
        assertInstanceOf(UmwgCFeature.class, ForgeRegistries.FEATURES.getValue(id("umwg-c")));
    }

    @Test
    void commonSetupBuildsTheTablesWorldGenAndTheCommandRead() {
        TestHost.server();
        // Underbiome names, their ids and the generator classes (saved by id, located by name) agree.
        Object[][] kinds = {{"caverns", TerrainBranchGenerator.class}, {"forest", UndergrowthTree.class}, {"crater", ClimateBiome.class},
                {"sewers", TownGenerator.class}, {"river", TunnelStructure.class}, {"sea", CavernStructure.class}};
        for (Object[] kind : kinds) {
            // Each kind goes round trip: name to id, id to class, class back to the same id.
            short id = UnderbiomeRegistry.toId((String) kind[0]);
            assertSame(kind[1], EntityRegistry.getInstance().getEntityClass(id), (String) kind[0]);
            // asSubclass throws if a generator class is not an Agent.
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
}
