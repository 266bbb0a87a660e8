/*
 * Builds a roof from a frame and a series of child block pieces. RoofPieceBuilder sets the fields,
 * and its build step calls updateBoundsCache, which makes the frame zone from size and roofSize
 * and lowers the box bottom by bounds4's Y. update reads that frame, so updateBoundsCache must
 * have run first. In order, update derives the connection from offset, stacks up to three
 * shrinking cap layers, adds a patterned band, closes the connected side when offset is set, and
 * adds cable and post details underneath. placeFirstPass places nothing; all blocks come from the
 * added children.
 */
package net.elrero.undermod;

public class RoofPiece extends PhysicsBody {
    /**
     * X comes from anchorPos's X, Y from the base height, and Z from anchorPos's Y.
     */
    private BlockVector size;

    BlockVector roofSize;
    private Zone baseLayer;

    BlockSet upperMaterial;
    BlockSet middleMaterial;
    BlockSet lowerMaterial;
    BlockSet sideMaterial;

    Block2 topTexture;
    Block2 sideTexture;

    /**
     * When set, the horizontal direction from size to offset becomes the connection, and the
     * connected side gets a closing wall.
     */
    BlockVector offset;
    /**
     * Its Y is how far the box extends below the frame; its component along the detail axis spaces
     * the two hanging pairs in addBottomDetails.
     */
    BlockVector bounds4;
    Direction2 connection;
    /**
     * Passed to every cap layer.
     */
    boolean flipped;

    public static RoofPieceBuilder create(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int baseLength) {
        return new RoofPieceBuilder(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, baseLength);
    }

    protected RoofPiece(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int baseHeight) {
        super(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData);
        size = new BlockVector(anchorPos.getX(), baseHeight, anchorPos.getY());
    }

    @Override
    public void update(RandomSource2 random, WorldView loot, Grid<Boolean> callback) {
        // Without an offset, connection keeps the builder's value, which is NULL unless
        // setConnection changed it.
        if(offset != null)
            connection = Directions.nearestHorizontal(MutableVector.fromBlockVector(BlockVector.difference(offset, size)));

        addCapLayers(random);
        addTopBand();
        if(offset != null)
            clearCaches();
        addBottomDetails(random);
    }

    @Override
    public void placeFirstPass(ChunkView planar, IntBoundingBox placementData, ComparisonChecker world, CachedField featureConfig, BlockFilter name, byte random) {

    }

    public RoofPiece updateBoundsCache() {
        baseLayer = BlockOffsets.makeFrame(true, size, roofSize, getIndex2());
        addSecondaryShape(baseLayer);

        resetBounds();
        // The copy's bottom is lowered by bounds4's Y; for example minY 20 with bounds4 Y 3
        // becomes 17.
        IntBoundingBox bounds = copyBox();
        bounds.minY -= bounds4.getBlockY();
        setBox(bounds);

        // Returns this so RoofPieceBuilder.build can hand the piece back directly.
        return this;
    }

    private void addCapLayers(RandomSource2 random) {
        IntBoundingBox outline = new IntBoundingBox(baseLayer.getOuterBox());
        outline.expandAsymmetric(-1, -1, 0, 0, -1, -1);
        // Pre-decrement lowers maxY by one and minY copies it, giving a single layer one block
        // below the frame top; for example maxY 10 gives both at 9.
        outline.minY = --outline.maxY;

        // When no upper material is given, the top ring falls back to the lower material.
        BlockSet topMaterial = upperMaterial != null ? upperMaterial : lowerMaterial;
        if(topMaterial != null)
            addChild(new SingleBlockPiece(0L, position, outline, ComparisonChecker.after(getPosOffset(), 1), (byte)0, topMaterial, true, flipped));
        // Each inner ring is the previous one shrunk further; once adjustAndValidate returns
        // false, the remaining inner layers are skipped.
        if(!outline.adjustAndValidate(1, 1, 0, 0, 1, 1))
            return;

        if(middleMaterial != null)
            addChild(new SingleBlockPiece(0L, position, outline, ComparisonChecker.after(getPosOffset(), 2), (byte)0, middleMaterial, true, flipped));

        // A random border inset makes the width of the middle ring vary between roofs.
        int border = random.nextIntInRange(2, 3);
        if(!outline.adjustAndValidate(border, border, 0, 0, border, border))
            return;

        if(lowerMaterial != null)
            addChild(new SingleBlockPiece(0L, position, outline, ComparisonChecker.after(getPosOffset(), 3), (byte)0, lowerMaterial, true, flipped));
    }

    private void addTopBand() {
        DirectionalKeys input = ProducerFactory.lookupLevel(topTexture, true);
        int recess = 4;

        BlockSet topSource;
        // With no connection the band pattern is a ring around the centre column, with radius half
        // the largest dimension. Otherwise it is a line along the horizontal axis at right angles
        // to the connection.
        if(connection.equals(Direction2.NULL))
            topSource = ProducerFactory.ring(input, baseLayer.getOuterBox().centerColumn(), recess, baseLayer.getOuterBox().maxDimension() / 2, null);
        else {
            BlockVector up = Directions.axisUnit(Directions.rotateYCw(connection));
            topSource = ProducerFactory.line(input, up, size.getComponent(up), recess, baseLayer.getOuterBox().sizeAlong(up) / 2, null);
        }

        // Combines the band pattern with sideTexture around the frame's centre block.
        BlockSet sideSource = ProducerFactory.switchAround(baseLayer.getOuterBox().centerBlock(), 1, true, false, true, 1, topSource, sideTexture);
        IntBoundingBox highBand = new IntBoundingBox(baseLayer.getOuterBox());
        highBand.expand(-getIndex2());
        // The band is the frame's bottom layer, inset by getIndex2.
        highBand.maxY = highBand.minY;
        if (!connection.equals(Direction2.NULL))
            highBand.extendToward(connection, -1);
        addChild(new SingleBlockPiece(0L, position, highBand, ComparisonChecker.after(getPosOffset(), 1), sideSource));
    }

    public void clearCaches() {
        BlockVector axis = Directions.axisUnit(connection);
        IntBoundingBox outline = new IntBoundingBox(baseLayer.getOuterBox());
        // Collapses the outline to the single plane at the frame's face on the connected side,
        // then trims getIndex2 off its top and bottom.
        int fullSize = outline.getFaceCoord(connection);
        outline.setMin(axis, fullSize);
        outline.setMax(axis, fullSize);
        outline.extendToward(Direction2.ZENITH, -getIndex2());
        outline.extendToward(Direction2.NADIR, -getIndex2());

        BlockSet fill = getHost().getInterior();
        Block2 texture = ProducerFactory.lookupDirectional(topTexture, true, true);
        // The resolver picks each block of the closing wall by its height within this outline.
        RoofSideResolver sideSource = new RoofSideResolver(this, outline, texture);
        BlockSet out = ProducerFactory.switchAround(size, 1, true, false, true, 1, fill, sideSource);
        addChild(new SingleBlockPiece(0L, position, outline, ComparisonChecker.after(getPosOffset(), 2), out));
    }

    public void addBottomDetails(RandomSource2 random) {
        DirectionalKeys input = ProducerFactory.lookupLevel(topTexture, true);

        IntBoundingBox frameOutline = baseLayer.getShrunkBox();
        Direction2 facing;
        // The details face away from the connection; random is only used when there is none.
        if (!connection.equals(Direction2.NULL)) {
            facing = Directions.opposite(connection);
        } else {
            facing = Directions.horizontalFromRandom(random);
        }

        BlockVector axis = Directions.axisUnit(facing);

        // Flattens the detail area to the bottom layer of the shrunk frame.
        frameOutline.maxY = frameOutline.minY;

        ColumnRenderer cablePaver = new ColumnRenderer(this, 0L, getPosOffset(), getSettings(), frameOutline);

        cablePaver.stretchCursor(facing, 2);
        cablePaver.shiftCursor(facing, -2);

        // The cursor steps below place side-material posts and a chain, then a pair of side-facing
        // top-texture blocks with fences one level above. Finally they place two pairs hanging
        // down from the bottom of the bounds.
        cablePaver.pushCursor();
        cablePaver.placePiece(sideMaterial, 2);
        cablePaver.stretchCursor(Directions.opposite(facing), 1);
        cablePaver.shiftCursor(facing, -1);
        cablePaver.placePiece(Block2.CHAIN, 4);

        cablePaver.swapCursor();
        cablePaver.stretchCursor(Directions.opposite(facing), 1);
        cablePaver.stepCursor(Directions.opposite(facing), 1);
        cablePaver.placePair(input.getSide(facing), Directions.opposite(facing), 1, 3);

        cablePaver.pushCursor();
        cablePaver.stepCursor(Direction2.ZENITH, 1);
        cablePaver.stepCursor(facing, 1);
        cablePaver.placePair(Block2.OAK_FENCE, Directions.opposite(facing), 1, 3);
        cablePaver.swapCursor();

        // Extends the cursor down to the lowered bounds minY, so the hanging pairs reach the
        // region that bounds4 added below the frame.
        cablePaver.getCursor().minY = getBounds().minY;
        cablePaver.placePair(topTexture, Direction2.NADIR, 1, 3, axis);
        // Places the second pair bounds4's axis component minus one blocks away; for example a
        // component of 5 steps the cursor 4 blocks.
        cablePaver.stepCursor(Directions.opposite(facing), bounds4.getComponent(axis) - 1);
        cablePaver.placePair(topTexture, Direction2.NADIR, 1, 3, axis);
    }
}
