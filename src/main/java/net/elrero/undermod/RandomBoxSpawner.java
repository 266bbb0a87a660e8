/*
 * Scatters one to four small boxes at random points inside its bounds and hands each to a
 * SingleBlockPlacer child; all sizes, positions and child seeds come from one Random seeded by id,
 * in a fixed draw order.
 */
package net.elrero.undermod;

import java.util.Random;

public class RandomBoxSpawner extends LevelHolder {

    public RandomBoxSpawner(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        Random rng = new Random(id);
        int count = rng.nextInt(4) + 1;

        for (int i = 0; i < count; i++) {
            // Widths are 3..9 on X and Z and heights 4..6; halving is integer, so sx 7 and sx 6
            // both give px-3..px+3, a 7-block span.
            int sx = rng.nextInt(7) + 3;
            int sy = rng.nextInt(3) + 4;
            int sz = rng.nextInt(7) + 3;

            // nextInt needs a positive argument, so a bounds axis with size zero would throw here.
            int px = getBounds().minX + rng.nextInt(getBounds().sizeX());
            int py = getBounds().minY + rng.nextInt(getBounds().sizeY());
            int pz = getBounds().minZ + rng.nextInt(getBounds().sizeZ());

            // Clamping to the parent bounds keeps each child box inside it, so boxes near an edge
            // come out smaller.
            IntBoundingBox box = new IntBoundingBox(
                    Math.max(getBounds().minX, px - sx / 2), Math.max(getBounds().minY, py - sy / 2), Math.max(getBounds().minZ, pz - sz / 2),
                    Math.min(getBounds().maxX, px + sx / 2), Math.min(getBounds().maxY, py + sy / 2), Math.min(getBounds().maxZ, pz + sz / 2));
            addChild(new SingleBlockPlacer(rng.nextLong(), position, box, getFlagsA(), getFlagsB()));
        }
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
    }
}
