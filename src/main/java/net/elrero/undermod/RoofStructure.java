package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.ImmutablePair;

/**
 * Roof piece laid out between two planar corner states; it carves its interior, adds side and roof
 * layers and records the ranges where crossing neighbours meet it.
 */
public class RoofStructure extends ConfiguredFeature2
{
    public final static String ZENITH_TAG = "i";
    private final static byte WALL_OFFSET = 4;
    private final static byte PLACE_MODE = 3;
    protected int width;
    protected int height;
    protected int startInset;
    protected int endInset;

    protected int firstSideInset;
    protected int secondSideInset;
    protected int thirdInset;
    protected int fourthInset;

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
    protected BoundingBox outerBox;
    protected BoundingBox innerBox;
    protected Size2 leftState;
    protected Size2 rightState;
    protected Vec32 startCorner;
    protected Vec32 endCorner;
    protected Vec32 span;
    protected int minCoord;
    protected int maxCoord;
    boolean hasCustomY;
    int customMinY;
    int customMaxY;

    protected List<ImmutablePair<Integer, Integer>> segments;

    protected boolean fixedBounds;
    LinkedHashSet<Integer> excludedColumns;

    public int stepX;
    public int stepZ;
    public int stepOffset;
    public int stepCount;
    public int altStepX;
    public int altStepZ;
    public int altStepOffset;
    public int altStepCount;


    public Ticket wrapPattern(final BlockSet pattern) {
        return new Ticket(Block2.PATTERN_HOST, pattern);
    }

    /**
     * Must run after width and insets are set, since the end caps read them. Start and end are
     * inclusive, so 10 to 14 gives height 5.
     */
    public RoofStructure layoutBetween(final int start, final int end) {
        this.minCoord = start;
        this.maxCoord = end;
        this.height = this.maxCoord - this.minCoord + 1;
        this.startCorner = new Vec32(this.leftState.getX(), this.minCoord, this.leftState.getY());
        this.endCorner = new Vec32(this.rightState.getX(), this.minCoord, this.rightState.getY());
        // The normalized corner-to-corner direction sets the facing that every later step reads;
        // it stays null until this runs, and the getters throw until then.
        this.span = Vec32.difference(this.endCorner, this.startCorner).normalize();
        // The footprint is padded by getIndex2 on both sides; width 4 with getIndex2 1 gives a
        // radius of 6 around each corner.
        final int size = this.width + 2 * this.getIndex2();
        (this.outerBox = BoundingBox.fromPlanarRadius(this.leftState, size, size)).encompass(BoundingBox.fromPlanarRadius(this.rightState, size, size));

        this.outerBox.minY = this.minCoord;
        this.outerBox.maxY = this.maxCoord;

        // Clipping happens only when the container and outer box overlap; with no overlap the
        // outer box stays as computed.
        final BoundingBox clipped = BoundingBox.intersectionOf(this.getContainer(), this.outerBox);
        if (clipped != null) {
            this.getContainer().contains(clipped);
            this.clipTo(clipped);
        }
        // The end caps move outerBox to origin-relative coordinates, so onBoundsChanged receives
        // the shifted box.
        this.buildEndCaps();
        this.onBoundsChanged(this.outerBox);
        return this;
    }

    @Override
    public void update(final RandomSource2 random, final FeatureFlags flags, final Callback<Boolean> callback) {
        final Direction2 back = DirectionUtil.opposite(this.getFacing2());
        // The start sits at the floor of the back face, moved forward by getIndex2 so the shell is
        // left out.
        final Vec32 start = this.innerBox.faceCenterPoint(back, true).setVecY((double) this.minCoord)
                .add(Vec32.fromPlanar(DirectionUtil.unitVector(this.getFacing2()).scale(this.getIndex2())));
        final Vec32 step = Vec32.fromPlanar(DirectionUtil.unitVector(DirectionUtil.rotateYCw(this.getFacing2())));
        // The length runs face to face plus one for the inclusive end, less the shell at both
        // ends.
        final int length = MathHelper.floorToInt(Vec32.difference(this.innerBox.faceCenter(this.getFacing2()),
                this.innerBox.faceCenter(back)).length()) + 1 - 2 * this.getIndex2();
        final BlockRef ref = BlockRef.boxFilter(this.getAttachments());
        this.renderSides(random, flags, start, step, length);
        this.renderAllFaces(start, step, length, ref);
    }

    private void renderSides(final RandomSource2 random, final FeatureFlags flags, final Vec32 start, final Vec32 step, final int length) {
        // A side is drawn only when both sizes are nonzero and the count is positive; a zero size
        // on either axis turns that side off.
        if (this.stepX != 0 && this.stepZ != 0 && this.stepCount > 0) {
            this.renderSide(random, flags, start, step, false, length, this.stepCount, this.stepOffset, this.stepX, this.stepZ);
        }
        if (this.altStepX != 0 && this.altStepZ != 0 && this.altStepCount > 0) {
            this.renderSide(random, flags, start, step, true, length, this.altStepCount, this.altStepOffset, this.altStepX, this.altStepZ);
        }
    }

    private void renderSide(final RandomSource2 random, final FeatureFlags flags, final Vec32 start, final Vec32 step, final boolean alternate, final int length, final int count, final int offset, final int sizeX, final int sizeZ) {
        final Vec32 shift = new Vec32(step);
        if (alternate) {
            // The alternate side sits at plus half the width and the main side at minus half. The
            // 0.01 keeps the point inside the edge block before it is floored to a block position.
            shift.scale(this.width / 2.0f - 0.01f - offset);
        } else {
            shift.scale(-this.width / 2.0f + 0.01f + offset);
        }
        final BiomeContext origin = BiomeContext.fromVector(Vec32.sum(start, shift));
        final WallRenderer wall = new WallRenderer(this.getHost().getKey(), origin, this.getFacing2(), !alternate, length,
                count, new BiomeContext(sizeX, this.getHeight(), sizeZ),
                this.getAttachments(), null,
                PosOffset.of(this.getWorld(), RoofStructure.WALL_OFFSET), this.getFeatureFlags(), true, false);
        wall.setDecorator(pos -> FacingMode.createIfAllowed(this, CellKind.BLOCK, CellRole.WALL, pos));
        wall.render(random, flags, this);
    }

    private void renderAllFaces(final Vec32 start, final Vec32 step, final int length, final BlockRef ref) {
        if (this.zenithLayers1 > 0) {
            // An explicit supplier wins over the block field. With neither set, that layer set is
            // skipped even when its count is positive.
            final Mode supplier = (this.zenithSupplier1 != null) ? this.zenithSupplier1 : ((this.zenithBlock1 != null) ? ((ctx, pos) -> BlockFilter.lookupSecondaryLevel(this.zenithBlock1, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, step, length, supplier, DirectionUtil.rotateYCcw(this.getFacing2()), Direction2.ZENITH, this.zenithLayers1, 0, this.zenithFlip1, ref);
            }
        }
        if (this.zenithLayers2 > 0) {
            final Mode supplier = (this.zenithSupplier2 != null) ? this.zenithSupplier2 : ((this.zenithBlock2 != null) ? ((ctx, pos) -> BlockFilter.lookupSecondaryLevel(this.zenithBlock2, true)) : null);
            if (supplier != null) {
                // The second set mirrors the first: the step is negated and the side turned the
                // other way so it builds on the opposite slope.
                this.renderRoofLayers(start, Vec32.scaled(step, -1.0), length, supplier, DirectionUtil.rotateYCw(this.getFacing2()), Direction2.ZENITH, this.zenithLayers2, 0, this.zenithFlip2, ref);
            }
        }
        if (this.nadirLayers1 > 0) {
            final Mode supplier = (this.nadirSupplier1 != null) ? this.nadirSupplier1 : ((this.nadirBlock1 != null) ? ((ctx, pos) -> BlockFilter.lookupLevel(this.nadirBlock1, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, Vec32.scaled(step, -1.0), length, supplier, DirectionUtil.rotateYCw(this.getFacing2()), Direction2.NADIR, this.nadirLayers1, 0, this.nadirFlip1, ref);
            }
        }
        if (this.nadirLayers2 > 0) {
            final Mode supplier = (this.nadirSupplier2 != null) ? this.nadirSupplier2 : ((this.nadirBlock2 != null) ? ((ctx, pos) -> BlockFilter.lookupLevel(this.nadirBlock2, true)) : null);
            if (supplier != null) {
                this.renderRoofLayers(start, step, length, supplier, DirectionUtil.rotateYCcw(this.getFacing2()), Direction2.NADIR, this.nadirLayers2, 0, this.nadirFlip2, ref);
            }
        }
    }

    // Places stepped layers along one side; each column is filled with the host block and topped with a shingle
    protected void renderRoofLayers(final Vec32 start, final Vec32 step, final int length, final Mode supplier, final Direction2 side, final Direction2 vertical, final int layers, final int offset, final boolean flip, final BlockRef ref) {
        // From the centre line, move half a width back to the edge, then one block inward. The
        // 0.05 keeps flooring on the edge column.
        final Vec32 edge = Vec32.scaled(step, -this.width / 2.0f - 0.05f + 1.0f + offset);
        final int baseY = vertical.equals(Direction2.NADIR) ? this.getIndex2() : (this.getHeight() - this.getIndex2() - 1);
        // A flipped set ignores the insets; otherwise floor layers rise by startInset and ceiling
        // layers drop by endInset.
        final int shift = flip ? 0 : (vertical.equals(Direction2.NADIR) ? this.startInset : (-this.endInset));
        final BoundingBox box = BoundingBox.fromBlockExtent(BiomeContext.fromVector(Vec32.sum(start, edge)).addOffset(0, baseY + shift, 0), new BiomeContext(1, 1, 1)).extendToward(this.getFacing2(), length - 1);
        if (this.isFixedBounds()) {
            box.extendToward(this.getFacing2(), -this.getIndex2());
        }
        final boolean zenith = vertical.equals(Direction2.ZENITH);
        final ShingleProvider shingle = new ShingleProvider(this, zenith, supplier, side);
        final ColumnRenderer renderer = new ColumnRenderer(this, 0L, this.getWorld(), this.getFeatureFlags(), box);
        renderer.setDecorator(ref);
        renderer.setPlacer(pos -> FacingMode.createIfAllowed(this, CellKind.BLOCK, CellRole.WALL, pos));
        for (int column = 0; column < layers; ++column) {
            renderer.resetCursor();
            renderer.stepCursor(DirectionUtil.opposite(side), column);
            // Host-block fill goes under the shingle only when at least two layers remain. With 4
            // layers, column 0 gets 2 fill blocks and column 3 gets just a shingle.
            final int remaining = layers - column - 2;
            if (remaining >= 0) {
                renderer.nudgeCursor(DirectionUtil.opposite(vertical), remaining);
                renderer.placePiece(this.getHost().getKey(), 3);
                renderer.nudgeCursor(DirectionUtil.opposite(vertical), 1);
            }
            renderer.stretchCursor(DirectionUtil.opposite(vertical), 1);
            renderer.placePiece(shingle, 3);
        }
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    @Override
    public void prepareBuild(final ChunkView view, final BoundingBox bounds, final PosOffset offset, final ChunkBuilder builder, final BlockRef ref, final byte pass) {
    }

    @Override
    public void finishBuild(final ChunkView view, final BoundingBox bounds, final PosOffset offset, final ChunkBuilder builder, final BlockRef ref, final byte pass) {
    }

    @Override
    public void onPlacementChanged(final Marker marker, @Nullable final LevelHolder holder) {
        // A marker facing the same way unfreezes the bounds, so later roof layers run the full
        // length.
        if (marker.getFacing().equals(this.getFacing2())) {
            this.fixedBounds = false;
        }
        this.applyNeighbor(marker);
    }

    protected List<ImmutablePair<Integer, Integer>> updateBoundsCache() {
        return Collections.unmodifiableList(this.segments);
    }

    public boolean overlapsSegment(final BoundingBox box) {
        final BiomeContext axis = DirectionUtil.axisUnit(this.getFacing2());
        return this.overlapsRange(box.minAlong(axis), box.maxAlong(axis));
    }

    public boolean overlapsRange(final int from, final int to) {
        for (final ImmutablePair pair : this.updateBoundsCache()) {
            // Overlap is strict at both ends, so ranges that only touch do not count.
            if ((int)pair.getLeft() < to && (int)pair.getRight() > from) {
                return true;
            }
        }
        return false;
    }

    protected void applyNeighbor(final Marker neighbor) {
        final BiomeContext neighborAxis = DirectionUtil.axisUnit(neighbor.getFacing());
        final BiomeContext ownAxis = DirectionUtil.axisUnit(this.getFacing2());
        // Only crossing neighbours add a segment; a parallel neighbour adds a carve but no overlap
        // range.
        if (!neighborAxis.equals(ownAxis)) {
            final int lo = neighbor.getChunk().getMinAlong(ownAxis);
            final int hi = neighbor.getChunk().getMaxAlong(ownAxis);
            this.segments.add(new ImmutablePair(lo, hi));
        }
        final BoundingBox neighborBox = this.computeNeighborBox(neighbor);
        final BoundingBox adjusted = new BoundingBox(neighborBox);
        // A neighbour at or below the inner floor is carved from its own height up to the floor
        // plus the shell. A higher one is carved from its base, capped at the inner top, up
        // through its full height.
        if (neighbor.getPosition().getVecY() <= (double)this.clearCaches()) {
            adjusted.minY = MathHelper.floorToInt(neighbor.getPosition().getVecY());
            adjusted.maxY = this.clearCaches() + this.getIndex2();
        } else {
            adjusted.minY = MathHelper.floorToInt(Math.min(this.getInnerMaxEdge() - this.getIndex2(), neighbor.getPosition().getVecY()));
            adjusted.maxY = MathHelper.floorToInt(neighbor.getPosition().getVecY() + neighbor.getSize().getY());
            // When the base is capped below the neighbour's top, the bounds can invert, so they
            // are swapped to keep minY at or below maxY.
            if (adjusted.maxY < adjusted.minY) {
                final int swap = adjusted.maxY;
                adjusted.maxY = adjusted.minY;
                adjusted.minY = swap;
            }
        }
        if (!neighborAxis.equals(ownAxis)) {
            this.addAttachment(new BoundingBox(neighborBox).shrink(this.getIndex2()).extendToward(DirectionUtil.opposite(neighbor.getFacing()), -this.width / 2));
        }
        this.addAttachment(new BoundingBox(adjusted).shrink(this.getIndex2()));
        this.addSecondaryShape(new ReplaceTask(true, this.getIndex2(), neighborBox));
        this.addSecondaryShape(new ReplaceTask(true, this.getIndex2(), adjusted));
        // The bounds are recomputed once all shapes are added so they take in the new carves.
        this.recomputeBounds(false, true, false);
    }

    public BoundingBox computeNeighborBox(final Marker neighbor) {
        final Vec32 center = NoiseUtil.closestPointOnSegment(neighbor.getStart(), this.startCorner, this.endCorner, false);
        center.setVecY(neighbor.getStart().getVecY());
        final BiomeContext axis = DirectionUtil.axisUnit(DirectionUtil.rotateYCw(neighbor.getFacing()));
        final BiomeContext normal = DirectionUtil.axisUnit(neighbor.getFacing());
        final Vec32 extent = new Vec32();
        // Trimming just under a whole block keeps the box from reaching into the next block when
        // its edges are floored.
        extent.setComponent(axis, neighbor.getSize().getX() + 2 * this.getIndex2() - 0.009999999776482582);
        extent.setVecY(neighbor.getSize().getY() + 2 * this.getIndex2() - 0.009999999776482582);
        extent.setComponent(normal, this.width + 2 * this.getIndex2() - 0.01f);
        final BoundingBox box = BoundingBox.fromCenterSize(center, extent);
        box.containsBlock(neighbor.getBlockOffset());
        return box;
    }

    /**
     * Despite its name, this only returns the lowest inner Y: the floor plus the shell plus
     * startInset.
     */
    public int clearCaches() {
        return this.minCoord + this.getIndex2() + this.startInset;
    }

    public int getInnerMaxEdge() {
        return this.maxCoord - this.getIndex2() - this.endInset;
    }

    public boolean isFixedBounds() {
        return this.fixedBounds;
    }

    public Size2 getLeftState() {
        return this.leftState;
    }

    public Size2 getRightState() {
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
     * This can go negative when the insets and shell exceed the height.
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

    public Vec32 getStartCorner() {
        if (this.startCorner == null) {
            ModLogger.log("UC01", this);
            throw new RuntimeException("UC01");
        }
        return this.startCorner;
    }

    public Vec32 getEndCorner() {
        if (this.endCorner == null) {
            ModLogger.log("UC02", this);
            throw new RuntimeException("UC02");
        }
        return this.endCorner;
    }

    public Vec32 getSpan() {
        if (this.span == null) {
            ModLogger.log("UC03", this);
            throw new RuntimeException("UC03");
        }
        return this.span;
    }

    public Direction2 getFacing2() {
        if (this.span == null) {
            ModLogger.log("UC04", this);
            throw new RuntimeException("UC04");
        }
        return DirectionUtil.nearestFace(this.span);
    }

    public int getMinCoord() {
        if (this.startCorner == null) {
            ModLogger.log("UC05", this);
            throw new RuntimeException("UC05");
        }
        return this.minCoord;
    }

    public int getMaxCoord() {
        if (this.startCorner == null) {
            ModLogger.log("UC06", this);
            throw new RuntimeException("UC06");
        }
        return this.maxCoord;
    }

    public Aperture buildShape(final boolean rightSide, final float fraction, final int count, final boolean attached) {
        final Direction2 side = rightSide ? DirectionUtil.rotateYCw(this.getFacing2()) : DirectionUtil.rotateYCcw(this.getFacing2());
        return this.buildShapeBetween(MathHelper.lerpVector4d(this.getStartCorner(), this.getEndCorner(), fraction), Vec32.fromPlanar(DirectionUtil.unitVector(side)), count, attached);
    }

    public Aperture buildSideShape(final Direction2 side, final int count, final boolean attached) {
        final Vec32 direction = Vec32.fromPlanar(DirectionUtil.unitVector(side));
        return this.buildShapeBetween(this.getEndCorner(), direction, count, attached);
    }

    public Aperture buildShapeBetween(final Vec32 position, final Vec32 direction, final int count, final boolean attached) {
        // Planar coordinates are snapped down to half blocks; the shape starts at the inner floor
        // height.
        return BlockOffsets.createShape(attached ? this : null, Vec32.sum(new Vec32(MathHelper.floorToInt(position.getVecX() * 2.0) / 2.0f, position.getVecY(), MathHelper.floorToInt(position.getVecZ() * 2.0) / 2.0f), new Vec32(0.0, (double)(this.getStartInset() + this.getIndex2()), 0.0)), direction, this.getWidth() / 2.0f, this.getWidth(), this.getInnerHeight(), true, count);
    }

    protected RoofStructure(final long seed, final ChunkCoord origin, final BoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final byte sideD, final byte sideE, final int depth, final Ticket host, final boolean enabled, final Size2 leftSize, final Size2 rightSize) {
        super(seed, origin, bounds, sideA, sideB, sideC, sideD, sideE, depth, host, enabled);
        this.leftState = new Size2(leftSize);
        this.rightState = new Size2(rightSize);
        this.segments = new ArrayList<ImmutablePair<Integer, Integer>>();
    }

    protected RoofStructure(final long seed, final ChunkCoord origin, final BoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final int depth, final Ticket host, final boolean enabled, final Size2 leftSize, final Size2 rightSize) {
        super(seed, origin, bounds, sideA, sideB, sideC, depth, host, enabled);
        this.leftState = new Size2(leftSize);
        this.rightState = new Size2(rightSize);
        this.segments = new ArrayList<ImmutablePair<Integer, Integer>>();
    }

    @Override
    protected void refreshBounds() {
        super.refreshBounds();
        final BoundingBox box = this.getBounds();
        // A custom Y range replaces the vertical extent of the bounds before they are moved to
        // origin.
        if (this.hasCustomY) {
            box.minY = customMinY;
            box.maxY = customMaxY;
        }
        box.toOrigin();
        final ReplaceTask task = new ReplaceTask(true, box);
        this.addAttachment(task);
    }

    protected RoofStructure complete() {
        this.refreshBounds();
        return this;
    }

    private void buildEndCaps() {
        this.outerBox.toOrigin();
        final BoundingBox inset = new BoundingBox(this.outerBox);
        // minY is set to the inset, not raised by it, because outerBox was just moved to origin.
        inset.minY = this.startInset;
        inset.maxY -= this.endInset;

        // The side insets swap under opposite facings, so the first side stays on the same hand
        // relative to the facing. UP and DOWN leave the sides untouched.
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

        this.innerBox = new BoundingBox(this.outerBox);
        this.innerBox.translateByBlock(this.getTransform());
        final ReplaceTask replace = new ReplaceTask(true, this.getIndex2(), inset);
        this.addPrimaryShape(replace);
        final Direction2 facing = this.getFacing2();
        final BoundingBox shell = new BoundingBox(inset);
        shell.extendToward(facing, -this.getIndex2());
        shell.extendToward(DirectionUtil.opposite(facing), -this.getIndex2());
        shell.extendToward(Direction2.ZENITH, -this.getIndex2());
        shell.extendToward(Direction2.NADIR, -this.getIndex2());
        // Each call gets its own copy of the excluded columns, so one face's use cannot change the
        // other's.
        BlockOffsets.addFaceShapes(this, replace, null, null, this.minSize, this.maxSize, true, true, true, (this.excludedColumns != null) ? new LinkedHashSet<Integer>(this.excludedColumns) : null, DirectionUtil.rotateYCcw(facing), shell, false);
        BlockOffsets.addFaceShapes(this, replace, null, null, this.minSize, this.maxSize, true, true, true, (this.excludedColumns != null) ? new LinkedHashSet<Integer>(this.excludedColumns) : null, DirectionUtil.rotateYCw(facing), shell, false);
    }

    protected void onBoundsChanged(final BoundingBox box) {
    }
}
