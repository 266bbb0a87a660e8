/*
 * Acts as a growing body that is also a RoofGeometry whose layer limits come from its bounds. When
 * a placement ends above the minimum layer, queueMove replaces the closest shape with a copy
 * stretched up to cover the placement. Priority 20 and 21 apertures arriving from a RoofGeometry
 * holder also get access slots from planLadderUp, and makeEdge anchors their edges at a layer set
 * below the minimum layer by a clearance. The clearance is drawn between minSpacing and maxSpacing
 * from a seed built on the node's bounds, so separate calls for the same node agree.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Filler body that stretches its shape toward placements. For priority 20/21 placements it also
 * adds secondary shapes that open a way toward the connecting {@link RoofGeometry}.
 */
public class TrailPathfinder extends InertPlant implements RoofGeometry {
    public static final String TAG = "a";
    /**
     * Package-visible so the builder can set them. headroom lifts the minimum layer, the spacing
     * pair bounds the clearance, spanWidth feeds the slot width, and margin sizes slot reach.
     */
    int headroom, minSpacing, maxSpacing, spanWidth, margin;
    /** When non-null, returned as the minimum layer instead of the computed one. */
    Integer fixedValue;

    protected TrailPathfinder(long seed, MutableVec3i spacingX, IntBoundingBox spacingZ, byte weight, byte pathFlag, byte index, int y, Ticket size, boolean start) {
        super(seed, spacingX, spacingZ, weight, pathFlag, index, y, size, start);
    }

    @Override
    protected InertPlant updateBoundsCache() {
        // Routed through clearCaches, which returns this narrower type.
        return this.clearCaches();
    }

    protected TrailPathfinder clearCaches() {
        super.updateBoundsCache();
        return this;
    }

    @Override
    public int getMinLayer(MutableVector pos) {
        // Example: minY 5, index 1 and headroom 2 give 8. The position is ignored, so callers pass
        // null.
        return this.fixedValue != null ? this.fixedValue : (this.getBounds().minY + this.getIndex2() + this.headroom);
    }

    @Override
    public int getMaxLayer(MutableVector pos) {
        // The position is ignored here too; the result is the top of the bounds less the index.
        return this.getBounds().maxY - this.getIndex2();
    }

    @Override
    public int getMinColumn(int n) {
        // Column limits return the width unchanged.
        return n;
    }

    @Override
    public int getMaxColumn(int n) {
        return n;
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

    /** Yields the point above the bounds for roughly a third of position seeds, otherwise nothing. */
    @Override
    public List<BlockVector> getPositions() {
        // The seed depends only on the trail seed and the min corner of the bounds, so repeat
        // calls agree until the bounds move.
        long rngSeed = Vectors.hashCoords(this.seed, this.getBounds().minX, this.getBounds().minY, this.getBounds().minZ);
        if (new JavaRandomSource(rngSeed).nextFloat() < 0.66f)
            return new ArrayList<>();
        return Collections.singletonList(BlockVector.fromVector(this.getBounds().faceCenterPoint(Direction2.ZENITH, true).grow()));
    }

    /**
     * Extends the shape up to placements above the minimum layer; for priority 20/21 apertures
     * coming from a {@link RoofGeometry} node, also plans the access shapes.
     */
    @Override
    public void onPlacementChanged(Placement ns, @Nullable LevelHolder tp) {
        // Read before queueMove resets the bounds; planLadderUp reads it again afterwards from the
        // new bounds.
        int fromX = this.getMinLayer(null);
        if (ns.getPlacedEnd().getVecY() > fromX) {
            this.queueMove(ns);
        }
        if (ns.getPriority() == 20 || ns.getPriority() == 21) {
            // Needs a RoofGeometry holder and an Aperture placement. A null holder fails the
            // instanceof test, and the method returns.
            if (!(tp instanceof RoofGeometry ts) || !(ns instanceof Aperture fp))
                return;
            this.planLadderUp(fp, tp, ts);
        }
    }

    protected void queueMove(Placement ns) {
        // The closest shape is removed and its stretched box is added as a secondary shape, after
        // which the bounds are recomputed.
        Zone xt = PhysicsBody.findClosestShape(this, ns);
        IntBoundingBox adoptable = this.buildSegment(xt, ns);
        BoxZone nextSeg = new BoxZone(true, this.getIndex2(), adoptable);
        this.removeShape(xt);
        this.addSecondaryShape(nextSeg);
        this.resetBounds();
    }

    public IntBoundingBox planSegment(Placement ns) {
        // Gives the box queueMove would use but leaves the body untouched; ProfiledPathfinder
        // tests space with it.
        return this.buildSegment(PhysicsBody.findClosestShape(this, ns), ns);
    }

    public IntBoundingBox buildSegment(Zone xt, Placement ns) {
        // Copies the shape's outer box and grows it to take in its centre column at the
        // placement's centre Y and at that Y plus the placement's height. Example: a box Y 0 to 4,
        // with a placement centred at Y 6 and height 3, is stretched to include Y 6 and Y 9.
        IntBoundingBox adoptable = new IntBoundingBox(xt.getOuterBox());
        MutableVector snap = new MutableVector(adoptable.center());
        double py = ns.getCenter().getVecY();
        snap.setVecY(py);
        adoptable.encompassPoint(snap);
        snap.setVecY(py + ns.getSize().getY());
        adoptable.encompassPoint(snap);
        return adoptable;
    }

    /**
     * Adds a slot at the aperture's face spanning the arriving node's column width and, when the
     * governing geometry's minimum layer is not above ours, a second slot reaching down to the
     * anchor of this body's edge to the arriving node.
     */
    private void planLadderUp(Aperture fp, LevelHolder arriving, RoofGeometry governing) {
        // alongAxis follows the facing, and perpendicularAxis crosses it, rotated clockwise about
        // Y.
        BlockVector alongAxis = Directions.axisUnit(fp.getFacing());
        BlockVector perpendicularAxis = Directions.axisUnit(Directions.rotateYCw(fp.getFacing()));
        MutableVector startPos = IntBoundingBox.clampPoint(this.getBounds(), fp.getPosition());
        // Shifts the start by 0.01 along the opposite facing, with the sign taken from its unit
        // vector's component sum, so it sits just off the face centre.
        float depth = Directions.unitVector(Directions.opposite(fp.getFacing())).sumComponents() * 0.01f;
        startPos.setComponent(alongAxis, this.getBounds().faceCenter(fp.getFacing()).getComponent(alongAxis) + depth);
        // Slot width is the governing column width for spanWidth plus twice the index, minus 0.01,
        // and never under 0.49. With defaults, index 0 and a governing geometry that returns the
        // width unchanged, that is 2.99. For a start at 10.5 the floors below then give 9 and 11,
        // which is three blocks.
        float apFu = Math.max(governing.getMaxColumn(this.spanWidth) + 2 * this.getIndex2() - 0.01f, 0.49f);
        IntBoundingBox zension = IntBoundingBox.fromBlock(BlockVector.fromVector(startPos));
        zension.setMin(perpendicularAxis, MathUtils.floorToInt(startPos.getComponent(perpendicularAxis) - apFu / 2f + 1.0E-2f));
        zension.setMax(perpendicularAxis, MathUtils.floorToInt(startPos.getComponent(perpendicularAxis) + apFu / 2f - 1.0E-2f));
        // The slot reaches margin + 2 × index back into the body and is pulled margin short on the
        // facing side.
        zension.extendToward(Directions.opposite(fp.getFacing()), this.margin + 2 * this.getIndex2());
        zension.extendToward(fp.getFacing(), -this.margin);
        int lower = this.getMinLayer(fp.getPosition());
        int liner = this.computeClearance(arriving);
        // Example: minimum layer 8, clearance 2 and bounds floor 3 give a slot from Y 5 to 9.
        zension.minY = Math.max(this.getBounds().minY, lower - liner - 1);
        zension.maxY = lower + 1;
        BoxZone layers = new BoxZone(true, this.getIndex2(), zension);
        this.addSecondaryShape(layers);
        // A second slot is added only when the governing floor is not above ours and an edge to
        // the arriving node exists. It drops to one below that edge's anchor and reaches margin +
        // 2 × index out through the face.
        if (governing.getMinLayer(fp.getPosition()) <= this.getMinLayer(fp.getPosition())) {
            IntBoundingBox iron_pickaxe = new IntBoundingBox(zension);
            Edge<LevelHolder> nimiety = this.findEdge(arriving);
            if (nimiety != null) {
                iron_pickaxe.minY = nimiety.getAnchor().getBlockY() - 1;
                iron_pickaxe.extendToward(fp.getFacing(), this.margin + 2 * this.getIndex2());
                BoxZone rope_place = new BoxZone(true, this.getIndex2(), iron_pickaxe);
                this.addSecondaryShape(rope_place);
            }
        }
    }

    /** Unused variant of {@link #planLadderUp} that centres the slot inside the bounds. */
    private void planLadderDown(Aperture ns, LevelHolder place, RoofGeometry height) {
        int y = height.getMaxColumn(this.spanWidth);
        BlockVector axis = Directions.axisUnit(ns.getFacing());
        MutableVector mo = IntBoundingBox.clampPoint(this.getBounds(), ns.getPosition());
        // Half the bounds' extent along the facing, less one. Example: an extent of 9 gives
        // floor(4.5) - 1 = 3. The offset is reduced by the aperture's distance from the face when
        // inside, and its sign is flipped for east and south facings.
        float boundInLimit = MathUtils.floorToInt(this.getBounds().sizeAlong(axis) / 2f) - 1;
        if (this.getBounds().containsPoint(ns.getPosition()))
            boundInLimit = (float)(boundInLimit - Math.abs(ns.getPosition().getComponent(axis) - this.getBounds().faceCenter(ns.getFacing()).getComponent(axis)));
        if (ns.getFacing().equals(Direction2.EAST) || ns.getFacing().equals(Direction2.SOUTH))
            boundInLimit = -boundInLimit;
        mo.setComponent(axis, mo.getComponent(axis) + boundInLimit);
        BlockVector perpendicularAxis = Directions.axisUnit(Directions.rotateYCw(ns.getFacing()));
        float apFu = Math.max(y + 2 * this.getIndex2() - 0.01f, 0.49f);
        MutableVector unitFu = new MutableVector();
        unitFu.setComponent(perpendicularAxis, apFu);
        // Along the facing the slot spans twice the offset minus the margin, at least 0.49. Its
        // height is 1 until the Y range is set below.
        unitFu.setComponent(axis, Math.max((float)(2f * (Math.abs(boundInLimit) - this.margin) - 0.01f), 0.49f));
        unitFu.setVecY(1);
        IntBoundingBox fromBox = IntBoundingBox.fromCenterSize(mo, unitFu);
        int fell_limit = this.getMinLayer(ns.getPosition());
        int roof18 = this.computeClearance(place);
        fromBox.minY = Math.max(this.getBounds().minY, fell_limit - roof18 - 1);
        fromBox.maxY = fell_limit + 1;
        int growMargin;
        // When the governing floor is not above ours, the edge slot is added and the grow margin
        // drops by one, but not below zero. Otherwise it stays at margin, less one for an odd
        // extent.
        if (height.getMinLayer(ns.getPosition()) <= this.getMinLayer(ns.getPosition())) {
            IntBoundingBox bl = new IntBoundingBox(fromBox);
            Edge<LevelHolder> asker = this.findEdge(place);
            if (asker != null) {
                bl.minY = asker.getAnchor().getBlockY() - 1;
                bl.extendToward(ns.getFacing(), this.margin + 2 * this.getIndex2());
                BoxZone apSele = new BoxZone(true, this.getIndex2(), bl);
                this.addSecondaryShape(apSele);
            }
            growMargin = Math.max(this.margin - 1, 0);
        } else {
            growMargin = this.margin;
            if (this.getBounds().sizeAlong(axis) % 2 == 1)
                --growMargin;
        }
        fromBox.extendToward(ns.getFacing(), growMargin);
        BoxZone bw = new BoxZone(true, this.getIndex2(), fromBox);
        this.addSecondaryShape(bw);
    }

    @Override
    public Edge<LevelHolder> makeEdge(LevelHolder place, Placement ns) {
        // Priority 20 and 21 edges sit at the placement's position, with Y at the minimum layer
        // less clearance + 1, and at least one above the bounds' floor. A reverse edge anchored at
        // or above that Y lends its Y. One below it is lifted to match, so both edges share a
        // single Y.
        if (ns.getPriority() == 20 || ns.getPriority() == 21) {
            int y = this.computeClearance(place);
            int minY = Math.max(this.getBounds().minY + 1, this.getMinLayer(ns.getCenter()) - y - 1);
            Edge<LevelHolder> nullBlock = place.findEdge(this);
            if (nullBlock != null) {
                if (nullBlock.getAnchor().getBlockY() >= minY) {
                    minY = nullBlock.getAnchor().getBlockY();
                } else
                    nullBlock.setAnchor(nullBlock.getAnchor().setBlockY(minY));
            }
            BlockVector blockVector = BlockVector.fromVector(ns.toVector());
            blockVector = blockVector.setBlockY(minY);
            return new Edge<>(this, place, blockVector);
        }
        return super.makeEdge(place, ns);
    }

    /** Clearance between {@link #minSpacing} and {@link #maxSpacing}, seeded from the node's bounds. */
    private int computeClearance(LevelHolder tp) {
        // Keyed on the node's min corner, so planLadderUp and makeEdge get the same clearance for
        // a node although each draws it separately.
        long seed8 = Vectors.hashCoords(this.seed, tp.getBounds().minX, tp.getBounds().minY, tp.getBounds().minZ);
        return new JavaRandomSource(seed8).nextIntInRange(this.minSpacing, this.maxSpacing);
    }

    /**
     * The trail's end toward a point: the point of its bounds nearest to it.
     */
    public MutableVector getEnd(MutableVector toward) {
        return IntBoundingBox.clampPoint(this.getBounds(), toward);
    }
}
