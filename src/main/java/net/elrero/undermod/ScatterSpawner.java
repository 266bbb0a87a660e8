/*
 * Adds two children over its bounds: a segment chain starting at the bounds centre, shaped by a
 * weighted list that includes a null entry, and a ColumnPiece covering the same bounds. Both seeds
 * come from a Random seeded by id, drawn for the chain first; this holder places nothing itself.
 */
package net.elrero.undermod;

import java.util.Random;

public class ScatterSpawner extends LevelHolder {

    public ScatterSpawner(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        Random rng = new Random(id);
        // Keys ascend to 2f, and the null entry at 0.1f is handed on to the RandomProvider like
        // the others.
        WeightedValues<BlockSet> s = new SortedWeightedList<>();
        s.put(0.1f, null);
        s.put(0.2f, Block2.STONE);
        s.put(2f, Block2.CAVE_AIR);
        SegmentChain subdivider = SegmentChain.create(rng.nextLong(), position, getBounds(), getFlagsA(), getFlagsB(), getBounds().center())
                .withShape(new RandomProvider(s), 0.3, 0.3).withRadius(3.0).build();
        addChild(subdivider);

        ColumnPiece p = new ColumnPiece(rng.nextLong(), position, getBounds(), getFlagsA(), getFlagsB());
        addChild(p);
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
    }
}
