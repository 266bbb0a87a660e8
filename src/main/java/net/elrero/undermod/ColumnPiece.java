/*
 * Piece that shrinks its area to one vertical line at the floored centre of X and Z, and draws
 * that line with a ColumnLayer. prepare builds the drawer from the block current at that time, so
 * setBlock must come before prepare, and prepare must run before placeFirstPass. The mirror flags
 * are read on every first-pass call, so setMirror still takes effect after prepare.
 */
package net.elrero.undermod;

public class ColumnPiece extends LevelHolder {

    private ColumnLayer drawer;
    private int width; // Along X
    private int height;
    private int depth;
    private BlockSet block;
    private boolean mirrorX;
    private boolean mirrorY;

    public ColumnPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level) {
        super(id, pos, area, strength, level);
        // With a centre X of 4.5, width becomes 4 and minX and maxX are both set to 4; Z is
        // handled the same way, and the Y range is kept as given.
        MutableVector middle = area.center();
        this.width = MathUtils.floorToInt(middle.getVecX());
        this.depth = MathUtils.floorToInt(middle.getVecZ());
        getArea().minX = this.width;
        getArea().maxX = this.width;
        getArea().minZ = this.depth;
        getArea().maxZ = this.depth;
        // Cave air is the block until setBlock replaces it.
        this.block = Block2.CAVE_AIR;
    }

    public ColumnPiece setBlock(BlockSet block) {
        this.block = block;
        return this;
    }

    public ColumnPiece setMirror(boolean mirrorX, boolean mirrorY) {
        this.mirrorX=mirrorX;
        this.mirrorY=mirrorY;
        return this;
    }


    public ColumnPiece setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {
        this.drawer = new ColumnLayer(block);
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        // The drawer only exists after prepare; width and depth here hold the column's X and Z
        // coordinates.
        drawer.setSkips(mirrorX, mirrorY).placeBlocks(chunk, bounds, checker, level, width, height, depth);
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {

    }
}
