package net.elrero.undermod;

import java.util.List;
import java.util.function.BiPredicate;

/**
 * Something a decorator can place into a cube view: the predicate picks the cells it may start
 * from, and generate builds the nodes for one such cell (null when it does not fit).
 */
public interface PlacementRule {

    /**
     * Every cell passes.
     */
    BiPredicate<CubeView, BlockVector> ANY = (view, pos) -> true;

    /**
     * Only cells of kind EMPTY pass. Every other kind fails.
     */
    BiPredicate<CubeView, BlockVector> IS_EMPTY = (view, pos) -> view.getCube(pos).getKind() == CellKind.EMPTY;

    /**
     * This is the same predicate object as IS_EMPTY.
     */
    BiPredicate<CubeView, BlockVector> EMPTY_AT = IS_EMPTY;

    /** A solid block directly below. */
    BiPredicate<CubeView, BlockVector> SOLID_BELOW = (view, pos) -> view.getCube(pos.below()).getKind() == CellKind.BLOCK;

    /** An empty cell over a floor or object surface. */
    BiPredicate<CubeView, BlockVector> CAN_STAND = (view, pos) ->
            IS_EMPTY.test(view, pos) && CellType.isFloorOrSurface(view.getCube(pos.below()));

    /** An empty cell under a solid block. */
    BiPredicate<CubeView, BlockVector> CAN_HANG = (view, pos) ->
            IS_EMPTY.test(view, pos) && view.getCube(pos.above()).getKind() == CellKind.BLOCK;

    /** At least one horizontal neighbour is a wall. */
    BiPredicate<CubeView, BlockVector> WALL_ADJACENT = (view, pos) ->
            view.hasAtLeastNeighbors(pos, cell -> cell.getRole() == CellRole.WALL, 1);

    /** An empty cell beside at least one solid horizontal neighbour. */
    BiPredicate<CubeView, BlockVector> TOUCHES_SOLID = (view, pos) ->
            IS_EMPTY.test(view, pos) && view.hasAtLeastNeighbors(pos, cell -> cell.getKind() == CellKind.BLOCK, 1);

    /** An empty cell with a solid block below, above or beside it. */
    BiPredicate<CubeView, BlockVector> ANY_SURFACE = (view, pos) ->
            SOLID_BELOW.test(view, pos) && IS_EMPTY.test(view, pos)
                    || CAN_HANG.test(view, pos) || TOUCHES_SOLID.test(view, pos);

    /**
     * and() short-circuits, so b is tested only where a holds. Put the cheaper predicate first.
     */
    static BiPredicate<CubeView, BlockVector> allOf(BiPredicate<CubeView, BlockVector> a, BiPredicate<CubeView, BlockVector> b) {
        return a.and(b);
    }

    static BiPredicate<CubeView, BlockVector> allOf(BiPredicate<CubeView, BlockVector> a, BiPredicate<CubeView, BlockVector> b,
                                                     BiPredicate<CubeView, BlockVector> c) {
        return a.and(b).and(c);
    }

    /**
     * This is a plain alias for allOf.
     */
    static BiPredicate<CubeView, BlockVector> all(BiPredicate<CubeView, BlockVector> a, BiPredicate<CubeView, BlockVector> b) {
        return allOf(a, b);
    }

    static BiPredicate<CubeView, BlockVector> all(BiPredicate<CubeView, BlockVector> a, BiPredicate<CubeView, BlockVector> b,
                                                  BiPredicate<CubeView, BlockVector> c) {
        return allOf(a, b, c);
    }

    /** Every cell of the box has the kind; the tested position is ignored. */
    static BiPredicate<CubeView, BlockVector> areaHasType(IntBoundingBox box, CellKind kind) {
        // The same box is tested for every candidate, so all candidates get the same answer for a
        // given view.
        return (view, pos) -> view.noneMatch(box, cell -> cell.getKind() != kind);
    }

    /**
     * Returns null when the rule does not fit at pos. HallwayPiece returns one node when it does.
     */
    List<LevelHolder> generate(RandomSource2 random, CubeView view, BlockVector pos);

    BiPredicate<CubeView, BlockVector> getPredicate();
}
