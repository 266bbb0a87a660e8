package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * A single-block feature that spawns one copy of itself at each accepted position, one unit up
 * from the parent's second offset.
 */
public class ChestFeature extends SingleBlockPiece implements FeatureEntry {
    protected final BiPredicate<BiomeInfo, BiomeContext> spawnPredicate;
    protected final FacingMode cell;

    public ChestFeature(long seed, ChunkCoord coord, BoundingBox bounds, byte xOffset, byte yOffset, BlockSet lootPiece, boolean filled, boolean flipped, BiPredicate<BiomeInfo, BiomeContext> predicate, FacingMode cell) {
        super(seed, coord, bounds, xOffset, yOffset, lootPiece, filled, flipped);
        this.spawnPredicate = predicate;
        this.cell = cell;
    }

    @Override
    public BiPredicate<BiomeInfo, BiomeContext> getPredicate() {
        return this.spawnPredicate;
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, BiomeInfo view, BiomeContext origin) {
        LevelHolder parent = view.getSource();
        // The spawned piece covers only the origin block and takes its offsets from the parent
        // that owns the view.
        return Collections.singletonList(new ChestFeature(this.seed, this.getChunkPos(), BoundingBox.fromBlock(origin), parent.xOffset(), PosOffset.offsetOf(parent.yOffset(), 1), this.block, this.placeFirst, this.placeSecond, this.spawnPredicate, this.cell));
    }

    @Override
    public FacingMode getCube(BiomeContext pos) {
        // Outside its own single block the piece reports outer space, so neighbour checks see
        // nothing there.
        return !this.getArea().containsBlock(pos) ? FacingMode.OUTER_SPACE_CELL : this.cell;
    }

    @Override
    protected void placeBlock(ChunkView level, BoundingBox chunkBounds, PosOffset scan, ChunkBuilder context, BlockRef blockRef, byte s) {
        // Only the part that overlaps the current chunk is written; no overlap means nothing is
        // placed.
        BoundingBox overlap = this.getClip().intersectInPlace(chunkBounds);
        if (overlap != null) {
            (new AlwaysPassNode(this.block)).placeInto(level, overlap, scan, s, blockRef);
        }

    }
}
