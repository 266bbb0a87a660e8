/*
 * Maps the Y coordinate linearly between start and end onto the range min to max, optionally
 * reversed; X, Z and random are ignored.
 */
package net.elrero.undermod;

public class RampField extends DensitySource {
	private final float start;
	private final float end;
	private final boolean inverted;
	private final float min;
	private final float max;

	public RampField(float start, float end, boolean inverted) {
		this(start, end, inverted, 0.0F, 1.0F);
	}

	public RampField(float start, float end, boolean inverted, float min, float max) {
		this.start = start;
		this.end = end;
		this.inverted = inverted;
		this.min = min;
		this.max = max;
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		double t = MathUtils.clampDouble(y, (double) this.start, (double) this.end);
		float diff = Math.abs(this.end - this.start);
		double fraction;
		// A span below 1e-4 is treated as a step with fraction 1 instead of dividing by near zero.
		if (diff < 1.0E-4F) {
			fraction = 1.0D;
		} else {
			// E.g. start 0, end 10 and y 2.5 give 0.25, so the defaults return 0.25, or 0.75 when
			// inverted.
			fraction = (t - (double) this.start) / (double) diff;
		}

		if (this.inverted) {
			fraction = 1.0D - fraction;
		}

		// The fraction is clamped to 0..1 before scaling to min..max.
		t = MathUtils.lerpDouble(this.min, this.max, MathUtils.clampDouble(fraction, 0.0D, 1.0D));
		return (float) t;
	}
}
