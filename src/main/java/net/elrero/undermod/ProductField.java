package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiplies the factors in order; with no factors the result is 1.
 */
public class ProductField extends DensitySource {
	private static final float EPSILON = 1.0E-7F;
	private List<DensitySource> factors = new ArrayList<DensitySource>();

	public ProductField multiply(DensitySource field) {
		this.factors.add(field);
		return this;
	}

	/**
	 * Same as multiply: the field becomes one more factor.
	 */
	public ProductField add(DensitySource field) {
		return this.multiply(field);
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		float result = 1.0F;

		for (DensitySource field : this.factors) {
			result *= field.sampleWith(x, y, z, random);
			// Stop early once the product is effectively zero.
			if (Math.abs(result) < 1.0E-7F) {
				return 0.0F;
			}
		}

		return result;
	}
}
