/*
 * Lays out a straight roof between two planar corners and renders its walls and faces.
 * layoutBetween sets the Y range, corners and direction, sizes the outer box around both corners
 * and clips the body's box to it. buildEndCaps then derives the inset volume, inner box and side
 * openings, and update later draws stepped side walls and up to four roof faces from those boxes.
 * Each neighbor placement goes through applyNeighbor, which records crossing ranges for
 * overlapsRange and adds attachments and secondary shapes. Most facing and corner getters throw
 * until layoutBetween has run.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class RoofStructure extends PhysicsBody
{
    /**
     * ShingleProvider passes this same literal for upward faces.
     */
    public final static String ZENITH_TAG = "i";
    /**
     * Combined with flagsA through ComparisonChecker.of for each side wall.
     */
    private final static byte WALL_OFFSET = 4;
    private final static byte PLACE_MODE = 3;
    /**
     * Roof width across the facing; it sets the padded footprint, the column edge offset and the
     * side wall offset.
     */
    protected int width;
    /**
     * Inclusive vertical size set by layoutBetween; for example, 64 to 68 gives 5.
     */
    protected int height;
    protected int startInset;
    protected int endInset;

    /**
     * buildEndCaps applies the first two across the facing; the third and fourth are only returned
     * by getters here.
     */
    protected int firstSideInset;
    protected int secondSideInset;
    protected int thirdInset;
    protected int fourthInset;

    /**
     * For each of the four faces, a positive layer count enables it and a Mode supplier wins over
     * the block; with neither, the face is skipped.
     */
    Block2 zenithBlock1;
    Block2 zenithBlock2;
    Block2 nadirBlock1;
    Block2 nadirBlock2;
    int zenithLayers1;
    int zenithLayers2;
    int nadirLayers1;
    int nadirLayers2;
    boolean zenithFlip1;
    boolean zenithFlip2;
    boolean nadirFlip1;
    boolean nadirFlip2;
    Mode zenithSupplier1;
    Mode zenithSupplier2;
    Mode nadirSupplier1;
    Mode nadirSupplier2;
    /**
     * Union of padded squares around both corners with the layout's Y range; buildEndCaps then
     * moves it with toOrigin.
     */
    protected IntBoundingBox outerBox;
    /**
     * Copy of the moved outer box, translated by the transform; update reads its face centers.
     */
    protected IntBoundingBox innerBox;
    /**
     * Corner positions in the plane; layoutBetween uses Vector2 Y as world Z.
     */
    protected Vector2 leftState;
    protected Vector2 rightState;
    protected MutableVector startCorner;
    protected MutableVector endCorner;
    /**
     * Normalized direction from the start to the end corner; getFacing2 takes its nearest face.
     */
    protected MutableVector span;
    protected int minCoord;
    protected int maxCoord;
    boolean hasCustomY;
    int customMinY;
    int customMaxY;

    /**
     * Ranges along this roof's axis covered by perpendicular neighbors, appended by applyNeighbor.
     */
    protected List<ImmutablePair<Integer, Integer>> segments;

    /**
     * When set, face column boxes lose the padding at their front end.
     */
    protected boolean fixedBounds;
    LinkedHashSet<Integer> excludedColumns;

    /**
     * Primary and alternate side wall steps; a side renders only with both sizes nonzero and a
     * positive count.
     */
    public int stepX;
    public int stepZ;
    public int stepOffset;
    public int stepCount;
    public int altStepX;
    public int altStepZ;
    public int altStepOffset;
    public int altStepCount;


    public Ticket wrapPattern(final BlockSet pattern) {
        return new Ticket(Block2.OAK_PLANKS, pattern);
    }

    /**
     * Must run before update and most getters, which need the corners and span it sets.
     */
    public RoofStructure layoutBetween(final int start, final int end) {
        this.minCoord = start;
        this.maxCoord = end;
        this.height = this.maxCoord - this.minCoord + 1;
        // Both corners sit on minCoord, so the span is horizontal.
        this.startCorner = new MutableVector(this.leftState.getX(), this.minCoord, this.leftState.getY());
        this.endCorner = new MutableVector(this.rightState.getX(), this.minCoord, this.rightState.getY());
        this.span = MutableVector.difference(this.endCorner, this.startCorner).normalize();
        // The footprint is padded by getIndex2 on both sides; width 4 with getIndex2 1 gives a
        // square 6 blocks across around each corner, whose outer layer holds the side openings.
        final int size = this.width + 2 * this.getIndex2();
        (this.outerBox = IntBoundingBox.fromPlanarColumnCentered(this.leftState, size, size)).encompass(IntBoundingBox.fromPlanarColumnCentered(this.rightState, size, size));

        // The horizontal union gets the layout's exact Y range.
        this.outerBox.minY = this.minCoord;
        this.outerBox.maxY = this.maxCoord;

        // Only an overlapping part replaces the body's box; with no overlap, the box stays as it
        // was.
        final IntBoundingBox clipped = IntBoundingBox.intersectionOf(this.getBox(), this.outerBox);
        if (clipped != null) {
            this.getBox().contains(clipped);
            this.clipTo(clipped);
        }
        // buildEndCaps moves outerBox with toOrigin, so the clip above must read it first.
        this.buildEndCaps();
        this.onBoundsChanged(this.outerBox);
        return this;
    }

    /**
     * Walls render first, then faces; both start at minCoord on the back face center, moved
     * forward by the padding, and step clockwise of the facing.
     */
    @Override
    public void update(final RandomSource2 random, final WorldView flags, final Grid<Boolean> callback) {
        final Direction2 back = Directions.opposite(this.getFacing2());
        final MutableVector start = this.innerBox.faceCenterPoint(back, true).setVecY((double) this.minCoord)
                .add(MutableVector.fromPlanar(Directions.unitVector(this.getFacing2()).scale(this.getIndex2())));
        final MutableVector step = MutableVector.fromPlanar(Directions.unitVector(Directions.rotateYCw(this.getFacing2())));
        // Run length is the front-to-back distance plus one, minus the padding at both ends; for
        // example, faces 10 apart with padding 1 give 9.
        final int length = MathUtils.floorToInt(MutableVector.difference(this.innerBox.faceCenter(this.getFacing2()),
                this.innerBox.faceCenter(back)).length()) + 1 - 2 * this.getIndex2();
        final BlockFilter ref = BlockFilter.boxFilter(this.getAttachments());
        this.renderSides(random, flags, start, step, length);
        this.renderAllFaces(start, step, length, ref);
    }

    private void renderSides(final RandomSource2 random, final WorldView flags, final MutableVector start, final MutableVector step, final int length) {
        // Defaults leave stepX and altStepX at 0, so neither side renders until steps are set.
        if (this.stepX != 0 && this.stepZ != 0 && this.stepCount > 0) {
            this.renderSide(random, flags, start, step, false, length, this.stepCount, this.stepOffset, this.stepX, this.stepZ);
        }
        if (this.altStepX != 0 && this.altStepZ != 0 && this.altStepCount > 0) {
            this.renderSide(random, flags, start, step, true, length, this.altStepCount, this.altStepOffset, this.altStepX, this.altStepZ);
        }
    }

    private void renderSide(final RandomSource2 random, final WorldView flags, final MutableVector start, final MutableVector step, final boolean alternate, final int length, final int count, final int offset, final int sizeX, final int sizeZ) {
        // Primary walls sit at -width/2 + 0.01 + offset along step and alternate walls mirror
        // that; width 4 and offset 1 give -0.99 and 0.99, with the 0.01 keeping the point inside
        // the half-width.
        final MutableVector shift = new MutableVector(step);
        if (alternate) {
            shift.scale(this.width / 2.0f - 0.01f - offset);
        } else {
            shift.scale(-this.width / 2.0f + 0.01f + offset);
        }
        final BlockVector origin = BlockVector.fromVector(MutableVector.sum(start, shift));
        // Walls span the body's full height; the boolean after the facing is true only for the
        // primary side.
        final WallRenderer wall = new WallRenderer(this.getHost().getKey(), origin, this.getFacing2(), !alternate, length,
                count, new BlockVector(sizeX, this.getHeight(), sizeZ),
                this.getAttachments(), null,
                ComparisonChecker.of(this.getWorld(), RoofStructure.WALL_OFFSET), this.getFeatureFlags(), true, false);
        wall.setSpawner(pos -> CellType.createIfAllowed(this, CellKind.BLOCK, CellRole.WALL, pos));
        wall.place(random, flags, this);
    }

    private void renderAllFaces(final MutableVector start, final MutableVector step, final int length, final BlockFilter ref) {
        // Zenith 1 and nadir 2 run along step with the counterclockwise side; zenith 2 and nadir 1
        // run against step with the clockwise side.
        if (this.zenithLayers1 > 0) {
            // The fallback lambda reads the block field each time it is called.
            final Mode supplier = (this.zenithSupplier1 != null) ? this.zenithSupplier1 : ((this.zenithBlock1 != null) ? ((ctx, pos) -> ProducerFactory.lookupSecondaryLevel(this.zenithBlock1, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, step, length, supplier, Directions.rotateYCcw(this.getFacing2()), Direction2.ZENITH, this.zenithLayers1, 0, this.zenithFlip1, ref);
            }
        }
        if (this.zenithLayers2 > 0) {
            final Mode supplier = (this.zenithSupplier2 != null) ? this.zenithSupplier2 : ((this.zenithBlock2 != null) ? ((ctx, pos) -> ProducerFactory.lookupSecondaryLevel(this.zenithBlock2, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, MutableVector.scaled(step, -1.0), length, supplier, Directions.rotateYCw(this.getFacing2()), Direction2.ZENITH, this.zenithLayers2, 0, this.zenithFlip2, ref);
            }
        }
        if (this.nadirLayers1 > 0) {
            // Downward faces look blocks up with lookupLevel rather than lookupSecondaryLevel.
            final Mode supplier = (this.nadirSupplier1 != null) ? this.nadirSupplier1 : ((this.nadirBlock1 != null) ? ((ctx, pos) -> ProducerFactory.lookupLevel(this.nadirBlock1, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, MutableVector.scaled(step, -1.0), length, supplier, Directions.rotateYCw(this.getFacing2()), Direction2.NADIR, this.nadirLayers1, 0, this.nadirFlip1, ref);
            }
        }
        if (this.nadirLayers2 > 0) {
            final Mode supplier = (this.nadirSupplier2 != null) ? this.nadirSupplier2 : ((this.nadirBlock2 != null) ? ((ctx, pos) -> ProducerFactory.lookupLevel(this.nadirBlock2, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, step, length, supplier, Directions.rotateYCcw(this.getFacing2()), Direction2.NADIR, this.nadirLayers2, 0, this.nadirFlip2, ref);
            }
        }
    }

    // Places stepped layers along one side; each column is filled with the host block and topped with a shingle
    protected void renderRoofLayers(final MutableVector start, final MutableVector step, final int length, final Mode supplier, final Direction2 side, final Direction2 vertical, final int layers, final int offset, final boolean flip, final BlockFilter ref) {
        // The edge sits one block in from the face's edge; width 4 and offset 0 give -1.05 along
        // step.
        final MutableVector edge = MutableVector.scaled(step, -this.width / 2.0f - 0.05f + 1.0f + offset);
        // Downward faces start the padding above the bottom and upward faces the padding below the
        // top; for example, height 5 with padding 1 gives 3.
        final int baseY = vertical.equals(Direction2.NADIR) ? this.getIndex2() : (this.getHeight() - this.getIndex2() - 1);
        // Unless flipped, downward faces rise by startInset and upward faces drop by endInset.
        final int shift = flip ? 0 : (vertical.equals(Direction2.NADIR) ? this.startInset : (-this.endInset));
        // A one-block box stretched length - 1 along the facing covers length blocks.
        final IntBoundingBox box = IntBoundingBox.fromBlockExtent(BlockVector.fromVector(MutableVector.sum(start, edge)).addOffset(0, baseY + shift, 0), new BlockVector(1, 1, 1)).extendToward(this.getFacing2(), length - 1);
        if (this.isFixedBounds()) {
            // The negative extension trims the padding off the front end.
            box.extendToward(this.getFacing2(), -this.getIndex2());
        }
        final boolean zenith = vertical.equals(Direction2.ZENITH);
        final ShingleProvider shingle = new ShingleProvider(this, zenith, supplier, side);
        final ColumnRenderer renderer = new ColumnRenderer(this, 0L, this.getWorld(), this.getFeatureFlags(), box);
        renderer.setDecorator(ref);
        renderer.setPlacer(pos -> CellType.createIfAllowed(this, CellKind.BLOCK, CellRole.WALL, pos));
        // Column k moves k blocks away from side and layers-k-1 blocks in total toward the
        // opposite of vertical before its shingle, so each column further in sits one block nearer
        // the base; with 3 layers the totals are 2, 1 and 0.
        for (int column = 0; column < layers; ++column) {
            renderer.resetCursor();
            renderer.stepCursor(Directions.opposite(side), column);
            final int remaining = layers - column - 2;
            // The innermost column gets only its shingle, with no host filler.
            if (remaining >= 0) {
                renderer.nudgeCursor(Directions.opposite(vertical), remaining);
                renderer.placePiece(this.getHost().getKey(), 3);
                renderer.nudgeCursor(Directions.opposite(vertical), 1);
            }
            renderer.stretchCursor(Directions.opposite(vertical), 1);
            renderer.placePiece(shingle, 3);
        }
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void placeFirstPass(final ChunkView view, final IntBoundingBox bounds, final ComparisonChecker offset, final CachedField builder, final BlockFilter ref, final byte pass) {
    }

    @Override
    public void placeSecondPass(final ChunkView view, final IntBoundingBox bounds, final ComparisonChecker offset, final CachedField builder, final BlockFilter ref, final byte pass) {
    }

    /**
     * A neighbor facing the same way clears fixedBounds, so later column boxes keep their full
     * length.
     */
    @Override
    public void onPlacementChanged(final Placement marker, @Nullable final LevelHolder holder) {
        if (marker.getFacing().equals(this.getFacing2())) {
            this.fixedBounds = false;
        }
        this.applyNeighbor(marker);
    }

    /**
     * Read-only view over segments: applyNeighbor additions show through, but callers cannot add.
     */
    protected List<ImmutablePair<Integer, Integer>> updateBoundsCache() {
        return Collections.unmodifiableList(this.segments);
    }

    /**
     * Projects the box onto this roof's facing axis.
     */
    public boolean overlapsSegment(final IntBoundingBox box) {
        final BlockVector axis = Directions.axisUnit(this.getFacing2());
        return this.overlapsRange(box.minAlong(axis), box.maxAlong(axis));
    }

    /**
     * The bounds are strict: segment 3..5 against range 5..8 fails 5 > 5, so touching ends do not
     * overlap; with no segments the result is false.
     */
    public boolean overlapsRange(final int from, final int to) {
        for (final ImmutablePair pair : this.updateBoundsCache()) {
            if ((int)pair.getLeft() < to && (int)pair.getRight() > from) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a segment for a perpendicular neighbor, one or two attachments and two secondary
     * shapes, then recomputes bounds.
     */
    protected void applyNeighbor(final Placement neighbor) {
        final BlockVector neighborAxis = Directions.axisUnit(neighbor.getFacing());
        final BlockVector ownAxis = Directions.axisUnit(this.getFacing2());
        if (!neighborAxis.equals(ownAxis)) {
            final int lo = neighbor.startBox().minAlong(ownAxis);
            final int hi = neighbor.startBox().maxAlong(ownAxis);
            this.segments.add(new ImmutablePair(lo, hi));
        }
        final IntBoundingBox neighborBox = this.computeNeighborBox(neighbor);
        final IntBoundingBox adjusted = new IntBoundingBox(neighborBox);
        // clearCaches is the inner bottom; a neighbor at or below it spans from its own floor to
        // that bottom plus padding, so bottom 65, padding 1 and neighbor Y 64.5 give 64 to 66.
        if (neighbor.getPosition().getVecY() <= (double)this.clearCaches()) {
            adjusted.minY = MathUtils.floorToInt(neighbor.getPosition().getVecY());
            adjusted.maxY = this.clearCaches() + this.getIndex2();
        } else {
            // Higher neighbors span from their Y, capped at the inner top minus padding, up to
            // their own top; the swap keeps minY from exceeding maxY.
            adjusted.minY = MathUtils.floorToInt(Math.min(this.getInnerMaxEdge() - this.getIndex2(), neighbor.getPosition().getVecY()));
            adjusted.maxY = MathUtils.floorToInt(neighbor.getPosition().getVecY() + neighbor.getSize().getY());
            if (adjusted.maxY < adjusted.minY) {
                final int swap = adjusted.maxY;
                adjusted.maxY = adjusted.minY;
                adjusted.minY = swap;
            }
        }
        if (!neighborAxis.equals(ownAxis)) {
            // Perpendicular neighbors also attach their box, shrunk by the padding and pulled back
            // half the width (2 for width 4) on the side opposite their facing.
            this.addAttachment(new IntBoundingBox(neighborBox).shrink(this.getIndex2()).extendToward(Directions.opposite(neighbor.getFacing()), -this.width / 2));
        }
        this.addAttachment(new IntBoundingBox(adjusted).shrink(this.getIndex2()));
        this.addSecondaryShape(new BoxZone(true, this.getIndex2(), neighborBox));
        this.addSecondaryShape(new BoxZone(true, this.getIndex2(), adjusted));
        this.recomputeBounds(false, true, false);
    }

    public IntBoundingBox computeNeighborBox(final Placement neighbor) {
        // The box is centered on the point of the corner line nearest the neighbor's start, at the
        // neighbor's Y.
        final MutableVector center = Vectors.closestPointOnSegment(neighbor.getStart(), this.startCorner, this.endCorner, false);
        center.setVecY(neighbor.getStart().getVecY());
        final BlockVector axis = Directions.axisUnit(Directions.rotateYCw(neighbor.getFacing()));
        final BlockVector normal = Directions.axisUnit(neighbor.getFacing());
        final MutableVector extent = new MutableVector();
        // Each extent is the size plus padding on both sides, less about 0.01; for example, size 3
        // with padding 1 gives 4.99.
        extent.setComponent(axis, neighbor.getSize().getX() + 2 * this.getIndex2() - 0.009999999776482582);
        extent.setVecY(neighbor.getSize().getY() + 2 * this.getIndex2() - 0.009999999776482582);
        // Along the neighbor's facing, the box spans the roof's padded width.
        extent.setComponent(normal, this.width + 2 * this.getIndex2() - 0.01f);
        final IntBoundingBox box = IntBoundingBox.fromCenterSize(center, extent);
        box.containsBlock(neighbor.getBlockOffset());
        return box;
    }

    /**
     * Inner bottom Y: minCoord 64, padding 1 and startInset 0 give 65.
     */
    public int clearCaches() {
        return this.minCoord + this.getIndex2() + this.startInset;
    }

    /**
     * Inner top Y: maxCoord 68, padding 1 and endInset 0 give 67.
     */
    public int getInnerMaxEdge() {
        return this.maxCoord - this.getIndex2() - this.endInset;
    }

    public boolean isFixedBounds() {
        return this.fixedBounds;
    }

    // The body's two offset bytes (flagsA, flagsB), which the wall and column renderers take as
    // their height offsets.
    public byte getWorld() {
        return this.flagsA();
    }

    public byte getFeatureFlags() {
        return this.flagsB();
    }

    protected void clipTo(final IntBoundingBox box) {
        this.setBox(new IntBoundingBox(box));
    }

    public Vector2 getLeftState() {
        return this.leftState;
    }

    public Vector2 getRightState() {
        return this.rightState;
    }

    public int getWidth() {
        return this.width;
    }

    public int getOuterWidth() {
        return this.width + 2 * this.getIndex2();
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Height 5 with padding 1 and no insets gives 3, the rows from clearCaches to getInnerMaxEdge.
     */
    public int getInnerHeight() {
        return this.height - this.startInset - this.endInset - 2 * this.getIndex2();
    }

    public int getStartInset() {
        return this.startInset;
    }

    public int getEndInset() {
        return this.endInset;
    }

    public int getFirstSideInset() {
        return this.firstSideInset;
    }

    public int getSecondSideInset() {
        return this.secondSideInset;
    }

    public int getThirdInset() {
        return this.thirdInset;
    }

    public int getFourthInset() {
        return this.fourthInset;
    }

    /**
     * This and the following guarded getters log a code and throw until layoutBetween has set the
     * field they check.
     */
    public MutableVector getStartCorner() {
        if (this.startCorner == null) {
            ModErrorReporter.log("UC01", this);
            throw new RuntimeException("UC01");
        }
        return this.startCorner;
    }

    public MutableVector getEndCorner() {
        if (this.endCorner == null) {
            ModErrorReporter.log("UC02", this);
            throw new RuntimeException("UC02");
        }
        return this.endCorner;
    }

    public MutableVector getSpan() {
        if (this.span == null) {
            ModErrorReporter.log("UC03", this);
            throw new RuntimeException("UC03");
        }
        return this.span;
    }

    public Direction2 getFacing2() {
        if (this.span == null) {
            ModErrorReporter.log("UC04", this);
            throw new RuntimeException("UC04");
        }
        return Directions.nearestFace(this.span);
    }

    /**
     * Checks startCorner, not minCoord, so it throws before layoutBetween even when initDefaults
     * has set a value.
     */
    public int getMinCoord() {
        if (this.startCorner == null) {
            ModErrorReporter.log("UC05", this);
            throw new RuntimeException("UC05");
        }
        return this.minCoord;
    }

    public int getMaxCoord() {
        if (this.startCorner == null) {
            ModErrorReporter.log("UC06", this);
            throw new RuntimeException("UC06");
        }
        return this.maxCoord;
    }

    /**
     * Starts at the given fraction along the corner line, 0 at the start and 1 at the end, and
     * points right or left of the facing.
     */
    public Aperture buildShape(final boolean rightSide, final float fraction, final int count, final boolean attached) {
        final Direction2 side = rightSide ? Directions.rotateYCw(this.getFacing2()) : Directions.rotateYCcw(this.getFacing2());
        return this.buildShapeBetween(MathUtils.lerpVector4d(this.getStartCorner(), this.getEndCorner(), fraction), MutableVector.fromPlanar(Directions.unitVector(side)), count, attached);
    }

    public Aperture buildSideShape(final Direction2 side, final int count, final boolean attached) {
        final MutableVector direction = MutableVector.fromPlanar(Directions.unitVector(side));
        return this.buildShapeBetween(this.getEndCorner(), direction, count, attached);
    }

    public Aperture buildShapeBetween(final MutableVector position, final MutableVector direction, final int count, final boolean attached) {
        // X and Z snap down to half blocks (3.7 to 3.5, -0.2 to -0.5), and Y rises to the inner
        // bottom by startInset plus padding.
        return BlockOffsets.createShape(attached ? this : null, MutableVector.sum(new MutableVector(MathUtils.floorToInt(position.getVecX() * 2.0) / 2.0f, position.getVecY(), MathUtils.floorToInt(position.getVecZ() * 2.0) / 2.0f), new MutableVector(0.0, (double)(this.getStartInset() + this.getIndex2()), 0.0)), direction, this.getWidth() / 2.0f, this.getWidth(), this.getInnerHeight(), true, count);
    }

    /**
     * Both constructors store new Vector2 instances for the corners and start with no segments.
     */
    protected RoofStructure(final long seed, final MutableVec3i origin, final IntBoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final byte sideD, final byte sideE, final int depth, final Ticket host, final boolean enabled, final Vector2 leftSize, final Vector2 rightSize) {
        super(seed, origin, bounds, sideA, sideB, sideC, sideD, sideE, depth, host, enabled);
        this.leftState = new Vector2(leftSize);
        this.rightState = new Vector2(rightSize);
        this.segments = new ArrayList<ImmutablePair<Integer, Integer>>();
    }

    protected RoofStructure(final long seed, final MutableVec3i origin, final IntBoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final int depth, final Ticket host, final boolean enabled, final Vector2 leftSize, final Vector2 rightSize) {
        super(seed, origin, bounds, sideA, sideB, sideC, depth, host, enabled);
        this.leftState = new Vector2(leftSize);
        this.rightState = new Vector2(rightSize);
        this.segments = new ArrayList<ImmutablePair<Integer, Integer>>();
    }

    @Override
    protected void refreshBounds() {
        super.refreshBounds();
        final IntBoundingBox box = new IntBoundingBox(this.getBounds());
        if (this.hasCustomY) {
            box.minY = customMinY;
            box.maxY = customMaxY;
        }
        box.toOrigin();
        final BoxZone task = new BoxZone(true, box);
        this.setAnchor(task);
    }

    protected RoofStructure complete() {
        this.refreshBounds();
        return this;
    }

    /**
     * Runs from layoutBetween after clipping and builds the inset volume, the inner box and both
     * side opening shapes.
     */
    private void buildEndCaps() {
        this.outerBox.toOrigin();
        final IntBoundingBox inset = new IntBoundingBox(this.outerBox);
        // On the moved box, minY becomes startInset itself and maxY drops by endInset.
        inset.minY = this.startInset;
        inset.maxY -= this.endInset;

        // The first side inset goes on min Z for EAST, max Z for WEST, min X for NORTH and max X
        // for SOUTH; any other facing keeps X and Z.
        switch(this.getFacing2()) {
            case EAST -> {
                inset.minZ = this.firstSideInset;
                inset.maxZ -= this.secondSideInset;
            }
            case WEST -> {
                inset.minZ = this.secondSideInset;
                inset.maxZ -= this.firstSideInset;
            }
            case NORTH -> {
                inset.minX = this.firstSideInset;
                inset.maxX -= this.secondSideInset;
            }
            case SOUTH -> {
                inset.minX = this.secondSideInset;
                inset.maxX -= this.firstSideInset;
            }
        }

        this.innerBox = new IntBoundingBox(this.outerBox);
        // innerBox comes from the moved outer box, not the inset, and is then translated.
        this.innerBox.translateByBlock(this.getTransform());
        final BoxZone replace = new BoxZone(true, this.getIndex2(), inset);
        this.addPrimaryShape(replace);
        final Direction2 facing = this.getFacing2();
        final IntBoundingBox shell = new IntBoundingBox(inset);
        // The shell is the inset less the padding at front, back, top and bottom, keeping its full
        // width across.
        shell.extendToward(facing, -this.getIndex2());
        shell.extendToward(Directions.opposite(facing), -this.getIndex2());
        shell.extendToward(Direction2.ZENITH, -this.getIndex2());
        shell.extendToward(Direction2.NADIR, -this.getIndex2());
        // Openings go on the counterclockwise side, then the clockwise side, each with its own
        // copy of the excluded columns.
        BlockOffsets.addERoomCompShapes(this, replace, null, null, this.minSize, this.maxSize, true, true, true, (this.excludedColumns != null) ? new LinkedHashSet<Integer>(this.excludedColumns) : null, Directions.rotateYCcw(facing), shell, false);
        BlockOffsets.addERoomCompShapes(this, replace, null, null, this.minSize, this.maxSize, true, true, true, (this.excludedColumns != null) ? new LinkedHashSet<Integer>(this.excludedColumns) : null, Directions.rotateYCw(facing), shell, false);
    }

    protected void onBoundsChanged(final IntBoundingBox box) {
    }
}
