/*
 * Adds an optional cap layer and an air vent on top of a wall segment's base frame. update
 * transforms the base layer. If capMaterial is set, it lays a one-block-thick cap just under the
 * top of that layer's outer box. It then clears an air column of extraWidth by extraWidth starting
 * one block above the layer, up to extraHeight blocks tall but never above the segment's bounds.
 * setExtraPadding stores the vent size and recomputes bounds, and applyBounds raises the segment's
 * top by extraHeight, capped at the parent's top.
 */
package net.elrero.undermod;

public class ExtendedWallSegment extends WallSegment {

    /**
     * Height of the air vent and the amount applyBounds raises maxY; at 0 the bounds are left as
     * the base class sets them.
     */
    private int extraHeight = 0;
    private int extraWidth = 0;

    /**
     * When null, update adds no cap piece.
     */
    BlockSet capMaterial;

    public static FeatureBuilder create(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int topOffset, int bottomOffset) {
        return new FeatureBuilder(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, topOffset, bottomOffset);
    }

    ExtendedWallSegment(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int topOffset, int bottomOffset) {
        super(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, topOffset, bottomOffset);
    }

    @Override
    public void update(RandomSource2 random, WorldView loot, Grid<Boolean> callback) {
        Zone layer = transformShape(baseLayer);
        if(capMaterial != null) {
            IntBoundingBox bounds = new IntBoundingBox(layer.getOuterBox());
            // The four getIndex2 arguments pull those sides in by getIndex2; the two zeros leave
            // the remaining axis alone, since its Y span is overwritten next.
            bounds.expandAsymmetric(-getIndex2(), -getIndex2(), 0, 0, -getIndex2(), -getIndex2());
            // Flattens the cap to one layer, one block below the outer box top; for example an
            // outer maxY of 10 puts the cap at Y 9.
            bounds.minY = layer.getOuterBox().maxY - 1;
            bounds.maxY = bounds.minY;
            addChild(new SingleBlockPiece(0L, position, bounds, ComparisonChecker.after(getPosOffset(), 2), capMaterial));
        }

        // The vent is centred on the base layer and sized extraWidth on both horizontal sides; its
        // height of 1 is replaced by the Y span set next.
        IntBoundingBox vent = IntBoundingBox.fromCenterSize(layer.getOuterBox().center(), new MutableVector(extraWidth, 1, extraWidth));
        vent.minY = layer.getOuterBox().maxY + 1;
        // Clamped so the vent never rises above the segment's bounds; for example minY 11,
        // extraHeight 3 and bounds maxY 12 give maxY 12 instead of 14.
        vent.maxY = MathUtils.clampInt(vent.minY + extraHeight, vent.minY, getBounds().maxY);
        addChild(new SingleBlockPiece(0L, position, vent, ComparisonChecker.subtractClampedPositive(getPosOffset(), 1), Block2.AIR));
    }

    @Override
    protected void applyBounds(MutableVec3i arrangement, int heightBelow) {
        super.applyBounds(arrangement, heightBelow);
        if(extraHeight > 0) {
            getBounds().maxY = getBounds().maxY + extraHeight;
            if(parent != null) {
                // Keeps a child segment from reaching above its parent's box.
                getBounds().maxY = Math.min(parent.getBounds().maxY, getBounds().maxY);
            }
        }
    }

    public void setExtraPadding(int bandWidth, int spaceSize) {
        extraWidth = bandWidth;
        extraHeight = spaceSize;

        // With no side layer the height passed is 0, so the base bounds end at bottomOffset - 1
        // before extraHeight is added.
        int sideHeight = sideLayer != null ? sideLayer.getOuterBox().sizeY() : 0;
        applyBounds(getBounds().centerColumn(), sideHeight);
    }
}
