/*
 * Placement rule that grows a one-block-high rectangle from a free cell. generate picks a scan
 * axis, either fixed or random, with an optional retry on the other axis. findSpan measures how
 * far the wall test holds along that axis from side-shifted starts. A random size between the
 * minimums and the measured span then becomes a new CornerPiece, made by the private constructor,
 * carrying only the block and a rotated facing. That spawned piece reports its area as "bp.s.t"
 * object-surface cells, which emptySurfaceTest looks for. Its placeBlock draws four
 * corner-extended side blocks and then the fill.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class CornerPiece extends SingleBlockPiece implements PlacementRule {
    /**
     * The same string is also written literally in emptySurfaceTest and surfaceBlock, so all three
     * must change together.
     */
    public static final String blockId = "bp.s.t";

    /**
     * Matches an empty cell whose neighbour below is an object surface named like this
     * piece's blockId, so pieces of this kind can chain off each other.
     */
    public static BiPredicate<CubeView, BlockVector> emptySurfaceTest = (view, pos) -> {
        CellType cell = view.getCube(pos);
        if (cell.getKind() != CellKind.EMPTY) return false;

        CellType neighbor = view.getCube(pos.below());
        return CellType.isObjectSurface(neighbor) && neighbor.getName().equals("bp.s.t");
    };

    private final int minDepth;
    private final int maxDepth;
    private final int minSpan;
    private final int maxSpan;
    private final Direction2 startDir;
    private final Direction2 facing;
    private final boolean allowRotate;
    private final boolean padded;
    private final BiPredicate<CubeView, BlockVector> wallTest;

    /**
     * Returned for every block of the spawned area, which lets emptySurfaceTest succeed on the
     * cell above it.
     */
    private static final CellType surfaceBlock = new CellType(CellKind.BLOCK, CellRole.OBJECT_SURFACE, "bp.s.t");

    public CornerPiece(long slotId, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                BlockSet block, int minDepth, int maxDepth, int minSpan, int maxSpan,
                @Nullable Direction2 startDir, @Nullable Direction2 facing,
                boolean allowRotate, boolean padded,
                @Nullable BiPredicate<CubeView, BlockVector> wallTest) {
        super(slotId, pos, area, strength, level, block);
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.minSpan = minSpan;
        this.maxSpan = maxSpan;

        if (startDir != null) {
            // startDir is reduced to one of two axes: east-west, vertical and NULL become EAST,
            // and any other direction becomes SOUTH. A null startDir leaves the choice to generate
            // on each call.
            if (Directions.sameAxis(Direction2.EAST, startDir) || Directions.sameAxis(Direction2.ZENITH, startDir) || startDir == Direction2.NULL) {
                this.startDir = Direction2.EAST;
            } else {
                this.startDir = Direction2.SOUTH;
            }
        } else {
            this.startDir = null;
        }

        if (facing != null) {
            // Vertical or NULL facings become EAST; a null facing makes generate pick a random
            // horizontal facing each time.
            if (Directions.sameAxis(Direction2.ZENITH, facing) || facing == Direction2.NULL) {
                this.facing = Direction2.EAST;
            } else {
                this.facing = facing;
            }
        } else {
            this.facing = null;
        }

        this.allowRotate = allowRotate;
        this.padded = padded;

        if (wallTest != null) {
            this.wallTest = wallTest;
        } else {
            // Default wall test requires both EMPTY_AT and CAN_STAND to hold.
            this.wallTest = PlacementRule.allOf(EMPTY_AT, CAN_STAND);
        }

    }

    /**
     * Used only for spawned pieces, which need just the area, the block and the resolved facing;
     * all span limits are zero.
     */
    private CornerPiece(long slotId, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                        BlockSet block, Direction2 facing) {
        super(slotId, pos, area, strength, level, block);
        this.facing = facing;
        this.startDir = Direction2.NULL;
        this.minSpan = 0;
        this.minDepth = 0;
        this.maxSpan = 0;
        this.maxDepth = 0;
        this.allowRotate = false;
        this.padded = false;
        this.wallTest = null;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        // Only checks that the cell is empty; the wall test is applied later, while measuring the
        // span.
        return (view, pos) -> CellType.IS_EMPTY.test(view.getCube(pos));
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView parentSlot, BlockVector freeCellCoords) {
        Direction2 direction = this.startDir != null ? this.startDir : (rng.nextBoolean() ? Direction2.EAST : Direction2.SOUTH);

        BlockVector span = findSpan(parentSlot, freeCellCoords, direction);
        if (span == null)
        {
            if (!allowRotate)
            {
                return null;
            }
            // Retry once on the other horizontal axis; with allowRotate off, a failed first axis
            // rejects the cell.
            direction = (direction == Direction2.EAST) ? Direction2.SOUTH : Direction2.EAST;
            span =  findSpan(parentSlot, freeCellCoords, direction);
            if (span == null)
            {
                return null;
            }
        }

        int size_i;
        int size_k;

        // Along the scan direction the size must reach minSpan, and across it minDepth. On the
        // EAST axis the scan runs on X (i); otherwise the two bounds swap.
        if (Directions.sameAxis(Direction2.EAST, direction)) {
            size_i = minSpan;
            size_k = minDepth;
        } else {
            size_i = minDepth;
            size_k = minSpan;
        }


        // Each size is drawn from its minimum up to the measured span. For example, with minSpan 2
        // and a measured run of 5, size_i falls in 2..5.
        size_i = rng.nextIntInRange(size_i, span.getBlockX());
        size_k = rng.nextIntInRange(size_k, span.getBlockZ());

        // Box starts at the free cell and is one block high.
        IntBoundingBox area = IntBoundingBox.fromBlockExtent(freeCellCoords, new BlockVector(size_i, 1, size_k));

        Direction2 rotation = direction;

        Direction2 facing = this.facing;
        if (facing == null)
            facing = Directions.horizontalFromRandom(rng);

        // Facing turns the scan direction into the spawned piece's facing: EAST leaves it as is,
        // NORTH turns it counter-clockwise, SOUTH clockwise, and WEST reverses it.
        switch( facing) {
            case NORTH:
                rotation = Directions.rotateYCcw(direction);
                break;
            case SOUTH:
                rotation = Directions.rotateYCw(direction);
                break;
            case WEST:
                rotation = Directions.opposite(direction);
                break;
        }

        LevelHolder source = parentSlot.getSource();
        // Spawned piece takes the source's strength and sits two levels above the source.
        CornerPiece balks = new CornerPiece(this.id, getPosition(),
                area,
                source.getStrength(),
                ComparisonChecker.addClampedPositive(source.getLevel(), 2), block, rotation);

        return Collections.singletonList(balks);
    }

    @Override
    public CellType getCube(BlockVector pos) {
        // TODO: Return true placement area
        if (this.getArea().containsBlock(pos)) {
            return surfaceBlock;
        }

        return CellType.OUTER_SPACE_CELL;
    }

    @Override
    protected void placeBlock(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        // Side blocks come from a lookup on the block's default; when none is found, a
        // PieceDelegate resolving through this piece's own block is used instead.
        DirectionalKeys sides = ProducerFactory.lookupSecondaryLevel(this.block.resolveDefault(), false);

        if (sides == null) {
            sides = new PieceDelegate(this);
        }

        AlwaysPassNode node = new AlwaysPassNode( sides.getSide(Directions.opposite(facing)));
        // Each of the four calls grows the area by one block toward one corner (west-north,
        // west-south, east-north, east-south) and places a side block there, one level above the
        // fill. Which side is chosen depends on whether facing is EAST.
        node.place(chunk, copyArea().expandTowards(Direction2.WEST, 1).expandTowards(Direction2.NORTH,1).intersectInPlace(bounds),
                checker, ComparisonChecker.addClampedPositive(level, 1), filter);

        node = new AlwaysPassNode( sides.getSide(facing == Direction2.EAST ? Directions.opposite(facing) : facing));
        node.place(chunk, copyArea().expandTowards(Direction2.WEST, 1).expandTowards(Direction2.SOUTH,1).intersectInPlace(bounds),
                checker, ComparisonChecker.addClampedPositive(level, 1), filter);

        node = new AlwaysPassNode( sides.getSide(facing == Direction2.EAST ? facing : Directions.opposite(facing)));
        node.place(chunk, copyArea().expandTowards(Direction2.EAST, 1).expandTowards(Direction2.NORTH,1).intersectInPlace(bounds),
                checker, ComparisonChecker.addClampedPositive(level, 1), filter);

        node = new AlwaysPassNode( sides.getSide(facing));
        node.place(chunk, copyArea().expandTowards(Direction2.EAST, 1).expandTowards(Direction2.SOUTH,1).intersectInPlace(bounds),
                checker, ComparisonChecker.addClampedPositive(level, 1), filter);

        // Then fill the area itself
        Block2 fill = ProducerFactory.lookupDirectional(block.resolveDefault(), true, true);

        AlwaysPassNode fillNode = new AlwaysPassNode( fill);
        // The fill covers only the original area, at the base level.
        fillNode.place(chunk, copyArea().intersectInPlace(bounds), checker, level, filter);
    }

    /**
     * Measures the free extent from the start cell. It raycasts along direction for up to
     * maxSpan-1 cells while the wall test holds, then steps one cell sideways and repeats, for at
     * most maxDepth steps, as long as each run reaches minSpan. The shortest accepted run becomes
     * the length along direction and the step count becomes the width across it. Stopping before
     * minDepth steps returns null. Example: minSpan 2, minDepth 1 and runs of 5, 4, 1 give length
     * 4 and width 2.
     */
    private BlockVector findSpan(CubeView parentSlot, BlockVector freeCellCoords, Direction2 direction) {
        int width = minSpan;
        int depth = minDepth;
        int maxWidth = maxSpan;
        int maxDepth = this.maxDepth;

        BlockVector sideOffset = Directions.axisUnit(Directions.rotateYCw(direction));
        BlockVector pos = new BlockVector(freeCellCoords);

        int measuredDepth = 0; // We estimate the running depth as the minimum.
        int measuredWidth;

        // Padding starts one cell back in X and Z and widens every bound by two, so a one-cell
        // border is measured as well; the two cells are subtracted again before returning.
        if (padded) {
            pos.addOffset(-1,0,-1);
            width+=2;
            depth+=2;
            maxWidth+=2;
            maxDepth+=2;
        }

        int width_i = 0;

        // Step sideways while the free run along the direction stays long enough
        while(width_i < maxDepth) {
            RayHit result = CubeView.raycastAt(parentSlot, pos, direction,
                            (cellView, point) -> !wallTest.test(cellView, point), maxWidth-1);

            measuredWidth = result.distance();

            if (measuredWidth >= width) {
                // Zero means no run has been recorded yet; after the first run, only shorter runs
                // replace it.
                if (measuredDepth == 0)
                    measuredDepth = measuredWidth;
                else if (measuredWidth < measuredDepth)
                    measuredDepth = measuredWidth;

                width_i++;
                pos.add(sideOffset);
                continue;
            }

            if (width_i < depth) {
                return null;
            }
            break;
        }

        if (padded) {
            measuredDepth-=2;
            width_i-=2;
        }

        BlockVector move = Directions.axisUnit(direction).scale(measuredDepth);
        move = BlockVector.sum(move, Directions.axisUnit(Directions.rotateYCw(direction)).scale(width_i));
        return move.addOffset(0,1, 0);
    }


}
