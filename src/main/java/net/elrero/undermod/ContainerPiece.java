/*
 * Piece that fills its area during the first pass with a ConditionalWeight built from a tile box
 * and a block, optionally reshaped by the transform and pattern given to setFiller. A new selector
 * is built on every first-pass call, so a later setFiller call affects the passes that follow it.
 */
package net.elrero.undermod;

public class ContainerPiece extends LevelHolder {

    private BlockSet block;
    private BoundingBox tile;
    private VectorTransform filler;
    private MutableVector pattern;

    public ContainerPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, BoundingBox tile, BlockSet block) {
        super(id, pos, area, strength, level);
        this.tile = tile;
        this.block = block;
    }

    public void setFiller(VectorTransform filler, MutableVector pattern) {
        this.filler = filler;
        this.pattern = pattern;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {

    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {

        ConditionalWeight selector = new ConditionalWeight(this.tile, this.block);

        // Without setFiller the selector is used untransformed, and the pattern is only applied
        // together with a non-null filler.
        if (filler != null)
            selector.withTransform(this.filler, this.pattern);

        selector.place(chunk, bounds, checker, level, filter);
    }

}
