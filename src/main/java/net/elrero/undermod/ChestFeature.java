/*
 * A single-block placement rule that holds a block set, a spawn predicate and the cell type it
 * reports. generate produces a fresh one-block piece at each accepted origin. That piece reports
 * its cell type inside its area and outer space elsewhere. On placement it fills only the part of
 * its box that overlaps the chunk being built.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

public class ChestFeature extends SingleBlockPiece implements PlacementRule {
    protected final BiPredicate<CubeView, BlockVector> spawnPredicate;
    protected final CellType cell;

    public ChestFeature(long seed, MutableVec3i coord, IntBoundingBox bounds, byte xOffset, byte yOffset, BlockSet lootPiece, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate, CellType cell) {
        super(seed, coord, bounds, xOffset, yOffset, lootPiece, filled, flipped);
        this.spawnPredicate = predicate;
        this.cell = cell;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        return this.spawnPredicate;
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView view, BlockVector origin) {
        LevelHolder parent = view.getSource();
        // The new piece takes the first flag byte from the view's source, and the second one
        // shifted by one through offsetOf.
        return Collections.singletonList(new ChestFeature(this.seed, this.getChunkPos(), IntBoundingBox.fromBlock(origin), parent.flagsA(), ComparisonChecker.offsetOf(parent.flagsB(), 1), this.block, this.placeFirst, this.placeSecond, this.spawnPredicate, this.cell));
    }

    @Override
    public CellType getCube(BlockVector pos) {
        return !this.getArea().containsBlock(pos) ? CellType.OUTER_SPACE_CELL : this.cell;
    }

    @Override
    protected void placeBlock(ChunkView level, IntBoundingBox chunkBounds, ComparisonChecker scan, CachedField context, BlockFilter blockRef, byte s) {
        IntBoundingBox overlap = this.copyBounds().intersectInPlace(chunkBounds);
        // A null overlap means the piece lies outside this chunk, so nothing is placed.
        if (overlap != null) {
            (new AlwaysPassNode(this.block)).place(level, overlap, scan, s, blockRef);
        }

    }
}
