/*
 * Models a framed wall segment that resizes itself as placements change. The segment has a base
 * frame, a side layer when leftExtent is positive and an upper layer when rightExtent is positive.
 * clearCaches sets the bounds from the anchor and offsets, converts the offsets to local Y, marks
 * all layers dirty and builds the frames and their shapes in updateBoundsCache. On each placement
 * change, layoutLayers stretches either the side or the upper layer vertically to cover the
 * placement, replaces it with a box zone, moves the matching offset and recomputes bounds.
 * getMinLayer and getMaxLayer report the Y range of whichever half a query point lies in.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class WallSegment extends PhysicsBody implements RoofGeometry {
    /**
     * World Y lines: applyBounds puts minY at topOffset - getIndex2 and ends maxY heightBelow
     * blocks after bottomOffset.
     */
    private int topOffset;
    private int bottomOffset;

    /**
     * The two horizontal inner sizes of the base frame; the bounds add a margin to each side.
     */
    int innerWidth;
    int innerHeight;
    /**
     * How far the side frame (left) and upper frame (right) extend beyond the inner size on each
     * side; 0 means that frame is not built.
     */
    int leftExtent;
    int rightExtent;
    int rightHeight;
    int leftHeight;

    /**
     * Local Y values derived from the offsets in clearCaches; bottomEnd is always bottomStart + 1.
     */
    private int topStart;
    private int bottomStart;
    private int bottomEnd;

    private MutableVec3i anchor;
    private int extraOffset;

    /**
     * When true, four colours are drawn from the alt range; otherwise the four fixed colours are
     * used.
     */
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

    /**
     * Set by clearCaches; layoutLayers clears a flag after re-transforming that layer.
     */
    protected boolean upperDirty;
    protected boolean sideDirty;
    protected boolean baseDirty;

    // Instances are built through WallSegmentBuilder
    protected WallSegment(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int topOffset, int bottomOffset) {
        super(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData);
        this.anchor = anchorPos;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void onPlacementChanged(Placement placement, @Nullable LevelHolder parent) {
        layoutLayers(placement);
    }

    @Override
    public Edge<LevelHolder> makeEdge(LevelHolder node, Placement placement) {
        // The edge anchor sits one block below the floor of the placement's start Y.
        int bottomLayer = MathUtils.floorToInt(placement.getPlacedStart().getVecY()) - 1;

        Edge<LevelHolder> currentEdge = node.findEdge(this);
        if(currentEdge != null) {
            // Both edges end up at the higher of the two Y values. For example, an existing anchor
            // at 5 with bottomLayer 7 is moved to 7, while an existing 9 makes the new edge use 9.
            if(currentEdge.getAnchor().getBlockY() >= bottomLayer)
                bottomLayer = currentEdge.getAnchor().getBlockY();
            else
                currentEdge.setAnchor(currentEdge.getAnchor().setBlockY(bottomLayer));
        }
        return new Edge<LevelHolder>(this, node, BlockVector.fromVector(placement.getPlacedEnd()).setBlockY(bottomLayer));
    }

    protected void layoutLayers(Placement placement) {
        MutableVector bottomMiddle = placement.getPlacedEnd();
        double blockHeight = bottomMiddle.getVecY();
        // A placement ending below this midpoint selects the upper layer; the midpoint is kept as
        // a float so an odd span gives .5.
        float verticalHalfway = (getBounds().minY + getBounds().maxY) / 2f;
        boolean adjustBottom = false;
        if(blockHeight < verticalHalfway) {
            adjustBottom = true;
        }

        if (baseDirty) {
            removeShape(baseLayer);
            baseLayer = transformShape(baseLayer);
            addSecondaryShape(baseLayer);
            baseDirty = false;
        }

        IntBoundingBox bounds;
        BoxZone extension;

        // The side layer is used unless an upper layer exists and the placement lies in the lower half
        if(sideLayer != null && (upperLayer == null || !adjustBottom)) {
            if(sideLayer == null) return;
            // The side branch always updates the side layer below, even if the placement was in
            // the lower half.
            adjustBottom = false;
            if(sideDirty) {
                bounds = transformShape(sideLayer).getOuterBox();
            } else {
                bounds = sideLayer.getOuterBox();
            }
            // The old shape is removed because the stretched box zone replaces it.
            removeShape(sideLayer);
            sideDirty = false;
        } else {
            if (upperDirty) {
                bounds = transformShape(upperLayer).getOuterBox();
            } else {
                bounds = upperLayer.getOuterBox();
            }
            removeShape(upperLayer);
            upperDirty = false;
        }

        // stretch the layer vertically to cover the placement
        MutableVector farPoint = new MutableVector(bounds.center());
        farPoint.setVecY(blockHeight);
        bounds.encompassPoint(farPoint);
        farPoint.setVecY(blockHeight + placement.getPlacedSize().getY());
        bounds.encompassPoint(farPoint);

        extension = new BoxZone(true, getIndex2(), bounds);

        if(adjustBottom) {
            // Adding getIndex2 back means applyBounds, which subtracts it, puts the box minY
            // exactly at bounds.minY.
            topOffset = bounds.minY + getIndex2();
            upperLayer = extension;
        } else {
            bottomOffset = bounds.minY + getIndex2();
            sideLayer = extension;
        }

        int sideHeight = sideLayer != null ? sideLayer.getOuterBox().sizeY() : 0;

        // Uses the possibly new side layer height so maxY tracks the stretched side layer.
        applyBounds(getBounds().centerColumn(), sideHeight);

        addSecondaryShape(extension);
    }

    @Override
    public void update(RandomSource2 random, WorldView loot, Grid<Boolean> callback) {

    }

    final WallSegment clearCaches() {
        // Bounds end leftHeight plus getIndex2 on both sides past bottomOffset. For example,
        // leftHeight 3, getIndex2 1 and bottomOffset 20 give maxY 24.
        int boundHeight = leftHeight + 2 * getIndex2();

        applyBounds(anchor, boundHeight);

        topStart = localY(topOffset);
        bottomStart = localY(bottomOffset);
        bottomEnd = bottomStart + 1;

        upperDirty = true;
        sideDirty = true;
        baseDirty = true;

        updateBoundsCache();
        return this;
    }

    protected void applyBounds(MutableVec3i arrangement, int heightBelow) {
        resetBounds();

        // The horizontal margin is the larger extent plus getIndex2, added on both sides. For
        // example, innerWidth 4 with extents 1 and 0 and getIndex2 1 gives width 8.
        int bounds = Math.max(rightExtent, leftExtent) + getIndex2();
        setBounds(IntBoundingBox.fromColumnSize(arrangement, innerWidth + 2 * bounds, innerHeight + 2 * bounds));
        // Overrides the column's Y span with the offset-based range.
        getBounds().minY = topOffset - getIndex2();
        getBounds().maxY = bottomOffset + heightBelow - 1;
    }

    @Override
    public void placeFirstPass(ChunkView planar, IntBoundingBox placementData, ComparisonChecker world, CachedField featureConfig, BlockFilter name, byte random) {

    }

    @Override
    public int getMinLayer(@Nullable MutableVector asymmetry) {
        int result;
        // With no point, the bottom (side) layer's start is reported.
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
    public int getMaxLayer(MutableVector asymmetry) {
        int length;
        if(asymmetry == null) {
            // With no side layer this is bottomOffset - 1. The upper and lower branches need the
            // matching layer to be non-null.
            length = bottomOffset + (sideLayer != null ? sideLayer.getOuterBox().sizeY() : 0) - 1;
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
        // These geometry answers are fixed: not open or closed, no facing, no positions, and a
        // column range equal to the given depth.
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
    public List<BlockVector> getPositions() {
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
        // Both anchors are centred horizontally and differ only in local Y; the side frame uses
        // the bottom one and the base and upper frames the top one.
        BlockVector middle = new BlockVector(getBounds().halfSizeX(), bottomStart, getBounds().halfSizeZ());
        BlockVector top = new BlockVector(getBounds().halfSizeX(), topStart, getBounds().halfSizeZ());

        baseLayer = BlockOffsets.makeFrame(true, top, new BlockVector(innerWidth, bottomEnd - 2 * getIndex2(), innerHeight), getIndex2());
        addPrimaryShape(baseLayer);

        // One random source serves both sides, so the left alt colours are drawn before the right
        // ones.
        RandomSource2 lawful = getRandom();
        if(leftExtent > 0) {
            sideLayer = BlockOffsets.makeFrame(true, middle, new BlockVector(innerWidth + 2 * leftExtent, leftHeight, innerHeight + 2 * leftExtent), getIndex2());
            addPrimaryShape(sideLayer);
            if(useAltLeftColors)
                BlockOffsets.addFrameShapes(this, sideLayer,2f, 1f, 1f, 5f, false, 20, lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB),lawful.nextIntInRange(altLeftColorA, altLeftColorB), false);
            else
                BlockOffsets.addFrameShapes(this, sideLayer,2f, 1f, 1f, 5f, false, 20, leftColorA,leftColorB,leftColorC,leftColorD, false);
        }

        // With no upper layer, the right colours decorate the base frame instead.
        Zone r = baseLayer;
        if(rightExtent > 0) {
            upperLayer = BlockOffsets.makeFrame(true, top, new BlockVector(innerWidth + 2 * rightExtent, rightHeight, innerHeight + 2 * rightExtent), getIndex2());
            addPrimaryShape(upperLayer);
            r = upperLayer;
        }
        if(useAltRightColors)
            BlockOffsets.addFrameShapes(this, r,2f, 1f, 1f, 5f, false, 20, lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB),lawful.nextIntInRange(altRightColorA, altRightColorB), false);
        else
            BlockOffsets.addFrameShapes(this, r,2f, 1f, 1f, 5f, false, 20,rightColorA,rightColorB,rightColorC,rightColorD, false);

    }
}
