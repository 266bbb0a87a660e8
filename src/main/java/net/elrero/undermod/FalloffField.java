/*
 * Produces a band around a circle in the XZ plane: the distance from the circle, optionally with
 * radius and width varied per point by other fields, is fed through an exponential kernel.
 */
package net.elrero.undermod;

public class FalloffField extends DensitySource {
	private final float radius;
	private final float radiusSquared;
	private final float defaultWidth;
	private final float strength;
	private final float exponent;
	private final Vector2 center;
	private DensitySource radiusField;
	private DensitySource widthField;

	public FalloffField(Vector2 center, float radius, float width, float strength, float exponent) {
		// The center's Y component is used as world Z in sample.
		this.center = new Vector2(center);
		this.radius = radius;
		this.radiusSquared = radius * radius;
		this.defaultWidth = width;
		this.strength = strength;
		this.exponent = exponent;
	}

	public FalloffField setRadiusField(DensitySource field) {
		this.radiusField = field;
		return this;
	}

	public FalloffField setWidthField(DensitySource field) {
		this.widthField = field;
		return this;
	}

	@Override
	public float sample(double x, double y, double z, RandomSource2 random) {
		double dx = x - (double) this.center.getX();
		double dz = z - (double) this.center.getY();
		// Despite its name this holds a squared radius, compared against squared distance.
		float extraRadius = this.radiusSquared;
		if (this.radiusField != null) {
			float radiusMultiplier = this.radiusField.sampleWith(x, y, z, random);
			// The sampled multiplier scales the base radius before squaring, e.g. radius 4 and
			// multiplier 0.5 give 4.
			extraRadius = this.radius * radiusMultiplier;
			extraRadius *= extraRadius;
		}

		// Zero exactly on the circle: center (0, 0), radius 3 and point (3, y, 0) give |9 - 9| =
		// 0.
		double det = Math.abs(dx * dx + dz * dz - (double) extraRadius);
		float currentWidth = this.defaultWidth;
		if (this.widthField != null) {
			currentWidth = this.widthField.sampleWith(x, y, z, random);
		}

		// Kernel width comes from widthField when set, otherwise from the constructor.
		double base = MathUtils.normalExpKernel(det, currentWidth);
		return (float) MathUtils.lerpDouble(this.strength, this.exponent, base);
	}
}
