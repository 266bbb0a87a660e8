/*
 * Piece that outlines the twelve edges of its box with a block. prepare adds one SingleBlockPiece
 * child per edge, each a line one block thick with id 0, level 0 and this piece's strength. The
 * frame draws nothing in its own first pass, so the blocks come from the children. Each corner
 * block lies on three edges and so is covered by three children.
 */
package net.elrero.undermod;

public class FramePiece extends LevelHolder {

    BlockSet block;

    public FramePiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level) {
        super(id, pos, area, strength, level);
        // Cave air is the block unless the six-argument constructor supplies one.
        this.block = Block2.CAVE_AIR;
    }

    public FramePiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, BlockSet block) {
        super(id, pos, area, strength, level);
        this.block = block;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {
        // Four edges along X, at each combination of min/max Y and min/max Z.
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().minY, getArea().minZ, getArea().maxX, getArea().minY, getArea().minZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().maxY, getArea().minZ, getArea().maxX, getArea().maxY, getArea().minZ),
                getStrength(), block));

        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().minY, getArea().maxZ, getArea().maxX, getArea().minY, getArea().maxZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().maxY, getArea().maxZ, getArea().maxX, getArea().maxY, getArea().maxZ),
                getStrength(), block));

        // Four vertical edges along Y, at each X/Z corner.
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().minY, getArea().minZ, getArea().minX, getArea().maxY, getArea().minZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().maxX, getArea().minY, getArea().minZ, getArea().maxX, getArea().maxY, getArea().minZ),
                getStrength(), block));

        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().minY, getArea().maxZ, getArea().minX, getArea().maxY, getArea().maxZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().maxX, getArea().minY, getArea().maxZ, getArea().maxX, getArea().maxY, getArea().maxZ),
                getStrength(), block));

        // Four edges along Z, at each combination of min/max X and min/max Y.
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().minY, getArea().minZ, getArea().minX, getArea().minY, getArea().maxZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().maxX, getArea().minY, getArea().minZ, getArea().maxX, getArea().minY, getArea().maxZ),
                getStrength(), block));

        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().minX, getArea().maxY, getArea().minZ, getArea().minX, getArea().maxY, getArea().maxZ),
                getStrength(), block));
        addChild(new SingleBlockPiece(0, position, new IntBoundingBox(getArea().maxX, getArea().maxY, getArea().minZ, getArea().maxX, getArea().maxY, getArea().maxZ),
                getStrength(), block));

    }

    /**
     * Draws nothing itself; the edge children carry the blocks.
     */
    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
    }
}
