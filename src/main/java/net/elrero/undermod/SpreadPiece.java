/*
 * Probe piece that checks a free cell for an empty drop below it and a neighbouring boundary side
 * where non-empty cells end sooner. It then adds one placement: the downward ray's box, extended
 * to a random height and filled with the side block for the chosen direction.
 * AbstractProbePiece.generate calls canPlace on a copy and trims the copy's area to that
 * placement. Every cell the placement covers is reported as an object cell.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BiPredicate;

public class SpreadPiece extends AbstractProbePiece implements PlacementRule {
    private final DirectionalKeys source;
    private final int minLength;
    private final int maxLength;

    public SpreadPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, DirectionalKeys source, int minLength, int maxLength, boolean placeFirst, boolean placeSecond) {
        // Probe is always TOUCHES_SOLID, which getPredicate returns.
        super(id, pos, area, strength, level, placeFirst, placeSecond, TOUCHES_SOLID);
        this.source = source;
        this.minLength = minLength;
        this.maxLength = maxLength;

    }

    @Override
    protected AbstractProbePiece copyWith(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level,
                                          boolean placeFirst, boolean placeSecond, BiPredicate<CubeView, BlockVector> probe) {
        // Copies carry over this piece's side source and length limits.
        return new SpreadPiece(id, pos, area, strength, level, source, minLength, maxLength, this.placeFirst, this.placeSecond);
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        return CellType.OBJECT_CELL;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView parentSlot, BlockVector freeCellCoords) {
        // If we can support it -> yes.

        RandomSource2 rand = new JavaRandomSource(Vectors.hashCoords(0L, freeCellCoords.getBlockX(), freeCellCoords.getBlockY(), freeCellCoords.getBlockZ()));

        // Measures the empty run straight down from the cell, up to maxLength-1 steps; a run
        // shorter than minLength rejects the cell.
        RayHit result = CubeView.raycast(parentSlot, freeCellCoords, Direction2.NADIR,
                (cell) -> cell.getKind() != CellKind.EMPTY, maxLength-1);

        int dist = result.distance();

        if (dist < minLength) 
            return false;

        int maxPossibleUp = Math.min(dist, maxLength);

        // Now check the boundaries around.
        Direction2 spreadDir_1;

        var ls = new ArrayList<Direction2>();
        var map = new HashMap<Direction2, Integer>();

        // For each boundary neighbour, this measures how far non-empty cells continue below it. A
        // side qualifies only if that run is shorter than the drop here and ends on an empty cell.
        for (Direction2 dir : parentSlot.neighborDirections(freeCellCoords, CellType.IS_BOUNDARY)) {
            RayHit sideResult = CubeView.raycast(parentSlot, BlockVector.sum(freeCellCoords, Directions.unitVector(dir)),
                    Direction2.NADIR,
                    (cell) -> cell.getKind() == CellKind.EMPTY, maxLength-1);

            if (sideResult.distance() >= maxPossibleUp)
                continue;

            if (sideResult.cell() == null || sideResult.cell().getKind() != CellKind.EMPTY)
                continue;

            ls.add(dir);
            map.put(dir, sideResult.distance());
        }

        if (ls.isEmpty())
            return false; // No side to spread off

        spreadDir_1 = (Direction2) MathUtils.randomFromList(ls, rng);

        // Verify that it actually is positive difference.

        if (result.distance() <= map.get(spreadDir_1))
            return false;

        // Height lies between the larger of minLength and the side's run, and the drop. For
        // example, drop 6 with maxLength 8, side run 2 and minLength 3 gives 3..6.
        int size_y = rand.nextIntInRange(Math.max(minLength, map.get(spreadDir_1)), Math.min(dist, maxPossibleUp));

        var box = result.box();
        if (box == null) return false;

        // Lower edge is set so the box reaches size_y blocks down, counting the free cell: y 64
        // with size_y 3 gives minY 62.
        box.minY = freeCellCoords.getBlockY() - size_y+1;

        // Uses the side block for the spread direction, with a level offset of 0.
        addPlacement(box, this.source.getSide(spreadDir_1), (byte) 0);

        return true;
    }

}
