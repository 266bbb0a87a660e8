package net.elrero.undermod;

import java.util.function.BiPredicate;

import javax.annotation.Nullable;

/**
 * A straight run of blocks from a free cell in the direction the orientation function picks, as
 * long as the cells ahead stay empty (and, when following the floor, stand on a floor). Each block
 * of the run is drawn from the weighted blocks given by withBlock.
 */
public class CorridorPiece extends AbstractProbePiece {
    /**
     * The run stops after this many cells.
     */
    private static final int MAX_LENGTH = 16;

    private final OrientationFunction orientation;
    private final boolean followFloor;
    @Nullable private final BlockFilter modifier;
    /**
     * Not final, because copyWith gives each copy a list of its own.
     */
    private WeightedList<Block2> blocks;

    public CorridorPiece(long id, MutableVec3i pos, @Nullable IntBoundingBox area, byte strength, byte level,
                         OrientationFunction orientation, BiPredicate<CubeView, BlockVector> probe, boolean followFloor,
                         @Nullable BlockFilter modifier, boolean placeFirst, boolean placeSecond) {
        // Templates are made without an area; the placed product gets its source's area.
        super(id, pos, area != null ? area : new IntBoundingBox(0, 0, 0, 0, 0, 0), strength, level, placeFirst, placeSecond, probe);
        this.orientation = orientation;
        this.followFloor = followFloor;
        this.modifier = modifier;
        this.blocks = new WeightedList<>();
        if (modifier != null)
            setModifier(modifier);
    }

    /**
     * Adds a block the run may use, with its weight among the others.
     */
    public CorridorPiece withBlock(Block2 block, int weight) {
        this.blocks.add(weight, block);
        return this;
    }

    @Override
    protected AbstractProbePiece copyWith(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                                          boolean placeFirst, boolean placeSecond, BiPredicate<CubeView, BlockVector> probe) {
        CorridorPiece copy = new CorridorPiece(id, pos, area, strength, level, orientation, probe, followFloor, modifier,
                placeFirst, placeSecond);
        // The copy gets its own list, so withBlock on one piece never adds blocks to the other.
        copy.blocks = new WeightedList<>(this.blocks);
        return copy;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView view, BlockVector cell) {
        Direction2 dir = orientation.determineOrientation(view, cell);
        // A missing or vertical direction gives no run; corridors are only horizontal.
        if (dir == null || dir == Direction2.NULL || dir == Direction2.ZENITH || dir == Direction2.NADIR)
            return false;
        BlockVector step = Directions.unitVector(dir);
        BlockVector end = new BlockVector(cell);
        // The start cell is not tested. At most 15 steps follow, so a run covers up to 16 cells.
        for (int i = 1; i < MAX_LENGTH; i++) {
            BlockVector next = BlockVector.sum(end, step);
            // The run ends at the first blocked cell, and end stays on the last open one.
            if (!open(view, next))
                break;
            end = next;
        }
        // Once a direction is found, placement always succeeds, even when the first step is
        // blocked and the run is just the start cell.
        addPlacement(IntBoundingBox.fromBlockCorners(cell, end), new NoiseStateProvider(blocks), (byte) 0);
        return true;
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        // Every cell of the run reports as an object cell, whatever block it was given.
        return CellType.OBJECT_CELL;
    }

    private boolean open(CubeView view, BlockVector pos) {
        // Cells outside the view's bounds count as blocked.
        if (!view.getBounds().containsBlock(pos) || view.getCube(pos).getKind() != CellKind.EMPTY)
            return false;
        // When following the floor, the cell below must also be floor or surface.
        return !followFloor || CellType.isFloorOrSurface(view.getCube(pos.below()));
    }
}
