/*
 * Piece that fills the bounds it is given with one block, in the first pass, the second, or both,
 * depending on the two flags. The shorter constructors default to the first pass only, and the
 * five-argument one also sets level 0. Subclasses override placeBlock to draw other shapes while
 * keeping this pass selection.
 */
package net.elrero.undermod;

public class SingleBlockPiece extends LevelHolder {
    protected final BlockSet block;
    protected final boolean placeFirst;
    protected final boolean placeSecond;

    public SingleBlockPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, BlockSet block) {
        this(id, pos, area, strength, (byte) 0, block, true, false);
    }

    public SingleBlockPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, BlockSet block) {
        this(id, pos, area, strength, level, block, true, false);
    }

    public SingleBlockPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, BlockSet block,
                boolean placeFirst, boolean placeSecond) {
        super(id, pos, area, strength, level);
        this.block = block;
        this.placeFirst = placeFirst;
        this.placeSecond = placeSecond;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {

    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (placeFirst)
            placeBlock(chunk, bounds, checker, cache, filter, level);
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (placeSecond)
            placeBlock(chunk, bounds, checker, cache, filter, level);
    }

    @Override
    public boolean hasSecondPass() {
        return placeSecond;
    }

    protected void placeBlock(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        AlwaysPassNode node = new AlwaysPassNode(block);
        // Fills the bounds passed in directly, without intersecting them with this piece's area.
        node.place(chunk, bounds, checker, level, filter);
    }
}
