package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Wall piece built from up to three frame zones: a base, a side frame (left values) and an upper
 * frame (right values). Offsets are world Y values that the vertical bounds hang from.
 */
public class WallSegment extends ConfiguredFeature2 implements RoofGeometry {
    private int topOffset;
    private int bottomOffset;

    int innerWidth;
    int innerHeight;
    int leftExtent;
    int rightExtent;
    int rightHeight;
    int leftHeight;

    private int topStart;
    private int bottomStart;
    private int bottomEnd;

    private ChunkCoord anchor;
    private int extraOffset;

    boolean useAltLeftColors;
    boolean useAltRightColors;
    int altLeftColorA;
    int altLeftColorB;
    int altRightColorA;
    int altRightColorB;
    int leftColorA;
    int leftColorB;
    int leftColorC;
    int leftColorD;
    int rightColorA;
    int rightColorB;
    int rightColorC;
    int rightColorD;

    protected Zone upperLayer;
    protected Zone baseLayer;
    protected Zone sideLayer;

    protected boolean upperDirty;
    protected boolean sideDirty;
    protected boolean baseDirty;

    // Instances are built through WallSegmentBuilder
    protected WallSegment(long seed, ChunkCoord arrangement, BoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, ChunkCoord anchorPos, int topOffset, int bottomOffset) {
        super(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData);
        this.anchor = anchorPos;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void onPlacementChanged(Marker placement, @Nullable LevelHolder parent) {
        layoutLayers(placement);
    }

    @Override
    public Edge<LevelHolder> createEdge(LevelHolder node, Marker placement) {
        // The edge anchor sits one block below the placed start, but never lower than an edge
        // already recorded for this node. A deeper existing anchor is raised to match instead.
        int bottomLayer = placement.getPlacedStart().blockY - 1;

        Edge<LevelHolder> currentEdge = node.findEdge(this);
        if(currentEdge != null) {
            if(currentEdge.getAnchor().getBlockY() >= bottomLayer)
                bottomLayer = currentEdge.getAnchor().getBlockY();
            else
                currentEdge.setAnchor(currentEdge.getAnchor().setBlockY(bottomLayer));
        }
        return new Edge<LevelHolder>(this, node, BiomeContext.fromVector(placement.getPlacedCenter()).setBlockY(bottomLayer));
    }

    /**
     * Rebuilds the base if dirty, then replaces either the side or the upper layer with a
     * ReplaceTask box stretched over the placement's full height, and recomputes bounds from the
     * side layer height.
     */
    protected void layoutLayers(Marker placement) {
        Vec32 bottomMiddle = placement.getPlacedEnd();
        double blockHeight = bottomMiddle.getVecY();
        float verticalHalfway = (getBounds().minY + getBounds().maxY) / 2f;
        boolean adjustBottom = false;
        // A placement below the vertical middle of the bounds targets the upper layer. For
        // example, bounds 10..30 give a halfway of 20, so a Y of 15 counts as lower.
        if(blockHeight < verticalHalfway) {
            adjustBottom = true;
        }

        if (baseDirty) {
            removeShape(baseLayer);
            baseLayer = transformShape(baseLayer);
            addSecondaryShape(baseLayer);
            baseDirty = false;
        }

        BoundingBox bounds;
        ReplaceTask extension;

        // The side layer is used unless an upper layer exists and the placement lies in the lower half
        if(sideLayer != null && (upperLayer == null || !adjustBottom)) {
            // This check can never pass, because the enclosing condition already requires a
            // non-null side layer.
            if(sideLayer == null) return;
            // Cleared so that the rebuilt box replaces the side layer and bottomOffset, not the
            // upper one.
            adjustBottom = false;
            if(sideDirty) {
                bounds = transformShape(sideLayer).getOuterBox();
            } else {
                bounds = sideLayer.getOuterBox();
            }
            removeShape(sideLayer);
            sideDirty = false;
        } else {
            if (upperDirty) {
                bounds = transformShape(upperLayer).getOuterBox();
            } else {
                bounds = upperLayer.getOuterBox();
            }
            // This branch needs upperLayer to be non-null. It is only reached when sideLayer is
            // null or the placement lies in the lower half.
            removeShape(upperLayer);
            upperDirty = false;
        }

        // stretch the layer vertically to cover the placement
        Vec32 farPoint = new Vec32(bounds.center());
        // Both the placement's base Y and its top (base plus placed height) are folded in, so the
        // box covers the whole placed span.
        farPoint.setVecY(blockHeight);
        bounds.encompassPoint(farPoint);
        farPoint.setVecY(blockHeight + placement.getPlacedSize().height());
        bounds.encompassPoint(farPoint);

        extension = new ReplaceTask(true, getIndex2(), bounds);

        if(adjustBottom) {
            // The offset tracks the new box's minY plus the index margin. applyBounds subtracts
            // that same margin again, so the two stay consistent.
            topOffset = bounds.minY + getIndex2();
            upperLayer = extension;
        } else {
            bottomOffset = bounds.minY + getIndex2();
            sideLayer = extension;
        }

        // With no side layer, the bounds only reach down to bottomOffset itself.
        int sideHeight = sideLayer != null ? sideLayer.getOuterBox().sizeY() : 0;

        applyBounds(getBounds().centerColumn(), sideHeight);

        addSecondaryShape(extension);
    }

    @Override
    public void update(RandomSource2 random, FeatureFlags loot, Callback<Boolean> callback) {

    }

    /**
     * Finalises a built segment. Bounds are sized from leftHeight plus a margin on each side,
     * local Y marks are taken from the offsets, and every layer is flagged dirty so the next
     * layout transforms it.
     */
    final WallSegment clearCaches() {
        int boundHeight = leftHeight + 2 * getIndex2();

        applyBounds(anchor, boundHeight);

        topStart = localY(topOffset);
        bottomStart = localY(bottomOffset);
        // The base frame height is derived from this, so the base spans one block before the
        // margin is subtracted.
        bottomEnd = bottomStart + 1;

        upperDirty = true;
        sideDirty = true;
        baseDirty = true;

        updateBoundsCache();
        return this;
    }

    /**
     * The horizontal size is the inner size plus the larger extent and margin on each side. For
     * example, inner 4 with extents 1/0 and margin 1 gives 4 + 2*2 = 8. Vertically the bounds run
     * from topOffset - margin to bottomOffset + heightBelow - 1.
     */
    protected void applyBounds(ChunkCoord arrangement, int heightBelow) {
        resetBounds();

        int bounds = Math.max(rightExtent, leftExtent) + getIndex2();
        setBounds(BoundingBox.fromColumnSize(arrangement, innerWidth + 2 * bounds, innerHeight + 2 * bounds));
        getBounds().minY = topOffset - getIndex2();
        getBounds().maxY = bottomOffset + heightBelow - 1;
    }

    @Override
    public void placeBlock(ChunkView planar, BoundingBox placementData, PosOffset world, ChunkBuilder featureConfig, BlockRef name, byte random) {

    }

    @Override
    public int getMinLayer(@Nullable Vec32 asymmetry) {
        int result;
        if(asymmetry == null) {
            result = bottomOffset;
        } else if(asymmetry.getVecY() < (getBounds().minY + getBounds().maxY) / 2f ) {
            // top
            result = topOffset;
        } else {
            // bottom
            result = bottomOffset;
        }
        return result;
    }

    @Override
    public int getMaxLayer(Vec32 asymmetry) {
        int length;
        if(asymmetry == null) {
            length = bottomOffset + upperLayer.getOuterBox().sizeY() - 1;
        } else if (asymmetry.getVecY() < (getBounds().minY + getBounds().maxY) / 2f ) {
            // top
            length = topOffset + upperLayer.getOuterBox().sizeY() - 1;
        } else {
            // bottom
            length = bottomOffset + sideLayer.getOuterBox().sizeY() - 1;
        }
        return length;
    }

    @Override
    public boolean isOpenBottom() {
        return false;
    }

    @Override
    public boolean isOpenTop() {
        return false;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public Direction2 getFacing() {
        return Direction2.NULL;
    }

    @Override
    public List<BiomeContext> getPositions() {
        return new ArrayList<>();
    }

    @Override
    public int getMinColumn(int depth) {
        return depth;
    }

    @Override
    public int getMaxColumn(int depth) {
        return depth;
    }

    public void updateBoundsCache() {
        // The side frame is centred at bottomStart and the base and upper frames at topStart, all
        // at the horizontal centre of the bounds.
        BiomeContext middle = new BiomeContext(getBounds().halfSizeX(), bottomStart, getBounds().halfSizeZ());
        BiomeContext top = new BiomeContext(getBounds().halfSizeX(), topStart, getBounds().halfSizeZ());

        baseLayer = BlockOffsets.makeFrame(true, top, new BiomeContext(innerWidth, bottomEnd - 2 * getIndex2(), innerHeight), getIndex2());
        addPrimaryShape(baseLayer);

        RandomSource2 lawful = getRandom();
        // A side frame is only made for a positive leftExtent. Its width grows by the extent on
        // each side.
        if(leftExtent > 0) {
            sideLayer = BlockOffsets.makeFrame(true, middle, new BiomeContext(innerWidth + 2 * leftExtent, leftHeight, innerHeight + 2 * leftExtent), getIndex2());
            addPrimaryShape(sideLayer);
            // The alternative colours draw four independent random values from the alt range
            // through the piece's own random source, so call order affects the result.
            if(useAltLeftColors)
                BlockOffsets.addFrameShapes(this, sideLayer,2f, 1f, 1f, 5f, false, 20, lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB), false);
            else
                BlockOffsets.addFrameShapes(this, sideLayer,2f, 1f, 1f, 5f, false, 20, leftColorA,leftColorB,leftColorC,leftColorD, false);
        }

        // Right colours always apply. They go onto the base frame when there is no upper frame.
        Zone r = baseLayer;
        if(rightExtent > 0) {
            upperLayer = BlockOffsets.makeFrame(true, top, new BiomeContext(innerWidth + 2 * rightExtent, rightHeight, innerHeight + 2 * rightExtent), getIndex2());
            addPrimaryShape(upperLayer);
            r = upperLayer;
        }
        if(useAltRightColors)
            BlockOffsets.addFrameShapes(this, r,2f, 1f, 1f, 5f, false, 20, lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB), false);
        else
            BlockOffsets.addFrameShapes(this, r,2f, 1f, 1f, 5f, false, 20,rightColorA,rightColorB,rightColorC,rightColorD, false);

    }
}
