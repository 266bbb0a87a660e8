/*
 * Base for pieces that are tested against a parent slot and then spawned as a new piece. generate
 * copies this piece with the source's area and strength and a level one above the source, lets the
 * copy's canPlace add its placements, then resizes the copy's area to the union of those
 * placements clipped to the source area. getCube reports a cell by finding the first placement
 * that contains it and handing it to classify. The probe is only returned by getPredicate and
 * passed on to copies.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

public abstract class AbstractProbePiece extends MultiBlockPiece implements PlacementRule {
    protected final BiPredicate<CubeView, BlockVector> probe;

    public AbstractProbePiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, boolean placeFirst, boolean placeSecond, BiPredicate<CubeView, BlockVector> probe) {
        super(id, pos, strength, level, placeFirst, placeSecond, area);
        this.probe = probe;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        return probe;
    }

    protected abstract AbstractProbePiece copyWith(long id, MutableVec3i pos, IntBoundingBox box, byte strength,
                                                   byte level, boolean placeFirst, boolean placeSecond,
                                                   BiPredicate<CubeView, BlockVector> probe);

    public abstract boolean canPlace(RandomSource2 rng, CubeView parentSlot, BlockVector freeCellCoords);

    protected abstract CellType classify(Placement2 placement, BlockVector cellCoords);

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView parentSlot, BlockVector freeCellCoords) {
        LevelHolder source = parentSlot.getSource();
        AbstractProbePiece product = copyWith(
                this.id, getPosition(), source.copyArea(),
                source.getStrength(), ComparisonChecker.addClampedPositive(source.getLevel(), 1),
                this.placeFirst, this.placeSecond, this.probe);

        // canPlace runs on the copy, so any placements it adds belong to the new piece. The cast
        // means every copy must also be a CubeLayer, or a ClassCastException is thrown.
        if (!product.canPlace(rng, parentSlot.withLayer((CubeLayer) product), freeCellCoords)) {
            return null;
        }

        // Null when canPlace added no placements, which rejects the piece.
        IntBoundingBox combined = product.getCombinedArea();
        if (combined == null) return null;

        IntBoundingBox clipped = combined;

        // Yields null when the placements lie wholly outside the source area. For example,
        // placements spanning x 0..10 inside a source area of x 5..20 leave x 5..10.
        clipped = clipped.intersectInPlace(source.getArea());
        if (clipped == null)
            return null;
        product.getArea().setFrom(clipped);

        return Collections.singletonList(product);
    }

    @Override
    public CellType getCube(BlockVector pos) {
        // TODO: Return true placement area
        if (!getArea().containsBlock(pos)) return CellType.OUTER_SPACE_CELL;

        // Placements are checked in insertion order, so where two overlap, the earlier one
        // classifies the cell.
        for(Placement2 thing: getPlacements()) {
            if (thing.area.containsBlock(pos)) {
                return classify(thing, pos);
            }
        }
        return CellType.OUTER_SPACE_CELL;
    }
}
