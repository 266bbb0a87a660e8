/*
 * Keeps a thread-safe map from string keys to BlockSets and groups blocks into shared named tables
 * such as AIR, WATER, SOLID and the speleothem sets. initEmpty must run before initRegistry,
 * because initRegistry merges FACINGS, SIDE_FACINGS, TOP_SOURCES and BOTTOM_SOURCES, and mergeFrom
 * on a null table throws. The Block2 fields and DirectionalKeys.CHEST that initRegistry reads must
 * also be set first. As a BlockSet, it resolves by looking up the context's name in its table and
 * delegating to the entry found.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

public class Fluid2 extends BlockSet {

    public static Fluid2 AIR;
    public static Fluid2 WATER;
    public static Fluid2 LAVA;
    public static Fluid2 EMPTY;

    public static Fluid2 LEAVES;
    public static Fluid2 fluidF;
    public static Fluid2 LEAF_PRIMERS;
    public static Fluid2 SOLID;

    public static Fluid2 fluidI;
    public static Fluid2 fluidJ;
    public static Fluid2 SLABS;
    public static Fluid2 SPELEOTHEMS;
    public static Fluid2 SPELEOTHEMS_THIN;
    public static Fluid2 SPELEOTHEMS_LARGE;

    public static Fluid2 fluidO;
    public static Fluid2 PRESERVED;

    public static Fluid2 TWIN_BLOCKS;
    public static Fluid2 FACINGS;
    public static Fluid2 SIDE_FACINGS;
    public static Fluid2 TOP_SOURCES;
    public static Fluid2 BOTTOM_SOURCES;
    public static Fluid2 COUNTERPARTS;

    /**
     * ConcurrentHashMap rejects null keys and values, so registering a null set or resolving with
     * a null name throws NullPointerException.
     */
    private final ConcurrentMap<String, BlockSet> table = new ConcurrentHashMap<>();

    /**
     * Starts these tables empty. Anything registered into them before initRegistry is copied into
     * fluidJ and SLABS; later additions are not, because mergeFrom copies entries once.
     */
    public static void initEmpty() {
        TWIN_BLOCKS = new Fluid2();
        FACINGS = new Fluid2();
        SIDE_FACINGS = new Fluid2();
        TOP_SOURCES = new Fluid2();
        BOTTOM_SOURCES = new Fluid2();
        COUNTERPARTS = new Fluid2();
        fluidO = new Fluid2();
    }

    public static void initRegistry() {
        AIR = new Fluid2()
                .registerByBlock(Block2.AIR)
                .registerByBlock(Block2.CAVE_AIR)
        ;
        WATER = new Fluid2()
                .registerByBlock(Block2.WATER)
                .registerByBlock(Block2.WATER_MOVING)
        ;
        LAVA = new Fluid2()
                .registerByBlock(Block2.blockAo)
                .registerByBlock(Block2.blockAp)
        ;

        LEAVES = new Fluid2()
                .registerByBlock(Block2.ACACIA_LEAVES)
                .registerByBlock(Block2.BIRCH_LEAVES)
        ;
        fluidF = new Fluid2()
                .registerByBlock(Block2.AIR)
                .registerByBlock(Block2.CAVE_AIR)
                .registerByBlock(Block2.SANDSTONE)
                .registerByBlock(Block2.WATER)
                .registerByBlock(Block2.WATER_MOVING)
                .mergeFrom(LEAVES)
        ;
        LEAF_PRIMERS = new Fluid2()
                .registerByBlock(Block2.specialLeafPrimerAKey)
                .registerByBlock(Block2.specialLeafPrimerBKey)
        ;

        fluidI = new Fluid2()
                .registerByBlock(Block2.DIRT)
                .registerByBlock(Block2.GRASS)
        ;
        // Key forms differ by table: registerByBlock stores the full namespace:path key, while
        // SOLID and the speleothem tables below use the path alone, so lookups must use the
        // matching form.
        SOLID = new Fluid2()
                .register(Block2.STONE.getPath(), Block2.STONE)
                .register(Block2.DEEPSLATE.getPath(), Block2.DEEPSLATE)
                .register(Block2.GRANITE.getPath(), Block2.GRANITE)
                .register(Block2.DIORITE.getPath(), Block2.DIORITE)
                .register(Block2.ANDESITE.getPath(), Block2.ANDESITE)
        ;
        // Each speleothem table maps a base stone's path to a replacement block; DEEPSLATE has no
        // entry, so a lookup for its path returns null.
        SPELEOTHEMS = new Fluid2()
                .register(Block2.STONE.getPath(), Block2.blockBt)
                .register(Block2.GRANITE.getPath(), Block2.blockBu)
                .register(Block2.DIORITE.getPath(), Block2.blockBv)
                .register(Block2.ANDESITE.getPath(), Block2.blockBw)
        ;
        SPELEOTHEMS_THIN = new Fluid2()
                .register(Block2.STONE.getPath(), Block2.blockBB)
                .register(Block2.GRANITE.getPath(), Block2.blockBC)
                .register(Block2.DIORITE.getPath(), Block2.blockBD)
                .register(Block2.ANDESITE.getPath(), Block2.blockBE)
        ;
        SPELEOTHEMS_LARGE = new Fluid2()
                .register(Block2.STONE.getPath(), Block2.blockBx)
                .register(Block2.GRANITE.getPath(), Block2.blockBy)
                .register(Block2.DIORITE.getPath(), Block2.blockBz)
                .register(Block2.ANDESITE.getPath(), Block2.blockBA)
        ;
        fluidJ = new Fluid2()
                .mergeFrom(FACINGS)
                .mergeFrom(SIDE_FACINGS)
        ;
        SLABS = new Fluid2()
                .mergeFrom(TOP_SOURCES)
                .mergeFrom(BOTTOM_SOURCES)
        ;
        // EMPTY is a merged copy, so it holds AIR, WATER, LAVA and LEAF_PRIMERS as they stand at
        // this point.
        EMPTY = new Fluid2()
                .mergeFrom(AIR)
                .mergeFrom(WATER)
                .mergeFrom(LAVA)
                .mergeFrom(LEAF_PRIMERS)
        ;

        // Registers SIGN plus every block the CHEST map lists, each keyed by its path.
        PRESERVED = new Fluid2().register(Block2.SIGN.getPath(), Block2.SIGN);
        for (Block2 directionKey : DirectionalKeys.CHEST.listBlocks()) {
            PRESERVED.register(directionKey.getPath(), directionKey);
        }
    }

    /**
     * Looks up the block's path in fluidO and takes that entry's default; an unmapped path gives
     * null. With isMix, a WATER result becomes WATER_MOVING.
     */
    public static Block2 findDefault(Block2 block, boolean isMix) {
        BlockSet mapped = (fluidO.get(block.getPath()));
        Block2 entry = null;
        if (mapped != null) {
            entry = mapped.resolveDefault();
        }
        if (isMix && entry == Block2.WATER) {
            entry = Block2.WATER_MOVING;
        }
        return entry;
    }

    /**
     * Maps each block without the isMix swap and drops nulls, then appends one WATER_MOVING if any
     * WATER was found. For example, two blocks that both map to WATER give [WATER, WATER,
     * WATER_MOVING].
     */
    public static List<Block2> findDefaults(List<Block2> blocks, boolean isMix) {
        List<Block2> defaults = new ArrayList<>();
        for (Block2 block : blocks) {
            Block2 entry = findDefault(block, false);
            if (entry != null) {
                defaults.add(entry);
            }
        }
        if (isMix && defaults.contains(Block2.WATER)) {
            defaults.add(Block2.WATER_MOVING);
        }
        return defaults;
    }

    /**
     * Derives the same key as registerByBlock from a default resolve; a set that resolves to null
     * throws NullPointerException here, and an existing key is overwritten.
     */
    public Fluid2 register(BlockSet blockSet) {
        this.table.put(blockSet.resolve(new ModifierData(0.0), null).getKey(), blockSet);
        return this;
    }

    public Fluid2 registerByBlock(BlockSet blockSet) {
        this.table.put(blockSet.resolveDefault().getKey(), blockSet);
        return this;
    }

    public Fluid2 registerAll(List<? extends BlockSet> blockSets) {
        for (BlockSet blockSet : blockSets) {
            this.registerByBlock(blockSet);
        }
        return this;
    }

    public Fluid2 register(String key, BlockSet blockSet) {
        this.table.put(key, blockSet);
        return this;
    }

    public Fluid2 mergeFrom(Fluid2 other) {
        for (String key : other.table.keySet()) {
            this.table.put(key, other.table.get(key));
        }
        return this;
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller uses
     * the result.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockSet> T get(String key) {
        return (T) this.table.get(key);
    }

    public boolean containsKey(String key) {
        return this.table.containsKey(key);
    }

    @Override
    public List<Block2> listBlocks() {
        List<Block2> blocks = new ArrayList<>();
        for (BlockSet blockSet : this.table.values()) {
            blocks.addAll(blockSet.listBlocks());
        }
        return blocks;
    }

    /**
     * Compares stored sets directly with equals, so it finds a Block2 registered as itself but not
     * blocks nested inside other sets; containsBlock flattens through listBlocks to catch those.
     */
    public boolean containsValue(Block2 value) {
        return this.table.containsValue(value);
    }

    public boolean containsBlock(Block2 block) {
        return this.listBlocks().contains(block);
    }

    /**
     * Uses context.getName() as the key, so the position never affects which entry is chosen.
     */
    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        BlockSet blockSet = this.table.get(context.getName());
        if (blockSet == null) {
            return null;
        }
        return blockSet.resolve(context, position);
    }
}
