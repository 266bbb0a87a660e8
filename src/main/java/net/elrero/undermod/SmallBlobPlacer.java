package net.elrero.undermod;

/**
 * Leaf node that places seeded noise with a horizontal scale of 4 and a vertical scale of 1,
 * flattening the pattern.
 */
public class SmallBlobPlacer extends GraphNode {

    public SmallBlobPlacer(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
    }

    @Override
    public void decorate(ChunkEntry chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
        WeightedValues<BlockSource> values = new SortedWeightedList<>();
        // Thresholds rise in order. F covers everything above 0.45 up to 1.0.
        values.put(0.33f, Block2.BLOCK_K);
        values.put(0.45f, Block2.BLOCK_Y);
        values.put(1.0f, Block2.BLOCK_F);

        SeededNoise noise = new SeededNoise(id, new BlockVector(1,1,1), new MutableVector(4,1,4), new WeightedBlock(values));
        noise.decorate(chunk, chunkBounds, flags, chunkFlags, null);
    }
}
