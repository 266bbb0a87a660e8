/*
 * Axis-aligned box over integer block coordinates, with every min and max inclusive, so a box
 * whose min equals its max on all axes covers one block. Static factories start from the private
 * zero box and call a setter. Most setters floor double inputs and then call normalize, which
 * swaps any min that ended above its max. Mutating methods change the six public fields in place
 * and return this for chaining. The static helpers build new boxes or measure distances, sides and
 * overlaps between boxes and points.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * bounds() returns this instance itself, so code working through Bounded reads and changes this
 * same box.
 */
public class IntBoundingBox implements Bounded {

    /**
     * Inclusive block bounds: each size is max - min + 1, so the far edge in continuous space is
     * max + 1, as maxPoint and center use. The fields are public, so a direct write skips
     * normalize and can leave a min above its max.
     */
    public int minX;
    public int minY;
    public int minZ;
    public int maxX;
    public int maxY;
    public int maxZ;

    /**
     * Packs the bounds as minX, minY, minZ, maxX, maxY, maxZ, the same order fromIntArray reads
     * them back.
     */
    public static int[] toIntArray(IntBoundingBox bb) {
        int[] ints = new int[6];
        ints[0] = bb.minX;
        ints[1] = bb.minY;
        ints[2] = bb.minZ;
        ints[3] = bb.maxX;
        ints[4] = bb.maxY;
        ints[5] = bb.maxZ;

        return ints;
    }

    public static IntBoundingBox fromIntArray(int[] array) {
        // If the reporting call returns, the method goes on. An array shorter than six then throws
        // ArrayIndexOutOfBoundsException at the first missing index, and entries past the sixth
        // are ignored.
        if (array.length != 6) {
            ModErrorReporter.createErrorReport("BB01", null, Arrays.toString(array));
        }

        // The values are assigned directly with no normalize, so an array holding a min above its
        // max yields an inverted box.
        IntBoundingBox bb = new IntBoundingBox();
        bb.minX = array[0];
        bb.minY = array[1];
        bb.minZ = array[2];
        bb.maxX = array[3];
        bb.maxY = array[4];
        bb.maxZ = array[5];

        return bb;
    }

    /**
     * Smallest box enclosing both inputs, and neither input is changed. Example: x 0..3 and 6..9
     * give 0..9, which takes in the gap 4..5.
     */
    public static IntBoundingBox unionOf(IntBoundingBox a, IntBoundingBox b) {
        return new IntBoundingBox(
                Math.min(a.minX, b.minX),
                Math.min(a.minY, b.minY),
                Math.min(a.minZ, b.minZ),
                Math.max(a.maxX, b.maxX),
                Math.max(a.maxY, b.maxY),
                Math.max(a.maxZ, b.maxZ));
    }

    /**
     * Returns null when the boxes are apart on any axis. Because bounds are inclusive, boxes that
     * only touch, such as x 0..4 and 4..8, overlap in the single layer x = 4.
     */
    public static IntBoundingBox intersectionOf(IntBoundingBox a, IntBoundingBox b) {
        if (!a.intersects(b)) {
            return null;
        }

        return new IntBoundingBox(
                Math.max(a.minX, b.minX),
                Math.max(a.minY, b.minY),
                Math.max(a.minZ, b.minZ),
                Math.min(a.maxX, b.maxX),
                Math.min(a.maxY, b.maxY),
                Math.min(a.maxZ, b.maxZ));
    }

    /**
     * Needs overlap only in X and Z. The result is the XZ overlap, but in Y it takes the lower min
     * and the higher max, spanning both boxes. Example: y 0..5 and 10..20 give y 0..20 even though
     * they do not meet vertically.
     */
    public static IntBoundingBox intersectionMixed(IntBoundingBox a, IntBoundingBox b) {
        if (!a.intersectsXZ(b)) {
            return null;
        }

        return new IntBoundingBox(
                Math.max(a.minX, b.minX),
                Math.min(a.minY, b.minY),
                Math.max(a.minZ, b.minZ),
                Math.min(a.maxX, b.maxX),
                Math.max(a.maxY, b.maxY),
                Math.min(a.maxZ, b.maxZ));
    }

    /**
     * Same cube as setAroundPoint: the radius is subtracted from and added to each coordinate
     * before flooring.
     */
    public static IntBoundingBox fromCenterRadius(MutableVector center, double radius) {
        return new IntBoundingBox().setAroundPoint(center, radius);
    }

    public static IntBoundingBox fromBlockCenterRadius(BlockVector blockCenter, double radius) {
        return new IntBoundingBox().setAroundBlock(blockCenter, radius);
    }

    /**
     * One-block box whose min and max both equal the block coordinate.
     */
    public static IntBoundingBox fromBlock(BlockVector block) {
        return new IntBoundingBox(block.getBlockX(), block.getBlockY(), block.getBlockZ(),
                block.getBlockX(), block.getBlockY(), block.getBlockZ());
    }

    /**
     * Starts from p1 as a single block and grows to include p2, so the two corners may be given in
     * either order.
     */
    public static IntBoundingBox fromBlockCorners(BlockVector p1, BlockVector p2) {
        return fromBlock(p1).encompassBlock(p2);
    }

    /**
     * Goes through setFromBlockVector, which uses min as the center and the size vector as
     * half-extents. Each size component is therefore both subtracted from and added to the block
     * coordinate.
     */
    public static IntBoundingBox fromBlockSize(BlockVector min, MutableVector size) {
        return new IntBoundingBox().setFromBlockVector(min, size);
    }

    /**
     * Size is halved before use, so size 4 around a center coordinate of 10 reaches from floor(8)
     * to floor(12), which covers five blocks.
     */
    public static IntBoundingBox fromBlockSizeCentered(BlockVector center, MutableVector size) {
        return new IntBoundingBox().setCenteredAt(center, size);
    }

    public static IntBoundingBox fromCenterHalfExtents(MutableVector center, MutableVector halfSize) {
        return new IntBoundingBox().setCenterHalfExtents(center, halfSize);
    }

    /**
     * Halves size and defers to setCenterHalfExtents. A center of 10.5 with size 4 gives
     * floor(8.5) = 8 to floor(12.5) = 12.
     */
    public static IntBoundingBox fromCenterSize(MutableVector center, MutableVector size) {
        return new IntBoundingBox().setCenterSize(center, size);
    }

    public static IntBoundingBox fromPlanarColumnCentered(Vector2 point, int diameterX, int diameterZ) {
        return new IntBoundingBox().setColumnCentered(
                MutableVec3i.fromDoubles(point.getX(), point.getY()), diameterX, diameterZ);
    }

    /**
     * Halo distances are radii, so a column at x 10 with haloDistX 2 gives x 8..12. setColumn
     * fixes Y to -63..196.
     */
    public static IntBoundingBox fromColumnRadius(MutableVec3i columnPos, int haloDistX, int haloDistZ) {
        return new IntBoundingBox().setColumn(columnPos, haloDistX, haloDistZ);
    }

    public static IntBoundingBox fromColumnSize(MutableVec3i columnPos, int diameterX, int diameterZ) {
        return new IntBoundingBox().setColumnCentered(columnPos, diameterX, diameterZ);
    }

    /**
     * Here size is a block count measured from the min corner: min 4 with size 3 gives 4..6.
     */
    public static IntBoundingBox fromBlockExtent(BlockVector min, BlockVector size) {
        return new IntBoundingBox().setFromBlockExtent(min, size);
    }

    /**
     * Works on a new box built from aabb, so the box passed in keeps its position.
     */
    public static IntBoundingBox movedBy(IntBoundingBox aabb, BlockVector shift) {
        return new IntBoundingBox(aabb).translateByBlock(shift);
    }

    /**
     * Returns a new list of shifted boxes in input order; an empty input gives an empty list.
     */
    public static List<IntBoundingBox> movedAll(List<IntBoundingBox> aabbs, BlockVector shift) {
        List<IntBoundingBox> res = new ArrayList<>();

        for (IntBoundingBox aabb : aabbs) {
            res.add(IntBoundingBox.movedBy(aabb, shift));
        }

        return res;
    }

    /**
     * The column's second coordinate is used as Z, and Y is fixed to -63..196, the same range
     * setColumn uses.
     */
    public static IntBoundingBox fromColumn(MutableVec3i vec) {
        return new IntBoundingBox(
                vec.getX(), -63, vec.getY(),
                vec.getX(), 196, vec.getY());
    }

    /**
     * The half-axes come from sizeX() / 2f and its Y and Z counterparts. A box 4 blocks wide gives
     * a half-axis of 2.0 before the transform. The result is placed around offset, not around the
     * box's own position.
     */
    public static IntBoundingBox transformed(IntBoundingBox aabb, Matrix3 transform, MutableVector offset) {
        // Bounds of the box's transformed half-axes placed around the offset
        IntBoundingBox res = boundingOf(
                transform.transform(new MutableVector(aabb.sizeX() / 2f, 0, 0)),
                transform.transform(new MutableVector(0, aabb.sizeY() / 2f, 0)),
                transform.transform(new MutableVector(0, 0, aabb.sizeZ() / 2f)),
                offset);

        MutableVector target = new MutableVector(
                (aabb.maxX - aabb.minX) / 2f + aabb.minX,
                (aabb.maxY - aabb.minY) / 2f + aabb.minY,
                (aabb.maxZ - aabb.minZ) / 2f + aabb.minZ);

        return res;
    }

    /**
     * Evaluates the eight sign combinations of ±vX ±vY ±vZ around base, which are the corners of
     * the parallelepiped they span. It then keeps the floored min and max of each coordinate.
     */
    public static IntBoundingBox boundingOf(MutableVector vX, MutableVector vY, MutableVector vZ, MutableVector base) {
        MutableVector[] corners = new MutableVector[8];

        corners[0] = MutableVector.sum(vX, vZ).add(vY);
        corners[1] = MutableVector.sum(vX, vZ).subtract(vY);
        corners[2] = MutableVector.difference(vX, vZ).add(vY);
        corners[3] = MutableVector.difference(vX, vZ).subtract(vY);
        corners[4] = MutableVector.difference(vZ, vX).add(vY);
        corners[5] = MutableVector.difference(vZ, vX).subtract(vY);
        corners[6] = new MutableVector().subtract(vX).subtract(vZ).add(vY);
        corners[7] = new MutableVector().subtract(vX).subtract(vZ).subtract(vY);

        IntBoundingBox res = new IntBoundingBox();
        // Sentinel values, so the first corner always replaces them: any coordinate is at most
        // MAX_VALUE and at least MIN_VALUE.
        res.minZ = Integer.MAX_VALUE;
        res.minY = Integer.MAX_VALUE;
        res.minX = Integer.MAX_VALUE;
        res.maxZ = Integer.MIN_VALUE;
        res.maxY = Integer.MIN_VALUE;
        res.maxX = Integer.MIN_VALUE;

        for (int i = 0; i < 8; i++) {
            // Each corner is moved by base in place before it is measured.
            corners[i].add(base);

            // Flooring both the mins and the maxes maps each extreme to the block that contains
            // it, so a max of 7.9 becomes 7.
            res.minX = MathUtils.floorToInt(Math.min(res.minX, corners[i].getVecX()));
            res.minY = MathUtils.floorToInt(Math.min(res.minY, corners[i].getVecY()));
            res.minZ = MathUtils.floorToInt(Math.min(res.minZ, corners[i].getVecZ()));

            res.maxX = MathUtils.floorToInt(Math.max(res.maxX, corners[i].getVecX()));
            res.maxY = MathUtils.floorToInt(Math.max(res.maxY, corners[i].getVecY()));
            res.maxZ = MathUtils.floorToInt(Math.max(res.maxZ, corners[i].getVecZ()));
        }

        return res;
    }

    /**
     * Returns the squared distance from v to the nearest point of the box, or 0 when v is inside;
     * take the square root for a true distance. The box is treated as [min, max], not [min, max +
     * 1].
     */
    public static double distanceTo(IntBoundingBox aabb, MutableVector v) {
        return MutableVector.difference(clampPoint(aabb, v), v).lengthSquared();
    }

    /**
     * Projects v onto the XZ plane, with Z as the Vector2's second component, and returns the
     * squared horizontal distance.
     */
    public static double horizontalDistanceTo(IntBoundingBox aabb, MutableVector v) {
        return IntBoundingBox.horizontalDistance(aabb, new Vector2(v.getVecX(), v.getVecZ()));
    }

    public static double horizontalDistance(IntBoundingBox aabb, Vector2 v) {
        return Vector2.minus(clampPlanar(aabb, v), v).lengthSquared();
    }

    /**
     * Squared gap between two boxes, measured between their inclusive block coordinates.
     * Side-by-side boxes x 0..4 and 5..9 therefore give 1, not 0. When the boxes overlap on two
     * axes, only the gap along the third counts.
     */
    public static double distanceSqBetween(IntBoundingBox aabb1, IntBoundingBox aabb2) {
        if (aabb1.intersectsX(aabb2) && aabb1.intersectsY(aabb2) && aabb1.intersectsZ(aabb2)) {
            return 0.0;
        } else if (aabb1.intersectsX(aabb2) && aabb1.intersectsY(aabb2)) {
            double diff = 0.0;

            // The boxes do not overlap in Z here, so exactly one lies beyond the other, and this
            // picks the positive gap. Example: aabb1 z 10..12 and aabb2 z 0..6 give 10 - 6 = 4,
            // squared 16.
            if (aabb1.minZ > aabb2.maxZ) {
                diff = aabb1.minZ - aabb2.maxZ;
            } else {
                diff = aabb2.minZ - aabb1.maxZ;
            }

            return diff * diff;
        } else if (aabb1.intersectsX(aabb2) && aabb1.intersectsZ(aabb2)) {
            double diff = 0.0;

            if (aabb1.minY > aabb2.maxY) {
                diff = aabb1.minY - aabb2.maxY;
            } else {
                diff = aabb2.minY - aabb1.maxY;
            }

            return diff * diff;
        } else if (aabb1.intersectsY(aabb2) && aabb1.intersectsZ(aabb2)) {
            double diff = 0.0;

            if (aabb1.minX > aabb2.maxX) {
                diff = aabb1.minX - aabb2.maxX;
            } else {
                diff = aabb2.minX - aabb1.maxX;
            }

            return diff * diff;
        } else {
            // The boxes overlap on at most one axis. Each corner of aabb1 is clamped into aabb2,
            // and the smallest squared corner-to-clamp distance is returned. Example: aabb1 at
            // 0..1 and aabb2 at 4..5 on all axes; corner (1,1,1) clamps to (4,4,4), giving 27.
            BlockVector[] cornersA = new BlockVector[8];
            cornersA[0] = new BlockVector(aabb1.minX, aabb1.minY, aabb1.minZ);
            cornersA[1] = new BlockVector(aabb1.minX, aabb1.minY, aabb1.maxZ);
            cornersA[2] = new BlockVector(aabb1.minX, aabb1.maxY, aabb1.minZ);
            cornersA[3] = new BlockVector(aabb1.minX, aabb1.maxY, aabb1.maxZ);
            cornersA[4] = new BlockVector(aabb1.maxX, aabb1.minY, aabb1.minZ);
            cornersA[5] = new BlockVector(aabb1.maxX, aabb1.minY, aabb1.maxZ);
            cornersA[6] = new BlockVector(aabb1.maxX, aabb1.maxY, aabb1.minZ);
            cornersA[7] = new BlockVector(aabb1.maxX, aabb1.maxY, aabb1.maxZ);

            double minDist = BlockVector
                    .difference(cornersA[0], IntBoundingBox.clampBlock(aabb2, cornersA[0]))
                    .lengthSquared();

            for (int i = 1; i < 8; i++) {
                minDist = Math.min(
                        BlockVector
                                .difference(cornersA[i], IntBoundingBox.clampBlock(aabb2, cornersA[i]))
                                .lengthSquared(),
                        minDist);
            }

            return minDist;
        }
    }

    /**
     * Clamps each axis into [min, max] on a vector built from v and returns it. The upper limit is
     * maxX itself, not maxX + 1, so a point at x = maxX + 0.5 is pulled back to maxX.
     */
    public static MutableVector clampPoint(IntBoundingBox aabb, MutableVector v) {
        MutableVector res = new MutableVector(v);

        if (aabb.minX > res.getVecX()) {
            res.setVecX(aabb.minX);
        }

        if (aabb.minY > res.getVecY()) {
            res.setVecY(aabb.minY);
        }

        if (aabb.minZ > res.getVecZ()) {
            res.setVecZ(aabb.minZ);
        }

        if (aabb.maxX < res.getVecX()) {
            res.setVecX(aabb.maxX);
        }

        if (aabb.maxY < res.getVecY()) {
            res.setVecY(aabb.maxY);
        }

        if (aabb.maxZ < res.getVecZ()) {
            res.setVecZ(aabb.maxZ);
        }

        return res;
    }

    /**
     * Planar version: the Vector2's X is held within the X bounds, and its Y within the Z bounds.
     */
    public static Vector2 clampPlanar(IntBoundingBox aabb, Vector2 v) {
        Vector2 res = new Vector2(v);

        if (aabb.minX > res.getX()) {
            res.setX(aabb.minX);
        }

        if (aabb.minZ > res.getY()) {
            res.setY(aabb.minZ);
        }

        if (aabb.maxX < res.getX()) {
            res.setX(aabb.maxX);
        }

        if (aabb.maxZ < res.getY()) {
            res.setY(aabb.maxZ);
        }

        return res;
    }

    /**
     * Integer variant used by distanceSqBetween; results always lie on the box's inclusive block
     * bounds.
     */
    public static BlockVector clampBlock(IntBoundingBox aabb, BlockVector v) {
        BlockVector res = new BlockVector(v);

        if (aabb.minX > res.getBlockX()) {
            res.setBlockX(aabb.minX);
        }

        if (aabb.minY > res.getBlockY()) {
            res.setBlockY(aabb.minY);
        }

        if (aabb.minZ > res.getBlockZ()) {
            res.setBlockZ(aabb.minZ);
        }

        if (aabb.maxX < res.getBlockX()) {
            res.setBlockX(aabb.maxX);
        }

        if (aabb.maxY < res.getBlockY()) {
            res.setBlockY(aabb.maxY);
        }

        if (aabb.maxZ < res.getBlockZ()) {
            res.setBlockZ(aabb.maxZ);
        }

        return res;
    }

    /**
     * The column's Y component is compared with the Z bounds, as containsColumn also does.
     */
    public static MutableVec3i clampColumn(IntBoundingBox aabb, MutableVec3i vec) {
        MutableVec3i res = new MutableVec3i(vec);

        if (aabb.minX > res.getX()) {
            res.setX(aabb.minX);
        }

        if (aabb.minZ > res.getY()) {
            res.setY(aabb.minZ);
        }

        if (aabb.maxX < res.getX()) {
            res.setX(aabb.maxX);
        }

        if (aabb.maxZ < res.getY()) {
            res.setY(aabb.maxZ);
        }

        return res;
    }

    public static Direction2 sideOfBlock(IntBoundingBox aabb, BlockVector atBlock) {
        return IntBoundingBox.sideOfPoint(aabb, MutableVector.fromBlockVectorCentered(atBlock));
    }

    public static Direction2 sideOfPoint(IntBoundingBox aabb, MutableVector atPoint) {
        // Offset from the center, scaled so the box's faces lie at +-1
        MutableVector dir = MutableVector.difference(atPoint, aabb.center());
        dir.multiply(MutableVector.fromBlockVector(aabb.sizeBlock()).scale(0.5).reciprocal());

        // The largest scaled component wins. The X/Z comparisons pick a horizontal face, and the Y
        // comparisons return ZENITH or NADIR when the vertical offset is larger. Example: box x
        // 0..3 has center 2 and half-size 2, so a point at x 3.5, centered in Y and Z, gives dir
        // (0.75, 0, 0) and EAST. Ties fall to the else branches, so a point with x equal to z goes
        // to SOUTH or WEST.
        if (dir.getVecX() > dir.getVecZ()) {
            if (dir.getVecX() > -dir.getVecZ()) { // X+
                if (dir.getVecX() > dir.getVecY()) {
                    if (dir.getVecX() > -dir.getVecY()) { // E
                        return Direction2.EAST;
                    } else {
                        return Direction2.NADIR;
                    }
                } else {
                    return Direction2.ZENITH;
                }
            } else { // Z-
                if (-dir.getVecZ() > dir.getVecY()) {
                    if (-dir.getVecZ() > -dir.getVecY()) { // N
                        return Direction2.NORTH;
                    } else {
                        return Direction2.NADIR;
                    }
                } else {
                    return Direction2.ZENITH;
                }
            }
        } else {
            if (dir.getVecX() > -dir.getVecZ()) { // Z+
                if (dir.getVecZ() > dir.getVecY()) {
                    if (dir.getVecZ() > -dir.getVecY()) { // S
                        return Direction2.SOUTH;
                    } else {
                        return Direction2.NADIR;
                    }
                } else {
                    return Direction2.ZENITH;
                }
            } else { // X-
                if (-dir.getVecX() > dir.getVecY()) {
                    if (-dir.getVecX() > -dir.getVecY()) { // W
                        return Direction2.WEST;
                    } else {
                        return Direction2.NADIR;
                    }
                } else {
                    return Direction2.ZENITH;
                }
            }
        }
    }

    public static Direction2 sideOfBlockSimple(IntBoundingBox aabb, BlockVector atBlock) {
        return IntBoundingBox.sideOfPointSimple(aabb, MutableVector.fromBlockVectorCentered(atBlock));
    }

    /**
     * Ignores Y and picks among the four horizontal sides by the larger scaled X or Z offset. The
     * scaling by half-sizes splits the footprint along its diagonals, so a long thin box is
     * divided by its corners rather than by 45-degree lines.
     */
    public static Direction2 sideOfPointSimple(IntBoundingBox aabb, MutableVector atPoint) {
        MutableVector dir = MutableVector.difference(atPoint, aabb.center());
        dir.multiply(MutableVector.fromBlockVector(aabb.sizeBlock()).scale(0.5).reciprocal());

        if (dir.getVecX() > dir.getVecZ()) {
            if (dir.getVecX() > -dir.getVecZ()) { // X+
                return Direction2.EAST;
            } else { // Z-
                return Direction2.NORTH;
            }
        } else {
            if (dir.getVecX() > -dir.getVecZ()) { // Z+
                return Direction2.SOUTH;
            } else { // X-
                return Direction2.WEST;
            }
        }
    }

    /**
     * Inside the XZ footprint, the side chosen by sideOfPointSimple decides which face's distance
     * is returned. Outside it, the straight-line horizontal distance to the footprint is used. The
     * inside test floors the point, so x = maxX + 0.5 still counts as inside, and Y is never
     * consulted.
     */
    public static double distanceToSide(IntBoundingBox aabb, MutableVector point) {
        if (aabb.containsX(MathUtils.floorToInt(point.getVecX())) // Inside flat box
                && aabb.containsZ(MathUtils.floorToInt(point.getVecZ()))) {
            Direction2 side = IntBoundingBox.sideOfPointSimple(aabb, point);
            switch (side) {
                case NORTH:
                    return Math.abs(point.getVecZ() - aabb.minZ);
                case SOUTH:
                    return Math.abs(aabb.maxZ - point.getVecZ());
                case WEST:
                    return Math.abs(point.getVecX() - aabb.minX);
                default:
                    // This default stands for EAST, since sideOfPointSimple returns only the four
                    // horizontal sides.
                    return Math.abs(aabb.maxX - point.getVecX());
            }
        } else {
            // horizontalDistanceTo returns a squared value, hence the square root.
            return Math.sqrt(IntBoundingBox.horizontalDistanceTo(aabb, point));
        }
    }

    /**
     * Places a box of small's size at a random spot inside large, ignoring small's own position,
     * and returns null when small is bigger on any axis. Example: large x 0..9 and small 4 wide
     * give spanX = 6. spanX + 1 is passed so that the offset 6, the last placement that fits, can
     * be drawn, and maxX = minX + 3 then stays within 9.
     */
    public static IntBoundingBox randomSubBox(RandomSource2 rand, IntBoundingBox small, IntBoundingBox large) {
        int spanX = large.sizeX() - small.sizeX();
        int spanY = large.sizeY() - small.sizeY();
        int spanZ = large.sizeZ() - small.sizeZ();

        if (spanX < 0 || spanY < 0 || spanZ < 0) {
            return null;
        }

        int minX = large.minX + rand.nextIntBelow(spanX + 1);
        int minY = large.minY + rand.nextIntBelow(spanY + 1);
        int minZ = large.minZ + rand.nextIntBelow(spanZ + 1);

        return new IntBoundingBox(minX, minY, minZ,
                minX + small.sizeX() - 1, minY + small.sizeY() - 1, minZ + small.sizeZ() - 1);
    }

    /**
     * Same placement as randomSubBox in X and Z, but small's own Y range is kept unchanged.
     */
    public static IntBoundingBox randomSubBoxXZ(RandomSource2 rand, IntBoundingBox small, IntBoundingBox large) {
        int spanX = large.sizeX() - small.sizeX();
        int spanZ = large.sizeZ() - small.sizeZ();

        if (spanX < 0 || spanZ < 0) {
            return null;
        }

        int minX = large.minX + rand.nextIntBelow(spanX + 1);
        int minZ = large.minZ + rand.nextIntBelow(spanZ + 1);

        return new IntBoundingBox(minX, small.minY, minZ,
                minX + small.sizeX() - 1, small.maxY, minZ + small.sizeZ() - 1);
    }

    /*=========*/
    /* Iterators */
    /*=========*/
    public static Iterable<Pair2<BlockVector, Direction2>> iterateFace(IntBoundingBox aabb, BlockVector start,
            Direction2 preferredDir, boolean clockwise, boolean followInside) {
        return new TraceIterable(
                start, preferredDir, aabb, clockwise, followInside);
    }

    /**
     * Leaves all six bounds at zero, a one-block box at the origin, for the factories that set the
     * bounds right after.
     */
    private IntBoundingBox() {
    }

    public IntBoundingBox(int boundMinX, int boundMinY, int boundMinZ,
            int boundMaxX, int boundMaxY, int boundMaxZ) {
        this.setBounds(boundMinX, boundMinY, boundMinZ,
                boundMaxX, boundMaxY, boundMaxZ);
    }

    /**
     * Box anchored at the origin covering sizeVector blocks, so size 3 gives 0..2. A zero
     * component gives max -1, which setBounds reorders to -1..0.
     */
    public IntBoundingBox(BlockVector sizeVector) {
        this.setBounds(0, 0, 0,
                sizeVector.getBlockX() - 1, sizeVector.getBlockY() - 1, sizeVector.getBlockZ() - 1);
    }

    public IntBoundingBox(IntBoundingBox otherAABB) {
        if (otherAABB != null) { // a null source leaves all bounds at zero
            this.setFrom(otherAABB);
        }
    }

    /**
     * Square of side 2 * halfSize + 1 around the column's X and its second coordinate used as Z,
     * with Y fixed to 1..259. halfSize 2 at x 10 gives x 8..12.
     */
    public IntBoundingBox(MutableVec3i centerVec, int halfSize) {
        this.setBounds(centerVec.getX() - halfSize,
                1,
                centerVec.getY() - halfSize,
                centerVec.getX() + halfSize,
                259,
                centerVec.getY() + halfSize);
    }

    /**
     * Y is fixed to 1..259, and the corners may come in either order because setBounds normalizes.
     */
    public IntBoundingBox(MutableVec3i corner1Vec, MutableVec3i corner2Vec) {
        this.setBounds(corner1Vec.getX(),
                1,
                corner1Vec.getY(),
                corner2Vec.getX(),
                259,
                corner2Vec.getY());
    }

    /**
     * Both corners are floored, and setFromVectors normalizes, so either corner may be the larger.
     */
    public IntBoundingBox(MutableVector corner1, MutableVector corner2) {
        this.setFromVectors(corner1, corner2);
    }

    public IntBoundingBox(BlockVector corner1, BlockVector corner2) {
        this.setFromBlocks(corner1, corner2);
    }

    /**
     * Only initialSize's dimensions are used; its position is ignored.
     */
    public IntBoundingBox(MutableVector center, IntBoundingBox initialSize) {
        this.centerOn(center, initialSize);
    }

    /**
     * The bounds are floored and kept as given, with no reordering.
     */
    public IntBoundingBox(BoundingBox otherBB) {
        this.setFromBounds(otherBB);
    }

    /* =================== */
    /* Core setters */
    /* =================== */
    public final IntBoundingBox setBounds(int boundMinX, int boundMinY, int boundMinZ,
            int boundMaxX, int boundMaxY, int boundMaxZ) {
        this.minX = boundMinX;
        this.minY = boundMinY;
        this.minZ = boundMinZ;
        this.maxX = boundMaxX;
        this.maxY = boundMaxY;
        this.maxZ = boundMaxZ;

        // Swapping inverted axes here keeps min at or below max for every box set through
        // setBounds, which the size methods rely on.
        normalize(false);

        return this;
    }

    public final IntBoundingBox setFrom(IntBoundingBox otherAABB) {
        this.minX = otherAABB.minX;
        this.minY = otherAABB.minY;
        this.minZ = otherAABB.minZ;
        this.maxX = otherAABB.maxX;
        this.maxY = otherAABB.maxY;
        this.maxZ = otherAABB.maxZ;

        normalize(false);

        return this;
    }

    public final IntBoundingBox setFromVectors(MutableVector corner1, MutableVector corner2) {
        // Flooring maps a coordinate to the block that contains it, so -0.5 becomes -1, not 0.
        this.minX = MathUtils.floorToInt(corner1.getVecX());
        this.minY = MathUtils.floorToInt(corner1.getVecY());
        this.minZ = MathUtils.floorToInt(corner1.getVecZ());

        this.maxX = MathUtils.floorToInt(corner2.getVecX());
        this.maxY = MathUtils.floorToInt(corner2.getVecY());
        this.maxZ = MathUtils.floorToInt(corner2.getVecZ());

        normalize(false);

        return this;
    }

    public final IntBoundingBox setFromBlocks(BlockVector corner1, BlockVector corner2) {
        this.minX = corner1.getBlockX();
        this.minY = corner1.getBlockY();
        this.minZ = corner1.getBlockZ();

        this.maxX = corner2.getBlockX();
        this.maxY = corner2.getBlockY();
        this.maxZ = corner2.getBlockZ();

        normalize(false);

        return this;
    }

    /**
     * No normalize call here, so otherBB must already have each min at or below its max.
     */
    public final IntBoundingBox setFromBounds(BoundingBox otherBB) {
        this.minX = MathUtils.floorToInt(otherBB.minX);
        this.minY = MathUtils.floorToInt(otherBB.minY);
        this.minZ = MathUtils.floorToInt(otherBB.minZ);

        this.maxX = MathUtils.floorToInt(otherBB.maxX);
        this.maxY = MathUtils.floorToInt(otherBB.maxY);
        this.maxZ = MathUtils.floorToInt(otherBB.maxZ);

        return this;
    }

    /**
     * pos is the center, not a corner, and halfSize is added on both sides of it.
     */
    public final IntBoundingBox setFromBlockVector(BlockVector pos, MutableVector halfSize) {
        return this.setCenterHalfExtents(new MutableVector(pos), halfSize);
    }

    public final IntBoundingBox setCenterHalfExtents(MutableVector center, MutableVector halfSize) {
        this.minX = MathUtils.floorToInt(center.getVecX() - halfSize.getVecX());
        this.minY = MathUtils.floorToInt(center.getVecY() - halfSize.getVecY());
        this.minZ = MathUtils.floorToInt(center.getVecZ() - halfSize.getVecZ());

        this.maxX = MathUtils.floorToInt(center.getVecX() + halfSize.getVecX());
        this.maxY = MathUtils.floorToInt(center.getVecY() + halfSize.getVecY());
        this.maxZ = MathUtils.floorToInt(center.getVecZ() + halfSize.getVecZ());

        normalize(false);

        return this;
    }

    public final IntBoundingBox setCenterSize(MutableVector center, MutableVector size) {
        this.setCenterHalfExtents(center, MutableVector.scaled(size, 0.5));

        return this;
    }

    public final IntBoundingBox setCenteredAt(BlockVector center, MutableVector size) {
        return this.setFromBlockVector(center, MutableVector.scaled(size, 0.5));
    }

    /**
     * No normalize: a size component of 0 gives max = min - 1, an inverted extent on that axis.
     */
    public final IntBoundingBox setFromBlockExtent(BlockVector corner, BlockVector size) {
        this.minX = corner.getBlockX();
        this.minY = corner.getBlockY();
        this.minZ = corner.getBlockZ();

        this.maxX = this.minX + size.getBlockX() - 1;
        this.maxY = this.minY + size.getBlockY() - 1;
        this.maxZ = this.minZ + size.getBlockZ() - 1;

        return this;
    }

    /**
     * Y is always reset to -63..196, whatever the earlier bounds were. The halo is added on both
     * sides, giving 2 * halo + 1 blocks per axis.
     */
    public final IntBoundingBox setColumn(MutableVec3i columnPos, int haloDistX, int haloDistZ) {
        this.minX = MathUtils.floorToInt(columnPos.getX() - haloDistX);
        this.minY = -63;
        this.minZ = MathUtils.floorToInt(columnPos.getY() - haloDistZ);

        this.maxX = MathUtils.floorToInt(columnPos.getX() + haloDistX);
        this.maxY = 196;
        this.maxZ = MathUtils.floorToInt(columnPos.getY() + haloDistZ);

        normalize(false);

        return this;
    }

    /**
     * A zero diameter is treated as 1. The halo is diameter / 2, and for an even diameter the max
     * side loses one block so the width equals the diameter. Diameter 4 at x 10 gives 8..12, then
     * 8..11, four blocks; diameter 5 keeps 8..12, five blocks.
     */
    public final IntBoundingBox setColumnCentered(MutableVec3i columnPos, int diameterX, int diameterZ) {
        if (diameterX == 0) {
            diameterX = 1;
        }

        if (diameterZ == 0) {
            diameterZ = 1;
        }

        this.setColumn(columnPos, diameterX / 2, diameterZ / 2);

        if (diameterX % 2 == 0) {
            this.maxX--;
        }

        if (diameterZ % 2 == 0) {
            this.maxZ--;
        }

        return this;
    }

    public final IntBoundingBox centerOn(MutableVector newCenter, IntBoundingBox initialSize) {
        // Uses integer halves of initialSize's sizes, then trims the max side for even sizes, as
        // setColumnCentered does. Size 4 with center 10.5: half 2, floor(8.5) = 8 to floor(12.5) =
        // 12, then 11, four blocks.
        int halfX = initialSize.sizeX() / 2;
        int halfY = initialSize.sizeY() / 2;
        int halfZ = initialSize.sizeZ() / 2;

        this.minX = MathUtils.floorToInt(newCenter.getVecX() - halfX);
        this.minY = MathUtils.floorToInt(newCenter.getVecY() - halfY);
        this.minZ = MathUtils.floorToInt(newCenter.getVecZ() - halfZ);

        this.maxX = MathUtils.floorToInt(newCenter.getVecX() + halfX);
        this.maxY = MathUtils.floorToInt(newCenter.getVecY() + halfY);
        this.maxZ = MathUtils.floorToInt(newCenter.getVecZ() + halfZ);

        if (initialSize.sizeX() % 2 == 0) {
            this.maxX--;
        }

        if (initialSize.sizeY() % 2 == 0) {
            this.maxY--;
        }

        if (initialSize.sizeZ() % 2 == 0) {
            this.maxZ--;
        }

        return this;
    }

    public final IntBoundingBox setAroundBlock(BlockVector center, double halfSize) {
        return this.setAroundPoint(new MutableVector(center), halfSize);
    }

    /**
     * The half-size is subtracted and added per axis, then floored. Center 5.5 with halfSize 2
     * gives floor(3.5) = 3 to floor(7.5) = 7, five blocks.
     */
    public final IntBoundingBox setAroundPoint(MutableVector center, double halfSize) {
        this.minX = MathUtils.floorToInt(center.getVecX() - halfSize);
        this.minY = MathUtils.floorToInt(center.getVecY() - halfSize);
        this.minZ = MathUtils.floorToInt(center.getVecZ() - halfSize);

        this.maxX = MathUtils.floorToInt(center.getVecX() + halfSize);
        this.maxY = MathUtils.floorToInt(center.getVecY() + halfSize);
        this.maxZ = MathUtils.floorToInt(center.getVecZ() + halfSize);

        normalize(false);

        return this;
    }

    /**
     * Swaps the X and Z ranges in place and leaves Y alone; applying it twice restores the box.
     */
    public IntBoundingBox transposeXZ() {
        int oldMinX = this.minX;
        int oldMaxX = this.maxX;

        this.minX = this.minZ;
        this.maxX = this.maxZ;

        this.minZ = oldMinX;
        this.maxZ = oldMaxX;

        return this;
    }

    /* ============= */
    /* Simple Dimensions */
    /* ============= */
    public int getFaceCoord(Direction2 side) {
        // Returns the inclusive coordinate of the face's outer block layer. Any other direction
        // value falls back to minX.
        switch (side) {
            case NORTH:
                return this.minZ;
            case SOUTH:
                return this.maxZ;
            case WEST:
                return this.minX;
            case EAST:
                return this.maxX;
            case NADIR:
                return this.minY;
            case ZENITH:
                return this.maxY;
            default:
                return this.minX;
        }
    }

    /**
     * Only the first non-zero component of dir matters, and its sign is ignored, so (0, -1, 0) and
     * (0, 1, 0) both select Y. A zero vector gives 0.
     */
    public int minAlong(BlockVector dir) {
        if (dir.getBlockX() != 0) {
            return this.minX;
        } else if (dir.getBlockY() != 0) {
            return this.minY;
        } else if (dir.getBlockZ() != 0) {
            return this.minZ;
        }

        return 0;
    }

    public int maxAlong(BlockVector dir) {
        if (dir.getBlockX() != 0) {
            return this.maxX;
        } else if (dir.getBlockY() != 0) {
            return this.maxY;
        } else if (dir.getBlockZ() != 0) {
            return this.maxZ;
        }

        return 0;
    }

    /**
     * A zero vector yields 1 here, not 0.
     */
    public int sizeAlong(BlockVector dir) {
        if (dir.getBlockX() != 0) {
            return this.sizeX();
        } else if (dir.getBlockY() != 0) {
            return this.sizeY();
        } else if (dir.getBlockZ() != 0) {
            return this.sizeZ();
        }

        return 1;
    }

    /**
     * Writes the field directly with no normalize; a zero vector changes nothing.
     */
    public void setMin(BlockVector dir, int value) {
        if (dir.getBlockX() != 0) {
            this.minX = value;
        } else if (dir.getBlockY() != 0) {
            this.minY = value;
        } else if (dir.getBlockZ() != 0) {
            this.minZ = value;
        }
    }

    public void setMax(BlockVector dir, int value) {
        if (dir.getBlockX() != 0) {
            this.maxX = value;
        } else if (dir.getBlockY() != 0) {
            this.maxY = value;
        } else if (dir.getBlockZ() != 0) {
            this.maxZ = value;
        }
    }

    /* ================ */
    /* Common Vertices */
    /* ================ */
    public MutableVector center() {
        // Continuous center of the covered space [min, max + 1). x 0..3 gives 2.0, and a single
        // block at x 5 gives 5.5.
        return new MutableVector(
                (this.minX + this.maxX + 1) / 2f,
                (this.minY + this.maxY + 1) / 2f,
                (this.minZ + this.maxZ + 1) / 2f);
    }

    /**
     * Integer block in the middle; for an even width it takes the lower of the two middle blocks,
     * so x 0..3 gives floor(1.5) = 1.
     */
    public BlockVector centerBlock() {
        return new BlockVector(
                MathUtils.floorToInt((this.minX + this.maxX) / 2f),
                MathUtils.floorToInt((this.minY + this.maxY) / 2f),
                MathUtils.floorToInt((this.minZ + this.maxZ) / 2f));
    }

    public MutableVector faceCenter(Direction2 dir) {
        return faceCenterPoint(dir, false);
    }

    /**
     * inBlock selects the last block layer (max) instead of the far edge (max + 1) for SOUTH, EAST
     * and ZENITH. The min faces use min in both modes, because that coordinate is both the first
     * block and the edge.
     */
    public MutableVector faceCenterPoint(Direction2 dir, boolean inBlock) {
        MutableVector res = new MutableVector();

        switch (dir) {
            case NORTH:
                res.set(
                        (this.minX + this.maxX + 1) / 2f,
                        (this.minY + this.maxY + 1) / 2f,
                        this.minZ);
                break;
            case SOUTH:
                res.set(
                        (this.minX + this.maxX + 1) / 2f,
                        (this.minY + this.maxY + 1) / 2f,
                        inBlock
                                ? this.maxZ
                                : this.maxZ + 1);
                break;
            case WEST:
                res.set(
                        this.minX,
                        (this.minY + this.maxY + 1) / 2f,
                        (this.minZ + this.maxZ + 1) / 2f);
                break;
            case EAST:
                res.set(
                        inBlock
                                ? this.maxX
                                : this.maxX + 1,
                        (this.minY + this.maxY + 1) / 2f,
                        (this.minZ + this.maxZ + 1) / 2f);
                break;
            case NADIR:
                res.set(
                        (this.minX + this.maxX + 1) / 2f,
                        this.minY,
                        (this.minZ + this.maxZ + 1) / 2f);
                break;
            case ZENITH:
                res.set(
                        (this.minX + this.maxX + 1) / 2f,
                        inBlock
                                ? this.maxY
                                : this.maxY + 1,
                        (this.minZ + this.maxZ + 1) / 2f);
                break;
            default:
                // Directions other than the six sides give the box center.
                res.set(this.center());
                break;
        }

        return res;
    }

    public Vector2 faceSize2D(Direction2 dir) {
        Vector2 res = new Vector2();

        switch (dir) {
            case NORTH:
            case SOUTH:
                // Parallel to XY-plane, preserves X,Y
                res.set(this.sizeX(), this.sizeY());
                break;
            case WEST:
            case EAST:
                // Parallel to ZY-plane, preserves Z,Y
                res.set(this.sizeZ(), this.sizeY());
                break;
            case NADIR:
            case ZENITH:
                // Parallel to ZX-plane, preserves Z,X
                res.set(this.sizeZ(), this.sizeX());
                break;
            default:
                // Directions other than the six sides give a zero face size.
                res.set(0, 0);
                break;
        }

        return res;
    }

    /**
     * Horizontal center with X first and Z second, computed the same way as center().
     */
    public MutableVec3i centerColumn() {
        return new MutableVec3i(
                (this.minX + this.maxX + 1) / 2f,
                (this.minZ + this.maxZ + 1) / 2f);
    }

    public MutableVec3i minColumn() {
        return new MutableVec3i(this.minX, this.minZ);
    }

    public MutableVec3i maxColumn() {
        return new MutableVec3i(this.maxX, this.maxZ);
    }

    public BlockVector minBlock() {
        return new BlockVector(this.minX, this.minY, this.minZ);
    }

    public BlockVector maxBlock() {
        return new BlockVector(this.maxX, this.maxY, this.maxZ);
    }

    public MutableVector minPoint() {
        return new MutableVector(this.minX, this.minY, this.minZ);
    }

    /**
     * Exclusive far corner, one past the last block on each axis, matching center() and
     * faceCenterPoint with inBlock false.
     */
    public MutableVector maxPoint() {
        return new MutableVector(this.maxX + 1, this.maxY + 1, this.maxZ + 1);
    }

    public int areaXZ() {
        return this.sizeX() * this.sizeZ();
    }

    /**
     * Counts blocks because each size is inclusive, so a 2 by 3 by 4 box has volume 24.
     */
    public int volume() {
        return this.sizeX() * this.sizeY() * this.sizeZ();
    }

    public int faceArea(Direction2 dir) {
        // Number of blocks on the rim of the face
        switch (dir) {
            case NORTH:
            case SOUTH:
                // Perimeter in blocks with each corner counted once, so a 3 by 3 face gives 2*3 +
                // 2*3 - 4 = 8. The default branch covers NADIR, ZENITH and any other value.
                return 2 * this.sizeX() + 2 * this.sizeY() - 4;
            case WEST:
            case EAST:
                return 2 * this.sizeZ() + 2 * this.sizeY() - 4;
            default:
                return 2 * this.sizeX() + 2 * this.sizeZ() - 4;
        }
    }

    /* ========================= */
    /* Individual tuning points */
    /* ========================= */
    public IntBoundingBox scaleAboutCenter(MutableVector scale) {
        // Scales the half-size about center() and rebuilds with floors, so the new max is the
        // floored far edge. x 0..3 scaled by 2 has half-size 4 around 2.0 and becomes floor(-2) to
        // floor(6), which is -2..6, nine blocks rather than eight.
        MutableVector halfSize = new MutableVector(this.sizeX(), this.sizeY(), this.sizeZ())
                .scale(0.5)
                .multiply(scale);

        this.setCenterHalfExtents(this.center(), halfSize);

        return this;
    }

    /**
     * Returns null and changes nothing when the boxes are apart; otherwise narrows this box to the
     * overlap and returns it.
     */
    public IntBoundingBox intersectInPlace(IntBoundingBox smaller) {
        if (!this.intersects(smaller)) {
            return null;
        }

        this.minX = Math.max(this.minX, smaller.minX);
        this.minY = Math.max(this.minY, smaller.minY);
        this.minZ = Math.max(this.minZ, smaller.minZ);

        this.maxX = Math.min(this.maxX, smaller.maxX);
        this.maxY = Math.min(this.maxY, smaller.maxY);
        this.maxZ = Math.min(this.maxZ, smaller.maxZ);

        return this;
    }

    /**
     * The null test needs overlap on all three axes, but only the Y range is narrowed.
     */
    public IntBoundingBox intersectY(IntBoundingBox otherAABB) {
        if (!this.intersects(otherAABB)) {
            return null;
        }

        this.minY = Math.max(this.minY, otherAABB.minY);
        this.maxY = Math.min(this.maxY, otherAABB.maxY);

        return this;
    }

    /**
     * Returns null, leaving the box unchanged, when its Y range lies wholly outside
     * lowerY..upperY. The comparisons are strict, so a single shared layer still counts as
     * overlap.
     */
    public IntBoundingBox clampY(int lowerY, int upperY) {
        if (this.maxY < lowerY) {
            return null;
        }
        if (this.minY > upperY) {
            return null;
        }

        this.minY = Math.max(this.minY, lowerY);
        this.maxY = Math.min(this.maxY, upperY);

        return this;
    }

    /**
     * Like intersectY, this requires overlap on all three axes but narrows only X and Z.
     */
    public IntBoundingBox intersectXZ(IntBoundingBox smallerAABB) {
        if (!intersects(smallerAABB)) {
            return null;
        }

        this.minX = Math.max(this.minX, smallerAABB.minX);
        this.minZ = Math.max(this.minZ, smallerAABB.minZ);

        this.maxX = Math.min(this.maxX, smallerAABB.maxX);
        this.maxZ = Math.min(this.maxZ, smallerAABB.maxZ);

        return this;
    }

    /**
     * Order matters: each max is rebased while its min still holds the old value, and only then
     * are the mins zeroed. x 5..8 becomes 0..3.
     */
    public IntBoundingBox toOrigin() {
        this.maxX -= this.minX;
        this.maxY -= this.minY;
        this.maxZ -= this.minZ;

        this.minX = 0;
        this.minY = 0;
        this.minZ = 0;

        return this;
    }

    /**
     * Keeps the size and moves the min corner to the given coordinates, so x 5..8 moved to 20
     * becomes 20..23. Each max is computed first because it reads the old min.
     */
    public IntBoundingBox moveMinTo(int getX, int getY, int getZ) {
        this.maxX = getX + this.maxX - this.minX;
        this.maxY = getY + this.maxY - this.minY;
        this.maxZ = getZ + this.maxZ - this.minZ;

        this.minX = getX;
        this.minY = getY;
        this.minZ = getZ;

        return this;
    }

    /* ====================== */
    /* Size-specific methods */
    /* ====================== */
    public int sizeX() {
        // Inclusive count: min equal to max gives 1, and an inverted axis gives 0 or less.
        return this.maxX - this.minX + 1;
    }

    public int sizeY() {
        return this.maxY - this.minY + 1;
    }

    public int sizeZ() {
        return this.maxZ - this.minZ + 1;
    }

    public BlockVector sizeBlock() {
        return new BlockVector(this.sizeX(), this.sizeY(), this.sizeZ());
    }

    /**
     * Integer division rounds down, so a box 5 wide gives 2.
     */
    public int halfSizeX() {
        return this.sizeX() / 2;
    }

    public int halfSizeY() {
        return this.sizeY() / 2;
    }

    public int halfSizeZ() {
        return this.sizeZ() / 2;
    }

    public int spanX() {
        // Span is size minus one: the distance between the outer block coordinates.
        return this.maxX - this.minX;
    }

    public int spanY() {
        return this.maxY - this.minY;
    }

    public int spanZ() {
        return this.maxZ - this.minZ;
    }

    public int minDimension() {
        return Math.min(Math.min(this.sizeX(), this.sizeY()), this.sizeZ());
    }

    public int minHorizontal() {
        return Math.min(this.sizeX(), this.sizeZ());
    }

    public int maxDimension() {
        return Math.max(Math.max(this.sizeX(), this.sizeY()), this.sizeZ());
    }

    public int maxHorizontal() {
        return Math.max(this.sizeX(), this.sizeZ());
    }

    /* Additive */
    public IntBoundingBox expand(int dist) {
        // Pushes each face outward by dist, and a negative dist pulls the faces in.
        // normalize(true) skips the swap, so shrinking past the middle leaves min above max: x
        // 0..3 with dist -3 gives 3..0.
        this.minX -= dist;
        this.maxX += dist;

        this.minY -= dist;
        this.maxY += dist;

        this.minZ -= dist;
        this.maxZ += dist;

        normalize(dist < 0);

        return this;
    }

    public IntBoundingBox expandAsymmetric(int addMinX, int addMaxX,
            int addMinY, int addMaxY,
            int addMinZ, int addMaxZ) {

        // Positive amounts lower the min faces and raise the max faces. normalize then swaps any
        // axis that crossed, so x 0..3 with addMinX -5 becomes 5..3 and is stored as 3..5.
        this.minX -= addMinX;
        this.maxX += addMaxX;

        this.minY -= addMinY;
        this.maxY += addMaxY;

        this.minZ -= addMinZ;
        this.maxZ += addMaxZ;

        normalize(false);

        return this;
    }

    public IntBoundingBox expandByBox(IntBoundingBox buffer) {
        // buffer's six fields are used as amounts, not coordinates. A buffer with minX, maxX, minZ
        // and maxZ at 1 and both Y fields at 0 widens X and Z by one on each side.
        return this.expandAsymmetric(
                buffer.minX,
                buffer.maxX,
                buffer.minY,
                buffer.maxY,
                buffer.minZ,
                buffer.maxZ);
    }

    public IntBoundingBox expandUniform(int padding) {
        // Horizontal padding only; Y is left unchanged.
        return this.expandAsymmetric(padding, padding, 0, 0, padding, padding);
    }

    public IntBoundingBox shrink(int dist) {
        // Clamped so that min never passes max. x 0..4 shrunk by 3 gives min = min(3, 4) = 3, then
        // max = max(1, 3) = 3, a single block. The min is updated first, so the max clamp sees the
        // new min.
        this.minX = Math.min((this.minX) + dist, this.maxX);
        this.maxX = Math.max((this.maxX) - dist, this.minX);

        this.minY = Math.min(this.minY + dist, this.maxY);
        this.maxY = Math.max(this.maxY - dist, this.minY);

        this.minZ = Math.min(this.minZ + dist, this.maxZ);
        this.maxZ = Math.max(this.maxZ - dist, this.minZ);

        normalize(false);

        return this;
    }

    public IntBoundingBox translate(int dx, int dy, int dz) {
        // Both ends move by the same amount, so their order holds and no normalize is needed.
        this.minX += dx;
        this.minY += dy;
        this.minZ += dz;

        this.maxX += dx;
        this.maxY += dy;
        this.maxZ += dz;

        return this;
    }

    public IntBoundingBox extendToward(Direction2 dir, int dist) {
        // Moves one face outward by dist, and a negative dist pulls it inward. Directions other
        // than the six sides change nothing.
        switch (dir) {
            case NORTH:
                this.minZ -= dist;
                break;
            case SOUTH:
                this.maxZ += dist;
                break;
            case WEST:
                this.minX -= dist;
                break;
            case EAST:
                this.maxX += dist;
                break;
            case NADIR:
                this.minY -= dist;
                break;
            case ZENITH:
                this.maxY += dist;
                break;
            default:
                // do nothing
        }

        // normalize(true) returns at once, so a face pulled past the opposite face leaves that
        // axis inverted.
        if (dist < 0) {
            normalize(true);
        }

        return this;
    }

    public IntBoundingBox setFaceOffset(Direction2 dir, int dist) {
        // Moves the face opposite dir so that dist layers remain, counted back from the face
        // toward dir. With z 0..9, dir SOUTH and NORTH as its opposite, the amount is -10 + 3 =
        // -7, so minZ becomes 7 and z 7..9 remains.
        BlockVector axis = Directions.axisUnit(dir);
        this.extendToward(Directions.opposite(dir), -sizeAlong(axis) + dist);

        return this;
    }

    public IntBoundingBox setFaceSpan(Direction2 dir, int dist) {
        // Widens the two faces beside dir, found by turning it clockwise and counterclockwise
        // about Y, by dist each.
        this.extendToward(Directions.rotateYCw(dir), dist);
        this.extendToward(Directions.rotateYCcw(dir), dist);

        return this;
    }

    public boolean adjustAndValidate(int adjMinX, int adjMaxX,
            int adjMaxY, int adjMinY,
            int adjMinZ, int adjMaxZ) {
        // Moves each min up and each max down by the given amounts, then collapses any inverted
        // axis to a single block. The box is changed either way, and the return is true only when
        // no axis was inverted.
        this.minX += adjMinX;
        this.maxX -= adjMaxX;

        this.minY += adjMinY;
        this.maxY -= adjMaxY;

        this.minZ += adjMinZ;
        this.maxZ -= adjMaxZ;

        return !collapseInverted();
    }

    public IntBoundingBox encompass(IntBoundingBox otherAABB) {
        // Grows in place to the union with otherAABB; the order of min and max holds if both boxes
        // already had it.
        this.minX = Math.min(this.minX, otherAABB.minX);
        this.minY = Math.min(this.minY, otherAABB.minY);
        this.minZ = Math.min(this.minZ, otherAABB.minZ);

        this.maxX = Math.max(this.maxX, otherAABB.maxX);
        this.maxY = Math.max(this.maxY, otherAABB.maxY);
        this.maxZ = Math.max(this.maxZ, otherAABB.maxZ);

        return this;
    }

    public IntBoundingBox encompassRange(MutableVector bound1, MutableVector bound2) {
        // bound1 acts as a center and bound2 as half-extents, and the floored ends are merged into
        // the current bounds.
        this.minX = Math.min(this.minX, MathUtils.floorToInt(bound1.getVecX() - bound2.getVecX()));
        this.minY = Math.min(this.minY, MathUtils.floorToInt(bound1.getVecY() - bound2.getVecY()));
        this.minZ = Math.min(this.minZ, MathUtils.floorToInt(bound1.getVecZ() - bound2.getVecZ()));

        this.maxX = Math.max(this.maxX, MathUtils.floorToInt(bound1.getVecX() + bound2.getVecX()));
        this.maxY = Math.max(this.maxY, MathUtils.floorToInt(bound1.getVecY() + bound2.getVecY()));
        this.maxZ = Math.max(this.maxZ, MathUtils.floorToInt(bound1.getVecZ() + bound2.getVecZ()));

        return this;
    }

    public IntBoundingBox encompassColumn(MutableVec3i columnPos, int haloDist) {
        // Y is left alone, and the column's second coordinate is treated as Z.
        this.minX = Math.min(this.minX, MathUtils.floorToInt(columnPos.getX() - haloDist));
        this.minZ = Math.min(this.minZ, MathUtils.floorToInt(columnPos.getY() - haloDist));

        this.maxX = Math.max(this.maxX, MathUtils.floorToInt(columnPos.getX() + haloDist));
        this.maxZ = Math.max(this.maxZ, MathUtils.floorToInt(columnPos.getY() + haloDist));

        return this;
    }

    public IntBoundingBox encompassColumns(MutableVec3i start, MutableVec3i end) {
        // start can only lower the mins and end can only raise the maxes, so start should be the
        // lower corner.
        this.minX = Math.min(this.minX, MathUtils.floorToInt(start.getX()));
        this.minZ = Math.min(this.minZ, MathUtils.floorToInt(start.getY()));

        this.maxX = Math.max(this.maxX, MathUtils.floorToInt(end.getX()));
        this.maxZ = Math.max(this.maxZ, MathUtils.floorToInt(end.getY()));

        return this;
    }

    public IntBoundingBox encompassPoint(MutableVector point) {
        // Adds the block that contains the point, so a coordinate of 3.9 adds block 3.
        this.minX = Math.min(this.minX, MathUtils.floorToInt(point.getVecX()));
        this.minY = Math.min(this.minY, MathUtils.floorToInt(point.getVecY()));
        this.minZ = Math.min(this.minZ, MathUtils.floorToInt(point.getVecZ()));

        this.maxX = Math.max(this.maxX, MathUtils.floorToInt(point.getVecX()));
        this.maxY = Math.max(this.maxY, MathUtils.floorToInt(point.getVecY()));
        this.maxZ = Math.max(this.maxZ, MathUtils.floorToInt(point.getVecZ()));

        return this;
    }

    public IntBoundingBox encompassBlock(BlockVector block) {
        this.minX = Math.min(this.minX, block.getBlockX());
        this.minY = Math.min(this.minY, block.getBlockY());
        this.minZ = Math.min(this.minZ, block.getBlockZ());

        this.maxX = Math.max(this.maxX, block.getBlockX());
        this.maxY = Math.max(this.maxY, block.getBlockY());
        this.maxZ = Math.max(this.maxZ, block.getBlockZ());

        return this;
    }

    public IntBoundingBox includePoint(MutableVector point) {
        return this.encompassPoint(point);
    }

    public IntBoundingBox translateByBlock(BlockVector diff) {
        return this.translate(diff.getBlockX(), diff.getBlockY(), diff.getBlockZ());
    }

    /* Query */
    public boolean containsPoint(MutableVector point) {
        // Compares against inclusive block bounds, so a point at x = maxX + 0.5 is outside, even
        // though maxPoint places the far edge at maxX + 1.
        if (point.getVecX() > this.maxX || point.getVecX() < this.minX) {
            return false;
        }
        if (point.getVecY() > this.maxY || point.getVecY() < this.minY) {
            return false;
        }
        if (point.getVecZ() > this.maxZ || point.getVecZ() < this.minZ) {
            return false;
        }

        return true;
    }

    public boolean containsBlockXYZ(int pointX, int pointY, int pointZ) {
        // Same test as containsBlock on raw ints. Z is checked before Y, which does not change the
        // result.
        if (pointX > this.maxX || pointX < this.minX) {
            return false;
        }
        if (pointZ > this.maxZ || pointZ < this.minZ) {
            return false;
        }
        if (pointY > this.maxY || pointY < this.minY) {
            return false;
        }

        return true;
    }

    public boolean containsBlock(BlockVector point) {
        if (point.getBlockX() > this.maxX || point.getBlockX() < this.minX) {
            return false;
        }
        if (point.getBlockY() > this.maxY || point.getBlockY() < this.minY) {
            return false;
        }
        if (point.getBlockZ() > this.maxZ || point.getBlockZ() < this.minZ) {
            return false;
        }

        return true;
    }

    public boolean containsColumn(MutableVec3i column) {
        // The column's Y component is tested against the Z bounds.
        if (column.getX() > this.maxX || column.getX() < this.minX) {
            return false;
        }
        if (column.getY() > this.maxZ || column.getY() < this.minZ) {
            return false;
        }

        return true;
    }

    public boolean containsBox(IntBoundingBox smallerAABB) {
        // True when smallerAABB lies fully inside, with shared faces allowed; contains applies the
        // same test.
        if (this.minX > smallerAABB.minX) {
            return false;
        }
        if (this.maxX < smallerAABB.maxX) {
            return false;
        }
        if (this.minY > smallerAABB.minY) {
            return false;
        }
        if (this.maxY < smallerAABB.maxY) {
            return false;
        }
        if (this.minZ > smallerAABB.minZ) {
            return false;
        }
        if (this.maxZ < smallerAABB.maxZ) {
            return false;
        }

        return true;
    }

    public boolean isOnBoundary(BlockVector blockPos) {
        // Tests only whether a coordinate equals a face coordinate; it does not check that the
        // block lies inside the box.
        if (blockPos.getBlockX() == this.maxX || blockPos.getBlockX() == this.minX) {
            return true;
        } else if (blockPos.getBlockY() == this.maxY || blockPos.getBlockY() == this.minY) {
            return true;
        } else if (blockPos.getBlockZ() == this.maxZ || blockPos.getBlockZ() == this.minZ) {
            return true;
        }

        return false;
    }

    public boolean isOnBoundaryXZ(BlockVector blockPos) {
        if (blockPos.getBlockX() == this.maxX || blockPos.getBlockX() == this.minX) {
            return true;
        } else if (blockPos.getBlockZ() == this.maxZ || blockPos.getBlockZ() == this.minZ) {
            return true;
        }

        return false;
    }

    public boolean isOnCorner(BlockVector blockPos) {
        // True only when all three coordinates sit on faces; for a block inside the box, that
        // means one of its eight corner blocks.
        if (blockPos.getBlockX() == this.maxX || blockPos.getBlockX() == this.minX) {
            if (blockPos.getBlockY() == this.maxY || blockPos.getBlockY() == this.minY) {
                if (blockPos.getBlockZ() == this.maxZ || blockPos.getBlockZ() == this.minZ) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isOnVerticalEdge(BlockVector blockPos) {
        // True when both X and Z sit on faces, which marks the four vertical edges at any Y.
        if (blockPos.getBlockX() == this.maxX || blockPos.getBlockX() == this.minX) {
            if (blockPos.getBlockZ() == this.maxZ || blockPos.getBlockZ() == this.minZ) {
                return true;
            }
        }

        return false;
    }

    public boolean containsX(int block) {
        return block >= this.minX && block <= this.maxX;
    }

    public boolean containsY(int block) {
        return block >= this.minY && block <= this.maxY;
    }

    public boolean containsZ(int block) {
        return block >= this.minZ && block <= this.maxZ;
    }

    public boolean intersects(IntBoundingBox otherAABB) {
        // Inclusive test, so boxes sharing one layer, such as x 0..4 and 4..8, intersect.
        if (this.maxX < otherAABB.minX) {
            return false;
        }
        if (this.minX > otherAABB.maxX) {
            return false;
        }
        if (this.maxZ < otherAABB.minZ) {
            return false;
        }
        if (this.minZ > otherAABB.maxZ) {
            return false;
        }
        if (this.maxY < otherAABB.minY) {
            return false;
        }
        if (this.minY > otherAABB.maxY) {
            return false;
        }

        return true;
    }

    public boolean intersectsXZ(IntBoundingBox otherAABB) {
        if (this.maxX < otherAABB.minX) {
            return false;
        }
        if (this.minX > otherAABB.maxX) {
            return false;
        }
        if (this.maxZ < otherAABB.minZ) {
            return false;
        }
        if (this.minZ > otherAABB.maxZ) {
            return false;
        }

        return true;
    }

    public boolean intersectsX(IntBoundingBox otherAABB) {
        if (this.maxX < otherAABB.minX) {
            return false;
        }
        if (this.minX > otherAABB.maxX) {
            return false;
        }

        return true;
    }

    public boolean intersectsY(IntBoundingBox otherAABB) {
        if (this.maxY < otherAABB.minY) {
            return false;
        }
        if (this.minY > otherAABB.maxY) {
            return false;
        }

        return true;
    }

    public boolean intersectsZ(IntBoundingBox otherAABB) {
        if (this.maxZ < otherAABB.minZ) {
            return false;
        }
        if (this.minZ > otherAABB.maxZ) {
            return false;
        }

        return true;
    }

    public boolean contains(IntBoundingBox otherAABB) {
        // Same result as containsBox, with the checks in a different order.
        if (this.minX > otherAABB.minX) {
            return false;
        }
        if (this.minY > otherAABB.minY) {
            return false;
        }
        if (this.minZ > otherAABB.minZ) {
            return false;
        }

        if (this.maxX < otherAABB.maxX) {
            return false;
        }
        if (this.maxY < otherAABB.maxY) {
            return false;
        }
        if (this.maxZ < otherAABB.maxZ) {
            return false;
        }

        return true;
    }

    /* Random positions */
    public MutableVec3i randomColumn(RandomSource2 rand, int y) {
        // X and Z offsets are drawn over sizeX and sizeZ from the min corner, and y is passed
        // unchanged as the third argument.
        return new MutableVec3i(
                rand.nextIntBelow(this.sizeX()) + this.minX,
                rand.nextIntBelow(this.sizeZ()) + this.minZ,
                y);
    }

    public BlockVector randomBlock(RandomSource2 rand) {
        return new BlockVector(
                rand.nextIntBelow(this.sizeX()) + this.minX,
                rand.nextIntBelow(this.sizeY()) + this.minY,
                rand.nextIntBelow(this.sizeZ()) + this.minZ);
    }

    public MutableVector randomPoint(RandomSource2 rand) {
        return this.randomPointInto(rand, new MutableVector());
    }

    public MutableVector randomPointInto(RandomSource2 rand, MutableVector target) {
        // Each axis interpolates between its min and max with its own random fraction; the target
        // is overwritten and returned.
        target.set(
                MathUtils.lerpDouble(this.minX, this.maxX, rand.nextDouble()),
                MathUtils.lerpDouble(this.minY, this.maxY, rand.nextDouble()),
                MathUtils.lerpDouble(this.minZ, this.maxZ, rand.nextDouble()));

        return target;
    }

    public IntBoundingBox copyWithOffset(int up, int down, int south, int north, int west, int east) {
        // Applied to a copy, so this box is left as it is. The named sides map onto
        // expandAsymmetric as follows: west and east to the X min and max, down and up to Y, north
        // and south to Z. The parameter order, with up before down and south before north, differs
        // from the call order.
        return new IntBoundingBox(this)
                .expandAsymmetric(
                        west, east,
                        down, up,
                        north, south);
    }

    /* Bounded */
    @Override
    public IntBoundingBox bounds() {
        return this;
    }

    /* Java/Object */
    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal boxes give equal hashes.
        return new HashCodeBuilder(17, 31)
                .append(this.minX)
                .append(this.minY)
                .append(this.minZ)
                .append(this.maxX)
                .append(this.maxY)
                .append(this.maxZ).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // The getClass comparison means an instance of a subclass never equals a plain
        // IntBoundingBox.
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }

        IntBoundingBox otherAABB = (IntBoundingBox) other;
        if (this.minX != otherAABB.minX || this.maxX != otherAABB.maxX) {
            return false;
        }
        if (this.minY != otherAABB.minY || this.maxY != otherAABB.maxY) {
            return false;
        }
        if (this.minZ != otherAABB.minZ || this.maxZ != otherAABB.maxZ) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Prints the min corner and then the max corner, the same order toIntArray uses.
        return String.format("(%d, %d, %d, %d, %d, %d)",
                this.minX, this.minY, this.minZ,
                this.maxX, this.maxY, this.maxZ);
    }

    /* ========================= */
    /* AABB Utils */
    /* ========================= */
    private void normalize(boolean allow) {
        // A box shrunk past its size is left inverted rather than flipped back to its full size.
        if (allow) return;
        // Otherwise each inverted axis is swapped, so x 5..2 becomes 2..5 and keeps its size.
        if (this.minX > this.maxX) {
            int inverseTemp = this.minX;
            this.minX = this.maxX;
            this.maxX = inverseTemp;
        }

        if (this.minY > this.maxY) {
            int inverseTemp = this.minY;
            this.minY = this.maxY;
            this.maxY = inverseTemp;
        }

        if (this.minZ > this.maxZ) {
            int inverseTemp = this.minZ;
            this.minZ = this.maxZ;
            this.maxZ = inverseTemp;
        }
    }

    // Collapses every inverted axis to its midpoint; true if any axis was inverted
    private boolean collapseInverted() {
        boolean inverted = false;
        int edge;

        if (this.minX > this.maxX) {
            // The integer midpoint rounds toward zero: min 6 and max 4 become 5..5, and min -3 and
            // max -6 give -9 / 2 = -4.
            edge = (this.minX + this.maxX) / 2;
            this.maxX = edge;
            this.minX = edge;

            inverted = true;
        }

        if (this.minY > this.maxY) {
            edge = (this.minY + this.maxY) / 2;
            this.maxY = edge;
            this.minY = edge;

            inverted = true;
        }

        if (this.minZ > this.maxZ) {
            edge = (this.minZ + this.maxZ) / 2;
            this.maxZ = edge;
            this.minZ = edge;

            inverted = true;
        }

        return inverted;
    }

    // The names below are the ones the roof, wall, town and biome code uses; each one stands for
    // the member named in its body.

    public IntBoundingBox expand(Direction2 dir, int dist) {
        return extendToward(dir, dist);
    }

    public IntBoundingBox contract(Direction2 dir, int dist) {
        // Passes -dist, so a positive dist pulls the face inward and may leave the axis inverted,
        // as extendToward allows.
        return extendToward(dir, -dist);
    }

    /**
     * Moves the whole box dist blocks toward dir.
     */
    public IntBoundingBox shift(Direction2 dir, int dist) {
        // Every bound moves by the same offset, so the size stays the same.
        return translateByBlock(BlockVector.scaledBy(Directions.unitVector(dir), dist));
    }

    public IntBoundingBox inset(int dist) {
        // Uses shrink's clamping, so insetting past the middle stops at a single layer on that
        // axis.
        return shrink(dist);
    }

    /**
     * Keeps only the depth layers at the face toward dir.
     */
    public IntBoundingBox slice(Direction2 dir, int depth) {
        return setFaceOffset(dir, depth);
    }

    /**
     * Narrows this box to its overlap with other; null, leaving this unchanged, when they do not
     * overlap.
     */
    public IntBoundingBox clip(IntBoundingBox other) {
        return intersectInPlace(other);
    }

    public int length(BlockVector axis) {
        return sizeAlong(axis);
    }

    public int getHeight() {
        return sizeY();
    }

    public BlockVector getMaxBlock() {
        return maxBlock();
    }

    public MutableVector center(Direction2 face) {
        return faceCenter(face);
    }

    public IntBoundingBox expandTowards(Direction2 dir, int dist) {
        return extendToward(dir, dist);
    }
}
