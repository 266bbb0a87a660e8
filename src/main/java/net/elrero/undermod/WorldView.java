/*
 * Read-only view of the world and generator state for the mod: time, rules, dimension, difficulty,
 * block tags and neighbours, light, redstone power, hardness and height bounds, plus a tick hook.
 * The only default method, getSurfaceHeight, is built on getHardness.
 */
package net.elrero.undermod;

import java.util.Set;

import javax.annotation.Nonnull;

public interface WorldView {
    /**
     * Fixed tag strings shared through the interface; implementations and callers compare them as
     * plain strings.
     */
    public static final String TAG_A = "adc.bs";
    public static final String TAG_B = "adc.c";
    public static final String TAG_C = "adc.a";
    public static final String TAG_D = "adc.m";
    public static final String TAG_E = "adc.at";
    public static final String TAG_F = "adc.gf";
    public static final String TAG_G = "adc.ah";


    public static final String TAG_H = "adc.mt";
    public static final String TAG_I = "adc.nd";
    public static final String TAG_J = "adc.sg";
    public static final String TAG_K = "adc.rr";
    public static final String TAG_L = "adc.ss";

    public static final String TAG_M = "adc.w";

    /**
     * Implementations must never return null here; the same holds for getTags and getNeighbors.
     */
    @Nonnull
    WorldGenCache getStats();

    long getWorldTime();

    boolean hasRule(String ruleName);

    void tick();

    int getDimension();

    float getDifficulty();

    /**
     * An implementation with no tags for a position returns an empty set rather than null.
     */
    @Nonnull
    Set<String> getTags(MutableVec3i pos);

    @Nonnull
    Set<MutableVec3i> getNeighbors(MutableVec3i pos, int types);

    int getLightLevel(MutableVec3i pos);

    boolean isChunkLoaded(int chunkX, int chunkZ);

    boolean canMove(MutableVec3i pos, MutableVec3i dir, int limit);

    int getMaxHeight();

    int getMinHeight();

    int getPower(MutableVec3i pos, boolean strong);

    float getHardness(MutableVec3i pos, boolean flag);

    int getCount();

    /**
     * The surface height at a column, rounded down; getHardness gives it unrounded.
     */
    default int getSurfaceHeight(MutableVec3i pos, boolean floor) {
        // floorToInt rounds toward negative infinity, so 63.9 gives 63 and -0.5 gives -1.
        return MathUtils.floorToInt(getHardness(pos, floor));
    }
}
