/*
 * Adds the samples of a list of DensitySource fields at the same point.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class SumField extends DensitySource {
	private List<DensitySource> fields;

	public SumField() {
		this.fields = new ArrayList<DensitySource>();
	}

	/**
	 * Fields are added in argument order through add.
	 */
	public SumField(DensitySource... fields) {
		this();

		for (DensitySource field : fields) {
			this.add(field);
		}

	}

	public SumField add(DensitySource field) {
		this.fields.add(field);
		return this;
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		// With no fields the sum stays 0.
		float total = 0.0F;

		for (DensitySource field : this.fields) {
			// Each field gets the same coordinates and random source, in list order.
			total += field.sampleWith(x, y, z, random);
		}

		return total;
	}
}
