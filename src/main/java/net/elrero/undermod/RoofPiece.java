package net.elrero.undermod;

public class RoofPiece extends ConfiguredFeature2 {
    private BiomeContext size;

    BiomeContext roofSize;
    private Zone baseLayer;

    BlockSet upperMaterial;
    BlockSet middleMaterial;
    BlockSet lowerMaterial;
    BlockSet sideMaterial;

    Block2 topTexture;
    Block2 sideTexture;

    BiomeContext offset;
    BiomeContext bounds4;
    Direction2 connection;
    boolean flipped;

    public static RoofPieceBuilder create(long seed, ChunkCoord arrangement, BoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, ChunkCoord anchorPos, int baseLength) {
        return new RoofPieceBuilder(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, baseLength);
    }

    protected RoofPiece(long seed, ChunkCoord arrangement, BoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, ChunkCoord anchorPos, int baseHeight) {
        super(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData);
        // The anchor's X and Y become the X and Z of the base position, and baseHeight becomes its
        // Y.
        size = new BiomeContext(anchorPos.getX(), baseHeight, anchorPos.getY());
    }

    @Override
    public void update(RandomSource2 random, FeatureFlags loot, Callback<Boolean> callback) {
        // With an offset, the connection is replaced by the horizontal direction nearest from the
        // base position toward the offset.
        if(offset != null)
            connection = DirectionUtil.nearestHorizontal(Vec32.fromBlockVector(BiomeContext.difference(offset, size)));

        addCapLayers(random);
        addTopBand();
        // The connecting side wall is only built when an offset exists. clearCaches uses the
        // connection as a face, so it must not be NULL here.
        if(offset != null)
            clearCaches();
        addBottomDetails(random);
    }

    @Override
    public void placeBlock(ChunkView planar, BoundingBox placementData, PosOffset world, ChunkBuilder featureConfig, BlockRef name, byte random) {

    }

    public RoofPiece updateBoundsCache() {
        // The frame must exist before bounds are computed, since every decorating step reads
        // baseLayer's box.
        baseLayer = BlockOffsets.makeFrame(true, size, roofSize, getIndex2());
        addSecondaryShape(baseLayer);

        resetBounds();
        BoundingBox bounds = computeBounds();
        // The bounds extend downward by the Y of bounds4, which the builder defaults to a zero
        // vector.
        bounds.minY -= bounds4.getBlockY();
        setBounds(bounds);

        return this;
    }

    private void addCapLayers(RandomSource2 random) {
        BoundingBox outline = new BoundingBox(baseLayer.getOuterBox());
        // Shrinks by one on each horizontal side, then reduces the box to a single layer one below
        // the top.
        outline.expandAsymmetric(-1, -1, 0, 0, -1, -1);
        outline.minY = --outline.maxY;

        // When no upper material is given, the lower material stands in for the top cap.
        BlockSet topMaterial = upperMaterial != null ? upperMaterial : lowerMaterial;
        if(topMaterial != null)
            addChild(new SingleBlockPiece(0L, arrangement, outline, PosOffset.after(getPosOffset(), 1), (byte)0, topMaterial, true, flipped));
        // Each further cap is inset again, one block then 2 or 3 blocks, and stops as soon as the
        // box is no longer valid.
        if(!outline.adjustAndValidate(1, 1, 0, 0, 1, 1))
            return;

        if(middleMaterial != null)
            addChild(new SingleBlockPiece(0L, arrangement, outline, PosOffset.after(getPosOffset(), 2), (byte)0, middleMaterial, true, flipped));

        int border = random.nextIntInRange(2, 3);
        if(!outline.adjustAndValidate(border, border, 0, 0, border, border))
            return;

        if(lowerMaterial != null)
            addChild(new SingleBlockPiece(0L, arrangement, outline, PosOffset.after(getPosOffset(), 3), (byte)0, lowerMaterial, true, flipped));
    }

    private void addTopBand() {
        DirectionalKeys input = BlockFilter.lookupLevel(topTexture, true);
        int recess = 4;

        BlockSet topSource;
        // Without a connection the top shade spreads radially from the centre. With one, it runs
        // along the axis perpendicular to the connection.
        if(connection.equals(Direction2.NULL))
            topSource = BlockFilter.radialGradient(input, baseLayer.getOuterBox().centerColumn(), recess, baseLayer.getOuterBox().maxDimension() / 2, null);
        else {
            BiomeContext up = DirectionUtil.axisUnit(DirectionUtil.rotateYCw(connection));
            topSource = BlockFilter.axialGradient(input, up, size.getComponent(up), recess, baseLayer.getOuterBox().sizeAlong(up) / 2, null);
        }

        BlockSet sideSource = BlockFilter.layered(baseLayer.getOuterBox().centerBlock(), 1, true, false, true, 1, topSource, sideTexture);
        BoundingBox highBand = new BoundingBox(baseLayer.getOuterBox());
        highBand.expand(-getIndex2());
        highBand.maxY = highBand.minY;
        if (!connection.equals(Direction2.NULL))
            highBand.extendToward(connection, -1);
        addChild(new SingleBlockPiece(0L, arrangement, highBand, PosOffset.after(getPosOffset(), 1), sideSource));
    }

    public void clearCaches() {
        BiomeContext axis = DirectionUtil.axisUnit(connection);
        BoundingBox outline = new BoundingBox(baseLayer.getOuterBox());
        // Collapses the box to the single slice on the connection face, trimmed by the margin at
        // top and bottom.
        int fullSize = outline.getFaceCoord(connection);
        outline.setMin(axis, fullSize);
        outline.setMax(axis, fullSize);
        outline.extendToward(Direction2.ZENITH, -getIndex2());
        outline.extendToward(Direction2.NADIR, -getIndex2());

        BlockSet fill = getHost().getFillBlocks();
        Block2 texture = BlockFilter.resolveVariant(topTexture, true, true);
        RoofSideResolver sideSource = new RoofSideResolver(this, outline, texture);
        BlockSet out = BlockFilter.layered(size, 1, true, false, true, 1, fill, sideSource);
        addChild(new SingleBlockPiece(0L, arrangement, outline, PosOffset.after(getPosOffset(), 2), out));
    }

    public void addBottomDetails(RandomSource2 random) {
        DirectionalKeys input = BlockFilter.lookupLevel(topTexture, true);

        BoundingBox frameOutline = baseLayer.getShrunkBox();
        Direction2 facing;
        if (!connection.equals(Direction2.NULL)) {
            // Details go on the side opposite the connection, or on a random horizontal side when
            // there is none.
            facing = DirectionUtil.opposite(connection);
        } else {
            facing = DirectionUtil.horizontalFromRandom(random);
        }

        BiomeContext axis = DirectionUtil.axisUnit(facing);

        frameOutline.maxY = frameOutline.minY;

        ColumnRenderer cablePaver = new ColumnRenderer(this, 0L, getPosOffset(), getSettings(), frameOutline);

        cablePaver.stretchCursor(facing, 2);
        cablePaver.shiftCursor(facing, -2);

        cablePaver.pushCursor();
        cablePaver.placePiece(sideMaterial, 2);
        cablePaver.stretchCursor(DirectionUtil.opposite(facing), 1);
        cablePaver.shiftCursor(facing, -1);
        cablePaver.placeSingle(Block2.CABLE_BASE, 4);

        cablePaver.swapCursor();
        cablePaver.stretchCursor(DirectionUtil.opposite(facing), 1);
        cablePaver.stepCursor(DirectionUtil.opposite(facing), 1);
        cablePaver.placePair(input.getSide(facing), DirectionUtil.opposite(facing), 1, 3);

        cablePaver.pushCursor();
        cablePaver.stepCursor(Direction2.ZENITH, 1);
        cablePaver.stepCursor(facing, 1);
        cablePaver.placePair(Block2.CABLE_POST, DirectionUtil.opposite(facing), 1, 3);
        cablePaver.swapCursor();

        // The final posts reach down to the piece's minimum Y. The second post sits bounds4's
        // extent along the axis, minus one, away from the first.
        cablePaver.getCursor().minY = getBounds().minY;
        cablePaver.placePairAlong(topTexture, Direction2.NADIR, 1, 3, axis);
        cablePaver.stepCursor(DirectionUtil.opposite(facing), bounds4.getComponent(axis) - 1);
        cablePaver.placePairAlong(topTexture, Direction2.NADIR, 1, 3, axis);
    }
}
