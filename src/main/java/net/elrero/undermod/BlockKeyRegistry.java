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
    public static String defaultKey  = "undermod:SE";
    private static Map<BlockState, Block2> blockToKey;
    private static Map<Block2, BlockState> keyToState;
    private static Map<Block2, Fluid> keyToFluid;
    private static Map<Block2, String> keyToName;
    private static Map<Block2, Integer> keyToMeta;
    private static Map<Block2, Block2> keyToBase;
    private static Map<Block2, String> keyToEntityName;
    private static Set<String> ignoredNames;
    private static Set<Block2> waterloggedKeys;

    public static Block2 keyOf(BlockState blockState) {
        // Block2.nullKey is only assigned inside registerSimpleStates, so before that a null state
        // yields whatever nullKey holds at the time.
        if (blockState == null) return Block2.nullKey;
        // states that were not registered up front get a key on first lookup
        if (!blockToKey.containsKey(blockState)) keyNamed(blockState, blockState.toString());
        return blockToKey.get(blockState);
    }
    public static BlockState stateOf(Block2 key) {
        // The null key maps to no state. Any other unregistered key reports MPB1 and throws rather
        // than returning null.
        if (key.equals(Block2.nullKey)) return null;
        if (!keyToState.containsKey(key)) {
            ModErrorReporter.createErrorReport("MPB1", null, key.getKey());
            throw new RuntimeException("MPB1");
        }
        return keyToState.get(key);
    }
    public static Fluid fluidOf(Block2 key) {
        if (!keyToFluid.containsKey(key)) return null;
        return keyToFluid.get(key);
    }
    public static String nameOf(Block2 key) {
        if (!keyToName.containsKey(key)) return null;
        String name = keyToName.get(key);
        // ignoredNames stays null until setIgnoredNames is called. Names in the set are reported
        // as defaultKey instead of their real name.
        if (ignoredNames != null && ignoredNames.contains(name)) return defaultKey;
        return name;
    }
    public static int metaOf(Block2 key) {
        // Keys with no recorded meta read as 0. Keys made by entityKey and entityKeyWithMeta
        // always have one (entityKey uses 1).
        if (!keyToMeta.containsKey(key)) return 0;
        return keyToMeta.get(key);
    }
    public static Block2 baseOf(Block2 key) {
        // Keys without a base answer nullKey, not null.
        if (!keyToBase.containsKey(key)) return Block2.nullKey;
        return keyToBase.get(key);
    }
    public static String entityNameOf(Block2 key) {
        if (!keyToEntityName.containsKey(key)) return null;
        String name = keyToEntityName.get(key);
        return name;
    }

    public static void setIgnoredNames(List<String> names) {
        // The set is created lazily on the first call. Each call replaces the whole contents, so
        // passing an empty list clears every ignored name.
        if (ignoredNames == null) ignoredNames = ConcurrentHashMap.newKeySet();
        ignoredNames.clear();
        ignoredNames.addAll(names);
    }

    public static boolean isWaterlogged(Block2 key) {
        // Requires registerAll (initMaps) to have run; before that the set is null.
        return waterloggedKeys.contains(key);
    }

    /**
     * Only static int fields are read. A field whose value cannot be read is reported as MPB2 and
     * skipped, so the result may hold fewer entries than there are such fields.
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
                ModErrorReporter.createErrorReport("MPB2", null, iae.toString());
            }
        }
        return (net.minecraft.world.level.block.Block[]) intBlocks.toArray(new net.minecraft.world.level.block.Block[intBlocks.size()]);
    }

    /**
     * Order matters. initMaps must run first because every helper below writes into the maps it
     * creates. Simple states come before the directional maps because those look states up with
     * keyOf. BlockMap.initEmpty must precede registerBlockVariants, which registers into
     * blockMapQ/T/U/V/R/S and blockMapO. Links come after variants, and initRegistry runs only
     * once every link is in.
     */
    public static void registerAll() {
        initMaps();
        registerSimpleStates();
        registerDirectionalMaps();
        BlockMap.initEmpty();
        registerBlockVariants();
        registerLinks();
        BlockMap.initRegistry();
        initHandlers();
    }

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

    private static void registerBlockVariants() {
        // Each slab variant is keyed as the block's registry id plus "_top" or "_bottom". A block
        // id "a:b" with true gives "a:b_top". Each call also links the slab back to the full-block
        // key and adds a "_uw" underwater key.
        Block2.keyT = addSlabVariant(Block2.keyQ, Blocks.f_50411_.m_49966_(), true);
        Block2.keyU = addSlabVariant(Block2.keyQ, Blocks.f_50411_.m_49966_(), false);
        Block2.keyW = addSlabVariant(Block2.keyV, Blocks.f_50406_.m_49966_(), true);
        Block2.keyX = addSlabVariant(Block2.keyV, Blocks.f_50406_.m_49966_(), false);
        Block2.keyUpperC = addSlabVariant(Block2.keyUpperB, Blocks.f_50407_.m_49966_(), true);
        Block2.keyUpperD = addSlabVariant(Block2.keyUpperB, Blocks.f_50407_.m_49966_(), false);
        Block2.keyAa = addSlabVariant(Block2.keyUpperY, Blocks.f_50409_.m_49966_(), true);
        Block2.keyAb = addSlabVariant(Block2.keyUpperY, Blocks.f_50409_.m_49966_(), false);
        Block2.keyUpperF = addSlabVariant(Block2.keyUpperE, Blocks.f_50400_.m_49966_(), true);
        Block2.keyUpperG = addSlabVariant(Block2.keyUpperE, Blocks.f_50400_.m_49966_(), false);
        Block2.keyUpperJ = addSlabVariant(Block2.keyUpperI, Blocks.f_50398_.m_49966_(), true);
        Block2.keyUpperK = addSlabVariant(Block2.keyUpperI, Blocks.f_50398_.m_49966_(), false);
        Block2.keyUpperN = addSlabVariant(Block2.keyUpperM, Blocks.f_50403_.m_49966_(), true);
        Block2.keyUpperO = addSlabVariant(Block2.keyUpperM, Blocks.f_50403_.m_49966_(), false);
        Block2.keyUpperR = addSlabVariant(Block2.keyUpperQ, Blocks.f_50402_.m_49966_(), true);
        Block2.keyUpperS = addSlabVariant(Block2.keyUpperQ, Blocks.f_50402_.m_49966_(), false);
        // These maps must exist before registerFacingGroup fills them and stores them in blockMapR
        // and blockMapS.
        FacingMap.facingMape = new FacingMap();
        FacingMap.facingMapn = new FacingMap();
        FacingMap.facingMaph = new FacingMap();
        FacingMap.facingMapq = new FacingMap();
        FacingMap.facingMapi = new FacingMap();
        FacingMap.facingMapr = new FacingMap();
        FacingMap.facingMapf = new FacingMap();
        FacingMap.facingMapo = new FacingMap();
        FacingMap.facingMapg = new FacingMap();
        FacingMap.facingMapp = new FacingMap();
        FacingMap.facingMapj = new FacingMap();
        FacingMap.facingMaps = new FacingMap();
        FacingMap.facingMapk = new FacingMap();
        FacingMap.facingMapt = new FacingMap();
        FacingMap.facingMapl = new FacingMap();
        FacingMap.facingMapu = new FacingMap();
        FacingMap.facingMapm = new FacingMap();
        FacingMap.facingMapv = new FacingMap();
        registerFacingGroup(Block2.keyV, FacingMap.facingMape, FacingMap.facingMapn, Blocks.f_50263_);
        registerFacingGroup(Block2.keyQ, FacingMap.facingMaph, FacingMap.facingMapq, Blocks.f_50194_);
        registerFacingGroup(Block2.keyS, FacingMap.facingMapi, FacingMap.facingMapr, Blocks.f_50631_);
        registerFacingGroup(Block2.keyUpperY, FacingMap.facingMapf, FacingMap.facingMapo, Blocks.f_50157_);
        registerFacingGroup(Block2.keyUpperZ, FacingMap.facingMapg, FacingMap.facingMapp, Blocks.f_50633_);
        registerFacingGroup(Block2.keyUpperE, FacingMap.facingMapj, FacingMap.facingMaps, Blocks.f_50270_);
        registerFacingGroup(Block2.keyUpperI, FacingMap.facingMapk, FacingMap.facingMapt, Blocks.f_50086_);
        registerFacingGroup(Block2.keyUpperM, FacingMap.facingMapl, FacingMap.facingMapu, Blocks.f_50373_);
        registerFacingGroup(Block2.keyUpperQ, FacingMap.facingMapm, FacingMap.facingMapv, Blocks.f_50372_);
        // Upper variants are added to waterloggedKeys and also get a waterlogged "_uw" link,
        // unlike slabs, whose "_uw" link is not flagged.
        Block2.keyUpperA = addUpperVariant(Block2.keyV, Blocks.f_50613_.m_49966_());
        Block2.keyAc = addUpperVariant(Block2.keyUpperY, Blocks.f_50274_.m_49966_());
        Block2.keyUpperH = addUpperVariant(Block2.keyUpperE, Blocks.f_50480_.m_49966_());
        Block2.keyUpperL = addUpperVariant(Block2.keyUpperI, Blocks.f_50132_.m_49966_());
        Block2.keyUpperP = addUpperVariant(Block2.keyUpperM, Blocks.f_50483_.m_49966_());
        Block2.keyUpperT = addUpperVariant(Block2.keyUpperQ, Blocks.f_50482_.m_49966_());
        Block2.keyBi = keyFromBlock(UndermodBlocks.stoneBricksEroded.get().m_49966_());
        Block2.keyBj = keyFromBlock(UndermodBlocks.stoneBricksErodedCracked.get().m_49966_());
        Block2.keyBk = keyFromBlock(UndermodBlocks.stoneBricksErodedMold.get().m_49966_());
        Block2.keyBl = keyFromBlock(UndermodBlocks.stoneBricksErodedHole.get().m_49966_());
        // keyBi was keyed just above and keyBf in registerCompoundKeys, so both exist before their
        // slabs and stairs refer to them.
        Block2.keyBm = addSlabVariant(Block2.keyBi, UndermodBlocks.stoneBricksErodedSlab.get().m_49966_(), true);
        Block2.keyBn = addSlabVariant(Block2.keyBi, UndermodBlocks.stoneBricksErodedSlab.get().m_49966_(), false);
        Block2.keyBg = addSlabVariant(Block2.keyBf, UndermodBlocks.cobblestoneErodedSlab.get().m_49966_(), true);
        Block2.keyBh = addSlabVariant(Block2.keyBf, UndermodBlocks.cobblestoneErodedSlab.get().m_49966_(), false);
        FacingMap.facingMapx = new FacingMap();
        FacingMap.facingMapA = new FacingMap();
        FacingMap.facingMapy = new FacingMap();
        FacingMap.facingMapB = new FacingMap();
        FacingMap.facingMapw = new FacingMap();
        FacingMap.facingMapz = new FacingMap();
        registerFacingGroup(Block2.keyBi, FacingMap.facingMapx, FacingMap.facingMapA, UndermodBlocks.stairsStoneBricksEroded.get());
        registerFacingGroup(Block2.keyBk, FacingMap.facingMapy, FacingMap.facingMapB, UndermodBlocks.stairsStoneBricksErodedMold.get());
        registerFacingGroup(Block2.keyBf, FacingMap.facingMapw, FacingMap.facingMapz, UndermodBlocks.stairsCobblestoneEroded.get());
    }

    private static void registerSimpleStates() {
        registerBlockKeys();
        registerCompoundKeys();
        // nullKey is built after the block and compound keys. None of those helpers pass a null
        // state, so they never read it.
        Block2.nullKey = new Block2("null", "null");
        Block2.specialLeafPrimerAKey = createKey(UndermodBlocks.specialLeafPrimerA.get().m_49966_(), "special_leaf_primer_a", "unique");
        Block2.specialLeafPrimerBKey = createKey(UndermodBlocks.specialLeafPrimerB.get().m_49966_(), "special_leaf_primer_b", "unique");
    }

    private static void registerBlockKeys() {
        Block2.keyE = keyFromBlock(Blocks.f_50016_.m_49966_());
        Block2.keyF = keyFromBlock(Blocks.f_50627_.m_49966_());
        Block2.keyG = keyFromBlock(Blocks.f_50493_.m_49966_());
        Block2.keyH = keyFromBlock(Blocks.f_50546_.m_49966_());
        Block2.keyI = keyFromBlock(Blocks.f_50440_.m_49966_());
        Block2.keyJ = keyFromBlock(Blocks.f_49994_.m_49966_());
        Block2.keyK = keyFromBlock(Blocks.f_50069_.m_49966_());
        Block2.keyL = keyFromBlock(Blocks.f_152550_.m_49966_());
        Block2.keyM = keyFromBlock(Blocks.f_50122_.m_49966_());
        Block2.keyN = keyFromBlock(Blocks.f_50228_.m_49966_());
        Block2.keyO = keyFromBlock(Blocks.f_50334_.m_49966_());
        Block2.keyP = keyFromBlock(Blocks.f_50225_.m_49966_());
        Block2.keyQ = keyFromBlock(Blocks.f_50222_.m_49966_());
        Block2.keyR = keyFromBlock(Blocks.f_50224_.m_49966_());
        Block2.keyS = keyFromBlock(Blocks.f_50223_.m_49966_());
        Block2.keyV = keyFromBlock(Blocks.f_50062_.m_49966_());
        Block2.keyY = keyFromBlock(Blocks.f_50471_.m_49966_());
        Block2.keyZ = keyFromBlock(Blocks.f_50063_.m_49966_());
        Block2.keyUpperB = keyFromBlock(Blocks.f_50064_.m_49966_());
        Block2.keyUpperU = keyFromBlock(Blocks.f_49992_.m_49966_());
        Block2.keyUpperV = keyFromBlock(Blocks.f_50058_.m_49966_());
        Block2.keyUpperW = keyFromBlock(Blocks.f_50352_.m_49966_());
        Block2.keyUpperX = keyFromBlock(Blocks.f_50080_.m_49966_());
        Block2.keyUpperY = keyFromBlock(Blocks.f_50652_.m_49966_());
        Block2.keyUpperZ = keyFromBlock(Blocks.f_50079_.m_49966_());
        Block2.keyUpperE = keyFromBlock(Blocks.f_50742_.m_49966_());
        Block2.keyUpperI = keyFromBlock(Blocks.f_50705_.m_49966_());
        Block2.keyUpperM = keyFromBlock(Blocks.f_50745_.m_49966_());
        Block2.keyUpperQ = keyFromBlock(Blocks.f_50744_.m_49966_());
        Block2.keyAd = keyFromBlock(Blocks.f_50074_.m_49966_());
        Block2.keyAe = keyFromBlock(Blocks.f_50330_.m_49966_());
        Block2.keyAf = keyFromBlock(Blocks.f_50060_.m_49966_());
        Block2.keyAg = keyFromBlock(Blocks.f_50141_.m_49966_());
        Block2.keyAh = keyFromBlock(Blocks.f_49997_.m_49966_());
        Block2.keyAi = keyFromBlock(Blocks.f_49996_.m_49966_());
        Block2.keyAj = keyFromBlock(Blocks.f_50059_.m_49966_());
        Block2.keyAk = keyFromBlock(Blocks.f_50089_.m_49966_());
        Block2.keyAq = keyFromBlock(Blocks.f_50003_.m_49966_());
        Block2.keyAr = keyFromBlock(Blocks.f_50054_.m_49966_());
        Block2.keyAs = keyFromBlock(Blocks.f_50052_.m_49966_());
        Block2.keyAt = keyFromBlock(Blocks.f_50182_.m_49966_().m_61124_(HugeMushroomBlock.f_54131_, false).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.keyAu = keyFromBlock(Blocks.f_50180_.m_49966_().m_61124_(HugeMushroomBlock.f_54131_, true).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.keyAw = keyFromBlock(Blocks.f_50072_.m_49966_());
        Block2.keyAy = keyFromBlock(Blocks.f_50719_.m_49966_());
        Block2.keyAz = keyFromBlock(Blocks.f_50186_.m_49966_());
        Block2.keyAA = keyFromBlock(Blocks.f_50133_.m_49966_());
        Block2.keyAB = keyFromBlock(Blocks.f_50276_.m_49966_());
        Block2.keyAC = keyFromBlock(Blocks.f_50336_.m_49966_());
        Block2.keyAD = keyFromBlock(Blocks.f_50348_.m_49966_());
        Block2.keyAE = keyFromBlock(Blocks.f_50184_.m_49966_().m_61124_(ChainBlock.f_55923_, Direction.Axis.Y));
        Block2.keyAN = keyFromBlock(Blocks.f_50316_.m_49966_());
        Block2.keyAO = keyFromBlock(Blocks.f_50310_.m_49966_());
        Block2.keyAF = keyFromBlock(Blocks.f_50033_.m_49966_());
        Block2.keyAG = keyFromBlock(Blocks.f_50374_.m_49966_());
        Block2.keyAl = keyFromBlock(Blocks.f_50126_.m_49966_());
        Block2.keyAm = keyFromBlock(Blocks.f_49990_.m_49966_());
        // This key shares its state with keyAm. Since keyAm was made first, keyOf on that state
        // returns keyAm, and the "_moving" key is reachable only by holding the key itself. It
        // also records a fluid.
        Block2.keyAn = keyWithFluid(Blocks.f_49990_.m_49966_(), ForgeRegistries.BLOCKS.getKey(Blocks.f_49990_).toString() + "_moving", Fluids.f_76193_);
        Block2.keyAo = keyFromBlock(Blocks.f_49991_.m_49966_());
        Block2.keyAp = keyWithFluid(Blocks.f_49991_.m_49966_(), ForgeRegistries.BLOCKS.getKey(Blocks.f_49991_).toString() + "_moving", Fluids.f_76195_);
        Block2.keyAH = keyFromBlock(Blocks.f_50091_.m_49966_());
        Block2.keyAI = keyFromBlock(Blocks.f_50095_.m_49966_());
        Block2.keyAJ = keyFromBlock(Blocks.f_50081_.m_49966_());
        Block2.keyAK = keyFromBlock(Blocks.f_50681_.m_49966_());
        // The same lantern block is registered twice. The default state gets the id-named key and
        // the hanging state gets the name "hanging" under the block id.
        Block2.keyAL = keyNamed(Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), "hanging");
        Block2.keyAM = keyFromBlock(Blocks.f_50567_.m_49966_().m_61124_(SeaPickleBlock.f_56075_, false));
        Block2.keyAP = entityBlockKey(EntityType.f_20554_);
        Block2.keyAQ = entityBlockKey(EntityType.f_20501_);
        Block2.keyAR = entityBlockKey(EntityType.f_20513_);
        Block2.keyAS = entityKey(EntityType.f_20492_);
        Block2.keyAT = entityKey(EntityType.f_20513_);
        Block2.keyAU = entityKey(EntityType.f_20493_);
        Block2.keyAV = entityKey(EntityType.f_20530_);
        Block2.keyAW = entityKey(EntityType.f_20495_);
        Block2.keyAX = entityKey(EntityType.f_20494_);
        Block2.keyAY = entityKey(EntityType.f_20516_);
        Block2.keyBa = entityKey(EntityType.f_20480_);
        Block2.keyAZ = entityKey(EntityType.f_20562_);
        Block2.keyBb = entityKey(EntityType.f_20455_);
    }

    private static void registerCompoundKeys() {
        Block2.keyBc = keyFromBlock(UndermodBlocks.stonePure.get().m_49966_());
        Block2.keyBd = keyFromBlock(UndermodBlocks.stoneDeepPure.get().m_49966_());
        Block2.keyBe = keyFromBlock(UndermodBlocks.barrelSmallOak.get().m_49966_());
        Block2.keyBf = keyFromBlock(UndermodBlocks.cobblestoneEroded.get().m_49966_());
        // Added to waterloggedKeys unconditionally. keyWaterlogged reads only the state, not the
        // two flags.
        Block2.keyBo = keyWaterlogged(UndermodBlocks.filthBlock.get().m_49966_().m_61124_(FallingSlabBlock.SLAB_TYPE, SlabType.DOUBLE), false, true);
        // Named block id plus "_half". It is added to waterloggedKeys only when the third argument
        // is true, which here it is not.
        Block2.keyBp = keyOptionalWaterlogged(UndermodBlocks.filthBlock.get().m_49966_().m_61124_(FallingSlabBlock.SLAB_TYPE, SlabType.BOTTOM), ForgeRegistries.BLOCKS.getKey(UndermodBlocks.filthBlock.get()) + "_half", false, true);
        Block2.keyAv = keyFromBlock(UndermodBlocks.mushroomBlackVeilBlock.get().m_49966_().m_61124_(HugeMushroomBlock.f_54131_, true).m_61124_(HugeMushroomBlock.f_54132_, false));
        Block2.keyAx = keyFromBlock(UndermodBlocks.mushroomBlackVeil.get().m_49966_());
        Block2.keyBt = keyNamed(UndermodBlocks.speleothemStone.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.keyBu = keyNamed(UndermodBlocks.speleothemGranite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.keyBv = keyNamed(UndermodBlocks.speleothemDiorite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.keyBw = keyNamed(UndermodBlocks.speleothemAndesite.get().m_49966_(), "speleothem", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.keyBB = keyNamed(UndermodBlocks.speleothemThinStone.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.keyBC = keyNamed(UndermodBlocks.speleothemThinGranite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.keyBD = keyNamed(UndermodBlocks.speleothemThinDiorite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.keyBE = keyNamed(UndermodBlocks.speleothemThinAndesite.get().m_49966_(), "speleothem_thin", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.keyBx = keyNamed(UndermodBlocks.speleothemLargeStone.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50069_).toString());
        Block2.keyBy = keyNamed(UndermodBlocks.speleothemLargeGranite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50122_).toString());
        Block2.keyBz = keyNamed(UndermodBlocks.speleothemLargeDiorite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50228_).toString());
        Block2.keyBA = keyNamed(UndermodBlocks.speleothemLargeAndesite.get().m_49966_(), "speleothem_large", ForgeRegistries.BLOCKS.getKey(Blocks.f_50334_).toString());
        Block2.keyBq = entityKey(ModEntities.ratType.get());
        // Both leech keys share the entity name and differ by meta (1 and 2). Each records keyAn
        // as its base, so baseOf returns keyAn for them.
        Block2.keyBr = entityKeyWithMeta(ModEntities.leechType.get(), 1, Block2.keyAn);
        Block2.keyBs = entityKeyWithMeta(ModEntities.leechType.get(), 2, Block2.keyAn);
    }

    /**
     * UP and DOWN map to ZENITH and NADIR. The default branch only covers values outside the six
     * listed.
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

    private static Direction2 convertCompass(CardinalDirection cardinalDirection) {
        switch (cardinalDirection) {
            case N: return Direction2.NORTH;
            case E: return Direction2.EAST;
            case S: return Direction2.SOUTH;
            case W: return Direction2.WEST;
            default: return Direction2.NULL;
        }
    }

    private static void registerDirectionalMaps() {
        FacingMap.facingMapa = new FacingMap();
        mapHorizontalFacing(FacingMap.facingMapa, Blocks.f_50618_);
        FacingMap.facingMapc = new FacingMap();
        mapFourFacing(FacingMap.facingMapc, Blocks.f_50324_);
        FacingMap.facingMapb = new FacingMap();
        mapFourFacing(FacingMap.facingMapb, Blocks.f_50087_);
        FacingMap.facingMapd = new FacingMap();
        // Only the listed directions get a side. With this list DOWN is left unset in facingMapd.
        mapVines(FacingMap.facingMapd, Blocks.f_50191_, Arrays.asList(Direction.UP, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH));
        FacingMap.facingMapD = new FacingMap();
        mapHalfFacing(FacingMap.facingMapD, UndermodBlocks.halfFacingBlock.get(), false, false);
        FacingMap.facingMapC = new FacingMap();
        mapHalfFacing(FacingMap.facingMapC, UndermodBlocks.halfFacingBlock.get(), true, false);
        FacingMap.facingMapE = new FacingMap();
        mapCompass(FacingMap.facingMapE, UndermodBlocks.compassFacingBlock.get(), false);
        // The compass map's vertical sides point at whole facing maps: ZENITH at the top-half map
        // and NADIR at the bottom-half map.
        FacingMap.facingMapE.setSide(Direction2.ZENITH, FacingMap.facingMapC);
        FacingMap.facingMapE.setSide(Direction2.NADIR, FacingMap.facingMapD);
    }

    private static void registerLinks() {
        // blockMapO maps a key path to its water-filled counterpart. Both keyE and keyF lead to
        // keyAm.
        BlockMap.blockMapO
                .register(Block2.keyE.getPath(), Block2.keyAm)
                .register(Block2.keyF.getPath(), Block2.keyAm);
        // These links must come after registerDirectionalMaps has filled facingMapD, facingMapC
        // and facingMapE.
        mapWithHalf(FacingMap.facingMapD, UndermodBlocks.halfFacingBlock.get(), false);
        mapWithHalf(FacingMap.facingMapC, UndermodBlocks.halfFacingBlock.get(), true);
        mapDirectionalWaterlog(FacingMap.facingMapE, UndermodBlocks.compassFacingBlock.get());
        addUnderwaterVariant(Block2.keyBe);
        addUnderwaterVariant(Block2.keyBp);
        // Null links register nullKey as the counterpart. The loop below skips nullKey, so these
        // get no fluid.
        addNullLink(Block2.keyBq);
        addNullLink(Block2.keyAS);
        addNullLink(Block2.keyAX);
        addNullLink(Block2.keyAT);
        addNullLink(Block2.keyAU);
        addNullLink(Block2.keyAW);
        // every underwater target counts as water-filled
        for (Block2 key : BlockMap.blockMapO.listBlocks()) {
            // The comparison is by reference, which matches because addNullLink stores the same
            // nullKey object.
            if (key != Block2.nullKey) keyToFluid.put(key, Fluids.f_76193_);
        }
    }

    public static void addUnderwaterVariant(Block2 key) {
        // stateOf throws MPB1 for an unregistered key, so the key must already exist. The new
        // key's name is the key's path plus "_uw", and a second call for the same key hits MPB3.
        Block2 uwKey = BlockKeyRegistry.keyNamed(BlockKeyRegistry.stateOf(key).m_61124_(BlockStateProperties.f_61362_, true),
                key.getPath() + "_uw");
        BlockMap.blockMapO.register(key.getPath(), uwKey);
    }

    public static void addWaterloggedVariant(Block2 key, boolean isFull, boolean isDouble) {
        // Same as addUnderwaterVariant, but the new key is also flagged in waterloggedKeys. Only
        // the key is used from the arguments.
        Block2 uwKey = BlockKeyRegistry.keyNamed(BlockKeyRegistry.stateOf(key).m_61124_(BlockStateProperties.f_61362_, true),
                key.getPath() + "_uw");
        waterloggedKeys.add(uwKey);
        BlockMap.blockMapO.register(key.getPath(), uwKey);
    }

    public static void addNullLink(Block2 key) {
        BlockMap.blockMapO.register(key.getPath(), Block2.nullKey);
    }

    /**
     * blockMapQ maps the slab back to key0. blockMapT or blockMapU maps key0 forward to its top or
     * bottom slab, so each key0 holds one slab per half.
     */
    private static Block2 addSlabVariant(Block2 key0, BlockState blockState, boolean state) {
        String suffix = "_bottom";
        if (state) suffix = "_top";
        Block2 key = BlockKeyRegistry.keyNamed(blockState.m_61124_(SlabBlock.f_56353_, (state ? SlabType.TOP : SlabType.BOTTOM)),
                ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString() + suffix);
        BlockMap.blockMapQ.register(key.getPath(), key0);
        if (state) BlockMap.blockMapT.register(key0.getPath(), key);
        else BlockMap.blockMapU.register(key0.getPath(), key);
        addUnderwaterVariant(key);
        return key;
    }

    /**
     * Both halves are filled dry first, then linked to their waterlogged states through blockMapO.
     * The main key points to the bottom map in blockMapR and the top map in blockMapS. Every stair
     * key and its default resolve back to keyMain in blockMapQ.
     */
    private static void registerFacingGroup(Block2 keyMain,
                                            FacingMap bottomMap,
                                            FacingMap topMap,
                                            Block defaultBlock) {
        mapHalfFacing(bottomMap, defaultBlock, false, false);
        mapHalfFacing(topMap, defaultBlock, true, false);
        mapWithHalf(bottomMap, defaultBlock, false);
        mapWithHalf(topMap, defaultBlock, true);
        BlockMap.blockMapR.register(keyMain.getPath(), bottomMap);
        BlockMap.blockMapS.register(keyMain.getPath(), topMap);
        for (Block2 key : bottomMap.listBlocks()) {
            BlockMap.blockMapQ.register(key.getPath(), keyMain);
            // Registering the default as well lets a lookup starting from either form reach
            // keyMain.
            Block2 key2 = BlockMap.findDefault(key, false);
            BlockMap.blockMapQ.register(key2.getPath(), keyMain);
        }
        for (Block2 key : topMap.listBlocks()) {
            BlockMap.blockMapQ.register(key.getPath(), keyMain);
            Block2 key2 = BlockMap.findDefault(key, false);
            BlockMap.blockMapQ.register(key2.getPath(), keyMain);
        }
    }

    private static Block2 addUpperVariant(Block2 lowerKey, BlockState upperState) {
        Block2 upperKey = BlockKeyRegistry.keyWaterlogged(upperState, true, false);
        BlockMap.blockMapV.register(lowerKey.getPath(), upperKey);
        BlockMap.blockMapQ.register(upperKey.getPath(), lowerKey);
        addWaterloggedVariant(upperKey, true, false);
        return upperKey;
    }

    private static Block2 keyWithFluid(BlockState blockState, String key, Fluid fluid) {
        Block2 bkey = keyNamed(blockState, key);
        keyToFluid.put(bkey, fluid);
        return bkey;
    }

    /**
     * The key is named after the block's registry id and always added to waterloggedKeys, whatever
     * the flags say.
     */
    private static Block2 keyWaterlogged(BlockState blockState, boolean defaultIsFull, boolean waterlog) {
        Block2 bkey = keyFromBlock(blockState);
        waterloggedKeys.add(bkey);
        return bkey;
    }

    private static Block2 keyOptionalWaterlogged(BlockState blockState, String key, boolean defaultIsFull, boolean waterlog) {
        Block2 bkey = keyNamed(blockState, key);
        if (defaultIsFull) waterloggedKeys.add(bkey);
        return bkey;
    }

    private static Block2 slabKey(BlockState blockState, boolean upper) {
        String suffix = "_bottom";
        if (upper) suffix = "_top";
        // Uses the half property rather than the slab type, unlike addSlabVariant. The suffix rule
        // is the same.
        return keyNamed(blockState.m_61124_(BlockStateProperties.f_61402_, (upper ? Half.TOP : Half.BOTTOM)),
                ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString() + suffix);
    }

    private static Block2 keyFromBlock(BlockState blockState) {
        // Two states of one block cannot both use this helper, because they would produce the same
        // key and hit MPB3.
        return keyNamed(blockState, ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString());
    }

    private static Block2 keyNamed(BlockState blockState, String key) {
        // The namespace is always the block's registry id. The second argument becomes the key's
        // name within it.
        return createKey(blockState, ForgeRegistries.BLOCKS.getKey(blockState.m_60734_()).toString(), key);
    }

    private static Block2 createKey(BlockState blockState, String namespace, String key) {
        Block2 bkey = new Block2(namespace, key);
        // The first key made for a state wins the reverse lookup. Later keys for an equal state,
        // such as the "_moving" fluid keys, are still added to keyToState, but keyOf on that state
        // keeps returning the first key.
        if (!blockToKey.containsKey(blockState)) blockToKey.put(blockState, bkey);
        // Key identity must be unique: making the same namespace/key pair twice reports MPB3 and
        // throws. Calling addUnderwaterVariant twice on one key, for example, fails here.
        if (keyToState.containsKey(bkey)) {
            ModErrorReporter.createErrorReport("MPB3", null, bkey.getKey());
            throw new RuntimeException("MPB3");
        }
        keyToState.put(bkey, blockState);
        return bkey;
    }

    private static void mapHorizontalFacing(FacingMap facingMap,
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

    private static void mapFourFacing(FacingMap facingMap,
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

    private static void mapVines(FacingMap facingMap,
                                 Block block,
                                 @Nullable List<Direction> directionsToExclude) {
        // Each listed direction gets the state with only that face set true. A null list means all
        // six directions.
        List<Direction> testDirections = directionsToExclude != null ? directionsToExclude : Arrays.asList(Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH);
        for (Direction direction : testDirections) {
            facingMap.setSide(convertDirection(direction), keyOf(
                    block.m_49966_().m_61124_(VineBlock.f_57838_.get(direction), true)
            ));
        }
    }

    private static void mapHalfFacing(FacingMap facingMap,
                                      Block block,
                                      boolean state,
                                      boolean waterlogged) {
        // The top-half map uses Half.TOP and the bottom-half map uses Half.BOTTOM. Each side is
        // keyed through keyOf, so states seen earlier reuse their keys.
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

    private static void mapWithHalf(FacingMap acceptorMap,
                                    Block block,
                                    boolean state) {
        // A throwaway map of the waterlogged states for the same half. Only its per-side keys
        // survive, via the blockMapO links.
        FacingMap generatedMap = new FacingMap();
        mapHalfFacing(generatedMap, block, state, true);
        linkDirectionalMaps(acceptorMap, generatedMap);
    }

    private static void mapDirectionalWaterlog(FacingMap acceptorMap,
                                               Block block) {
        FacingMap generatedMap = new FacingMap();
        mapCompass(generatedMap, block, true);
        linkDirectionalMaps(acceptorMap, generatedMap);
    }

    private static void linkDirectionalMaps(FacingMap acceptorMap,
                                            FacingMap sourceMap) {
        // Links are made from the acceptor's resolved default on each horizontal side to the
        // source key on the same side. Only the four horizontal sides are linked.
        BlockMap.blockMapO
                .register(acceptorMap.getSide(Direction2.NORTH).resolveDefault().getPath(), sourceMap.getSide(Direction2.NORTH))
                .register(acceptorMap.getSide(Direction2.EAST).resolveDefault().getPath(), sourceMap.getSide(Direction2.EAST))
                .register(acceptorMap.getSide(Direction2.SOUTH).resolveDefault().getPath(), sourceMap.getSide(Direction2.SOUTH))
                .register(acceptorMap.getSide(Direction2.WEST).resolveDefault().getPath(), sourceMap.getSide(Direction2.WEST));
    }

    private static void mapCompass(FacingMap facingMap,
                                   Block block,
                                   boolean waterlogged) {
        // Vertical sides are never set here; registerDirectionalMaps fills them separately for
        // facingMapE.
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

    private static Block2 entityKey(EntityType<?> entityType) {
        // Plain entity keys always carry meta 1 and no base.
        return entityKeyWithMeta(entityType, 1, null);
    }

    private static Block2 entityKeyWithMeta(EntityType<?> entityType, int meta, @Nullable Block2 baseKey) {
        String name = ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString();
        // The name is the entity's registry id and the key name appends "_meta". An id "a:b" with
        // meta 2 gives "a:b_2". These keys are never put in keyToState, so stateOf on them throws
        // MPB1.
        Block2 key = new Block2(name, name + "_" + meta);
        keyToName.put(key, name);
        keyToMeta.put(key, meta);
        if (baseKey != null) keyToBase.put(key, baseKey);
        return key;
    }

    private static Block2 entityBlockKey(EntityType<?> entityType) {
        String name = ForgeRegistries.ENTITY_TYPES.getKey(entityType).toString();
        // All entity-block keys share one block state. blockToKey therefore keeps only the first
        // (keyAP), and keyOf on that state never returns the others.
        Block2 bkey = BlockKeyRegistry.keyNamed(Blocks.f_50085_.m_49966_(), name);
        keyToEntityName.put(bkey, name);
        return bkey;
    }

    /**
     * Runs last in registerAll, after all keys and block maps are in place.
     */
    public static void initHandlers() {
        ProducerFactory.sourceProducerA = new LowLightSpawnRule();
        ProducerFactory.sourceProducerB = new HighLightSpawnRule();
    }
}
