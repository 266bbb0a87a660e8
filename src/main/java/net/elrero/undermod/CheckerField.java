/*
 * Produces a 0/1 checker pattern by summing the chosen grid coordinates from GridMapper and
 * testing divisibility by modulus + 1.
 */
package net.elrero.undermod;

public class CheckerField extends DensitySource {
	private final GridMapper grid;
	private final boolean checkX;
	private final boolean checkY;
	private final boolean checkZ;
	private final int modulus;

	public CheckerField(GridMapper grid, boolean checkX, boolean checkY, boolean checkZ, int modulus) {
		this.grid = grid;
		this.checkX = checkX;
		this.checkY = checkY;
		this.checkZ = checkZ;
		this.modulus = modulus;
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		BlockVector p = this.grid.toGridCoords(MathUtils.floorToInt(x), MathUtils.floorToInt(y), MathUtils.floorToInt(z));
		int val = 0;
		if (this.checkX) {
			val += p.getBlockX();
		}

		if (this.checkY) {
			val += p.getBlockY();
		}

		if (this.checkZ) {
			val += p.getBlockZ();
		}

		// With modulus 1 the sum alternates 1, 0, 1; negative sums such as -2 still give 0
		// remainder; modulus 0 yields 1 everywhere.
		return val % (this.modulus + 1) == 0 ? 1.0F : 0.0F;
	}
}
