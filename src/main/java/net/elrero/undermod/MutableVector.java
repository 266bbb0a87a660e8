/*
 * Double-precision 3D vector whose instance methods mostly change this vector and return it for
 * chaining, while the static helpers copy an argument first and then apply those same methods,
 * leaving their inputs unchanged. It converts from BlockVector either at the block's corner or at
 * its centre (+0.5), and reads BlockVector unit masks to pick a single axis. EPSILON drives
 * near-zero handling in normalize, the grow and shrink nudges and the tolerant equals. toVector
 * hands out this same instance, so anything holding it through Vec3Provider shares its state.
 */
package net.elrero.undermod;

import java.util.Collection;

import javax.annotation.Nullable;

public class MutableVector implements Vec3Provider
{
    /**
     * The literal is a float widened to double, so the stored value is the float nearest 1e-6
     * rather than exactly 1e-6.
     */
    public static final double EPSILON = 1e-6f;

    /**
     * Instantiation shortcuts.
     */
    public static MutableVector up()
    {
        return new MutableVector(0, 1, 0);
    }

    public static MutableVector down()
    {
        return new MutableVector(0, -1, 0);
    }

    public static MutableVector unitX()
    {
        return new MutableVector(1, 0, 0);
    }

    public static MutableVector unitZ()
    {
        return new MutableVector(0, 0, 1);
    }

    public static MutableVector fromPlanar(Vector2 in)
    {
        // The 2D y becomes the 3D z and the height is left at 0.
        return new MutableVector(in.getX(), 0, in.getY());
    }

    /**
     * The horizontal part of a block vector (a unit step of Directions): its X and Z, with Y 0.
     */
    public static MutableVector fromPlanar(BlockVector in)
    {
        // Example: (1,5,-1) gives (1,0,-1).
        return new MutableVector(in.getBlockX(), 0, in.getBlockZ());
    }

    public static MutableVector fromBlockVector(BlockVector in) { return new MutableVector().setFromBlockVector(in); }
    public static MutableVector fromBlockVectorCentered(BlockVector in) { return new MutableVector().setFromBlockVectorCentered(in); }

    public static MutableVector withLength(MutableVector in, double length)
    {
        // Example: (3,0,4) has length 5, so asking for length 10 scales it by 2 to (6,0,8); a
        // zero-length input divides by zero and gives infinite or NaN components.
        return scaled(in, length / in.length());
    }

    public static MutableVector interpolate(RandomSource2 random, MutableVector from, MutableVector to)
    {
        // Each axis draws its own random fraction, so the point can fall anywhere in the box
        // spanned by from and to, not only on the line between them; each component is then raised
        // to at least 2.
        return new MutableVector(
                Math.max(2, MathUtils.lerpDouble(from.vecX, to.vecX, random.nextDouble())),
                Math.max(2, MathUtils.lerpDouble(from.vecY, to.vecY, random.nextDouble())),
                Math.max(2, MathUtils.lerpDouble(from.vecZ, to.vecZ, random.nextDouble())));
    }

    public static MutableVector average(Collection<MutableVector> set)
    {
        // Components are summed into a fresh zero vector and then divided by the count; an empty
        // collection gives 0 times 1/0, which is NaN in every component.
        MutableVector result = new MutableVector();
        set.forEach(result::add);
        return result.scale(1.0f / set.size());
    }

    public static MutableVector sum(MutableVector a, MutableVector b)
    {
        return new MutableVector(a).add(b);
    }

    public static MutableVector difference(MutableVector a, MutableVector b)
    {
        return new MutableVector(a).subtract(b);
    }

    public static MutableVector plusPlanar(MutableVector vector, Vector2 planar)
    {
        return new MutableVector(vector).addPlanar(planar);
    }

    public static MutableVector minusPlanar(MutableVector vector, Vector2 planar)
    {
        return new MutableVector(vector).subtractPlanar(planar);
    }

    public static double dot(MutableVector a, MutableVector b)
    {
        return a.dot(b);
    }

    public static MutableVector projectOnto(MutableVector v1, MutableVector v2)
    {
        // Example: v1 (2,3,0) onto v2 (1,0,0) gives the ratio 2/1 and the result (2,0,0); a zero
        // v2 gives 0/0, so NaN.
        double ratio = v1.dot(v2) / v2.lengthSquared();
        return scaled(v2, ratio);
    }

    /*
        cross product returning new vector
     */
    public static MutableVector cross(MutableVector a, MutableVector b)
    {
        return new MutableVector(
                a.vecY * b.vecZ - a.vecZ * b.vecY,
                a.vecZ * b.vecX - a.vecX * b.vecZ,
                a.vecX * b.vecY - a.vecY * b.vecX);
    }

    public static MutableVector scaled(MutableVector vector, double s)
    {
        return new MutableVector(vector).scale(s);
    }

    public static double angleBetween(MutableVector a, MutableVector b)
    {
        // A zero-length input makes the divisor 0 and the result NaN.
        return Math.acos(dot(a, b) / (a.length() * b.length()));
    }

    private double vecX;
    private double vecY;
    private double vecZ;

    public MutableVector()
    {

    }

    public MutableVector(double x, double y, double z)
    {
        this.vecX = x;
        this.vecY = y;
        this.vecZ = z;
    }

    public MutableVector(MutableVector vector)
    {
        this.vecX = vector.vecX;
        this.vecY = vector.vecY;
        this.vecZ = vector.vecZ;
    }

    public MutableVector(BlockVector in)
    {
        this.vecX = in.getBlockX();
        this.vecY = in.getBlockY();
        this.vecZ = in.getBlockZ();
    }

    public MutableVector grow()
    {
        // Adds 2·EPSILON to every component, moving the point diagonally rather than scaling it;
        // shrink subtracts the same amount.
        this.vecX += EPSILON * 2;
        this.vecY += EPSILON * 2;
        this.vecZ += EPSILON * 2;
        return this;
    }

    public MutableVector shrink()
    {
        this.vecX -= EPSILON * 2;
        this.vecY -= EPSILON * 2;
        this.vecZ -= EPSILON * 2;
        return this;
    }

    public final MutableVector set(MutableVector vector)
    {
        this.vecX = vector.vecX;
        this.vecY = vector.vecY;
        this.vecZ = vector.vecZ;
        return this;
    }

    public final MutableVector setFromBlockVector(BlockVector in)
    {
        this.vecX = in.getBlockX();
        this.vecY = in.getBlockY();
        this.vecZ = in.getBlockZ();
        return this;
    }

    public final MutableVector setFromBlockVectorCentered(BlockVector in)
    {
        // 0.5 is exact in binary, so block coordinate 3 maps to exactly 3.5.
        this.vecX = in.getBlockX() + 0.5f;
        this.vecY = in.getBlockY() + 0.5f;
        this.vecZ = in.getBlockZ() + 0.5f;
        return this;
    }

    public final MutableVector set(double x, double y, double z)
    {
        this.vecX = x;
        this.vecY = y;
        this.vecZ = z;
        return this;
    }

    public MutableVector normalize()
    {
        // Example: (3,0,4) has length 5 and becomes (0.6, 0, 0.8); a length under EPSILON gives
        // the zero vector instead of a division by a tiny number.
        double lengthSqr = length();

        if (lengthSqr < EPSILON) {
            this.vecX = 0f;
            this.vecY = 0f;
            this.vecZ = 0f;
        } else {
            this.vecX /= lengthSqr;
            this.vecY /= lengthSqr;
            this.vecZ /= lengthSqr;
        }

        return this;
    }

    public MutableVector setComponent(BlockVector mask, double in)
    {
        // The first positive mask axis wins, checked x, then y, then z; a mask with no positive
        // component changes nothing.
        if (mask.getBlockX() > 0) {
            this.vecX = in;
        } else if (mask.getBlockY() > 0) {
            this.vecY = in;
        } else if (mask.getBlockZ() > 0) {
            this.vecZ = in;
        }
        return this;
    }

    public double getComponent(BlockVector mask)
    {
        // The result is 0 when no mask component is positive.
        if (mask.getBlockX() > 0) {
            return this.vecX;
        } else if (mask.getBlockY() > 0) {
            return this.vecY;
        } else if (mask.getBlockZ() > 0) {
            return this.vecZ;
        }
        return 0;
    }

    public double getVecX()
    {
        return vecX;
    }

    public double getVecY()
    {
        return vecY;
    }

    public double getVecZ()
    {
        return vecZ;
    }

    public MutableVector setVecX(double vecX)
    {
        this.vecX = vecX;
        return this;
    }

    public MutableVector setVecY(double vecY)
    {
        this.vecY = vecY;
        return this;
    }

    public MutableVector setVecZ(double vecZ)
    {
        this.vecZ = vecZ;
        return this;
    }

    public double length()
    {
        return Math.sqrt(vecX * vecX + vecY * vecY + vecZ * vecZ);
    }

    public double lengthSquared()
    {
        return (vecX * vecX + vecY * vecY + vecZ * vecZ);
    }

    /**
     * y is left out, so only the horizontal x–z extent is measured.
     */
    public double planarLength()
    {
        return Math.sqrt(vecX * vecX + vecZ * vecZ);
    }

    public double planarLengthSquared()
    {
        return (vecX * vecX + vecZ * vecZ);
    }

    public double dot(MutableVector other)
    {
        return (this.vecX * other.vecX) + (this.vecY * other.vecY) + (this.vecZ * other.vecZ);
    }

    /**
     * cross product, modifying this
     */
    public MutableVector cross(MutableVector other)
    {
        // Temporaries are needed because each formula reads the original components; writing vecX
        // first would corrupt the y and z results.
        double x = this.vecY * other.vecZ - this.vecZ * other.vecY;
        double y = this.vecZ * other.vecX - this.vecX * other.vecZ;
        double z = this.vecX * other.vecY - this.vecY * other.vecX;

        this.vecX = x;
        this.vecY = y;
        this.vecZ = z;
        return this;
    }

    public MutableVector add(double x, double y, double z)
    {
        this.vecX += x;
        this.vecY += y;
        this.vecZ += z;
        return this;
    }

    public MutableVector add(MutableVector other)
    {
        this.vecX += other.vecX;
        this.vecY += other.vecY;
        this.vecZ += other.vecZ;
        return this;
    }

    public MutableVector subtract(MutableVector other) {
        this.vecX -= other.vecX;
        this.vecY -= other.vecY;
        this.vecZ -= other.vecZ;
        return this;
    }

    public MutableVector abs()
    {
        this.vecX = Math.abs(this.vecX);
        this.vecY = Math.abs(this.vecY);
        this.vecZ = Math.abs(this.vecZ);
        return this;
    }

    public MutableVector addPlanar(Vector2 other)
    {
        this.vecX += other.getX();
        this.vecY += other.getY();
        return this;
    }

    public MutableVector subtractPlanar(Vector2 other)
    {
        this.vecX -= other.getX();
        this.vecY -= other.getY();
        return this;
    }

    public MutableVector scale(double constant)
    {
        this.vecX *= constant;
        this.vecY *= constant;
        this.vecZ *= constant;
        return this;
    }

    public MutableVector multiply(MutableVector other)
    {
        // This is an axis-by-axis product, not a dot or cross product: (1,2,3) times (2,2,0) gives
        // (2,4,0).
        this.vecX *= other.vecX;
        this.vecY *= other.vecY;
        this.vecZ *= other.vecZ;
        return this;
    }

    public MutableVector reciprocal()
    {
        // Under IEEE division, a zero component becomes positive or negative infinity, depending
        // on the sign of that zero.
        this.vecX = 1.0 / this.vecX;
        this.vecY = 1.0 / this.vecY;
        this.vecZ = 1.0 / this.vecZ;
        return this;
    }

    public MutableVector addScalar(double constant)
    {
        this.vecX += constant;
        this.vecY += constant;
        this.vecZ += constant;
        return this;
    }

    public MutableVector subtractScalar(double constant)
    {
        this.vecX -= constant;
        this.vecY -= constant;
        this.vecZ -= constant;
        return this;
    }

    public boolean isLessOrEqual(MutableVector other)
    {
        // True only if every axis is at most the other's; a partial order, so two vectors can each
        // fail against the other.
        if (this.vecX > other.vecX) {
            return false;
        }
        if (this.vecY > other.vecY) {
            return false;
        }
        if (this.vecZ > other.vecZ) {
            return false;
        }
        return true;
    }

    public MutableVector min(MutableVector other)
    {
        this.vecX = Math.min(this.vecX, other.vecX);
        this.vecY = Math.min(this.vecY, other.vecY);
        this.vecZ = Math.min(this.vecZ, other.vecZ);
        return this;
    }

    public MutableVector max(MutableVector other)
    {
        this.vecX = Math.max(this.vecX, other.vecX);
        this.vecY = Math.max(this.vecY, other.vecY);
        this.vecZ = Math.max(this.vecZ, other.vecZ);
        return this;
    }

    public MutableVector floor() {
        // Each component goes through MathUtils.floorToInt and is stored back as a whole-number
        // double.
        this.vecX = MathUtils.floorToInt(this.vecX);
        this.vecY = MathUtils.floorToInt(this.vecY);
        this.vecZ = MathUtils.floorToInt(this.vecZ);
        return this;
    }

    public double minComponent() {
        return Math.min(Math.min(this.vecX, this.vecY), this.vecZ);
    }

    public double maxComponent() {
        return Math.max(Math.max(this.vecX, this.vecY), this.vecZ);
    }

    public MutableVector lerp(RandomSource2 random, MutableVector from, MutableVector to) {
        MutableVector in = this;
        // The result is added to the current value rather than replacing it; on a zero vector this
        // gives a random point in the from–to box, with a separate draw for each axis.
        in.vecX += from.vecX + (random.nextDouble() * (to.vecX - from.vecX));
        in.vecY += from.vecY + (random.nextDouble() * (to.vecY - from.vecY));
        in.vecZ += from.vecZ + (random.nextDouble() * (to.vecZ - from.vecZ));
        return in;
    }

    public MutableVector lerpClamped(RandomSource2 random, MutableVector from, MutableVector to,
                              @Nullable MutableVector min, @Nullable MutableVector max)
    {
        MutableVector in = this;
        in.vecX += from.vecX + (random.nextDouble() * (to.vecX - from.vecX));
        in.vecY += from.vecY + (random.nextDouble() * (to.vecY - from.vecY));
        in.vecZ += from.vecZ + (random.nextDouble() * (to.vecZ - from.vecZ));

        // A null bound is skipped; min is applied before max, so max wins where the two conflict.
        if (min != null) {
            if (in.vecX < min.vecX) {
                in.vecX = min.vecX;
            }
            if (in.vecY < min.vecY) {
                in.vecY = min.vecY;
            }
            if (in.vecZ < min.vecZ) {
                in.vecZ = min.vecZ;
            }
        }

        if (max != null) {
            if (in.vecX > max.vecX) {
                in.vecX = max.vecX;
            }
            if (in.vecY > max.vecY) {
                in.vecY = max.vecY;
            }
            if (in.vecZ > max.vecZ) {
                in.vecZ = max.vecZ;
            }
        }

        return in;
    }

    @Override
    public MutableVector toVector()
    {
        // This instance is returned, not a copy, so later mutations show through to the caller.
        return this;
    }

    @Override
    public String toString()
    {
        // %f prints six decimals, e.g. "(1.000000, 0.000000, 2.500000)".
        return String.format("(%f, %f, %f)", this.vecX, this.vecY, this.vecZ);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MutableVector vector = (MutableVector) o;

        // Components within EPSILON count as equal, so this equality is not transitive.
        if (Math.abs(vecX - vector.vecX) > EPSILON) return false;
        if (Math.abs(vecY - vector.vecY) > EPSILON) return false;
        return !(Math.abs(vecZ - vector.vecZ) > EPSILON);
    }

    // The names below are the ones the roof, wall and town code uses; each one stands for the
    // member named in its body.

    public static double distance(MutableVector a, MutableVector b)
    {
        // difference copies a first, so neither input is changed.
        return difference(a, b).length();
    }

    public MutableVector setY(double y)
    {
        return setVecY(y);
    }

    /**
     * The height (y) of a point, as the marker code reads it.
     */
    public double getLevel()
    {
        return vecY;
    }
}
