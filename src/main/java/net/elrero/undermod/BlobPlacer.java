/*
 * Places one noise-shaped blob of stone, a keyY set and cave air across its bounds, rebuilding the
 * placer in each chunk call from the same id so every chunk sees the same blob; prepare has
 * nothing to set up.
 */
package net.elrero.undermod;

public class BlobPlacer extends LevelHolder {

    public BlobPlacer(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags,
                         CachedField height, BlockFilter replacer, byte chunkFlags) {
        WeightedValues<BlockSet> weightedBlocks = new SortedWeightedList<>();
        weightedBlocks.put(0.25f, Block2.STONE);
        weightedBlocks.put(0.9f, Block2.keyY);
        weightedBlocks.put(1.0f, Block2.CAVE_AIR);

        SingleNoisePlacer blob = new SingleNoisePlacer(id, new BlockVector(16,16,16), new RandomProvider(weightedBlocks));
        // Passes null rather than the given replacer, so the caller's block filter is not
        // forwarded to the blob.
        blob.place(chunk, chunkBounds, flags, chunkFlags, null);
    }
}
