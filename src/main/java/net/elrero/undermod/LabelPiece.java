/*
 * Piece that places a labelled sign on a single block during the second pass, with a stone block
 * directly beneath it. Its id is 0 and its area is the sign's block. prepare and the first pass do
 * nothing, and hasSecondPass always returns true so that the second pass is requested.
 */
package net.elrero.undermod;

public class LabelPiece extends LevelHolder {

    // sign reference?
    private final BlockVector signPos;
    private final String text;

    public LabelPiece(MutableVec3i pos, BlockVector signPos, byte strength, byte level, String text) {
        super(0, pos, IntBoundingBox.fromBlock(signPos), strength, level);
        this.signPos = new BlockVector(signPos);
        this.text = text;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {

    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        // Place marker: TODO: Maybe better if we knew what to support sign with?
        AreaPlacer marker = new AreaPlacer(copyArea().translate(0,-1,0), Block2.STONE);

        // Place sign
        AreaPlacer placer = new AreaPlacer(getArea(), new LabeledBlock(Block2.SIGN, text));
        // Stone is placed first, so it is already in place under the sign when the sign goes in.
        marker.placeInWorld(0L, 1.0f, chunk, checker, level, filter);
        placer.placeInWorld(0L, 1.0f, chunk, checker, level, filter);

    }

}
