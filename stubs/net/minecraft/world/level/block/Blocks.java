// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The vanilla blocks Undermod uses. BY_NAME lists them under their vanilla ids (path only, namespace
 * "minecraft") in creation order so the block registry can hold them.
 */
public class Blocks {
    private static final Map<String, Block> byName = new LinkedHashMap<>();
    public static final Map<String, Block> BY_NAME = Collections.unmodifiableMap(byName);

    public static final Block f_50016_ = register("air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_().m_222994_().m_60996_()));
    public static final Block f_50627_ = register("cave_air", new AirBlock(Properties.m_284310_().m_280170_().m_60910_().m_222994_().m_60996_()));
    public static final Block f_50069_ = register("stone", stone());
    public static final Block f_50122_ = register("granite", stone());
    public static final Block f_50228_ = register("diorite", stone());
    public static final Block f_50334_ = register("andesite", stone());
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(Properties.m_284310_().m_284180_(MapColor.f_283875_).m_60999_().m_60913_(3.0F, 6.0F).m_60918_(SoundType.f_154677_)));
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = register("dirt", simple(0.5F));
    public static final Block f_50546_ = register("coarse_dirt", simple(0.5F));
    /**
     * Cobblestone and mossy cobblestone get stone's strength of 1.5 here; Minecraft gives them
     * 2.0, with resistance 6.
     */
    public static final Block f_50652_ = register("cobblestone", stone());
    public static final Block f_50079_ = register("mossy_cobblestone", stone());
    public static final Block f_50705_ = register("oak_planks", wood());
    public static final Block f_50742_ = register("birch_planks", wood());
    public static final Block f_50744_ = register("acacia_planks", wood());
    public static final Block f_50745_ = register("dark_oak_planks", wood());
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_280170_().m_60910_().m_60978_(100.0F).m_222994_()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_().m_280170_().m_60910_().m_60977_().m_60978_(100.0F).m_60953_(state -> 15).m_222994_()));
    /**
     * Sand and gravel are plain blocks here, so they never fall, unlike Minecraft's falling sand
     * and gravel.
     */
    public static final Block f_49992_ = register("sand", simple(0.5F));
    public static final Block f_49994_ = register("gravel", simple(0.6F));
    public static final Block f_49996_ = register("iron_ore", ore());
    public static final Block f_49997_ = register("coal_ore", ore());
    public static final Block f_50059_ = register("lapis_ore", ore());
    public static final Block f_50089_ = register("diamond_ore", ore());
    public static final Block f_50003_ = register("acacia_log", new RotatedPillarBlock(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_278183_()));
    /**
     * Leaves are plain blocks here, without the distance and persistent properties that
     * Minecraft's leaves carry.
     */
    public static final Block f_50052_ = register("birch_leaves", leaves());
    public static final Block f_50054_ = register("acacia_leaves", leaves());
    public static final Block f_50033_ = register("cobweb", new Block(Properties.m_284310_().m_60910_().m_60999_().m_60978_(4.0F).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50058_ = register("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    /**
     * Lapis and gold blocks get strength 5 and resistance 6 here; Minecraft gives the lapis block
     * 3 and 3 and the gold block 3 and 6.
     */
    public static final Block f_50060_ = register("lapis_block", metal());
    public static final Block f_50074_ = register("gold_block", metal());
    public static final Block f_50330_ = register("redstone_block", metal());
    /**
     * Sandstone here needs no correct tool to drop, unlike Minecraft's.
     */
    public static final Block f_50062_ = register("sandstone", simple(0.8F));
    public static final Block f_50063_ = register("chiseled_sandstone", simple(0.8F));
    public static final Block f_50064_ = register("cut_sandstone", simple(0.8F));
    /**
     * Smooth sandstone gets stone's 1.5 and 6 here; Minecraft gives it 2.0 and 6.
     */
    public static final Block f_50471_ = register("smooth_sandstone", stone());
    public static final Block f_50072_ = register("brown_mushroom", new Block(Properties.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_).m_60953_(state -> 1).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50080_ = register("obsidian", new Block(Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50081_ = register("torch", new Block(Properties.m_284310_().m_60910_().m_60966_().m_60953_(state -> 14).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50085_ = register("spawner", new SpawnerBlock(Properties.m_284310_().m_60999_().m_60978_(5.0F).m_60955_()));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_278183_()));
    /**
     * The crafting table gets the planks' strength 2 and resistance 3 here; Minecraft's has 2.5
     * for both.
     */
    public static final Block f_50091_ = register("crafting_table", wood());
    public static final Block f_50095_ = register("oak_sign", new StandingSignBlock(Properties.m_284310_().m_60910_().m_60978_(1.0F).m_278183_()));
    public static final Block f_50618_ = register("barrel", new BarrelBlock(Properties.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_278183_()));
    /**
     * No friction is set here, while Minecraft's ice sets friction 0.98.
     */
    public static final Block f_50126_ = register("ice", new Block(Properties.m_284310_().m_60978_(0.5F).m_60955_()));
    public static final Block f_50133_ = register("pumpkin", simple(1.0F));
    public static final Block f_50186_ = register("melon", simple(1.0F));
    public static final Block f_50141_ = register("glowstone", new Block(Properties.m_284310_().m_60978_(0.3F).m_60953_(state -> 15)));
    public static final Block f_50180_ = register("brown_mushroom_block", new HugeMushroomBlock(Properties.m_284310_().m_60978_(0.2F).m_60918_(SoundType.f_56736_).m_278183_()));
    public static final Block f_50182_ = register("mushroom_stem", new HugeMushroomBlock(Properties.m_284310_().m_60978_(0.2F).m_60918_(SoundType.f_56736_).m_278183_()));
    public static final Block f_50184_ = register("chain", new ChainBlock(Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F).m_60955_()));
    public static final Block f_50191_ = register("vine", new VineBlock(Properties.m_284310_().m_280170_().m_60910_().m_60977_().m_60978_(0.2F).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50222_ = register("stone_bricks", stone());
    public static final Block f_50223_ = register("mossy_stone_bricks", stone());
    public static final Block f_50224_ = register("cracked_stone_bricks", stone());
    public static final Block f_50225_ = register("chiseled_stone_bricks", stone());
    public static final Block f_50086_ = register("oak_stairs", new StairBlock(() -> f_50705_.m_49966_(), Properties.m_60926_(f_50705_)));
    public static final Block f_50270_ = register("birch_stairs", new StairBlock(() -> f_50742_.m_49966_(), Properties.m_60926_(f_50742_)));
    public static final Block f_50372_ = register("acacia_stairs", new StairBlock(() -> f_50744_.m_49966_(), Properties.m_60926_(f_50744_)));
    public static final Block f_50373_ = register("dark_oak_stairs", new StairBlock(() -> f_50745_.m_49966_(), Properties.m_60926_(f_50745_)));
    public static final Block f_50157_ = register("cobblestone_stairs", new StairBlock(() -> f_50652_.m_49966_(), Properties.m_60926_(f_50652_)));
    public static final Block f_50633_ = register("mossy_cobblestone_stairs", new StairBlock(() -> f_50079_.m_49966_(), Properties.m_60926_(f_50079_)));
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(() -> f_50222_.m_49966_(), Properties.m_60926_(f_50222_)));
    public static final Block f_50631_ = register("mossy_stone_brick_stairs", new StairBlock(() -> f_50223_.m_49966_(), Properties.m_60926_(f_50223_)));
    public static final Block f_50263_ = register("sandstone_stairs", new StairBlock(() -> f_50062_.m_49966_(), Properties.m_60926_(f_50062_)));
    public static final Block f_50398_ = register("oak_slab", new SlabBlock(Properties.m_60926_(f_50705_)));
    public static final Block f_50400_ = register("birch_slab", new SlabBlock(Properties.m_60926_(f_50742_)));
    public static final Block f_50402_ = register("acacia_slab", new SlabBlock(Properties.m_60926_(f_50744_)));
    public static final Block f_50403_ = register("dark_oak_slab", new SlabBlock(Properties.m_60926_(f_50745_)));
    public static final Block f_50406_ = register("sandstone_slab", new SlabBlock(Properties.m_60926_(f_50062_)));
    public static final Block f_50407_ = register("cut_sandstone_slab", new SlabBlock(Properties.m_60926_(f_50064_)));
    public static final Block f_50409_ = register("cobblestone_slab", new SlabBlock(Properties.m_60926_(f_50652_)));
    public static final Block f_50411_ = register("stone_brick_slab", new SlabBlock(Properties.m_60926_(f_50222_)));
    public static final Block f_50132_ = register("oak_fence", new FenceBlock(Properties.m_60926_(f_50705_)));
    public static final Block f_50480_ = register("birch_fence", new FenceBlock(Properties.m_60926_(f_50742_)));
    public static final Block f_50482_ = register("acacia_fence", new FenceBlock(Properties.m_60926_(f_50744_)));
    public static final Block f_50483_ = register("dark_oak_fence", new FenceBlock(Properties.m_60926_(f_50745_)));
    public static final Block f_50274_ = register("cobblestone_wall", new WallBlock(Properties.m_60926_(f_50652_)));
    public static final Block f_50613_ = register("sandstone_wall", new WallBlock(Properties.m_60926_(f_50062_)));
    /**
     * This is a plain full block here; Minecraft's flower pot is its own block class with a small
     * shape.
     */
    public static final Block f_50276_ = register("flower_pot", new Block(Properties.m_284310_().m_60966_().m_60955_()));
    public static final Block f_50310_ = register("skeleton_skull", new SkullBlock(SkullBlock.Types.SKELETON, Properties.m_284310_().m_60978_(1.0F).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50316_ = register("player_head", new SkullBlock(SkullBlock.Types.PLAYER, Properties.m_284310_().m_60978_(1.0F).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50324_ = register("damaged_anvil", new AnvilBlock(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60999_().m_60913_(5.0F, 1200.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50336_ = register("quartz_pillar", new RotatedPillarBlock(Properties.m_284310_().m_60999_().m_60978_(0.8F)));
    public static final Block f_50348_ = register("light_gray_terracotta", new Block(Properties.m_284310_().m_60999_().m_60913_(1.25F, 4.2F)));
    public static final Block f_50352_ = register("terracotta", new Block(Properties.m_284310_().m_60999_().m_60913_(1.25F, 4.2F)));
    /**
     * No friction is set here, while Minecraft's slime block sets 0.8.
     */
    public static final Block f_50374_ = register("slime_block", new Block(Properties.m_284310_().m_60966_().m_60955_().m_60918_(SoundType.f_56750_)));
    /**
     * Light is always 3 here. Minecraft's sea pickle gives 0 when dead, and otherwise 3 plus 3 per
     * pickle, from 6 to 15.
     */
    public static final Block f_50567_ = register("sea_pickle", new SeaPickleBlock(Properties.m_284310_().m_60953_(state -> 3).m_60955_().m_278166_(PushReaction.DESTROY)));
    public static final Block f_50681_ = register("lantern", new LanternBlock(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60999_().m_60978_(3.5F).m_60953_(state -> 15).m_60955_().m_278166_(PushReaction.DESTROY)));
    public static final Block f_50719_ = register("honey_block", new Block(Properties.m_284310_().m_60956_(0.4F).m_60967_(0.5F).m_60955_()));

    /**
     * This only records the block in the map; Minecraft's version registers it in the built-in
     * block registry under its id.
     */
    private static Block register(String name, Block block) {
        byName.put(name, block);
        return block;
    }

    private static Block stone() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60999_().m_60913_(1.5F, 6.0F));
    }

    private static Block ore() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60999_().m_60913_(3.0F, 3.0F));
    }

    private static Block metal() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60999_().m_60913_(5.0F, 6.0F)
                .m_60918_(SoundType.f_56743_));
    }

    private static Block wood() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283825_).m_280658_(NoteBlockInstrument.BASS)
                .m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_).m_278183_());
    }

    private static Block leaves() {
        return new Block(Properties.m_284310_().m_60978_(0.2F).m_60977_().m_60918_(SoundType.f_56740_).m_60955_()
                .m_278183_().m_278166_(PushReaction.DESTROY));
    }

    private static Block simple(float strength) {
        return new Block(Properties.m_284310_().m_60978_(strength));
    }
}
