package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * A straight floor runner laid from a standable cell along one horizontal direction, as far as
 * the floor stays standable, between the length range; medium scale makes it three wide.
 */
public class HallwayPiece extends SingleBlockPiece implements PlacementRule {
    private final boolean mediumScale;
    private int minLength = 3;
    private int maxLength = 8;

    public HallwayPiece(long seed, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                        boolean mediumScale, boolean placeFirst, boolean placeSecond) {
        super(seed, pos, area, strength, level, Block2.TORCH, placeFirst, placeSecond);
        this.mediumScale = mediumScale;
    }

    public HallwayPiece setLengthRange(int min, int max) {
        this.minLength = min;
        this.maxLength = max;
        return this;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        return CAN_STAND;
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView view, BlockVector origin) {
        List<Direction2> dirs = new ArrayList<>();
        for (Direction2 dir : Directions.horizontalDirections())
            dirs.add(dir);
        // Each horizontal direction is equally likely.
        Direction2 dir = dirs.get(rng.nextIntBelow(dirs.size()));
        int length = rng.nextIntInRange(minLength, maxLength);
        // The run counts the origin, so a stop after d steps leaves d standable cells.
        RayHit run = CubeView.raycastAt(view, origin, dir, (v, p) -> !CAN_STAND.test(v, p), length - 1);
        // A ray with a limit of length - 1 that no cell stops reports length, so the min only caps
        // that case. For example, length 5 over free floor gives 5 cells.
        int cells = Math.min(run.distance(), length);
        // Null tells the caller that this cell does not fit.
        if (cells < minLength)
            return null;

        // The box lies one below the origin, on the floor blocks under the standable cells.
        BlockVector floor = new BlockVector(origin).addOffset(0, -1, 0);
        IntBoundingBox box = IntBoundingBox.fromBlockCorners(floor, Directions.offset(floor, dir, cells - 1));
        // Widening by one on each side of the run gives three blocks across.
        if (mediumScale) {
            box.extendToward(Directions.rotateYCw(dir), 1);
            box.extendToward(Directions.rotateYCcw(dir), 1);
        }
        LevelHolder parent = view.getSource();
        // The level is the parent's flagsB plus one, passed through
        // ComparisonChecker.addClampedPositive.
        HallwayPiece hall = new HallwayPiece(this.id, getPosition(), box, parent.flagsA(),
                ComparisonChecker.addClampedPositive(parent.flagsB(), 1), mediumScale, placeFirst, placeSecond);
        // The constructor resets the range to 3..8, so the new piece is given this piece's range
        // again.
        return Collections.singletonList(hall.setLengthRange(minLength, maxLength));
    }
}
