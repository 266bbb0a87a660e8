/*
 * Returns the same value at every point, ignoring position and random.
 */
package net.elrero.undermod;

public class ConstantField extends DensitySource {
	private final float value;

	public ConstantField(float value) {
		this.value = value;
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		return this.value;
	}
}
