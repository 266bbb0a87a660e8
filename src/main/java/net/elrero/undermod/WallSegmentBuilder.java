/*
 * A fluent builder for WallSegment. Both constructors apply defaults: a 4 by 4 inner size, a left
 * extent of 1 with height 3, a right extent of 0, and fixed colours. Setters write the piece's
 * fields directly, and build calls clearCaches, which derives bounds and frames from them. The
 * second constructor overwrites those fields on a piece that already exists. Colour fields not set
 * stay 0.
 */
package net.elrero.undermod;

/**
 * Builder class for WallSegment
 */
public class WallSegmentBuilder {
    WallSegment piece;

    public WallSegmentBuilder(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int topOffset, int bottomOffset) {
        piece = new WallSegment(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, topOffset, bottomOffset);
        applyDefaults();
    }

    public WallSegmentBuilder(WallSegment piece) {
        this.piece = piece;
        applyDefaults();
    }

    /**
     * The first argument becomes innerWidth and the second innerHeight, the two horizontal sizes
     * used by applyBounds and the frames.
     */
    public WallSegmentBuilder setOffset(int edgeWidth, int width) {
        piece.innerWidth = edgeWidth;
        piece.innerHeight = width;

        return this;
    }

    public WallSegmentBuilder setExtents(int rightExtent, int leftExtent, int rightHeight, int leftHeight) {
        piece.rightExtent = rightExtent;
        piece.leftExtent = leftExtent;
        // A height is forced to 0 when its extent is not positive. For example, leftExtent 0 gives
        // leftHeight 0, so clearCaches uses a bound height of 2 * getIndex2.
        piece.rightHeight = piece.rightExtent > 0 ? rightHeight : 0;
        piece.leftHeight = piece.leftExtent > 0 ? leftHeight : 0;

        return this;
    }

    public WallSegmentBuilder setLeftColors(int a, int b, int c, int d) {
        piece.leftColorA = a;
        piece.leftColorB = b;
        piece.leftColorC = c;
        piece.leftColorD = d;
        // Choosing fixed or alt colours for a side is last-call-wins; each setter flips the mode
        // flag.
        piece.useAltLeftColors = false;

        return this;
    }

    public WallSegmentBuilder setAltLeftColors(int altColorA, int altColorB) {
        piece.altLeftColorA = altColorA;
        piece.altLeftColorB = altColorB;
        piece.useAltLeftColors = true;
        return this;
    }

    public WallSegmentBuilder setRightColors(int a, int b, int c, int d) {
        piece.rightColorA = a;
        piece.rightColorB = b;
        piece.rightColorC = c;
        piece.rightColorD = d;
        piece.useAltRightColors = false;

        return this;
    }

    public WallSegmentBuilder setAltRightColors(int altColorA, int altColorB) {
        piece.altRightColorA = altColorA;
        piece.altRightColorB = altColorB;
        piece.useAltRightColors = true;
        return this;
    }

    public WallSegment build() {
        // Builds bounds, local offsets and frames from the fields set so far; setters called later
        // are not applied until clearCaches runs again.
        return piece.clearCaches();
    }

    private void applyDefaults() {
        piece.innerWidth = 4;
        piece.innerHeight = 4;
        piece.rightExtent = 0;
        piece.leftExtent = 1;
        piece.rightHeight = 3;
        piece.leftHeight = 3;

        piece.useAltLeftColors = false;
        piece.useAltRightColors = false;
    }
}
