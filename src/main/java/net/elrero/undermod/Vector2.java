/*
 * A mutable 2D double vector. Instance methods change this vector and return it for chaining,
 * while the static helpers copy their first argument first and leave their inputs untouched.
 * fromVector3 maps a 3D vector's X and Z, the horizontal plane, into x and y. Angles come from
 * atan2(x, y), so 0 points along +y and π/2 along +x.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class Vector2 {

    private double x;
    private double y;

    /**
     * The offset of 0.5 moves to the cell centre: cell (3, -2) becomes (3.5, -1.5).
     */
    public static Vector2 fromCell(MutableVec3i cellCoordinates, boolean toCellCenter) {
        return new Vector2(
                cellCoordinates.getX() + (toCellCenter ? 0.5 : 0),
                cellCoordinates.getY() + (toCellCenter ? 0.5 : 0));
    }

    /**
     * The vertical Y is dropped, and Z becomes this vector's y.
     */
    public static Vector2 fromVector3(MutableVector vector) {
        return new Vector2(vector.getVecX(), vector.getVecZ());
    }

    public static Vector2 plus(Vector2 v0, Vector2 v1) {
        return new Vector2(v0).add(v1);
    }

    public static Vector2 minus(Vector2 v0, Vector2 v1) {
        return new Vector2(v0).subtract(v1);
    }

    public static Vector2 min(Vector2 v0, Vector2 v1) {
        return new Vector2(v0).min(v1);
    }

    public static Vector2 max(Vector2 v0, Vector2 v1) {
        return new Vector2(v0).max(v1);
    }

    public static double dot(Vector2 v0, Vector2 v1) {
        return v0.dot(v1);
    }

    /**
     * The vector (y, -x) is a quarter turn of this one and is normalized to unit length. A zero
     * vector gives NaN components.
     */
    public Vector2 perpendicular() {
        return new Vector2(y, -x).normalize();
    }

    /**
     * The receiver is not used. The result is the Z of the 3D cross product of two XY vectors, so
     * (1, 0) and (0, 1) give (0, 0, 1).
     */
    public MutableVector cross(Vector2 v0, Vector2 v1) {
        double crossZ = v0.x * v1.y - v0.y * v1.x;
        return new MutableVector(0, 0, crossZ);
    }

    public static Vector2 scaled(Vector2 vector2, double scalar) {
        return new Vector2(vector2).scale(scalar);
    }

    /**
     * This is the direction from a to b in this class's atan2(x, y) convention. a (0, 0) and b (1,
     * 0) give atan2(1, 0) = π/2.
     */
    public static double angleBetween(Vector2 a, Vector2 b) {
        Vector2 difference = minus(b, a);
        return Math.atan2(difference.x, difference.y);
    }

    public Vector2() {
    }

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 copy) {
        this.x = copy.x;
        this.y = copy.y;
    }

    public Vector2 set(Vector2 v) {
        this.x = v.x;
        this.y = v.y;
        return this;
    }

    public Vector2 set(double x, double y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public double getX() {
        return x;
    }

    public Vector2 setX(double x) {
        this.x = x;
        return this;
    }

    public double getY() {
        return y;
    }

    public Vector2 setY(double y) {
        this.y = y;
        return this;
    }

    /**
     * A zero-length vector divides 0 by 0 and ends with NaN components.
     */
    public Vector2 normalize() {
        double len = length();
        x /= len;
        y /= len;
        return this;
    }

    public double angle() {
        return Math.atan2(x, y);
    }

    public double length() {
        return Math.sqrt(x * x + y * y);
    }

    public double lengthSquared() {
        return x * x + y * y;
    }

    public double dot(Vector2 v) {
        return x * v.x + y * v.y;
    }

    public Vector2 add(Vector2 v) {
        x += v.x;
        y += v.y;
        return this;
    }

    public Vector2 translate(double x, double y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 subtract(Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    public Vector2 scale(double scalar) {
        x *= scalar;
        y *= scalar;
        return this;
    }

    public Vector2 scaleXY(double x, double y) {
        this.x *= x;
        this.y *= y;
        return this;
    }

    /**
     * The same amount is added to both components; shrink subtracts it instead.
     */
    public Vector2 offset(double offset) {
        x += offset;
        y += offset;
        return this;
    }

    public Vector2 shrink(double amount) {
        x -= amount;
        y -= amount;
        return this;
    }

    public Vector2 min(Vector2 v) {
        x = Math.min(x, v.x);
        y = Math.min(y, v.y);
        return this;
    }

    public Vector2 max(Vector2 v) {
        x = Math.max(x, v.x);
        y = Math.max(y, v.y);
        return this;
    }

    public double minComponent() {
        return Math.min(x, y);
    }

    public double maxComponent() {
        return Math.max(x, y);
    }

    /**
     * A random offset is added to each axis from random.nextDoubleInRange with that axis's minDiff
     * and maxDiff. The result is then clamped per axis to min and max.
     */
    public Vector2 addRandomInRange(RandomSource2 random, Vector2 minDiff, Vector2 maxDiff, Vector2 min, Vector2 max) {
        x += random.nextDoubleInRange(minDiff.x, maxDiff.x);
        y += random.nextDoubleInRange(minDiff.y, maxDiff.y);

        x = MathUtils.clampDouble(x, min.x, max.x);
        y = MathUtils.clampDouble(y, min.y, max.y);

        return this;
    }

    /**
     * Each axis moves by random.nextScaledSigned(0, radius) on that axis. Each bound is applied
     * per axis and only when it is not null, so either side can be left open.
     */
    public Vector2 addRandomLimited(RandomSource2 random, Vector2 radius, @Nullable Vector2 min, @Nullable Vector2 max) {
        x += random.nextScaledSigned(0, radius.x);
        y += random.nextScaledSigned(0, radius.y);

        if (min != null) {
            if (x < min.x) x = min.x;
            if (y < min.y) y = min.y;
        }
        if (max != null) {
            if (x > max.x) x = max.x;
            if (y > max.y) y = max.y;
        }

        return this;
    }

    @Override
    public String toString() {
        return String.format("(%f, %f)", x, y);
    }
}
