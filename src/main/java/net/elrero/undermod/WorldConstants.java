/*
 * Compile-time constants for world bounds, cell sizes, limits and timings. Each is a static final
 * primitive set from a constant expression, so javac copies its value into every class that reads
 * it, and changing one means recompiling those readers.
 */
package net.elrero.undermod;

public class WorldConstants {

    public static final boolean FLAG_A = false;
    public static final boolean FLAG_B = false;
    public static final boolean FLAG_C = false;
    public static final boolean FLAG_D = false;
    public static final boolean FLAG_E = false;
    public static final boolean FLAG_F = false;
    public static final boolean FLAG_G = false;

    public static final int MIN_WORLD_Y = -64;
    public static final int MAX_BUILD_Y = 255;

    /**
     * MIN_WORLD_Y plus WORLD_HEIGHT is 256, one above MAX_BUILD_Y.
     */
    public static final int WORLD_HEIGHT = 320;
    public static final int SEA_LEVEL = 63;

    public static final int CELL_SIZE_X = 16;
    public static final int CELL_SIZE_Y = 16;
    public static final int CELL_SIZE_Z = 16;

    public static final int OFFSET_X = 0;
    public static final int OFFSET_Z = 0;

    public static final int CACHE_CAPACITY = 64*32;	// 2048
    public static final int LAYER_COUNT = 27;		// 3^3
    public static final int ITERATIONS = 7;
    /**
     * One above MIN_WORLD_Y.
     */
    public static final int MIN_Y_OFFSET = -63;

    /**
     * Both sit 60 below their base: 256 - 60 = 196 and 320 - 60 = 260.
     */
    public static final int PLACEMENT_LIMIT = 256-60;
    public static final int PLACEMENT_MAX = WORLD_HEIGHT - 60;

    public static final int LIMIT_SMALL = 1024;
    public static final int LIMIT_LARGE = 1024*16;

    /**
     * Half of each limit, negated: -512 and -8192.
     */
    public static final int RANGE_NEG_A = -LIMIT_SMALL/2;
    public static final int RANGE_NEG_B = -LIMIT_LARGE/2;

    public static final float SCALE_A = 8.0f;
    public static final float SCALE_B = 64.0f;

    public static final int BATCH_SIZE = 32;
    public static final int SPACING = 8;
    public static final int STEP = 1;
    public static final int DEPTH = 4;
    public static final int HEIGHT_LIMIT = 12;

    public static final long TIME_A = 45000L;
    public static final long TIME_B = 140000L;

    public static final int BASE_INDEX = 0;
    public static final int COUNT_A = 20;
    public static final int COUNT_B = 10;

    public static final int THRESHOLD = -25;
    public static final int RANGE = 15;

    public static final int DURATION = 60;
    public static final int PERIOD = 10;


}
