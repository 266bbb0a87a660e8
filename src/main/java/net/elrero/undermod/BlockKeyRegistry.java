/*
 * Builds a two-way lookup between block states and Block2 keys, plus side tables for fluids,
 * entity names, metadata, base keys and waterlogging, all held in static concurrent maps.
 * registerAll must run once before any lookup. It creates the maps and registers plain block,
 * entity and spawner keys. It then builds the DirectionalKeys facing maps and fills Fluid2's link
 * tables (twin blocks, slab sources, upper counterparts, underwater variants), which tie each key
 * to related keys. Every block key passes through createKey, which stores key to state, rejects a
 * second equal key and keeps only the first key seen for each state; after setup the keyOf,
 * stateOf and other getters read these maps, and keyOf also mints keys for unseen states.
 */
package net.elrero.undermod;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockKeyRegistry {
    /**
     * Returned by nameOf in place of any entity name listed through setIgnoredNames; it is public
     * and not final, so other code can change what is returned.
     */
    public static String defaultKey  = "undermod:SE";
    /**
     * Holds the first key created for each state; a later key for the same state (WATER_MOVING
     * shares WATER's state) is not stored here, so keyOf keeps returning the first one.
     */
    private static Map<BlockState, Block2> blockToKey;
    /**
     * Holds every key made by createKey; adding a second equal key aborts with MPB3. Entity keys
     * from entityKeyWithMeta never land here.
     */
    private static Map<Block2, BlockState> keyToState;
    /**
     * Filled by keyWithFluid and by the final loop of registerLinks; fluidOf returns null for
     * every other key.
     */
    private static Map<Block2, Fluid> keyToFluid;
    /**
     * keyToName, keyToMeta and keyToBase are written only by entityKeyWithMeta, so they describe
     * entity keys alone.
     */
    private static Map<Block2, String> keyToName;
    private static Map<Block2, Integer> keyToMeta;
    private static Map<Block2, Block2> keyToBase;
    /**
     * Written only by entityBlockKey, for the spawner keys.
     */
    private static Map<Block2, String> keyToEntityName;
    /**
     * Stays null until setIgnoredNames is first called, which is why nameOf checks for null before
     * using it.
     */
    private static Set<String> ignoredNames;
    /**
     * Receives keys from keyWaterlogged, from keyOptionalWaterlogged when defaultIsFull is true,
     * and from addWaterloggedVariant.
     */
    private static Set<Block2> waterloggedKeys;

    /**
     * A null state maps to Block2.nullKey. The maps are only created by initMaps, so registerAll
     * must have run before this is called.
     */
    public static Block2 keyOf(BlockState blockState) {
        if (blockState == null) return Block2.nullKey;
        // states that were not registered up front get a key on first lookup
        if (!blockToKey.containsKey(blockState)) keyNamed(blockState, blockState.toString());
        // After keyNamed the entry is present, since createKey only skips its put when one already
        // exists; the minted key uses the block's registry id as namespace and
        // blockState.toString() as path, so a repeat lookup of that state finds the same key.
        return blockToKey.get(blockState);
    }
    /**
     * Inverse of keyOf for registered keys. nullKey yields null, and a key that never passed
     * through createKey (every entity key, for example) is reported as MPB1 and throws.
     */
    public static BlockState stateOf(Block2 key) {
        if (key.equals(Block2.nullKey)) return null;
        if (!keyToState.containsKey(key)) {
            ModErrorReporter.createErrorReport("MPB1", null, key.getKey());
            throw new RuntimeException("MPB1");
        }
        return keyToState.get(key);
    }
    /**
     * Only WATER_MOVING, blockAp and the fluidO targets set by registerLinks have an entry;
     * anything else gives null.
     */
    public static Fluid fluidOf(Block2 key) {
        if (!keyToFluid.containsKey(key)) return null;
        return keyToFluid.get(key);
    }
    /**
     * Only entity keys carry a name; for them the entity type's registry id is returned, unless it
     * was listed through setIgnoredNames, in which case defaultKey comes back instead. Block keys
     * give null.
     */
    public static String nameOf(Block2 key) {
        if (!keyToName.containsKey(key)) return null;
        String name = keyToName.get(key);
        if (ignoredNames != null && ignoredNames.contains(name)) return defaultKey;
        return name;
    }
    /**
     * Entity keys are stored with meta 1 or 2, so the 0 returned here marks a key that has no
     * entity meta.
     */
    public static int metaOf(Block2 key) {
        if (!keyToMeta.containsKey(key)) return 0;
        return keyToMeta.get(key);
    }
    /**
     * Only LEECH and LEECH_SECOND are given a base, WATER_MOVING; every other key gets nullKey.
     */
    public static Block2 baseOf(Block2 key) {
        if (!keyToBase.containsKey(key)) return Block2.nullKey;
        return keyToBase.get(key);
    }
    /**
     * Set only for spawner keys from entityBlockKey; returns the entity type id the spawner key
     * was built from, and null for any other key.
     */
    public static String entityNameOf(Block2 key) {
        if (!keyToEntityName.containsKey(key)) return null;
        String name = keyToEntityName.get(key);
        return name;
    }

    /**
     * Replaces the contents rather than merging: the set is created on the first call, then
     * cleared and refilled from names on every call.
     */
    public static void setIgnoredNames(List<String> names) {
        if (ignoredNames == null) ignoredNames = ConcurrentHashMap.newKeySet();
        ignoredNames.clear();
        ignoredNames.addAll(names);
    }

    /**
     * Depends on waterloggedKeys being created by initMaps first.
     */
    public static boolean isWaterlogged(Block2 key) {
        return waterloggedKeys.contains(key);
    }

    /**
     * Scans the given class by reflection for static int fields and reads each value with
     * getInt(null), which needs no instance because the fields are static.
     */
    public static net.minecraft.world.level.block.Block[] collectIntBlocks(Class<Blocks> blockDefinitions) {
        List intBlocks = new ArrayList<>();
        Field[] fields = blockDefinitions.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.getType().equals(int.class) && Modifier.isStatic(field.getModifiers())) {
                    intBlocks.add(Integer.valueOf(field.getInt(null)));
                }
            } catch (IllegalAccessException iae) {
                // A field that cannot be read is reported as MPB2 and skipped, and the scan goes
                // on with the next field.
                ModErrorReporter.createErrorReport("MPB2", null, iae.toString());
            }
        }
        return (net.minecraft.world.level.block.Block[]) intBlocks.toArray(new net.minecraft.world.level.block.Block[intBlocks.size()]);
    }

    /**
     * Order matters. initMaps comes first because every later step writes into the maps, and
     * registerSimpleStates precedes the rest because later steps read the Block2 constants it
     * sets. registerDirectionalMaps must precede registerLinks, which links facingMapD, facingMapC
     * and facingMapE. registerBlockVariants must also precede registerLinks, since the fluid loop
     * at the end of registerLinks only covers fluidO entries added before it. Fluid2.initEmpty
     * runs before the first step that writes into Fluid2's tables.
     */
    public static void registerAll() {
        initMaps();
        registerSimpleStates();
        registerDirectionalMaps();
        Fluid2.initEmpty();
        registerBlockVariants();
        registerLinks();
        Fluid2.initRegistry();
        initHandlers();
    }

    /**
     * Swaps every map for a new empty one, so running registerAll again discards all earlier keys;
     * ignoredNames is left as it was.
     */
    private static void initMaps() {
        blockToKey = new ConcurrentHashMap<>();
        keyToState = new ConcurrentHashMap<>();
        keyToFluid = new ConcurrentHashMap<>();
        keyToName = new ConcurrentHashMap<>();
        keyToMeta = new ConcurrentHashMap<>();
        keyToBase = new ConcurrentHashMap<>();
        keyToEntityName = new ConcurrentHashMap<>();
        waterloggedKeys = ConcurrentHashMap.newKeySet();
    }

    /**
     * For several full blocks this adds a top and a bottom slab key (each with its own underwater
     * key), bottom and top stair maps via registerFacingGroup, and an upper key via
     * addUpperVariant, each linked back to the full block in Fluid2's tables.
     */
    private static void registerBlockVariants() {
        Block2.STONE_BRICK_SLAB_TOP = addSlabVariant(Block2.STONE_BRICKS, Blocks.f_50411_.m_49966_(), true);
        Block2.STONE_BRICK_SLAB_BOTTOM = addSlabVariant(Block2.STONE_BRICKS, Blocks.f_50411_.m_49966_(), false);
        Block2.keyW = addSlabVariant(Block2.SANDSTONE, Blocks.f_50406_.m_49966_(), true);
        Block2.keyX = addSlabVariant(Block2.SANDSTONE, Blocks.f_50406_.m_49966_(), false);
        Block2.keyUpperC = addSlabVariant(Block2.keyUpperB, Blocks.f_50407_.m_49966_(), true);
        Block2.keyUpperD = addSlabVariant(Block2.keyUpperB, Blocks.f_50407_.m_49966_(), false);
        Block2.keyAa = addSlabVariant(Block2.COBBLESTONE, Blocks.f_50409_.m_49966_(), true);
        Block2.keyAb = addSlabVariant(Block2.COBBLESTONE, Blocks.f_50409_.m_49966_(), false);
        Block2.keyUpperF = addSlabVariant(Block2.BIRCH_PLANKS, Blocks.f_50400_.m_49966_(), true);
        Block2.keyUpperG = addSlabVariant(Block2.BIRCH_PLANKS, Blocks.f_50400_.m_49966_(), false);
        Block2.keyUpperJ = addSlabVariant(Block2.OAK_PLANKS, Blocks.f_50398_.m_49966_(), true);
        Block2.keyUpperK = addSlabVariant(Block2.OAK_PLANKS, Blocks.f_50398_.m_49966_(), false);
        Block2.keyUpperN = addSlabVariant(Block2.DARK_OAK_PLANKS, Blocks.f_50403_.m_49966_(), true);
        Block2.keyUpperO = addSlabVariant(Block2.DARK_OAK_PLANKS, Blocks.f_50403_.m_49966_(), false);
        Block2.keyUpperR = addSlabVariant(Block2.ACACIA_PLANKS, Blocks.f_50402_.m_49966_(), true);
        Block2.keyUpperS = addSlabVariant(Block2.ACACIA_PLANKS, Blocks.f_50402_.m_49966_(), false);
        // Each DirectionalKeys must exist before registerFacingGroup fills it; that method mutates
        // the instance passed in, so these static fields end up holding the filled maps.
        DirectionalKeys.facingMape = new DirectionalKeys();
        DirectionalKeys.facingMapn = new DirectionalKeys();
        DirectionalKeys.STONE_BRICK_STAIRS = new DirectionalKeys();
        DirectionalKeys.STONE_BRICK_STAIRS_TOP = new DirectionalKeys();
        DirectionalKeys.MOSSY_STONE_BRICK_STAIRS = new DirectionalKeys();
        DirectionalKeys.facingMapr = new DirectionalKeys();
        DirectionalKeys.COBBLESTONE_STAIRS = new DirectionalKeys();
        DirectionalKeys.facingMapo = new DirectionalKeys();
        DirectionalKeys.facingMapg = new DirectionalKeys();
        DirectionalKeys.facingMapp = new DirectionalKeys();
        DirectionalKeys.facingMapj = new DirectionalKeys();
        DirectionalKeys.facingMaps = new DirectionalKeys();
        DirectionalKeys.facingMapk = new DirectionalKeys();
        DirectionalKeys.facingMapt = new DirectionalKeys();
        DirectionalKeys.DARK_OAK_STAIRS = new DirectionalKeys();
        DirectionalKeys.facingMapu = new DirectionalKeys();
        DirectionalKeys.facingMapm = new DirectionalKeys();
        DirectionalKeys.facingMapv = new DirectionalKeys();
        registerFacingGroup(Block2.SANDSTONE, DirectionalKeys.facingMape, DirectionalKeys.facingMapn, Blocks.f_50263_);
        registerFacingGroup(Block2.STONE_BRICKS, DirectionalKeys.STONE_BRICK_STAIRS, DirectionalKeys.STONE_BRICK_STAIRS_TOP, Blocks.f_50194_);
        registerFacingGroup(Block2.MOSSY_STONE_BRICKS, DirectionalKeys.MOSSY_STONE_BRICK_STAIRS, DirectionalKeys.facingMapr, Blocks.f_50631_);
        registerFacingGroup(Block2.COBBLESTONE, DirectionalKeys.COBBLESTONE_STAIRS, DirectionalKeys.facingMapo, Blocks.f_50157_);
        registerFacingGroup(Block2.MOSSY_STONE, DirectionalKeys.facingMapg, DirectionalKeys.facingMapp, Blocks.f_50633_);
        registerFacingGroup(Block2.BIRCH_PLANKS, DirectionalKeys.facingMapj, DirectionalKeys.facingMaps, Blocks.f_50270_);
        registerFacingGroup(Block2.OAK_PLANKS, DirectionalKeys.facingMapk, DirectionalKeys.facingMapt, Blocks.f_50086_);
        registerFacingGroup(Block2.DARK_OAK_PLANKS, DirectionalKeys.DARK_OAK_STAIRS, DirectionalKeys.facingMapu, Blocks.f_50373_);
        registerFacingGroup(Block2.ACACIA_PLANKS, DirectionalKeys.facingMapm, DirectionalKeys.facingMapv, Blocks.f_50372_);
        // Each upper key is linked to the lower key named first and also gets a waterlogged
        // underwater variant.
        Block2.keyUpperA = addUpperVariant(Block2.SANDSTONE, Blocks.f_50613_.m_49966_());
        Block2.COBBLESTONE_WALL = addUpperVariant(Block2.COBBLESTONE, Blocks.f_50274_.m_49966_());
        Block2.keyUpperH = addUpperVariant(Block2.BIRCH_PLANKS, Blocks.f_50480_.m_49966_());
        Block2.OAK_FENCE = addUpperVariant(Block2.OAK_PLANKS, Blocks.f_50132_.m_49966_());
        Block2.DARK_OAK_FENCE = addUpperVariant(Block2.DARK_OAK_PLANKS, Blocks.f_50483_.m_49966_());
        Block2.keyUpperT = addUpperVariant(Block2.ACACIA_PLANKS, Blocks.f_50482_.m_49966_());
        // These eroded base keys are made here and must precede the slab and stair calls below
        // that use them; COBBLESTONE_ERODED already comes from registerCompoundKeys.
        Block2.STONE_BRICKS_ERODED = keyFromBlock(ModBlocks.stoneBricksEroded.get().m_49966_());
        Block2.STONE_BRICKS_ERODED_CRACKED = keyFromBlock(ModBlocks.stoneBricksErodedCracked.get().m_49966_());
        Block2.STONE_BRICKS_ERODED_MOLD = keyFromBlock(ModBlocks.stoneBricksErodedMold.get().m_49966_());
        Block2.STONE_BRICKS_ERODED_HOLE = keyFromBlock(ModBlocks.stoneBricksErodedHole.get().m_49966_());
        Block2.keyBm = addSlabVariant(Block2.STONE_BRICKS_ERODED, ModBlocks.stoneBricksErodedSlab.get().m_49966_(), true);
        Block2.keyBn = addSlabVariant(Block2.STONE_BRICKS_ERODED, ModBlocks.stoneBricksErodedSlab.get().m_49966_(), false);
        Block2.keyBg = addSlabVariant(Block2.COBBLESTONE_ERODED, ModBlocks.cobblestoneErodedSlab.get().m_49966_(), true);
        Block2.keyBh = addSlabVariant(Block2.COBBLESTONE_ERODED, ModBlocks.cobblestoneErodedSlab.get().m_49966_(), false);
        DirectionalKeys.STONE_BRICKS_ERODED_STAIRS = new DirectionalKeys();
        DirectionalKeys.facingMapA = new DirectionalKeys();
        DirectionalKeys.STONE_BRICKS_ERODED_MOLD_STAIRS = new DirectionalKeys();
        DirectionalKeys.facingMapB = new DirectionalKeys();
        DirectionalKeys.COBBLESTONE_ERODED_STAIRS = new DirectionalKeys();
        DirectionalKeys.COBBLESTONE_ERODED_STAIRS_TOP = new DirectionalKeys();
        registerFacingGroup(Block2.STONE_BRICKS_ERODED, DirectionalKeys.STONE_BRICKS_ERODED_STAIRS, DirectionalKeys.facingMapA, ModBlocks.stairsStoneBricksEroded.get());
        registerFacingGroup(Block2.STONE_BRICKS_ERODED_MOLD, DirectionalKeys.STONE_BRICKS_ERODED_MOLD_STAIRS, DirectionalKeys.facingMapB, ModBlocks.stairsStoneBricksErodedMold.get());
        registerFacingGroup(Block2.COBBLESTONE_ERODED, DirectionalKeys.COBBLESTONE_ERODED_STAIRS, DirectionalKeys.COBBLESTONE_ERODED_STAIRS_TOP, ModBlocks.stairsCobblestoneEroded.get());
    }

    /**
     * nullKey is created only after the block and compound keys, so during those calls
     * Block2.nullKey still holds its earlier value. It is never put into keyToState, so stateOf
     * relies on its explicit check for it.
     */
    private static void registerSimpleStates() {
        registerBlockKeys();
        registerCompoundKeys();
        Block2.nullKey = new Block2("null", "null");
        // These go straight to createKey with the primer name as namespace and "unique" as path,
        // so the two keys differ by namespace alone.
        Block2.specialLeafPrimerAKey = createKey(ModBlocks.specialLeafPrimerA.get().m_49966_(), "special_leaf_primer_a", "unique");
        Block2.specialLeafPrimerBKey = createKey(ModBlocks.specialLeafPrimerB.get().m_49966_(), "special_leaf_primer_b", "unique");
    }

    /**
     * Most keys use a block's default state with namespace and path both equal to the block's
     * registry id. Where properties are set first, the key maps exactly that state, and other
     * property combinations of the same block fall to keyOf's automatic naming.
     */
    private static void registerBlockKeys() {
        Block2.AIR = keyFromBlock(Blocks.f_50016_.m_49966_());
        Block2.CAVE_AIR = keyFromBlock(Blocks.f_50627_.m_49966_());
        Block2.DIRT = keyFromBlock(Blocks.f_50493_.m_49966_());
        Block2.COARSE_DIRT = keyFromBlock(Blocks.f_50546_.m_49966_());
        Block2.GRASS = keyFromBlock(Blocks.f_50440_.m_49966_());
        Block2.GRAVEL = keyFromBlock(Blocks.f_49994_.m_49966_());
        Block2.STONE = keyFromBlock(Blocks.f_50069_.m_49966_());
        Block2.DEEPSLATE = keyFromBlock(Blocks.f_152550_.m_49966_());
        Block2.GRANITE = keyFromBlock(Blocks.f_50122_.m_49966_());
        Block2.DIORITE = keyFromBlock(Blocks.f_50228_.m_49966_());
        Block2.ANDESITE = keyFromBlock(Blocks.f_50334_.m_49966_());
        Block2.keyP = keyFromBlock(Blocks.f_50225_.m_49966_());
        Block2.STONE_BRICKS = keyFromBlock(Blocks.f_50222_.m_49966_());
        Block2.CRACKED_STONE_BRICKS = keyFromBlock(Blocks.f_50224_.m_49966_());
        Block2.MOSSY_STONE_BRICKS = keyFromBlock(Blocks.f_50223_.m_49966_());
        Block2.SANDSTONE = keyFromBlock(Blocks.f_50062_.m_49966_());
        Block2.keyY = keyFromBlock(Blocks.f_50471_.m_49966_());
        Block2.keyZ = keyFromBlock(Blocks.f_50063_.m_49966_());
        Block2.keyUpperB = keyFromBlock(Blocks.f_50064_.m_49966_());
        Block2.SAND = keyFromBlock(Blocks.f_49992_.m_49966_());
        Block2.GLASS = keyFromBlock(Blocks.f_50058_.m_49966_());
        Block2.TERRACOTTA = keyFromBlock(Blocks.f_50352_.m_49966_());
        Block2.OBSIDIAN = keyFromBlock(Blocks.f_50080_.m_49966_());
        Block2.COBBLESTONE = keyFromBlock(Blocks.f_50652_.m_49966_());
        Block2.MOSSY_STONE = keyFromBlock(Blocks.f_50079_.m_49966_());
        Block2.BIRCH_PLANKS = keyFromBlock(Blocks.f_50742_.m_49966_());
        Block2.OAK_PLANKS = keyFromBlock(Blocks.f_50705_.m_49966_());
        Block2.DARK_OAK_PLANKS = keyFromBlock(Blocks.f_50745_.m_49966_());
        Block2.ACACIA_PLANKS = keyFromBlock(Blocks.f_50744_.m_49966_());
        Block2.GOLD_BLOCK = keyFromBlock(Blocks.f_50074_.m_49966_());
        Block2.REDSTONE_BLOCK = keyFromBlock(Blocks.f_50330_.m_49966_());
        Block2.LAPIS_BLOCK = keyFromBlock(Blocks.f_50060_.m_49966_());
        Block2.GLOWSTONE = keyFromBlock(Blocks.f_50141_.m_49966_());
        Block2.COAL_ORE = keyFromBlock(Blocks.f_49997_.m_49966_());
        Block2.IRON_ORE = keyFromBlock(Blocks.f_49996_.m_49966_());
        Block2.keyAj = keyFromBlock(Blocks.f_50059_.m_49966_());
        Block2.DIAMOND_ORE = keyFromBlock(Blocks.f_50089_.m_49966_());
        Block2.ACACIA_LOG = keyFromBlock(Blocks.f_50003_.m_49966_());
        Block2.ACACIA_LEAVES = keyFromBlock(Blocks.f_50054_.m_49966_());
        Block2.BIRCH_LEAVES = keyFromBlock(Blocks.f_50052_.m_49966_());
        // Both HugeMushroomBlock properties are fixed before keying, so only these exact
        // combinations map to MUSHROOM_STEM and BROWN_MUSHROOM_BLOCK.
        Block2.MUSHROOM_STEM = keyFromBlock(Blocks.f_50182_.m_49966_().m_61124_(HugeMushroomBlock.f_54131_, false).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.BROWN_MUSHROOM_BLOCK = keyFromBlock(Blocks.f_50180_.m_49966_().m_61124_(HugeMushroomBlock.f_54131_, true).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.BROWN_MUSHROOM = keyFromBlock(Blocks.f_50072_.m_49966_());
        Block2.HONEY_BLOCK = keyFromBlock(Blocks.f_50719_.m_49966_());
        Block2.MELON = keyFromBlock(Blocks.f_50186_.m_49966_());
        Block2.PUMPKIN = keyFromBlock(Blocks.f_50133_.m_49966_());
        Block2.FLOWER_POT = keyFromBlock(Blocks.f_50276_.m_49966_());
        Block2.QUARTZ_PILLAR = keyFromBlock(Blocks.f_50336_.m_49966_());
        Block2.keyAD = keyFromBlock(Blocks.f_50348_.m_49966_());
        Block2.CHAIN = keyFromBlock(Blocks.f_50184_.m_49966_().m_61124_(ChainBlock.f_55923_, Direction.Axis.Y));
        Block2.PLAYER_HEAD = keyFromBlock(Blocks.f_50316_.m_49966_());
        Block2.SKELETON_SKULL = keyFromBlock(Blocks.f_50310_.m_49966_());
        Block2.COBWEB = keyFromBlock(Blocks.f_50033_.m_49966_());
        Block2.keyAG = keyFromBlock(Blocks.f_50374_.m_49966_());
        Block2.ICE = keyFromBlock(Blocks.f_50126_.m_49966_());
        Block2.WATER = keyFromBlock(Blocks.f_49990_.m_49966_());
        // WATER_MOVING reuses WATER's state, so blockToKey keeps WATER and keyOf of that state
        // returns WATER. WATER_MOVING, whose path is the block's id plus _moving, is reached only
        // by key and carries a fluid in keyToFluid.
        Block2.WATER_MOVING = keyWithFluid(Blocks.f_49990_.m_49966_(), ForgeRegistries.BLOCKS.getKey(Blocks.f_49990_).toString() + "_moving", Fluids.f_76193_);
        Block2.blockAo = keyFromBlock(Blocks.f_49991_.m_49966_());
        // blockAp pairs with blockAo the same way WATER_MOVING pairs with WATER, but with a
        // different fluid constant.
        Block2.blockAp = keyWithFluid(Blocks.f_49991_.m_49966_(), ForgeRegistries.BLOCKS.getKey(Blocks.f_49991_).toString() + "_moving", Fluids.f_76195_);
        Block2.CRAFTING_TABLE = keyFromBlock(Blocks.f_50091_.m_49966_());
        Block2.SIGN = keyFromBlock(Blocks.f_50095_.m_49966_());
        Block2.TORCH = keyFromBlock(Blocks.f_50081_.m_49966_());
        Block2.keyAK = keyFromBlock(Blocks.f_50681_.m_49966_());
        // Same block as keyAK, but with the LanternBlock property set to true, so it is a distinct
        // state with its own key and the path hanging.
        Block2.HANGING_LANTERN = keyNamed(Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), "hanging");
        Block2.SEA_PICKLE = keyFromBlock(Blocks.f_50567_.m_49966_().m_61124_(SeaPickleBlock.f_56075_, false));
        // The three spawner keys share one default block state, so blockToKey maps that state to
        // CAVE_SPIDER_SPAWNER only. They differ by path (the entity id) and are told apart through
        // keyToEntityName.
        Block2.CAVE_SPIDER_SPAWNER = entityBlockKey(EntityType.f_20554_);
        Block2.ZOMBIE_SPAWNER = entityBlockKey(EntityType.f_20501_);
        Block2.PILLAGER_SPAWNER = entityBlockKey(EntityType.f_20513_);
        // Entity keys are tied to no block state. PILLAGER gets both this key and a spawner key
        // above, stored in separate maps.
        Block2.VILLAGER = entityKey(EntityType.f_20492_);
        Block2.PILLAGER = entityKey(EntityType.f_20513_);
        Block2.VINDICATOR = entityKey(EntityType.f_20493_);
        Block2.ZOMBIE_VILLAGER = entityKey(EntityType.f_20530_);
        Block2.WITCH = entityKey(EntityType.f_20495_);
        Block2.keyAX = entityKey(EntityType.f_20494_);
        Block2.PUFFERFISH = entityKey(EntityType.f_20516_);
        Block2.SQUID = entityKey(EntityType.f_20480_);
        Block2.DROWNED = entityKey(EntityType.f_20562_);
        Block2.GUARDIAN = entityKey(EntityType.f_20455_);
    }

    /**
     * Must run after registerBlockKeys: LEECH and LEECH_SECOND take WATER_MOVING as their base,
     * which would otherwise not be set yet.
     */
    private static void registerCompoundKeys() {
        Block2.FILL = keyFromBlock(ModBlocks.stonePure.get().m_49966_());
        Block2.SURFACE = keyFromBlock(ModBlocks.stoneDeepPure.get().m_49966_());
        Block2.SMALL_BARREL = keyFromBlock(ModBlocks.barrelSmallOak.get().m_49966_());
        Block2.COBBLESTONE_ERODED = keyFromBlock(ModBlocks.cobblestoneEroded.get().m_49966_());
        // FILTH_BLOCK and FILTH_HALF are two slab-type states of one block. The double state
        // always goes into waterloggedKeys, while FILTH_HALF passes defaultIsFull false and so
        // does not; FILTH_HALF's path is the block id plus _half.
        Block2.FILTH_BLOCK = keyWaterlogged(ModBlocks.filthBlock.get().m_49966_().m_61124_(FallingSlabBlock.SLAB_TYPE, SlabType.DOUBLE), false, true);
        Block2.FILTH_HALF = keyOptionalWaterlogged(ModBlocks.filthBlock.get().m_49966_().m_61124_(FallingSlabBlock.SLAB_TYPE, SlabType.BOTTOM), ForgeRegistries.BLOCKS.getKey(ModBlocks.filthBlock.get()) + "_half", false, true);
        Block2.keyAv = keyFromBlock(ModBlocks.mushroomBlackVeilBlock.get().m_49966_().m_61124_(HugeMushroomBlock.f_54131_, true).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.BLACK_VEIL = keyFromBlock(ModBlocks.mushroomBlackVeil.get().m_49966_());
        // Each speleothem size keys its blocks under the given path and the namespace of the
        // matching stone's id, so the four blocks of one size share a path and differ only by
        // namespace.
        Block2.blockBt = keyNamed(ModBlocks.speleothemStone.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.blockBu = keyNamed(ModBlocks.speleothemGranite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.blockBv = keyNamed(ModBlocks.speleothemDiorite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.blockBw = keyNamed(ModBlocks.speleothemAndesite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.blockBB = keyNamed(ModBlocks.speleothemThinStone.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.blockBC = keyNamed(ModBlocks.speleothemThinGranite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.blockBD = keyNamed(ModBlocks.speleothemThinDiorite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.blockBE = keyNamed(ModBlocks.speleothemThinAndesite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.blockBx = keyNamed(ModBlocks.speleothemLargeStone.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.blockBy = keyNamed(ModBlocks.speleothemLargeGranite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.blockBz = keyNamed(ModBlocks.speleothemLargeDiorite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.blockBA = keyNamed(ModBlocks.speleothemLargeAndesite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.RAT = entityKey(ModEntities.ratType.get());
        // The same entity type with meta 1 and 2 gives paths ending _1 and _2, so the two leech
        // keys stay distinct.
        Block2.LEECH = entityKeyWithMeta(ModEntities.leechType.get(), 1, Block2.WATER_MOVING);
        Block2.LEECH_SECOND = entityKeyWithMeta(ModEntities.leechType.get(), 2, Block2.WATER_MOVING);
    }

    /**
     * The four horizontal sides keep their names, while UP and DOWN become ZENITH and NADIR.
     */
    private static Direction2 convertDirection(Direction forgeDirection) {
        switch (forgeDirection) {
            case NORTH: return Direction2.NORTH;
            case EAST: return Direction2.EAST;
            case SOUTH: return Direction2.SOUTH;
            case WEST: return Direction2.WEST;
            case UP: return Direction2.ZENITH;
            case DOWN: return Direction2.NADIR;
            default: return Direction2.NULL;
        }
    }

    /**
     * Only the four compass letters have a Direction2; any other value gives Direction2.NULL.
     */
    private static Direction2 convertCompass(CardinalDirection cardinalDirection) {
        switch (cardinalDirection) {
            case N: return Direction2.NORTH;
            case E: return Direction2.EAST;
            case S: return Direction2.SOUTH;
            case W: return Direction2.WEST;
            default: return Direction2.NULL;
        }
    }

    /**
     * Builds the dry facing maps for several vanilla blocks and the mod's half-facing and compass
     * blocks. The waterlogged links for facingMapD, facingMapC and facingMapE are added later, in
     * registerLinks.
     */
    private static void registerDirectionalMaps() {
        DirectionalKeys.BARREL = new DirectionalKeys();
        mapHorizontalFacing(DirectionalKeys.BARREL, Blocks.f_50618_);
        DirectionalKeys.DAMAGED_ANVIL = new DirectionalKeys();
        mapFourFacing(DirectionalKeys.DAMAGED_ANVIL, Blocks.f_50324_);
        DirectionalKeys.CHEST = new DirectionalKeys();
        mapFourFacing(DirectionalKeys.CHEST, Blocks.f_50087_);
        DirectionalKeys.VINE = new DirectionalKeys();
        // The list passed is the set of sides that get mapped; this call leaves DOWN out.
        mapVines(DirectionalKeys.VINE, Blocks.f_50191_, Arrays.asList(Direction.UP, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH));
        DirectionalKeys.facingMapD = new DirectionalKeys();
        mapHalfFacing(DirectionalKeys.facingMapD, ModBlocks.halfFacingBlock.get(), false, false);
        DirectionalKeys.facingMapC = new DirectionalKeys();
        mapHalfFacing(DirectionalKeys.facingMapC, ModBlocks.halfFacingBlock.get(), true, false);
        DirectionalKeys.facingMapE = new DirectionalKeys();
        mapCompass(DirectionalKeys.facingMapE, ModBlocks.compassFacingBlock.get(), false);
        // facingMapE's vertical sides hold whole maps rather than keys: ZENITH points at the
        // top-half map facingMapC and NADIR at the bottom-half map facingMapD.
        DirectionalKeys.facingMapE.setSide(Direction2.ZENITH, DirectionalKeys.facingMapC);
        DirectionalKeys.facingMapE.setSide(Direction2.NADIR, DirectionalKeys.facingMapD);
    }

    /**
     * Adds fluidO entries that send a dry key's path to its underwater counterpart. AIR and
     * CAVE_AIR both go to WATER, and the listed entity keys go to nullKey.
     */
    private static void registerLinks() {
        Fluid2.fluidO
                .register(Block2.AIR.getPath(), Block2.WATER)
                .register(Block2.CAVE_AIR.getPath(), Block2.WATER);
        mapWithHalf(DirectionalKeys.facingMapD, ModBlocks.halfFacingBlock.get(), false);
        mapWithHalf(DirectionalKeys.facingMapC, ModBlocks.halfFacingBlock.get(), true);
        mapDirectionalWaterlog(DirectionalKeys.facingMapE, ModBlocks.compassFacingBlock.get());
        // addUnderwaterVariant throws MPB3 if the _uw key already exists, so each key may be
        // passed only once.
        addUnderwaterVariant(Block2.SMALL_BARREL);
        addUnderwaterVariant(Block2.FILTH_HALF);
        // Entity keys have no state, so they use addNullLink, which reads only the path;
        // addUnderwaterVariant would call stateOf and throw MPB1.
        addNullLink(Block2.RAT);
        addNullLink(Block2.VILLAGER);
        addNullLink(Block2.keyAX);
        addNullLink(Block2.PILLAGER);
        addNullLink(Block2.VINDICATOR);
        addNullLink(Block2.WITCH);
        // every underwater target counts as water-filled
        for (Block2 key : Fluid2.fluidO.listBlocks()) {
            // nullKey targets from addNullLink are skipped. Entries registered before this point,
            // including the slab and upper-variant links from registerBlockVariants, are covered;
            // entries added later are not.
            if (key != Block2.nullKey) keyToFluid.put(key, Fluids.f_76193_);
        }
    }

    /**
     * Takes the key's state, sets property f_61362_ to true, and keys that state under the key's
     * path plus _uw (a slab path ending _top gives one ending _top_uw), then links the old path to
     * the new key in fluidO. The key needs a state (else MPB1) and must not have a variant yet
     * (else MPB3).
     */
    public static void addUnderwaterVariant(Block2 key) {
        Block2 uwKey = BlockKeyRegistry.keyNamed(BlockKeyRegistry.stateOf(key).m_61124_(BlockStateProperties.f_61362_, true),
                key.getPath() + "_uw");
        Fluid2.fluidO.register(key.getPath(), uwKey);
    }

    /**
     * Works like addUnderwaterVariant, except the new _uw key is also added to waterloggedKeys, so
     * isWaterlogged reports true for it.
     */
    public static void addWaterloggedVariant(Block2 key, boolean isFull, boolean isDouble) {
        Block2 uwKey = BlockKeyRegistry.keyNamed(BlockKeyRegistry.stateOf(key).m_61124_(BlockStateProperties.f_61362_, true),
                key.getPath() + "_uw");
        waterloggedKeys.add(uwKey);
        Fluid2.fluidO.register(key.getPath(), uwKey);
    }

    /**
     * Marks a key as having no underwater form by linking its path to nullKey in fluidO.
     */
    public static void addNullLink(Block2 key) {
        Fluid2.fluidO.register(key.getPath(), Block2.nullKey);
    }

    /**
     * Keys one slab-type state of blockState's block (TOP when state is true, BOTTOM otherwise)
     * under the block id plus _top or _bottom. TWIN_BLOCKS then maps the slab's path back to key0,
     * and TOP_SOURCES or BOTTOM_SOURCES maps key0's path to the slab. The call ends by adding the
     * slab's underwater key, and a repeat with the same block and flag throws MPB3.
     */
    private static Block2 addSlabVariant(Block2 key0, BlockState blockState, boolean state) {
        String suffix = "_bottom";
        if (state) suffix = "_top";
        Block2 key = BlockKeyRegistry.keyNamed(blockState.m_61124_(SlabBlock.f_56353_, (state ? SlabType.TOP : SlabType.BOTTOM)),
                ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString() + suffix);
        Fluid2.TWIN_BLOCKS.register(key.getPath(), key0);
        if (state) Fluid2.TOP_SOURCES.register(key0.getPath(), key);
        else Fluid2.BOTTOM_SOURCES.register(key0.getPath(), key);
        addUnderwaterVariant(key);
        return key;
    }

    /**
     * Builds dry bottom and top stair maps, then links each dry side to its wet form via
     * mapWithHalf, which reads the dry maps and so must come second. Both maps are registered
     * under keyMain's path, and every listed key, plus what findDefault returns for it, is pointed
     * back to keyMain in TWIN_BLOCKS.
     */
    private static void registerFacingGroup(Block2 keyMain,
                                            DirectionalKeys bottomMap,
                                            DirectionalKeys topMap,
                                            Block defaultBlock) {
        mapHalfFacing(bottomMap, defaultBlock, false, false);
        mapHalfFacing(topMap, defaultBlock, true, false);
        mapWithHalf(bottomMap, defaultBlock, false);
        mapWithHalf(topMap, defaultBlock, true);
        Fluid2.FACINGS.register(keyMain.getPath(), bottomMap);
        Fluid2.SIDE_FACINGS.register(keyMain.getPath(), topMap);
        for (Block2 key : bottomMap.listBlocks()) {
            Fluid2.TWIN_BLOCKS.register(key.getPath(), keyMain);
            Block2 key2 = Fluid2.findDefault(key, false);
            Fluid2.TWIN_BLOCKS.register(key2.getPath(), keyMain);
        }
        for (Block2 key : topMap.listBlocks()) {
            Fluid2.TWIN_BLOCKS.register(key.getPath(), keyMain);
            Block2 key2 = Fluid2.findDefault(key, false);
            Fluid2.TWIN_BLOCKS.register(key2.getPath(), keyMain);
        }
    }

    /**
     * Keys upperState under its block id and marks it waterlogged. It links the lower path to the
     * upper key in COUNTERPARTS and the upper path back to the lower key in TWIN_BLOCKS, then adds
     * a waterlogged _uw key.
     */
    private static Block2 addUpperVariant(Block2 lowerKey, BlockState upperState) {
        Block2 upperKey = BlockKeyRegistry.keyWaterlogged(upperState, true, false);
        Fluid2.COUNTERPARTS.register(lowerKey.getPath(), upperKey);
        Fluid2.TWIN_BLOCKS.register(upperKey.getPath(), lowerKey);
        addWaterloggedVariant(upperKey, true, false);
        return upperKey;
    }

    private static Block2 keyWithFluid(BlockState blockState, String key, Fluid fluid) {
        Block2 bkey = keyNamed(blockState, key);
        keyToFluid.put(bkey, fluid);
        return bkey;
    }

    /**
     * Keys the state by its block id and always adds the key to waterloggedKeys.
     */
    private static Block2 keyWaterlogged(BlockState blockState, boolean defaultIsFull, boolean waterlog) {
        Block2 bkey = keyFromBlock(blockState);
        waterloggedKeys.add(bkey);
        return bkey;
    }

    /**
     * Keys the state under the given path and adds it to waterloggedKeys only when defaultIsFull
     * is true.
     */
    private static Block2 keyOptionalWaterlogged(BlockState blockState, String key, boolean defaultIsFull, boolean waterlog) {
        Block2 bkey = keyNamed(blockState, key);
        if (defaultIsFull) waterloggedKeys.add(bkey);
        return bkey;
    }

    private static Block2 slabKey(BlockState blockState, boolean upper) {
        String suffix = "_bottom";
        if (upper) suffix = "_top";
        return keyNamed(blockState.m_61124_(BlockStateProperties.f_61402_, (upper ? Half.TOP : Half.BOTTOM)),
                ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString() + suffix);
    }

    /**
     * Namespace and path are both the block's registry id, so keying two states of one block this
     * way gives equal keys, and the second throws MPB3.
     */
    private static Block2 keyFromBlock(BlockState blockState) {
        return keyNamed(blockState, ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString());
    }

    /**
     * The namespace is always the block's registry id; only the path comes from the caller.
     */
    private static Block2 keyNamed(BlockState blockState, String key) {
        return createKey(blockState, ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString(), key);
    }

    /**
     * Same as the two-argument form, but the namespace is given (the speleothems take the id of
     * the stone they are made of), so one key name can stand in several namespaces.
     */
    private static Block2 keyNamed(BlockState blockState, String key, String namespace) {
        return createKey(blockState, namespace, key);
    }

    /**
     * Applies two separate rules: blockToKey keeps the first key seen for a state, while
     * keyToState rejects any key equal to one already stored, reporting MPB3 and throwing.
     */
    private static Block2 createKey(BlockState blockState, String namespace, String key) {
        Block2 bkey = new Block2(namespace, key);
        if (!blockToKey.containsKey(blockState)) blockToKey.put(blockState, bkey);
        if (keyToState.containsKey(bkey)) {
            ModErrorReporter.createErrorReport("MPB3", null, bkey.getKey());
            throw new RuntimeException("MPB3");
        }
        keyToState.put(bkey, blockState);
        return bkey;
    }

    /**
     * Keys the block's default state with property f_61372_ set to each of the six directions and
     * stores each key under the matching Direction2 side. States not registered earlier get
     * automatic names through keyOf.
     */
    private static void mapHorizontalFacing(DirectionalKeys facingMap,
                                            Block block) {
        facingMap.setSide(convertDirection(Direction.NORTH),
                BlockKeyRegistry.keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.NORTH)));
        facingMap.setSide(convertDirection(Direction.EAST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.EAST)));
        facingMap.setSide(convertDirection(Direction.SOUTH),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.SOUTH)));
        facingMap.setSide(convertDirection(Direction.WEST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.WEST)));
        facingMap.setSide(convertDirection(Direction.UP),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.UP)));
        facingMap.setSide(convertDirection(Direction.DOWN),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.DOWN)));
    }

    /**
     * Like mapHorizontalFacing, but it uses property f_61374_ and covers only the four horizontal
     * sides.
     */
    private static void mapFourFacing(DirectionalKeys facingMap,
                                      Block block) {
        facingMap.setSide(convertDirection(Direction.NORTH),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH)));
        facingMap.setSide(convertDirection(Direction.EAST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.EAST)));
        facingMap.setSide(convertDirection(Direction.SOUTH),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH)));
        facingMap.setSide(convertDirection(Direction.WEST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.WEST)));
    }

    /**
     * Each direction in the list becomes one side: the default state with only that direction's
     * VineBlock property set to true. A null list means all six directions.
     */
    private static void mapVines(DirectionalKeys facingMap,
                                 Block block,
                                 @Nullable List<Direction> directionsToExclude) {
        List<Direction> testDirections = directionsToExclude != null ? directionsToExclude : Arrays.asList(Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH);
        for (Direction direction : testDirections) {
            facingMap.setSide(convertDirection(direction), keyOf(
                    block.m_49966_().m_61124_(VineBlock.f_57838_.get(direction), true)
            ));
        }
    }

    /**
     * Fills the four horizontal sides with states that combine the facing (f_61374_), the half
     * (TOP when state is true, BOTTOM otherwise) and f_61362_ set to waterlogged. The keys come
     * from keyOf.
     */
    private static void mapHalfFacing(DirectionalKeys facingMap,
                                      Block block,
                                      boolean state,
                                      boolean waterlogged) {
        Half half = state ? Half.TOP : Half.BOTTOM;
        facingMap.setSide(convertDirection(Direction.NORTH),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH)
                        .m_61124_(BlockStateProperties.f_61402_, half)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertDirection(Direction.EAST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.EAST)
                        .m_61124_(BlockStateProperties.f_61402_, half)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertDirection(Direction.SOUTH),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH)
                        .m_61124_(BlockStateProperties.f_61402_, half)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertDirection(Direction.WEST),
                keyOf(block.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.WEST)
                        .m_61124_(BlockStateProperties.f_61402_, half)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
    }

    /**
     * Builds a temporary map of the same half with waterlogged set to true, then links each dry
     * side in acceptorMap to its wet key in fluidO. acceptorMap must already be filled.
     */
    private static void mapWithHalf(DirectionalKeys acceptorMap,
                                    Block block,
                                    boolean state) {
        DirectionalKeys generatedMap = new DirectionalKeys();
        mapHalfFacing(generatedMap, block, state, true);
        linkDirectionalMaps(acceptorMap, generatedMap);
    }

    /**
     * Compass counterpart of mapWithHalf: a temporary waterlogged map of the four compass sides is
     * linked side by side from acceptorMap.
     */
    private static void mapDirectionalWaterlog(DirectionalKeys acceptorMap,
                                               Block block) {
        DirectionalKeys generatedMap = new DirectionalKeys();
        mapCompass(generatedMap, block, true);
        linkDirectionalMaps(acceptorMap, generatedMap);
    }

    /**
     * For each horizontal side, registers the path of the acceptor's key after resolveDefault to
     * the source map's key on that side. ZENITH and NADIR are not linked.
     */
    private static void linkDirectionalMaps(DirectionalKeys acceptorMap,
                                            DirectionalKeys sourceMap) {
        Fluid2.fluidO
                .register(acceptorMap.getSide(Direction2.NORTH).resolveDefault().getPath(), sourceMap.getSide(Direction2.NORTH))
                .register(acceptorMap.getSide(Direction2.EAST).resolveDefault().getPath(), sourceMap.getSide(Direction2.EAST))
                .register(acceptorMap.getSide(Direction2.SOUTH).resolveDefault().getPath(), sourceMap.getSide(Direction2.SOUTH))
                .register(acceptorMap.getSide(Direction2.WEST).resolveDefault().getPath(), sourceMap.getSide(Direction2.WEST));
    }

    /**
     * Keys the four compass values of OrientationProperties.xOrientation, each with f_61362_ set
     * to waterlogged, and places them on the matching Direction2 sides.
     */
    private static void mapCompass(DirectionalKeys facingMap,
                                   Block block,
                                   boolean waterlogged) {
        facingMap.setSide(convertCompass(CardinalDirection.N),
                keyOf(block.m_49966_().m_61124_(OrientationProperties.xOrientation, CardinalDirection.N)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertCompass(CardinalDirection.E),
                keyOf(block.m_49966_().m_61124_(OrientationProperties.xOrientation, CardinalDirection.E)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertCompass(CardinalDirection.S),
                keyOf(block.m_49966_().m_61124_(OrientationProperties.xOrientation, CardinalDirection.S)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
        facingMap.setSide(convertCompass(CardinalDirection.W),
                keyOf(block.m_49966_().m_61124_(OrientationProperties.xOrientation, CardinalDirection.W)
                        .m_61124_(BlockStateProperties.f_61362_, waterlogged)
                ));
    }

    /**
     * Meta 1 with no base: an entity id ns:e gives namespace ns:e and path ns:e_1.
     */
    private static Block2 entityKey(EntityType<?> entityType) {
        return entityKeyWithMeta(entityType, 1, null);
    }

    /**
     * Builds the key from the entity type's registry id (id ns:e with meta 2 gives namespace ns:e
     * and path ns:e_2) and records the name, the meta and the optional base. The key never enters
     * keyToState or blockToKey, so no duplicate check runs and keyOf never returns it.
     */
    private static Block2 entityKeyWithMeta(EntityType<?> entityType, int meta, @Nullable Block2 baseKey) {
        String name = ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString();
        Block2 key = new Block2(name, name + "_" + meta);
        keyToName.put(key, name);
        keyToMeta.put(key, meta);
        if (baseKey != null) keyToBase.put(key, baseKey);
        return key;
    }

    /**
     * Keys one shared default block state under the entity id as path, with the block's id as
     * namespace, and records the entity id for entityNameOf.
     */
    private static Block2 entityBlockKey(EntityType<?> entityType) {
        String name = ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString();
        Block2 bkey = BlockKeyRegistry.keyNamed(Blocks.f_50085_.m_49966_(), name);
        keyToEntityName.put(bkey, name);
        return bkey;
    }

    /**
     * Installs the two spawn rules in ProducerFactory; registerAll calls it as its last step.
     */
    public static void initHandlers() {
        ProducerFactory.sourceProducerA = new LowLightSpawnRule();
        ProducerFactory.sourceProducerB = new HighLightSpawnRule();
    }
}
