/*
 * Measures distance from a center in 3D scaled by radius: solid mode returns that distance, hollow
 * mode 1 inside the radius decaying as its inverse outside, and points within margin return a
 * fixed value.
 */
package net.elrero.undermod;

public class SphereField extends DensitySource {
	private static final double TINY = 5e-323;
	private final MutableVector center;
	private final double radius;
	private final double radiusSquared;
	private final boolean hollow;

	public SphereField(MutableVector center, boolean hollow) {
		// With margin 0 the squared-distance test below can never pass.
		this(center, 1.0D, 0.0D, hollow);
	}

	public SphereField(MutableVector center, double radius, double margin, boolean hollow) {
		this.center = center;
		this.radius = radius;
		// This holds margin squared, not radius squared; it drives only the inner cutoff.
		this.radiusSquared = margin * margin;
		this.hollow = hollow;
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		MutableVector point = (new MutableVector(x, y, z)).subtract(this.center);
		double distSquared = point.lengthSquared();
		if (distSquared < this.radiusSquared) {
			return this.hollow ? 1.0F : 0.0F;
		} else {
			// Divides the distance by radius, e.g. distSquared 9 with radius 3 gives 1.
			double distance = Math.sqrt(distSquared) / this.radius;

			double value;
			if (this.hollow) {
				if (distance < 1.0D) {
					value = 1.0D;
				} else {
					// Falls off inversely: radius 2 and distance 4 give scaled 2, so 0.5.
					value = 1.0D / distance;
				}
			} else {
				// Solid mode grows with distance, e.g. 1 at the radius and 2 at twice it.
				value = distance;
			}

			return (float) value;
		}
	}
}
