/*
 * Answers questions about a region through ChunkView.loadState: counting or collecting matches in
 * a box, finding matching neighbours, testing the column above a position for open sky, finding
 * the first matching height in a column or square, and listing vertical runs of matching blocks.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.MutablePair;

/**
 * World scanning utilities for reading blocks in a chunk view.
 */
public class WorldScan {

    /**
     * Stops as soon as count matches have been seen; a count of zero or less returns true at the
     * first position, but an empty box returns false.
     */
    public static boolean countAtLeast(ChunkView view, IntBoundingBox box, java.util.function.Predicate<Block2> matcher, int count) {
        int found = 0;
        for (BlockVector pos : BlockVector.blocksInBox(box)) {
            Block2 state = view.loadState(pos);
            if (matcher.test(state)) {
                found++;
            }
            if (found >= count) {
                return true;
            }
        }
        return false;
    }

    public static List<BlockVector> collectPositions(ChunkView view, IntBoundingBox box, java.util.function.Predicate<Block2> matcher) {
        List<BlockVector> positions = new ArrayList<>();
        for (BlockVector pos : BlockVector.blocksInBox(box)) {
            Block2 state = view.loadState(pos);
            if (matcher.test(state)) {
                positions.add(pos);
            }
        }
        return positions;
    }

    /**
     * Tests the block one step away in each direction from Directions.allDirections, in that
     * order; collectDiagonalDirections does the same over Directions.horizontalDirections.
     */
    public static List<Direction2> collectNeighborDirections(ChunkView view, BlockVector position, java.util.function.Predicate<Block2> matcher) {
        List<Direction2> directions = new ArrayList<>();
        for (Direction2 direction : Directions.allDirections()) {
            Block2 state = view.loadState(Directions.offset(position, direction, 1));
            if (matcher.test(state)) {
                directions.add(direction);
            }
        }
        return directions;
    }

    public static List<Direction2> collectDiagonalDirections(ChunkView view, BlockVector position, java.util.function.Predicate<Block2> matcher) {
        List<Direction2> directions = new ArrayList<>();
        for (Direction2 direction : Directions.horizontalDirections()) {
            Block2 state = view.loadState(Directions.offset(position, direction, 1));
            if (matcher.test(state)) {
                directions.add(direction);
            }
        }
        return directions;
    }

    /**
     * Walks up from the block above the position to y 255, failing on the first block that is not
     * a stored value of Fluid2.fluidF. A position at y 255 or higher has nothing to check and
     * counts as exposed.
     */
    public static boolean isSkyExposed(ChunkView view, BlockVector position) {

        BlockVector cursor = new BlockVector(position);
        int maxY = 255;
        for (int y = position.getBlockY() + 1; y <= maxY; y++) {
            cursor.setBlockY(y);
            Block2 state = view.loadState(cursor);
            if (!Fluid2.fluidF.containsValue(state)) {
                return false;
            }
        }
        return true;
    }

    public static int scanArea(ChunkView view, Block2 value, int x, int z, int startY, int endY, boolean matchKey) {
        return WorldScan.scanColumn(view, value, x, z, startY, endY, matchKey, false);
    }
    public static int scanAreaSkipping(ChunkView view, Block2 value, int x, int z, int startY, int endY, boolean matchKey) {
        return WorldScan.scanColumn(view, value, x, z, startY, endY, matchKey, true);
    }

    /**
     * Scans the columns of a square of side 2*radius+1 around the center, or only the center cross
     * when includeCorners is false. It keeps the lowest hit for an upward scan (matchKey) and the
     * highest for a downward one. A column is scanned when excludeEdges is true or its start lies
     * inside the view's inner box. With no hit, the MAX_VALUE or MIN_VALUE sentinel comes back;
     * radius 1 without corners scans five columns.
     */
    public static int scanSquare(ChunkView view, Block2 value, int centerX, int centerZ,
                                 int radius, int startY, int endY, boolean matchKey,
                                 boolean excludeEdges, boolean skipMatching, boolean includeCorners) {
        IntBoundingBox bounds = view.getInnerBox();
        int best = matchKey ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                // without corners only the cross through the center is scanned
                if (!includeCorners && (Math.abs(dz) > 0 && Math.abs(dx) > 0)) {
                    continue;
                }
                if (excludeEdges || bounds.containsBlockXYZ(centerX + dx, startY, centerZ + dz)) {
                    int surface = WorldScan.scanColumn(view, value, centerX + dx, centerZ + dz, startY, endY, matchKey, skipMatching);
                    best = matchKey ? Math.min(best, surface) : Math.max(best, surface);
                }
            }
        }
        return best;
    }

    /**
     * Moves up from startY to endY when matchKey is true and down otherwise, returning the first y
     * whose block shares value's namespace, or with invertMatch the first whose block does not. A
     * range pointing the wrong way, or no hit, returns Integer.MAX_VALUE for upward scans and
     * Integer.MIN_VALUE for downward ones.
     */
    public static int scanColumn(ChunkView view, Block2 value, int x, int z, int startY, int endY, boolean matchKey, boolean invertMatch) {
        if ((matchKey && endY < startY) || (!matchKey && endY > startY)) {
            return matchKey ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        }
        int dir = matchKey ? 1 : -1;
        BlockVector pos = new BlockVector(x, 0, z);
        for (int y = startY; matchKey ? y <= endY : y >= endY; y += dir) {
            pos.setBlockY(y);
            Block2 state = view.loadState(pos);
            boolean matches = state.hasSameNamespace(value);
            if (matches && !invertMatch || !matches && invertMatch) {
                return y;
            }
        }
        return matchKey ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    }

    /**
     * Lists vertical runs of blocks matching keys between minY and maxY as (first y, last y)
     * pairs, with matchKey choosing identity or namespace matching through Block2.matchesAny. Only
     * runs of minLength to maxLength blocks count; an invalid range resets minLength to 1, so min
     * 5 with max 3 accepts runs of 1 to 3. With requireBaseGap, a run counts only after some
     * non-matching block has been seen, so a run starting at minY is skipped.
     */
    public static List<MutablePair<Integer, Integer>> findRuns(ChunkView view, List<Block2> keys,
                                                               int x, int z,
                                                               int minY, int maxY,
                                                               int minLength, int maxLength,
                                                               boolean requireBaseGap, boolean mustEndInRun, boolean matchKey, boolean skipFallback) {

        if (minLength < 1 || maxLength < minLength) {
            minLength = 1;
        }

        List<MutablePair<Integer, Integer>> result = new ArrayList<>();
        BlockVector pos = new BlockVector(x, 0, z);
        int run = 0;
        boolean hasBase = false;
        @Nullable Integer runStart = null;
        for (int y = minY; y <= maxY; y++) {
            pos.setBlockY(y);
            Block2 state = view.loadState(pos);
            boolean matches = state.matchesAny(keys, matchKey);
            if (matches) {
                if (run==0) {
                    runStart = y;
                }
                run++;
            } else {
                if (run >= minLength && run <= maxLength && (!requireBaseGap || (requireBaseGap && hasBase))) {
                    result.add(new MutablePair<>(runStart, y-1));
                }
                run = 0;
                hasBase = true;
            }
        }
        // A run still open at maxY is added with a null end unless mustEndInRun is set. Example:
        // states M M N M M M at y 0 to 5, lengths 2 to 3, requireBaseGap: the first run is dropped
        // and (3, null) is returned.
        if (!mustEndInRun && (run >= minLength && run <= maxLength) && (!requireBaseGap || (requireBaseGap && hasBase))) {
            result.add(new MutablePair<>(runStart, null));
        }
        return result;
    }
}
