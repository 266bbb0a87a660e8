// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.fluids.FluidType;

/** The game registries by kind; each is the ForgeRegistry of the key of the same name in Keys. */
public class ForgeRegistries {
    /**
     * Each field is a new, empty stub registry made by ForgeRegistry.of, whereas Forge's fields
     * stand for the game's registries that already hold the vanilla entries; here only blocks and
     * fluids get vanilla entries, read lazily from the BY_NAME maps given to addDefaults below.
     */
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.of(Keys.BLOCKS);
    public static final IForgeRegistry<Fluid> FLUIDS = ForgeRegistry.of(Keys.FLUIDS);
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.of(Keys.ITEMS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.of(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = ForgeRegistry.of(Keys.BLOCK_ENTITY_TYPES);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = ForgeRegistry.of(Keys.MENU_TYPES);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = ForgeRegistry.of(Keys.ENCHANTMENTS);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.of(Keys.SOUND_EVENTS);
    public static final IForgeRegistry<WorldCarver<?>> WORLD_CARVERS = ForgeRegistry.of(Keys.WORLD_CARVERS);
    public static final IForgeRegistry<Feature<?>> FEATURES = ForgeRegistry.of(Keys.FEATURES);
    public static final IForgeRegistry<Biome> BIOMES = ForgeRegistry.of(Keys.BIOMES);
    public static final IForgeRegistry<ArgumentTypeInfo<?, ?>> COMMAND_ARGUMENT_TYPES = ForgeRegistry.of(Keys.COMMAND_ARGUMENT_TYPES);

    static {
        ((ForgeRegistry<Block>) BLOCKS).addDefaults(() -> Blocks.BY_NAME);
        ((ForgeRegistry<Fluid>) FLUIDS).addDefaults(() -> Fluids.BY_NAME);
    }

    public static class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.f_256747_;
        public static final ResourceKey<Registry<Fluid>> FLUIDS = vanilla("fluid");
        public static final ResourceKey<Registry<Item>> ITEMS = vanilla("item");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = vanilla("entity_type");
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = vanilla("block_entity_type");
        public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = vanilla("menu");
        public static final ResourceKey<Registry<Enchantment>> ENCHANTMENTS = vanilla("enchantment");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = vanilla("sound_event");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = vanilla("attribute");
        public static final ResourceKey<Registry<WorldCarver<?>>> WORLD_CARVERS = vanilla("worldgen/carver");
        public static final ResourceKey<Registry<Feature<?>>> FEATURES = vanilla("worldgen/feature");
        public static final ResourceKey<Registry<Biome>> BIOMES = Registries.f_256952_;
        public static final ResourceKey<Registry<ArgumentTypeInfo<?, ?>>> COMMAND_ARGUMENT_TYPES = vanilla("command_argument_type");
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));
        public static final ResourceKey<Registry<Codec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS = ResourceKey.m_135788_(new ResourceLocation("forge", "biome_modifier_serializers"));

        private static <T> ResourceKey<Registry<T>> vanilla(String path) {
            return ResourceKey.m_135788_(new ResourceLocation("minecraft", path));
        }
    }
}
