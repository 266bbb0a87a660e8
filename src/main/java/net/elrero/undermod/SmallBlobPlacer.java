/*
 * Fills its bounds with seeded noise that picks stone, a keyY set or cave air, rebuilding the
 * noise in each chunk call from id so all chunks agree on the pattern.
 */
package net.elrero.undermod;

public class SmallBlobPlacer extends LevelHolder {

    public SmallBlobPlacer(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
        WeightedValues<BlockSet> values = new SortedWeightedList<>();
        values.put(0.33f, Block2.STONE);
        values.put(0.45f, Block2.keyY);
        values.put(1.0f, Block2.CAVE_AIR);

        SeededNoise noise = new SeededNoise(id, new BlockVector(1,1,1), new MutableVector(4,1,4), new RandomProvider(values));
        // Unlike BlobPlacer, this forwards the caller's replacer to the noise.
        noise.place(chunk, chunkBounds, flags, chunkFlags, replacer);
    }
}
