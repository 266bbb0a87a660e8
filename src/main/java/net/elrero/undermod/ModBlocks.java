/*
 * Registers the mod's blocks through UndermodMod.BLOCKS and keeps each returned handle in a static
 * field, so registerBlocks must run before any field is read, since all stay null until then. Each
 * entry passes a supplier, so the block itself is built later by the registry, and a supplier may
 * call get() on handles assigned earlier in registerBlocks. register also adds a BlockItem of the
 * same name, while registerBlock with false skips it, as six blocks here do. halfFacingBlock and
 * compassFacingBlock register nothing and reuse two existing handles.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModBlocks {
    public static final int ZERO = 0;

    /**
     * Order matters here: stairs, slabs and the wall skull read other fields inside their
     * suppliers, so those fields must be assigned above them.
     */
    public static void registerBlocks() {
        // Neither this block nor stoneDeepPure gets an item, since both pass false.
        stonePure = registerBlock(
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(1.5F, 6.0F)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()), "stone_pure", false);

        // Unlike stonePure this is a RotatedPillarBlock, with m_60913_ values 3.0 and 6.0 and its
        // own SoundType.
        stoneDeepPure = registerBlock(
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283875_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_().m_60913_(3.0F, 6.0F)
                .m_60918_(SoundType.f_154677_)), "stone_deep_pure", false);

        // ModDoorBlock takes a BlockSetTypes entry as its second argument; the door, fence and
        // trapdoor properties all end with m_60955_.
        understeelDoorBars = register(
            () -> new ModDoorBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(4.0F)
                .m_60918_(SoundType.f_56743_).m_60955_(), BlockSetTypes.UNDERSTEEL_DOOR_BARS), "understeel_door_bars");

        // ModSounds.metalGratingSoundType is read when this supplier runs, not when registerBlocks
        // runs.
        understeelFence = register(
            () -> new WaterloggedPanelBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60999_().m_60913_(5.0F, 6.0F)
                .m_60918_(ModSounds.metalGratingSoundType)
                .m_60955_()), "understeel_fence");
        // The m_60922_ predicate returns false for every argument it is given.
        understeelTrapdoor = register(
            () -> new UndersteelTrapdoorBlock(
                BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60999_().m_60913_(5.0F, 6.0F)
                    .m_60955_()
                    .m_60922_((blockState, blockGetter, blockPos, type) -> false)
                , BlockSetTypes.UNDERSTEEL_TRAPDOOR), "understeel_trapdoor");
        // The block-key table reads the two grating blocks by their state layout: the trapdoor by
        // facing and half, the fence panel by compass orientation.
        halfFacingBlock = understeelTrapdoor;
        compassFacingBlock = understeelFence;

        // Registered with an item like most entries; its properties end in m_278183_, as
        // mushroomBlackVeilBlock's do.
        barrelSmallOak = register(
            () -> new WaterloggedContainerBlock(
                BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_280658_(NoteBlockInstrument.BASS).m_60978_(2.5F)
                    .m_60918_(SoundType.f_56736_).m_278183_()
            ), "barrel_small_oak");

        // All three predicates return true only when the state's SLAB_TYPE is DOUBLE, so bottom
        // and top halves answer false; SpawnerBlockEntity2 likewise acts only on the double form
        // of this block.
        filthBlock = register(
            () -> new FallingSlabBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60978_(0.6F).m_60956_(0.4F).m_60967_(0.65F)
                .m_60918_(SoundType.f_56750_)
                .m_60924_((bs, g, b) -> bs.m_61143_(FallingSlabBlock.SLAB_TYPE) == SlabType.DOUBLE)
                .m_60960_((bs, g, b) -> bs.m_61143_(FallingSlabBlock.SLAB_TYPE) == SlabType.DOUBLE)
                .m_60971_((bs, g, b) -> bs.m_61143_(FallingSlabBlock.SLAB_TYPE) == SlabType.DOUBLE)), "filth_block");

        // m_60953_ gives 1 for every state, and the m_60982_ predicate returns true for every
        // position.
        mushroomBlackVeil = register(
            () -> new CaveMushroomBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283927_)
                .m_60910_()
                .m_60977_().m_60966_()
                .m_60918_(SoundType.f_56740_)
                .m_60953_((blockState) -> 1)
                .m_60982_((state, getter, pos) -> true)
                .m_278166_(PushReaction.DESTROY)), "mushroom_black_veil");

        // Shares MapColor f_283927_ with mushroomBlackVeil but is a plain HugeMushroomBlock and
        // gets an item.
        mushroomBlackVeilBlock = register(
            () -> new HugeMushroomBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283927_)
                .m_280658_(NoteBlockInstrument.BASS)
                .m_60978_(0.2F)
                .m_60918_(SoundType.f_56736_)
                .m_278183_()), "mushroom_black_veil_block");
        // Cobblestone and the four eroded brick kinds are all ParticleEmitterBlock entries sharing
        // MapColor and instrument; only the two m_60913_ floats differ.
        cobblestoneEroded = register(
            () -> new ParticleEmitterBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
                .m_60913_(2.0F, 6.0F)), "cobblestone_eroded");
        // Both the base-state method reference and the copied properties call
        // cobblestoneEroded.get() inside this supplier, so cobblestoneEroded must already be
        // registered when it runs, which holds because it is registered just above.
        stairsCobblestoneEroded = register(() -> new StairBlock(cobblestoneEroded.get()::m_49966_, BlockBehaviour.Properties
            .m_60926_(cobblestoneEroded.get())), "stairs_cobblestone_eroded");
        cobblestoneErodedSlab = register(
            () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(cobblestoneEroded.get())), "cobblestone_eroded_slab");
        stoneBricksEroded = register(
            () -> new ParticleEmitterBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
                .m_60913_(5.0F, 5.5F)), "stone_bricks_eroded");
        stoneBricksErodedCracked = register(
            () -> new ParticleEmitterBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
                .m_60913_(5.0F, 5.5F)), "stone_bricks_eroded_cracked");
        stoneBricksErodedMold = register(
            () -> new ParticleEmitterBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
                .m_60913_(5.0F, 5.5F)), "stone_bricks_eroded_mold");
        // Same as the other eroded bricks except the first m_60913_ value, 1.9 instead of 5.0.
        stoneBricksErodedHole = register(
            () -> new ParticleEmitterBlock(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
                .m_60913_(1.9f, 5.5F)), "stone_bricks_eroded_hole");
        // Stairs exist for the plain and mold bricks only, and the single brick slab copies
        // stoneBricksEroded; the cracked and hole variants get neither.
        stairsStoneBricksEroded = register(() -> new StairBlock(stoneBricksEroded.get()::m_49966_, BlockBehaviour.Properties
            .m_60926_(stoneBricksEroded.get())), "stairs_stone_bricks_eroded");
        stairsStoneBricksErodedMold = register(
            () -> new StairBlock(stoneBricksErodedMold.get()::m_49966_, BlockBehaviour.Properties.m_60926_(stoneBricksErodedMold.get())),
            "stairs_stone_bricks_eroded_mold");
        stoneBricksErodedSlab = register(
            () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(stoneBricksEroded.get())), "stone_bricks_eroded_slab");
        // Twelve PanelBlock entries cover four stone kinds in three widths: 0.125 for thin, 0.25
        // for plain and 0.375 for large; no properties are passed here.
        speleothemStone = register(() -> new PanelBlock(0.25f), "speleothem_stone");
        speleothemGranite = register(() -> new PanelBlock(0.25f), "speleothem_granite");
        speleothemDiorite = register(() -> new PanelBlock(0.25f), "speleothem_diorite");
        speleothemAndesite = register(() -> new PanelBlock(0.25f), "speleothem_andesite");
        speleothemThinStone = register(() -> new PanelBlock(0.125f), "speleothem_thin_stone");
        speleothemThinGranite = register(() -> new PanelBlock(0.125f), "speleothem_thin_granite");
        speleothemThinDiorite = register(() -> new PanelBlock(0.125f), "speleothem_thin_diorite");
        speleothemThinAndesite = register(() -> new PanelBlock(0.125f), "speleothem_thin_andesite");
        speleothemLargeStone = register(() -> new PanelBlock(0.375f), "speleothem_large_stone");
        speleothemLargeGranite = register(() -> new PanelBlock(0.375f), "speleothem_large_granite");
        speleothemLargeDiorite = register(() -> new PanelBlock(0.375f), "speleothem_large_diorite");
        speleothemLargeAndesite = register(() -> new PanelBlock(0.375f), "speleothem_large_andesite");

        // Both skulls use LeechSkullType.LEECH and register without items.
        skullLeech = registerBlock(() -> new StandingSkullBlock(
            LeechSkullType.LEECH,
            BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_284180_(MapColor.f_283808_)
                .m_278166_(PushReaction.DESTROY)
        ), "skull_leech", false);
        // lootFrom takes a method reference to skullLeech, so the wall skull drops what the
        // standing skull's loot table gives; skullLeech is assigned just above.
        skullWallLeech = registerBlock(() -> new WallMountedSkullBlock(
            LeechSkullType.LEECH,
            BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_284180_(MapColor.f_283808_)
                .lootFrom(skullLeech::get)
                .m_278166_(PushReaction.DESTROY)
        ), "skull_wall_leech", false
        );

        // Two AirBlock entries with identical properties and no items, differing only by name.
        specialLeafPrimerA = registerBlock(() -> new AirBlock(
            BlockBehaviour.Properties.m_284310_().m_280170_().m_60910_().m_222994_()
                .m_60996_()), "special_leaf_primer_a", false);
        specialLeafPrimerB = registerBlock(() -> new AirBlock(
            BlockBehaviour.Properties.m_284310_().m_280170_().m_60910_().m_222994_()
                .m_60996_()), "special_leaf_primer_b", false);
    }

    /**
     * Each field below is null until registerBlocks assigns it.
     */
    public static RegistryObject<Block> stonePure;
    public static RegistryObject<Block> stoneDeepPure;
    public static RegistryObject<Block> understeelDoorBars;
    public static RegistryObject<Block> understeelFence;
    public static RegistryObject<Block> understeelTrapdoor;
    /**
     * Set only after understeelTrapdoor and understeelFence, in registerBlocks; reading them
     * earlier yields null.
     */
    public static RegistryObject<Block> halfFacingBlock;
    public static RegistryObject<Block> compassFacingBlock;
    public static RegistryObject<Block> barrelSmallOak;
    public static RegistryObject<Block> filthBlock;
    public static RegistryObject<Block> mushroomBlackVeil;
    public static RegistryObject<Block> mushroomBlackVeilBlock;
    public static RegistryObject<Block> cobblestoneEroded;
    public static RegistryObject<Block> stairsCobblestoneEroded;
    public static RegistryObject<Block> cobblestoneErodedSlab;
    public static RegistryObject<Block> stoneBricksEroded;
    public static RegistryObject<Block> stoneBricksErodedCracked;
    public static RegistryObject<Block> stoneBricksErodedMold;
    public static RegistryObject<Block> stoneBricksErodedHole;
    public static RegistryObject<Block> stairsStoneBricksEroded;
    public static RegistryObject<Block> stairsStoneBricksErodedMold;
    public static RegistryObject<Block> stoneBricksErodedSlab;
    public static RegistryObject<Block> speleothemStone;
    public static RegistryObject<Block> speleothemGranite;
    public static RegistryObject<Block> speleothemDiorite;
    public static RegistryObject<Block> speleothemAndesite;
    public static RegistryObject<Block> speleothemThinStone;
    public static RegistryObject<Block> speleothemThinGranite;
    public static RegistryObject<Block> speleothemThinDiorite;
    public static RegistryObject<Block> speleothemThinAndesite;
    public static RegistryObject<Block> speleothemLargeStone;
    public static RegistryObject<Block> speleothemLargeGranite;
    public static RegistryObject<Block> speleothemLargeDiorite;
    public static RegistryObject<Block> speleothemLargeAndesite;
    public static RegistryObject<Block> skullLeech;
    public static RegistryObject<Block> skullWallLeech;
    public static RegistryObject<Block> specialLeafPrimerA;
    public static RegistryObject<Block> specialLeafPrimerB;

    /**
     * Shorthand for registerBlock with an item.
     */
    private static RegistryObject<Block> register(Supplier<Block> block, String name) {
        return registerBlock(block, name, true);
    }

    /**
     * Does the registration for a block.
     * @param block The block to register.
     * @param name The name to register it to.
     * @param doCreateTabEntry Whether a block item should also be registered for this block.
     * @return The registered block.
     */
    private static RegistryObject<Block> registerBlock(Supplier<Block> block, String name, boolean doCreateTabEntry) {
        // This handle is what every static field stores, and name doubles as the item's registry
        // name.
        var obj = UndermodMod.BLOCKS.register(name, block);
        if (doCreateTabEntry) {
            // obj.get() sits inside the item supplier, so the block is looked up only when the
            // item itself is built, after block registration.
            ModItems.registerItem(() -> new BlockItem(obj.get(), new Item.Properties()), name);
        }
        return obj;
    }
}
