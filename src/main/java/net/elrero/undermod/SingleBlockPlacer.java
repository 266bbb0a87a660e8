package net.elrero.undermod;

/**
 * Leaf node that fills its own bounds with a single block type, using a margin of 1.
 */
public class SingleBlockPlacer extends LevelHolder {

    public SingleBlockPlacer(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags,
                         CachedField height, BlockFilter replacer, byte chunkFlags) {
        BoxMarginNode gaussian = new BoxMarginNode(Block2.keyY, getBounds(), 1);
        // The replacer given to this method is passed on to limit which blocks are replaced.
        gaussian.place(chunk, chunkBounds, flags, chunkFlags, replacer);
    }
}
