package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;

/**
 * A string-keyed table of block sets; resolve picks the entry named by the context, so it acts
 * both as a lookup and as a provider.
 */
public class Fluid2 extends BlockSet {

    public static Fluid2 fluidA;
    public static Fluid2 fluidB;
    public static Fluid2 fluidC;
    public static Fluid2 fluidD;

    public static Fluid2 fluidE;
    public static Fluid2 fluidF;
    public static Fluid2 fluidG;
    public static Fluid2 fluidH;

    public static Fluid2 fluidI;
    public static Fluid2 fluidJ;
    public static Fluid2 fluidK;
    public static Fluid2 fluidL;
    public static Fluid2 fluidM;
    public static Fluid2 fluidN;

    public static Fluid2 fluidO;
    public static Fluid2 fluidP;

    public static Fluid2 fluidQ;
    public static Fluid2 fluidR;
    public static Fluid2 fluidS;
    public static Fluid2 fluidT;
    public static Fluid2 fluidU;
    public static Fluid2 fluidV;

    private final ConcurrentMap<String, BlockSet> table = new ConcurrentHashMap<>();

    /**
     * These instances start empty; initRegistry merges fluidR, fluidS, fluidT and fluidU, so this
     * must run first or those merges throw on null.
     */
    public static void initEmpty() {
        fluidQ = new Fluid2();
        fluidR = new Fluid2();
        fluidS = new Fluid2();
        fluidT = new Fluid2();
        fluidU = new Fluid2();
        fluidV = new Fluid2();
        fluidO = new Fluid2();
    }

    /**
     * Order matters: fluidE is built before fluidF merges it, and fluidA, fluidB, fluidC and
     * fluidG before fluidD. Every referenced Block2 field and DirectionalKeys.keysB must already
     * be assigned.
     */
    public static void initRegistry() {
        fluidA = new Fluid2()
                .registerByBlock(Block2.blockE)
                .registerByBlock(Block2.blockF)
        ;
        fluidB = new Fluid2()
                .registerByBlock(Block2.blockAm)
                .registerByBlock(Block2.blockAn)
        ;
        fluidC = new Fluid2()
                .registerByBlock(Block2.blockAo)
                .registerByBlock(Block2.blockAp)
        ;

        fluidE = new Fluid2()
                .registerByBlock(Block2.blockAr)
                .registerByBlock(Block2.blockAs)
        ;
        fluidF = new Fluid2()
                .registerByBlock(Block2.blockE)
                .registerByBlock(Block2.blockF)
                .registerByBlock(Block2.blockV)
                .registerByBlock(Block2.blockAm)
                .registerByBlock(Block2.blockAn)
                .mergeFrom(fluidE)
        ;
        fluidG = new Fluid2()
                .registerByBlock(Block2.blockC)
                .registerByBlock(Block2.blockD)
        ;

        fluidI = new Fluid2()
                .registerByBlock(Block2.blockG)
                .registerByBlock(Block2.blockI)
        ;
        // These tables are keyed by the path of a source block, so fluidL, fluidM and fluidN map
        // the same path keys to other blocks; fluidL has no entry for blockL's path.
        fluidH = new Fluid2()
                .register(Block2.blockK.getPath(), Block2.blockK)
                .register(Block2.blockL.getPath(), Block2.blockL)
                .register(Block2.blockM.getPath(), Block2.blockM)
                .register(Block2.blockN.getPath(), Block2.blockN)
                .register(Block2.blockO.getPath(), Block2.blockO)
        ;
        fluidL = new Fluid2()
                .register(Block2.blockK.getPath(), Block2.blockBt)
                .register(Block2.blockM.getPath(), Block2.blockBu)
                .register(Block2.blockN.getPath(), Block2.blockBv)
                .register(Block2.blockO.getPath(), Block2.blockBw)
        ;
        fluidM = new Fluid2()
                .register(Block2.blockK.getPath(), Block2.blockBB)
                .register(Block2.blockM.getPath(), Block2.blockBC)
                .register(Block2.blockN.getPath(), Block2.blockBD)
                .register(Block2.blockO.getPath(), Block2.blockBE)
        ;
        fluidN = new Fluid2()
                .register(Block2.blockK.getPath(), Block2.blockBx)
                .register(Block2.blockM.getPath(), Block2.blockBy)
                .register(Block2.blockN.getPath(), Block2.blockBz)
                .register(Block2.blockO.getPath(), Block2.blockBA)
        ;
        fluidJ = new Fluid2()
                .mergeFrom(fluidR)
                .mergeFrom(fluidS)
        ;
        fluidK = new Fluid2()
                .mergeFrom(fluidT)
                .mergeFrom(fluidU)
        ;
        fluidD = new Fluid2()
                .mergeFrom(fluidA)
                .mergeFrom(fluidB)
                .mergeFrom(fluidC)
                .mergeFrom(fluidG)
        ;

        fluidP = new Fluid2().register(Block2.blockAI.getPath(), Block2.blockAI);
        for (Block2 directionKey : DirectionalKeys.keysB.listBlocks()) {
            fluidP.register(directionKey.getPath(), directionKey);
        }
    }

    /**
     * Looks up fluidO by the block's path; returns null when no entry exists. With isMix a blockAm
     * result is swapped for blockAn.
     */
    public static Block2 findDefault(Block2 block, boolean isMix) {
        BlockSet mapped = (fluidO.get(block.getPath()));
        Block2 entry = null;
        if (mapped != null) {
            entry = mapped.resolveDefault();
        }
        if (isMix && entry == Block2.blockAm) {
            entry = Block2.blockAn;
        }
        return entry;
    }

    /**
     * Unlike findDefault, blockAm is kept and blockAn is appended once, so a mix yields both.
     * Unmapped blocks are dropped, so the result can be shorter than the input.
     */
    public static List<Block2> findDefaults(List<Block2> blocks, boolean isMix) {
        List<Block2> defaults = new ArrayList<>();
        for (Block2 block : blocks) {
            Block2 entry = findDefault(block, false);
            if (entry != null) {
                defaults.add(entry);
            }
        }
        if (isMix && defaults.contains(Block2.blockAm)) {
            defaults.add(Block2.blockAn);
        }
        return defaults;
    }

    /**
     * Keyed by the key of whatever resolves with value 0.0 and no position; a null result throws
     * here.
     */
    public Fluid2 register(BlockSet blockSet) {
        this.table.put(blockSet.resolve(new RuleContext(0.0), null).getKey(), blockSet);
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

    /**
     * Entries from other overwrite existing ones with the same key; later merges win.
     */
    public Fluid2 mergeFrom(Fluid2 other) {
        for (String key : other.table.keySet()) {
            this.table.put(key, other.table.get(key));
        }
        return this;
    }

    @Nullable
    public BlockSet get(String key) {
        return this.table.get(key);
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

    public boolean containsValue(Block2 value) {
        return this.table.containsValue(value);
    }

    public boolean containsBlock(Block2 block) {
        return this.listBlocks().contains(block);
    }

    @Nullable
    @Override
    public Block2 resolve(RuleContext context, @Nullable BiomeContext position) {
        // The context name selects the entry; an unknown name gives null rather than a fallback.
        BlockSet blockSet = this.table.get(context.getName());
        if (blockSet == null) {
            return null;
        }
        return blockSet.resolve(context, position);
    }
}
