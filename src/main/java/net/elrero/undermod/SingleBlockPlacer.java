package net.elrero.undermod;

/**
 * Leaf node that fills its own bounds with a single block type, using a margin of 1.
 */
public class SingleBlockPlacer extends GraphNode {

    public SingleBlockPlacer(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
    }

    @Override
    public void decorate(ChunkEntry chunk, IntBoundingBox chunkBounds, ComparisonChecker flags,
                         CachedField height, BlockFilter replacer, byte chunkFlags) {
        BoxMarginNode gaussian = new BoxMarginNode(Block2.BLOCK_Y, getBounds(), 1);
        // A null replacer is passed, so the replacer given to this method is not used.
        gaussian.decorate(chunk, chunkBounds, flags, chunkFlags, null);
    }
}
