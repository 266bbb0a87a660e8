/*
 * Mutable integer point whose x and y act as planar coordinates. z is set only by the
 * three-argument and copy constructors and copyFrom, but it still takes part in equals, hashCode
 * and toString. Mutators change the object in place and return it for chaining. The static range
 * helpers wrap corner pairs in a RectRange, which yields points row by row.
 */
package net.elrero.undermod;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MutableVec3i implements Vec3Provider {
	public static MutableVec3i fromDoubles(double x, double y) {
		// Both coordinates are floored, so -0.5 becomes -1, not 0.
		return new MutableVec3i(MathUtils.floorToInt(x), MathUtils.floorToInt(y));
	}

	public static MutableVec3i fromVec2(Vector2 w) {
		return new MutableVec3i(w.getX(), w.getY());
	}

	public static MutableVec3i fromPlanar(MutableVector v) {
		// The vector's x and z become this point's x and y.
		return new MutableVec3i(v.getVecX(), v.getVecZ());
	}

	public static MutableVec3i fromCoord(BlockVector v) {
		return new MutableVec3i(v.getBlockX(), v.getBlockZ());
	}

	public static MutableVec3i fromVector(MutableVector v) {
		return fromPlanar(v);
	}

	public static MutableVec3i lerp(RandomSource2 random, MutableVec3i a, MutableVec3i b) {
		// Each axis draws its own fraction. Example: with a=(0,0), b=(10,4) and fractions 0.25 and
		// 0.5, the result floors to (2,2).
		double rx = MathUtils.lerpDouble(a.getX(), b.getX(), random.nextDouble());
		double ry = MathUtils.lerpDouble(a.getY(), b.getY(), random.nextDouble());

		return new MutableVec3i(MathUtils.floorToInt(rx), MathUtils.floorToInt(ry));
	}

	public static Iterable<MutableVec3i> rangeOfBounds(final IntBoundingBox box) {
		// Takes the box's X and Z extents as the rectangle's two axes.
		return rangeOfCorners(box.minX, box.minZ, box.maxX, box.maxZ);
	}

	public static Iterable<MutableVec3i> rangeBetween(MutableVec3i from, MutableVec3i to) {
		return rangeOfCorners(from.x, from.y, to.x, to.y);
	}

	public static Iterable<MutableVec3i> rangeOfCorners(int x1, int y1, int x2, int y2) {
		return new RectRange(x1, y1, x2, y2);
	}

	/**
	 * Package-private so RectRangeIterator can step them directly.
	 */
	int x, y;
	private int z;

	public MutableVec3i(int x, int y) {
		this.x = x;
		this.y = y;
		this.z = 0;
	}

	public MutableVec3i(double x, double y) {
		this.x = MathUtils.floorToInt(x);
		this.y = MathUtils.floorToInt(y);
		this.z = 0;
	}

	public MutableVec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public MutableVec3i(MutableVec3i other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	public MutableVec3i copyFrom(MutableVec3i other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
		return this;
	}

	/**
	 * Like offset, add and scale, this leaves z untouched.
	 */
	public MutableVec3i set(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public MutableVec3i offset(int dx, int dy) {
		this.x += dx;
		this.y += dy;
		return this;
	}

	public MutableVec3i add(MutableVec3i other) {
		this.x += other.x;
		this.y += other.y;
		return this;
	}

	public MutableVec3i scale(float f) {
		// Each axis is floored after scaling: (3,-3) scaled by 0.5 gives (1,-2).
		this.x = MathUtils.floorToInt(this.x * f);
		this.y = MathUtils.floorToInt(this.y * f);
		return this;
	}

	public float distanceTo(MutableVec3i other) {
		return (float) Math.sqrt(distanceSquaredTo(other));
	}

	public float distanceSquaredTo(MutableVec3i other) {
		// Planar distance only; z is ignored and the maths is done in float.
		float dx = other.x - this.x, dy = other.y - this.y;
		return dx*dx + dy*dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public MutableVec3i lerpInto(RandomSource2 random, MutableVec3i a, MutableVec3i b) {
		// Unlike lerp, each axis takes a value in range from RandomSource2 without flooring a
		// fraction.
		this.x = random.nextIntInRange(a.x, b.x);
		this.y = random.nextIntInRange(a.y, b.y);
		return this;
	}

	public int getZ() {
		return z;
	}

	@Override public int hashCode() {
		// Includes z, matching equals, so points that differ only in z hash differently.
		return new HashCodeBuilder(17, 31)
				.append(x).append(y).append(z)
				.toHashCode();
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		// Exact class match, so a subclass instance is never equal to a MutableVec3i.
		if (o == null || getClass() != o.getClass()) return false;
		MutableVec3i other = (MutableVec3i) o;

		if (this.x != other.x || this.y != other.y || this.z != other.z) return false;
		return true;
	}

	@Override public String toString() {
		// Example: (3, 4)[0].
		return String.format("(%d, %d)[%d]", x, y, z);
	}

	public String toCoordString() {
		return String.format("%d, %d", x, y);
	}

	@Override public MutableVector toVector() {
		// z is dropped; only x and y go into the planar vector.
		return MutableVector.fromPlanar(new Vector2(x, y));
	}
}
