/*
 * Spawns a single SmallBlobPlacer child that shares this holder's bounds and flags, with the
 * child's seed taken from a Random seeded by id, so the same id always yields the same child; this
 * holder places nothing itself.
 */
package net.elrero.undermod;

import java.util.Random;

public class BlobSpawner extends LevelHolder {

    public BlobSpawner(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        Random rng = new Random(id);
        SmallBlobPlacer blob = new SmallBlobPlacer(rng.nextLong(), position, getBounds(), getFlagsA(), getFlagsB());
        addChild(blob);
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
    }
}
