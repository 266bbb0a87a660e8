/*
 * Cuts its bounds into 20-block cells along each axis and gives every cell its own
 * RandomBoxSpawner child, seeding each child from one Random seeded by id; placement is left
 * entirely to the children.
 */
package net.elrero.undermod;

import java.util.Random;

public class GridSubdivider extends LevelHolder {

    public GridSubdivider(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        Random rng = new Random(id);
        // Integer division drops any remainder: a 50-block span gives 2 cells and leaves the last
        // 10 blocks without a child, and a span under 20 gives none.
        int chunksX = getBounds().sizeX() / 20;
        int chunksY = getBounds().sizeY() / 20;
        int chunksZ = getBounds().sizeZ() / 20;

        for (int x = 0; x < chunksX; x++) {
            for (int y = 0; y < chunksY; y++) {
                for (int z = 0; z < chunksZ; z++) {
                    // Cell boxes run from offset+1 to offset+20, e.g. cell 0 covers
                    // minX+1..minX+20 and cell 1 covers minX+21..minX+40.
                    IntBoundingBox box = new IntBoundingBox(
                            getBounds().minX + x * 20 + 1, getBounds().minY + y * 20 + 1, getBounds().minZ + z * 20 + 1,
                            getBounds().minX + x * 20 + 20, getBounds().minY + y * 20 + 20, getBounds().minZ + z * 20 + 20);
                    // Seeds are drawn in x, then y, then z order, so changing the loop order
                    // changes every child's seed.
                    addChild(new RandomBoxSpawner(rng.nextLong(), position, box, getFlagsA(), getFlagsB()));
                }
            }
        }
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
    }
}
