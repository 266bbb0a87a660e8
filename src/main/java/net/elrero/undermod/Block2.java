/*
 * Names one block by a namespace and a path joined as "namespace:path", and is the simplest
 * BlockSet: resolving it in any context or at any position gives the block itself. The public
 * static fields are a registry of shared instances. This class never assigns them, so each reads
 * null until set, and Fluid2.initRegistry reads several of them, so they must be filled before it
 * runs. Equality and matching differ: equals and hashCode go by the joined key, while
 * containsSame, and matchesAny with paths, compare references. Two separately built blocks with
 * the same key are therefore equal yet don't match each other there.
 */
package net.elrero.undermod;

import java.util.List;

public class Block2 extends BlockSet {

    public static final String uniqueTag = "unique";

    public static Block2 nullKey;
    public static Block2 specialLeafPrimerAKey;
    public static Block2 specialLeafPrimerBKey;

    public static Block2 AIR;
    public static Block2 CAVE_AIR;
    public static Block2 DIRT;
    public static Block2 COARSE_DIRT;

    public static Block2 GRASS;
    public static Block2 GRAVEL;

    public static Block2 STONE;
    public static Block2 DEEPSLATE;
    public static Block2 GRANITE;
    public static Block2 DIORITE;
    public static Block2 ANDESITE;

    public static Block2 keyP;

    public static Block2 STONE_BRICKS;
    public static Block2 CRACKED_STONE_BRICKS;
    public static Block2 MOSSY_STONE_BRICKS;

    public static Block2 STONE_BRICK_SLAB_TOP;
    public static Block2 STONE_BRICK_SLAB_BOTTOM;
    public static Block2 SANDSTONE;
    public static Block2 keyW;
    public static Block2 keyX;
    public static Block2 keyY;
    public static Block2 keyZ;

    public static Block2 keyUpperA;

    public static Block2 keyUpperB;
    public static Block2 keyUpperC;
    public static Block2 keyUpperD;

    public static Block2 BIRCH_PLANKS;
    public static Block2 keyUpperF;
    public static Block2 keyUpperG;

    public static Block2 keyUpperH;

    public static Block2 OAK_PLANKS;
    public static Block2 keyUpperJ;
    public static Block2 keyUpperK;

    public static Block2 OAK_FENCE;
    public static Block2 DARK_OAK_PLANKS;
    public static Block2 keyUpperN;

    public static Block2 keyUpperO;
    public static Block2 DARK_OAK_FENCE;

    public static Block2 ACACIA_PLANKS;
    public static Block2 keyUpperR;
    public static Block2 keyUpperS;
    public static Block2 keyUpperT;
    public static Block2 SAND;
    public static Block2 GLASS;
    public static Block2 TERRACOTTA;
    public static Block2 OBSIDIAN;
    public static Block2 COBBLESTONE;
    public static Block2 MOSSY_STONE;

    public static Block2 keyAa;
    public static Block2 keyAb;
    public static Block2 COBBLESTONE_WALL;
    public static Block2 GOLD_BLOCK;
    public static Block2 REDSTONE_BLOCK;
    public static Block2 LAPIS_BLOCK;
    public static Block2 GLOWSTONE;
    public static Block2 COAL_ORE;
    public static Block2 IRON_ORE;
    public static Block2 keyAj;
    public static Block2 DIAMOND_ORE;
    public static Block2 ICE;
    public static Block2 WATER;
    public static Block2 WATER_MOVING;
    public static Block2 blockAo;
    public static Block2 blockAp;
    public static Block2 ACACIA_LOG;
    public static Block2 ACACIA_LEAVES;
    public static Block2 BIRCH_LEAVES;
    public static Block2 MUSHROOM_STEM;
    public static Block2 BROWN_MUSHROOM_BLOCK;
    public static Block2 keyAv;
    public static Block2 BROWN_MUSHROOM;
    public static Block2 BLACK_VEIL;
    public static Block2 HONEY_BLOCK;
    public static Block2 MELON;

    public static Block2 PUMPKIN;
    public static Block2 FLOWER_POT;
    public static Block2 QUARTZ_PILLAR;
    public static Block2 keyAD;
    public static Block2 CHAIN;
    public static Block2 COBWEB;
    public static Block2 keyAG;
    public static Block2 CRAFTING_TABLE;
    public static Block2 SIGN;
    public static Block2 TORCH;
    public static Block2 keyAK;
    public static Block2 HANGING_LANTERN;
    public static Block2 SEA_PICKLE;
    public static Block2 PLAYER_HEAD;
    public static Block2 SKELETON_SKULL;
    public static Block2 CAVE_SPIDER_SPAWNER;
    public static Block2 ZOMBIE_SPAWNER;
    public static Block2 PILLAGER_SPAWNER;
    public static Block2 VILLAGER;
    public static Block2 PILLAGER;
    public static Block2 VINDICATOR;
    public static Block2 ZOMBIE_VILLAGER;
    public static Block2 WITCH;
    public static Block2 keyAX;
    public static Block2 PUFFERFISH;
    public static Block2 DROWNED;

    public static Block2 SQUID;
    public static Block2 GUARDIAN;
    public static Block2 FILL;
    public static Block2 SURFACE;
    public static Block2 SMALL_BARREL;
    public static Block2 COBBLESTONE_ERODED;
    public static Block2 keyBg;
    public static Block2 keyBh;
    public static Block2 STONE_BRICKS_ERODED;
    public static Block2 STONE_BRICKS_ERODED_CRACKED;
    public static Block2 STONE_BRICKS_ERODED_MOLD;
    public static Block2 STONE_BRICKS_ERODED_HOLE;
    public static Block2 keyBm;
    public static Block2 keyBn;
    public static Block2 FILTH_BLOCK;
    public static Block2 FILTH_HALF;
    public static Block2 RAT;
    public static Block2 LEECH;
    public static Block2 LEECH_SECOND;
    public static Block2 blockBt;
    public static Block2 blockBu;
    public static Block2 blockBv;
    public static Block2 blockBw;
    public static Block2 blockBx;
    public static Block2 blockBy;
    public static Block2 blockBz;

    public static Block2 blockBA;
    public static Block2 blockBB;
    public static Block2 blockBC;
    public static Block2 blockBD;
    public static Block2 blockBE;

    /**
     * Both parts are kept as given, so a path containing ':' still builds a key but an ambiguous
     * one: namespace "a" with path "b:c" and namespace "a:b" with path "c" both give "a:b:c" and
     * so are equal.
     */
    private final String namespace;
    private final String path;
    private final String key;
    private final int hash;

    /**
     * Builds the key once and caches its String hash, so hashCode does no work; a null namespace
     * or path puts the text "null" into the key rather than failing here.
     */
    public Block2(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
        this.key = namespace + ":" + path;
        this.hash = key.hashCode();
    }

    public String getKey() {
        return key;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    /**
     * A plain block needs no context or position, so it resolves to itself; this is also why the
     * inherited listBlocks yields a one-element list holding it.
     */
    @Override
    public Block2 resolve(ModifierData context, BlockVector position) {
        return this;
    }

    /**
     * Compares namespaces only, so any two blocks sharing a namespace match whatever their paths;
     * a null other throws NullPointerException.
     */
    public boolean hasSameNamespace(Block2 other) {
        return this.namespace.equals(other.namespace);
    }

    public boolean hasSamePath(Block2 other) {
        return this.path.equals(other.path);
    }

    /**
     * Chooses the test: with includePaths true a candidate must be this very instance, otherwise a
     * shared namespace is enough. For example, with candidates [a:x], block a:y passes with false
     * and fails with true.
     */
    public boolean matchesAny(List<Block2> candidates, boolean includePaths) {
        return includePaths ? containsSame(candidates) : hasNamespaceIn(candidates);
    }

    /**
     * Linear scan that stops at the first namespace hit; an empty list gives false.
     */
    public boolean hasNamespaceIn(List<Block2> candidates) {
        for (Block2 candidate : candidates) {
            if (this.getNamespace().equals(candidate.getNamespace())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses reference comparison, not equals, so only the shared instance itself is found and a new
     * Block2 with an equal key is not; an empty list gives false.
     */
    public boolean containsSame(List<Block2> candidates) {
        for (Block2 candidate : candidates) {
            if (this == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Agrees with equals because both come from the same key, which keeps Block2 usable as a
     * hash-map key.
     */
    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * Requires exactly the same class, so a subclass instance never equals a Block2 even with the
     * same key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Block2 other = (Block2) obj;
        return key.equals(other.key);
    }
}
