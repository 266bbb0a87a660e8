/*
 * Static helpers for geometry, position hashing and random directions on MutableVector and
 * Vec3Provider values. The nearest-point queries all go through findNearest or findNearestIndex,
 * which compare squared distances and can ignore height. Position hashes mix a seed with integer
 * coordinates into a long, and hashInRange maps one into an inclusive range. Random directions
 * draw a Gaussian per axis and normalize the result. sortByScore orders points by their angle
 * around a centre in the XZ plane.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class Vectors {
    public static double distance(Vec3Provider first, Vec3Provider second) {
        return MutableVector.difference(first.toVector(), second.toVector()).length();
    }

    public static double distanceSquared(Vec3Provider first, Vec3Provider second) {
        return MutableVector.difference(first.toVector(), second.toVector()).lengthSquared();
    }

    /**
     * With no points, count stays 0, and the scale factor 1d / 0 is positive infinity.
     */
    public static MutableVector centroid(Iterable<? extends Vec3Provider> points) {
        MutableVector result = new MutableVector();
        int count = 0;

        for (Vec3Provider point : points) {
            result.add(point.toVector());
            count++;
        }

        return result.scale(1d / (double) count);
    }

    /**
     * An empty list gives null. nearestDistance and nearestHorizontalDistance report the squared
     * distance, and Float.MAX_VALUE when nothing is found.
     */
    public static <T extends Vec3Provider> T nearest(List<T> list, MutableVector v) {
        return findNearest(list, v, false).getLeft();
    }

    public static <T extends Vec3Provider> T nearestHorizontal(List<T> list, MutableVector v) {
        return findNearest(list, v, true).getLeft();
    }

    public static <T extends Vec3Provider> double nearestDistance(Iterable<T> list, MutableVector v) {
        return findNearest(list, v, false).getRight();
    }

    public static <T extends Vec3Provider> double nearestHorizontalDistance(Iterable<T> list, MutableVector v) {
        return findNearest(list, v, true).getRight();
    }

    /**
     * The search starts at Float.MAX_VALUE, and a strict less-than keeps the first of several
     * equally near points. In horizontal mode the Y difference is zeroed before measuring.
     */
    private static <T extends Vec3Provider> Pair<T, Double> findNearest(Iterable<T> list, MutableVector v, boolean horizontal) {
        Vec3Provider nearest = null;
        double nearestDistance = Float.MAX_VALUE;
        for (Vec3Provider point : list) {
            MutableVector diff = MutableVector.difference(point.toVector(), v);
            if (horizontal) diff.setVecY(0);
            double distance = diff.lengthSquared();
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = point;
            }
        }

        return new ImmutablePair<>((T) nearest, nearestDistance);
    }

    public static <T extends Vec3Provider> int nearestIndex(List<T> list, MutableVector v) {
        return findNearestIndex(list, v, false);
    }

    public static <T extends Vec3Provider> int nearestIndexHorizontal(List<T> list, MutableVector v) {
        return findNearestIndex(list, v, true);
    }

    /**
     * An empty list leaves the index at -1. Ties keep the lower index.
     */
    private static <T extends Vec3Provider> int findNearestIndex(List<T> list, MutableVector v, boolean horizontal) {
        double nearestDistance = Float.MAX_VALUE;
        int index = -1;

        for (int i = 0; i < list.size(); i++) {
            MutableVector diff = MutableVector.difference(list.get(i).toVector(), v);
            if (horizontal) diff.setVecY(0);
            double distance = diff.lengthSquared();
            if (distance < nearestDistance) {
                nearestDistance = distance;
                index = i;
            }
        }

        return index;
    }

    // squared distance from point to the line through a and b
    public static double relativePosition(MutableVector point, MutableVector a, MutableVector b) {
        return MutableVector.difference(point, b).cross(MutableVector.difference(a, b)).lengthSquared()
                / MutableVector.difference(a, point).lengthSquared();
    }

    /**
     * The point is projected onto the line p0→p1 as p0 + t·v with t = v·(point−p0) / v·v. For p0
     * (0, 0, 0), p1 (10, 0, 0) and point (4, 3, 0), t = 40/100 and the result is (4, 0, 0). With
     * limitToSegment, p0 or p1 itself is returned when the point projects before p0 or past p1.
     */
    public static MutableVector closestPointOnSegment(MutableVector point, MutableVector p0, MutableVector p1, boolean limitToSegment) {
        MutableVector toP0 = MutableVector.difference(point, p0);
        MutableVector toP1 = MutableVector.difference(point, p1);
        MutableVector v = MutableVector.difference(p1, p0);

        double c1 = MutableVector.dot(v, toP0);
        if (limitToSegment && c1 < 0) return p0;

        double c2 = MutableVector.dot(MutableVector.scaled(v, -1), toP1);
        if (limitToSegment && c2 < 0) return p1;

        return MutableVector.sum(p0, v.scale(c1 / (MutableVector.dot(v, v))));
    }

    /**
     * Three cases give a squared value. When pa·pb < 0 the result is |pb|², and when (point−a)·ab
     * < 0 it is |ab|². Otherwise it is |pb×ab|² over |point−a|², and only that last case sets the
     * flag to true.
     */
    public static ImmutablePair<Double, Boolean> distanceToSegment(MutableVector point, MutableVector a, MutableVector b) {
        MutableVector ab = MutableVector.difference(b, a);
        MutableVector pb = MutableVector.difference(b, point);
        MutableVector pa = MutableVector.difference(a, point);

        if (MutableVector.dot(pa, pb) < 0) return new ImmutablePair<>(pb.lengthSquared(), false);
        pa.scale(-1);
        if (MutableVector.dot(pa, ab) < 0) return new ImmutablePair<>(ab.lengthSquared(), false);
        return new ImmutablePair<>(pb.cross(ab).lengthSquared() / pa.lengthSquared(), true);
    }

    public static long hashOf(long seed, @Nonnull BlockVector pos) {
        return hashCoords(seed, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ());
    }

    public static long hashAt(long seed, @Nonnull BlockVector pos, int min, int max) {
        return hashInRange(seed, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), min, max);
    }

    /**
     * Each coordinate is multiplied as a long by its own constant, and overflow wraps. Shift binds
     * tighter than ^, so each line xors l1 with its own arithmetic right shift.
     */
    public static long hashCoords(long seed, int x, int y, int z) {
        long l1 = seed + x * 949532477L + y * 749525017L + z * 1336532501L;
        l1 = (l1 ^ l1 >> 26) * 2548254383L;
        return l1 ^ l1 >> 32;
    }

    /**
     * The cast keeps the low 32 bits, and the result is folded into min..max inclusive. Low bits
     * 17 with min 2 and max 5 give 17 % 4 + 2 = 3.
     */
    public static int hashInRange(long seed, int x, int y, int z, int min, int max) {
        return Math.abs((int) hashCoords(seed, x, y, z)) % (max - min + 1) + min;
    }

    public static MutableVector randomUnit(RandomSource2 random) {
        return randomScaled(random, 1, 1, 1);
    }

    /**
     * The per-axis scales shape only how directions are spread, since the vector is always
     * normalized. Near-zero draws are retried up to 100 times, and after that X is set to 0.0001
     * so the division has a non-zero length.
     */
    public static MutableVector randomScaled(RandomSource2 random, double x, double y, double z) {
        MutableVector v = new MutableVector();
        double length = 0;
        int attempt = 0;
        while (length < 0.0001f && attempt < 100) {
            v.setVecX(random.nextGaussian() * x);
            v.setVecY(random.nextGaussian() * y);
            v.setVecZ(random.nextGaussian() * z);
            length = v.length();
            attempt++;
        }

        if (length < 0.0001f) v.setVecX(0.0001f);
        v.scale(1.0f / v.length());
        return v;
    }

    /**
     * Only X and Z are drawn, with a fallback X of 0.001, and Y is set to 0 after normalizing.
     */
    public static MutableVector randomHorizontal(RandomSource2 random, double x, double z) {
        MutableVector v = new MutableVector();
        double length = 0;
        int attempt = 0;
        while (length < 0.0001f && attempt < 100) {
            v.setVecX(random.nextGaussian() * x);
            v.setVecZ(random.nextGaussian() * z);
            length = v.length();
            attempt++;
        }

        if (length < 0.0001f) v.setVecX(0.001f);
        v.scale(1.0f / v.length());
        v.setVecY(0);
        return v;
    }

    /**
     * Points are ordered by ascending angle of p−center around center in the XZ plane, shifted by
     * −offset and kept non-negative. With offset π/2, a point at angle π/2 scores 0 and comes
     * first. Angles are compared as floats, and the queue gives no fixed order among equal ones.
     */
    public static List<MutableVector> sortByScore(MutableVector center, List<MutableVector> input, float offset) {
        PriorityQueue<Pair<Float, MutableVector>> queue = new PriorityQueue<>((a, b) -> {
            if (a.getLeft() > b.getLeft()) return 1;
            else if (a.getLeft() < b.getLeft()) return -1;
            return 0;
        });

        for (MutableVector p : input) {
            MutableVector rel = MutableVector.difference(p, center);
            double angle = angleWithOffset(rel, -offset);
            queue.add(new ImmutablePair<>((float) angle, p));
        }

        List<MutableVector> sorted = new ArrayList<>();
        while (!queue.isEmpty())
            sorted.add(queue.poll().getRight());

        return sorted;
    }

    public static double angle(MutableVector vec) {
        return angleWithOffset(vec, 0);
    }

    /**
     * atan2(z, x) lies in (−π, π]. 2π is added only while the result is negative, so z −1 and x 0
     * give 3π/2, and a large positive offset can leave the result above 2π.
     */
    public static double angleWithOffset(MutableVector vector, double offset) {
        double result = Math.atan2(vector.getVecZ(), vector.getVecX()) + offset;
        while (result < 0) {
            result += Math.PI * 2;
        }
        return result;
    }

    /**
     * Moves a marker onto the nearest point of the inner box when the connection keeps the same
     * axis, or of the outer box when it turns.
     */
    public static MutableVector projectMarker(MutableVector origin, IntBoundingBox innerBox, IntBoundingBox outerBox, boolean sameDirection) {
        return IntBoundingBox.clampPoint(sameDirection ? innerBox : outerBox, origin);
    }
}
