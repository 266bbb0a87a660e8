/*
 * Static geometry helpers over Direction2. They give unit and axis vectors on integer
 * BlockVectors, with +X as EAST, +Y as ZENITH and +Z as SOUTH. They also give quarter-turn
 * rotations and opposites, sign and face classification of vectors, and projection of an offset
 * into a face's local frame. The switch lookups cover every constant; if one ever falls through,
 * it reports an error code through ModErrorReporter and then throws RuntimeException. A null
 * argument already throws NullPointerException at the switch. Nothing here keeps state beyond the
 * public constants.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class Directions {

    /**
     * Threshold on squared length used by isBeyond for NULL, so lengths under about 0.0032 count
     * as zero.
     */
    public static final float EPSILON = 1e-5f;
    /**
     * Integer unit vectors for each axis direction; NORTH is -Z and SOUTH is +Z, matching
     * unitVector.
     */
    public static final BlockVector ORIGIN = new BlockVector(0,0,0);
    public static final BlockVector WEST_UNIT = new BlockVector(-1,0,0);
    public  static final BlockVector EAST_UNIT = new BlockVector(1,0,0);
    public  static final BlockVector DOWN_UNIT = new BlockVector(0,-1,0);
    public  static final BlockVector UP_UNIT = new BlockVector(0,1,0);
    public  static final BlockVector NORTH_UNIT = new BlockVector(0,0,-1);
    public  static final BlockVector SOUTH_UNIT = new BlockVector(0,0,1);

    /**
     * LinkedHashSet keeps the insertion order N, E, S, W, which differs from
     * horizontalDirections(), which starts at EAST.
     */
    public static final LinkedHashSet<Direction2> HORIZONTAL_DIRECTIONS = new LinkedHashSet<>(Arrays.asList(Direction2.NORTH,Direction2.EAST,Direction2.SOUTH,Direction2.WEST));
    public static final LinkedHashSet<Direction2> VERTICAL_DIRECTIONS = new LinkedHashSet<>(Arrays.asList(Direction2.ZENITH,Direction2.NADIR));

    /**
     * Each call builds a new iterable whose iterators yield the six directions other than NULL,
     * starting at EAST.
     */
    public static Iterable<Direction2> allDirections(){
        return new AllDirectionsIterable();
    }

    /**
     * Each fresh iterator yields EAST, SOUTH, WEST, NORTH.
     */
    public static Iterable<Direction2> horizontalDirections() {
        return new HorizontalDirectionsIterable();
    }

    /**
     * Picks a horizontal direction from Vectors.hashInRange over the hash and the block
     * coordinates. Indices 0, 1 and 2 map to NORTH, EAST and SOUTH, and any other value falls to
     * WEST, so one of the four horizontals always comes back.
     */
    public static Direction2 horizontalFromHash(long hash, BlockVector pos){
        int i = Vectors.hashInRange(hash, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), 0,3);
        if (i == 0) return Direction2.NORTH;
        else if (i == 1) return Direction2.EAST;
        else if (i == 2) return Direction2.SOUTH;
        else return Direction2.WEST;
    }

    /**
     * Uses the same N, E, S, W index order as horizontalFromHash, drawn from nextIntBelow(4); any
     * value outside 0 to 2 gives WEST.
     */
    public static Direction2 horizontalFromRandom(RandomSource2 random){
        int i = random.nextIntBelow(4);
        if (i == 0) return Direction2.NORTH;
        else if (i == 1) return Direction2.EAST;
        else if(i == 2) return Direction2.SOUTH;
        else return Direction2.WEST;
    }

    /**
     * Each returned string equals the constant's declared name.
     */
    public static String nameOf(Direction2 n) {
        switch (n) {
            case NULL:
                return "NULL";
            case NORTH:
                return "NORTH";
            case EAST:
                return "EAST";
            case SOUTH:
                return "SOUTH";
            case WEST:
                return "WEST";
            case ZENITH:
                return "ZENITH";
            case NADIR:
                return "NADIR";
        }
        // Reached only if n matches no case.
        ModErrorReporter.reportError("OI01", null);
        throw new RuntimeException();
    }

    /**
     * Returns a new BlockVector built from the matching unit constant; NULL gives the origin.
     */
    public static BlockVector unitVector(Direction2 n){
        switch(n){
            case EAST:
                return new BlockVector(EAST_UNIT);
            case NORTH:
                return new BlockVector(NORTH_UNIT);
            case SOUTH:
                return new BlockVector(SOUTH_UNIT);
            case WEST:
                return new BlockVector(WEST_UNIT);
            case ZENITH:
                return new BlockVector(UP_UNIT);
            case NADIR:
                return new BlockVector(DOWN_UNIT);
            case NULL:
                return new BlockVector(ORIGIN);
        }
        ModErrorReporter.reportError("OI02", null);
        throw new RuntimeException();
    }

    /**
     * Moves y by distance steps along n. E.g. y (5,64,5), NORTH and 3 scale (0,0,-1) to (0,0,-3)
     * and yield (5,64,2).
     */
    public static BlockVector offset(BlockVector y, Direction2 n, int distance) {
        return BlockVector.sum(y, unitVector(n).scale(distance));
    }

    /**
     * Lists at most one direction per nonzero axis, in X, Y, Z order: (3,0,-2) gives [EAST,
     * NORTH], and the zero vector gives an empty list.
     */
    public static List<Direction2> signedDirections(BlockVector y){
        List<Direction2> directions = new ArrayList<Direction2>();
        if (y.getBlockX() > 0){directions.add(Direction2.EAST);}
        else if (y.getBlockX() < 0) {directions.add(Direction2.WEST);}
        if (y.getBlockY() > 0) {directions.add(Direction2.ZENITH);}
        else if (y.getBlockY() < 0) {directions.add(Direction2.NADIR);}
        if (y.getBlockZ() > 0) {directions.add(Direction2.SOUTH);}
        else if (y.getBlockZ() < 0) {directions.add(Direction2.NORTH);}
        return directions;
    }

    /**
     * Same as signedDirections with Y ignored, so (0,5,0) gives an empty list.
     */
    public static List<Direction2> signedHorizontalDirections(BlockVector y) {
        List<Direction2> directions = new ArrayList<>();
        if (y.getBlockX() > 0){directions.add(Direction2.EAST);}
        else if (y.getBlockX() < 0) {directions.add(Direction2.WEST);}
        if (y.getBlockZ() > 0) {directions.add(Direction2.SOUTH);}
        else if (y.getBlockZ() < 0) {directions.add(Direction2.NORTH);}
        return directions;
    }

    /**
     * Both directions of an axis map to that axis's positive unit, e.g. WEST gives (1,0,0) and
     * NADIR gives (0,1,0).
     */
    public static BlockVector axisUnit(Direction2 n) {
        switch (n) {
            case NULL: return new BlockVector(ORIGIN);
            case EAST :
            case WEST : return new BlockVector(EAST_UNIT);
            case NORTH:
            case SOUTH: return new BlockVector(SOUTH_UNIT);
            case ZENITH:
            case NADIR: return new BlockVector(UP_UNIT);
        }
        ModErrorReporter.reportError("OI03", null);
        throw new RuntimeException();
    }

    /**
     * True when both directions lie on one axis, including when they are equal. NULL pairs only
     * with NULL, and any mismatch breaks out to the final false.
     */
    public static boolean sameAxis(Direction2 n, Direction2 b) {
        switch (n) {
            case NULL:
                if (b.equals(Direction2.NULL)) return true;
                break;
            case EAST:
            case WEST:
                if (b.equals(Direction2.EAST) || b.equals(Direction2.WEST)) return true;
                break;
            case NORTH:
            case SOUTH:
                if (b.equals(Direction2.NORTH) || b.equals(Direction2.SOUTH)) return true;
                break;
            case ZENITH:
            case NADIR:
                if (b.equals(Direction2.ZENITH) || b.equals(Direction2.NADIR)) return true;
                break;
        }
        return false;
    }

    /**
     * Tests +X, +Z, -X, -Z in that priority and ignores Y, so (2,0,5) gives EAST and (-2,0,5)
     * gives SOUTH. Sneaking returns the opposite direction, and a vector with X and Z both zero
     * gives NULL.
     */
    public static Direction2 signDirection(BlockVector y, boolean sneaking){
        if (y.getBlockX() > 0) return sneaking ? Direction2.WEST : Direction2.EAST;
        else if (y.getBlockZ() > 0) return sneaking ? Direction2.NORTH : Direction2.SOUTH;
        else if (y.getBlockX() < 0) return sneaking ? Direction2.EAST : Direction2.WEST;
        else if (y.getBlockZ() < 0) return sneaking ? Direction2.SOUTH : Direction2.NORTH;
        else return Direction2.NULL;
    }

    /**
     * Builds a per-axis normal for a position on the box surface: a coordinate equal to the low
     * bound contributes +1 and one equal to the high bound -1, negated when sneaking. Only
     * equality with a bound is tested, not containment. An edge or corner gets a component on each
     * touching axis, e.g. minX with maxY gives (1,-1,0). When min equals max on an axis, the low
     * bound wins.
     */
    public static BlockVector faceNormal(IntBoundingBox box, BlockVector y, boolean sneaking) {
        boolean atLowN = y.getBlockX() == box.minX;
        boolean atHighN = y.getBlockX() == box.maxX;
        boolean atLowU = y.getBlockY() == box.minY;
        boolean atHighU = y.getBlockY() == box.maxY;
        boolean atLowE = y.getBlockZ() == box.minZ;
        boolean atHighE = y.getBlockZ() == box.maxZ;
        // A position on no face plane gets the zero vector.
        if (!(atLowN || atHighN || atLowU || atHighU || atLowE || atHighE)) return new BlockVector(0,0,0);
        BlockVector normal = new BlockVector();
        int direction = sneaking ? -1 : 1;
        if (atLowN) normal.setBlockX(direction);
        else if (atHighN) normal.setBlockX(-direction);
        if (atLowU) normal.setBlockY(direction);
        else if (atHighU) normal.setBlockY(-direction);
        if (atLowE) normal.setBlockZ(direction);
        else if (atHighE) normal.setBlockZ(-direction);
        return normal;
    }

    /**
     * Classifies by the sign of one component of MutableVector.difference(origin, actionVector): X
     * for EAST and WEST, Z for NORTH and SOUTH with NORTH negative, and Y for ZENITH and NADIR. A
     * component of exactly zero is beyond no direction.
     */
    public static boolean isBeyond(MutableVector actionVector, MutableVector origin, Direction2 n) {
        MutableVector temp = MutableVector.difference(origin, actionVector);
        switch (n) {
            // NULL means the two points coincide within EPSILON on squared length.
            case NULL: return temp.lengthSquared() < EPSILON;
            case EAST: return temp.getVecX() > 0;
            case NORTH: return temp.getVecZ() < 0;
            case WEST: return temp.getVecX() < 0;
            case SOUTH: return temp.getVecZ() > 0;
            case ZENITH: return temp.getVecY() > 0;
            case NADIR: return temp.getVecY() < 0;
        }
        // Reached only if n matches no case.
        return false;
    }

    /**
     * The first positive component of axis, checked X then Y then Z, picks the rotation, e.g. axis
     * (0,1,0) turns NORTH into EAST. An axis with no positive component, such as (0,-1,0), returns
     * n unchanged.
     */
    public static Direction2 rotateCw(Direction2 n, BlockVector axis) {
        if (axis.getBlockX() > 0) return rotateXCw(n);
        if (axis.getBlockY() > 0) return rotateYCw(n);
        if (axis.getBlockZ() > 0) return rotateZCw(n);
        else return n;
    }

    /**
     * Uses the same axis selection as rotateCw, so for a given axis it undoes rotateCw.
     */
    public static Direction2 rotateCcw(Direction2 n, BlockVector axis) {
        if (axis.getBlockX() > 0) return rotateXCcw(n);
        if (axis.getBlockY() > 0) return rotateYCcw(n);
        if (axis.getBlockZ() > 0) return rotateZCcw(n);
        else return n;
    }

    /**
     * Cycles NORTH to EAST to SOUTH to WEST and back; ZENITH, NADIR and NULL stay put, so four
     * calls return the input.
     */
    public static Direction2 rotateYCw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.EAST;
            case EAST: return Direction2.SOUTH;
            case SOUTH: return Direction2.WEST;
            case WEST: return Direction2.NORTH;
            case ZENITH: return Direction2.ZENITH;
            case NADIR: return Direction2.NADIR;
        }
        ModErrorReporter.reportError("OI04", null);
        throw new RuntimeException();
    }

    /**
     * Inverse of rotateYCw: NORTH goes to WEST.
     */
    public static Direction2 rotateYCcw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.WEST;
            case EAST: return Direction2.NORTH;
            case SOUTH: return Direction2.EAST;
            case WEST: return Direction2.SOUTH;
            case ZENITH: return Direction2.ZENITH;
            case NADIR: return Direction2.NADIR;
        }
        ModErrorReporter.reportError("OI05", null);
        throw new RuntimeException();
    }

    /**
     * Cycles NORTH to ZENITH to SOUTH to NADIR and back; EAST, WEST and NULL stay put.
     */
    public static Direction2 rotateXCw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.ZENITH;
            case EAST: return Direction2.EAST;
            case SOUTH: return Direction2.NADIR;
            case WEST: return Direction2.WEST;
            case ZENITH: return Direction2.SOUTH;
            case NADIR: return Direction2.NORTH;
        }
        ModErrorReporter.reportError("OI06", null);
        throw new RuntimeException();
    }

    /**
     * Inverse of rotateXCw: NORTH goes to NADIR.
     */
    public static Direction2 rotateXCcw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.NADIR;
            case EAST: return Direction2.EAST;
            case SOUTH: return Direction2.ZENITH;
            case WEST: return Direction2.WEST;
            case ZENITH: return Direction2.NORTH;
            case NADIR: return Direction2.SOUTH;
        }
        ModErrorReporter.reportError("OI07", null);
        throw new RuntimeException();
    }

    /**
     * Cycles EAST to ZENITH to WEST to NADIR and back; NORTH, SOUTH and NULL stay put.
     */
    public static Direction2 rotateZCw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.NORTH;
            case EAST: return Direction2.ZENITH;
            case SOUTH: return Direction2.SOUTH;
            case WEST: return Direction2.NADIR;
            case ZENITH: return Direction2.WEST;
            case NADIR: return Direction2.EAST;
        }
        ModErrorReporter.reportError("OI08", null);
        throw new RuntimeException();
    }

    /**
     * Inverse of rotateZCw: EAST goes to NADIR.
     */
    public static Direction2 rotateZCcw(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.NORTH;
            case EAST: return Direction2.NADIR;
            case SOUTH: return Direction2.SOUTH;
            case WEST: return Direction2.ZENITH;
            case ZENITH: return Direction2.EAST;
            case NADIR: return Direction2.WEST;
        }
        ModErrorReporter.reportError("OI09", null);
        throw new RuntimeException();
    }

    /**
     * Swaps the two directions of each axis; NULL maps to itself.
     */
    public static Direction2 opposite(Direction2 n) {
        switch (n) {
            case NULL: return Direction2.NULL;
            case NORTH: return Direction2.SOUTH;
            case EAST: return Direction2.WEST;
            case SOUTH: return Direction2.NORTH;
            case WEST: return Direction2.EAST;
            case ZENITH: return Direction2.NADIR;
            case NADIR: return Direction2.ZENITH;
        }
        ModErrorReporter.reportError("OI10", null);
        throw new RuntimeException();
    }

    /**
     * Chooses the horizontal direction first, then compares only that axis with Y, ignoring the
     * other horizontal component. The sign of the sum and the order of the two components select
     * the larger magnitude. E.g. (3,-4,1) is EAST horizontally; then dx+dy = -1 < 0 and 3 >= -4,
     * so NADIR wins because |dy| exceeds dx. The zero vector gives EAST.
     */
    public static Direction2 nearestFace(MutableVector x) {
        final Direction2 nearestHorizontal = nearestHorizontal(x);
        final double dx = x.getVecX();
        final double dy = x.getVecY();
        final double dz = x.getVecZ();

        switch (nearestHorizontal) {
            case NORTH:
            case SOUTH:
                return dz + dy < 0
                        ? (dz >= dy ? Direction2.NADIR : Direction2.NORTH)
                        : (dz >= dy ? Direction2.SOUTH : Direction2.ZENITH);
            case EAST:
            case WEST:
                return dx + dy < 0
                        ? (dx >= dy ? Direction2.NADIR : Direction2.WEST)
                        : (dx >= dy ? Direction2.EAST : Direction2.ZENITH);
            // Not reached for any result of nearestHorizontal, which returns only the four
            // horizontals.
            default:
                return Direction2.NULL;
        }
    }

    /**
     * Splits the XZ plane along its diagonals. A negative sum with dx >= dz means Z is the
     * dominant negative component (NORTH), otherwise X is (WEST). A non-negative sum gives EAST
     * when dx >= dz, else SOUTH. E.g. (1,0,-5) has sum -4 and gives NORTH. A tie on a diagonal
     * never yields WEST.
     */
    public static Direction2 nearestHorizontal(MutableVector x) {
        double dx = x.getVecX();
        double dz = x.getVecZ();
        return dx + dz < 0
                ? (dx >= dz ? Direction2.NORTH : Direction2.WEST)
                : (dx >= dz ? Direction2.EAST : Direction2.SOUTH);
    }

    /**
     * Expresses location minus reference in the face's frame: the third component is the distance
     * along the face's outward direction, and the first two lie in the face plane. E.g. NORTH with
     * reference (0,0,0) and location (2,3,-4) gives (2,3,4). NULL matches no case, so the vector
     * returns as constructed.
     */
    public static MutableVector mapToFace(MutableVector reference, MutableVector location, Direction2 face) {
        MutableVector facePosition = new MutableVector();  // should return as {RightAxis, UpAxis, FaceNormal}
        switch (face) {
            case NADIR: {
                facePosition.setVecX(location.getVecZ() - reference.getVecZ());
                facePosition.setVecY(location.getVecX() - reference.getVecX());
                facePosition.setVecZ(reference.getVecY() - location.getVecY());
                break;
            }
            case ZENITH: {
                facePosition.setVecX(location.getVecZ() - reference.getVecZ());
                facePosition.setVecY(reference.getVecX() - location.getVecX());
                facePosition.setVecZ(location.getVecY() - reference.getVecY());
                break;
            }
            case NORTH: {
                facePosition.setVecX(location.getVecX() - reference.getVecX());
                facePosition.setVecY(location.getVecY() - reference.getVecY());
                facePosition.setVecZ(reference.getVecZ() - location.getVecZ());
                break;
            }
            case SOUTH: {
                facePosition.setVecX(reference.getVecX() - location.getVecX());
                facePosition.setVecY(location.getVecY() - reference.getVecY());
                facePosition.setVecZ(location.getVecZ() - reference.getVecZ());
                break;
            }
            case EAST: {
                facePosition.setVecX(location.getVecZ() - reference.getVecZ());
                facePosition.setVecY(location.getVecY() - reference.getVecY());
                facePosition.setVecZ(location.getVecX() - reference.getVecX());
                break;
            }
            case WEST: {
                facePosition.setVecX(reference.getVecZ() - location.getVecZ());
                facePosition.setVecY(location.getVecY() - reference.getVecY());
                facePosition.setVecZ(reference.getVecX() - location.getVecX());
                break;
            }
        }
        return facePosition;
    }

    /**
     * Per axis, adds +1 when point2 is greater, -1 when it is smaller, and nothing when the values
     * are equal or either is NaN. E.g. (0,5,2.5) to (1,5,0) adds +1 on X and -1 on Z.
     */
    public static BlockVector signBetweenPoints(MutableVector point1, MutableVector point2) {
        BlockVector difference = new BlockVector();
        if (point1.getVecX() < point2.getVecX()) difference.addOffset(1,0,0);
        else if (point1.getVecX() > point2.getVecX()) difference.addOffset(-1,0,0);
        if (point1.getVecY() < point2.getVecY()) difference.addOffset(0,1,0);
        else if (point1.getVecY() > point2.getVecY()) difference.addOffset(0,-1,0);
        if (point1.getVecZ() < point2.getVecZ()) difference.addOffset(0,0,1);
        else if (point1.getVecZ() > point2.getVecZ()) difference.addOffset(0,0,-1);
        return difference;
    }

    /**
     * Integer version of signBetweenPoints with the same per-axis rule.
     */
    public static BlockVector signBetween(BlockVector point1, BlockVector point2) {
        BlockVector difference = new BlockVector();
        if (point1.getBlockX() < point2.getBlockX()) difference.addOffset(1,0,0);
        else if (point1.getBlockX() > point2.getBlockX()) difference.addOffset(-1,0,0);
        if (point1.getBlockY() < point2.getBlockY()) difference.addOffset(0,1,0);
        else if (point1.getBlockY() > point2.getBlockY()) difference.addOffset(0,-1,0);
        if (point1.getBlockZ() < point2.getBlockZ()) difference.addOffset(0,0,1);
        else if (point1.getBlockZ() > point2.getBlockZ()) difference.addOffset(0,0,-1);
        return difference;
    }

    /**
     * Refers to the same set object as HORIZONTAL_DIRECTIONS, so a change through either name
     * shows in both.
     */
    public static final LinkedHashSet<Direction2> SEGMENT_DIRECTIONS = HORIZONTAL_DIRECTIONS;

    public static BlockVector axisOf(Direction2 n) {
        return axisUnit(n);
    }

    /**
     * Clockwise about Y, e.g. rightOf(NORTH) is EAST; vertical directions and NULL are unchanged.
     */
    public static Direction2 rightOf(Direction2 n) {
        return rotateYCw(n);
    }

    /**
     * Counter-clockwise about Y, e.g. leftOf(NORTH) is WEST.
     */
    public static Direction2 leftOf(Direction2 n) {
        return rotateYCcw(n);
    }

    public static BlockVector normalOf(Direction2 n) {
        return unitVector(n);
    }

    /** The face a normal vector points at most. */
    public static Direction2 nameOf(MutableVector normal) {
        // Classification comes entirely from nearestFace, so its tie rules apply and a zero normal
        // gives EAST.
        return nearestFace(normal);
    }
}
