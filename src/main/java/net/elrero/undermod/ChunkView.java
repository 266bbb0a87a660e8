package net.elrero.undermod;

import java.util.List;

/**
 * One chunk as the generator sees it: reads and writes block keys by position, fills containers
 * and signs. Positions are the chunk's grid cell (position) and the chunk coordinate itself
 * (origin, x and y planar, z the dimension index).
 */
public abstract class ChunkView {
    /**
     * Lowest and highest block y the generator writes; 260 layers, the height ChunkData holds.
     */
    public static final int MIN_Y = -63;
    public static final int MAX_Y = 196;
    /**
     * In the later pass a chunk may also touch the neighbouring chunks, one chunk each side.
     */
    private static final int OUTER_PADDING = 16;

    public static MutableVec3i chunkOf(MutableVec3i blockXZ) {
        // floorDiv rounds negatives down: block -1 lies in chunk -1, not 0. The third coordinate
        // passes through unchanged.
        return new MutableVec3i(Math.floorDiv(blockXZ.getX(), 16), Math.floorDiv(blockXZ.getY(), 16), blockXZ.getZ());
    }

    public static MutableVec3i chunkPosAt(int x, int z, int dimension) {
        return new MutableVec3i(Math.floorDiv(x, 16), Math.floorDiv(z, 16), dimension);
    }

    /**
     * The full-height box of chunk (chunkX, chunkZ), grown horizontally by padding blocks.
     */
    public static IntBoundingBox paddedBox(int chunkX, int chunkZ, int padding) {
        // Example: chunk (2, -1) with padding 16 spans x 16 to 63 and z -32 to 15, at full height.
        return new IntBoundingBox(chunkX * 16 - padding, MIN_Y, chunkZ * 16 - padding,
                chunkX * 16 + 15 + padding, MAX_Y, chunkZ * 16 + 15 + padding);
    }

    public static boolean isHeightValid(int y) {
        return y >= MIN_Y && y <= MAX_Y;
    }

    public static boolean isInHeightRange(BlockVector pos) {
        return isHeightValid(pos.getBlockY());
    }

    private final WorldGenCache stats;
    private final MutableVec3i position;
    private final MutableVec3i origin;
    private final GenerationPhase phase;
    private final IntBoundingBox innerBox;
    private final IntBoundingBox outerBox;

    protected ChunkView(WorldGenCache stats, MutableVec3i point, MutableVec3i prev, int direction, GenerationPhase phase) {
        this.stats = stats;
        // position and origin are stored as given, not copied.
        this.position = point;
        this.origin = prev;
        this.phase = phase;
        // prev's x and y are the chunk coordinates; its z, the dimension, plays no part in either
        // box.
        this.innerBox = paddedBox(prev.getX(), prev.getY(), 0);
        // Only the later pass widens the reach. In every other phase both fields hold the same box
        // object.
        this.outerBox = phase == GenerationPhase.POST_GENERATION
                ? paddedBox(prev.getX(), prev.getY(), OUTER_PADDING) : this.innerBox;
    }

    public abstract Block2 loadState(BlockVector coord);

    public abstract void saveState(BlockVector coord, Block2 block);

    public abstract boolean fillItems(BlockVector coord, List<ModifierList> items, boolean overwrite);

    public abstract boolean isNamed(BlockVector coord, String content);

    /**
     * The chunk's own blocks; callers must not change the returned box.
     */
    public IntBoundingBox getInnerBox() {
        // Outside the later pass this is the same object as the outer box, so a change would show
        // in both.
        return this.innerBox;
    }

    /**
     * The blocks this view may touch: the chunk itself, and in the later pass its neighbours too.
     */
    public IntBoundingBox getOuterBox() {
        return this.outerBox;
    }

    public MutableVec3i getPosition() {
        return this.position;
    }

    public MutableVec3i getOrigin() {
        return this.origin;
    }

    public GenerationPhase getHandle() {
        return this.phase;
    }

    public WorldGenCache getWorld() {
        return this.stats;
    }

    public int getX() {
        return this.origin.getX();
    }

    public int getY() {
        return this.origin.getY();
    }

    public int getZ() {
        return this.origin.getZ();
    }
}
