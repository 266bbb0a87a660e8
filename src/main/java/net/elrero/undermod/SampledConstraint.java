/*
 * Uses, as the value at each position, a DensitySource sample taken at the floored transformed
 * coordinates with its own JavaRandomSource. The single ModifierData is reused, so each call
 * overwrites the last result.
 */
package net.elrero.undermod;

public class SampledConstraint extends ConstrainedPlacer {

	private final ModifierData result = new ModifierData();

	private final DensitySource density;

	private final RandomSource2 random;

	public SampledConstraint(BlockSet source, DensitySource density) {
		super(source);
		this.density = density;
		this.random = new JavaRandomSource();
	}

	@Override
	public ModifierData evaluate(ChunkView entry, BlockVector pos, MutableVector point) {
		this.result.setValue(this.density.sampleWith(MathUtils.floorToInt(point.getVecX()), MathUtils.floorToInt(point.getVecY()), MathUtils.floorToInt(point.getVecZ()), this.random));
		this.result.setLevelFromInt(0);
		return this.result;
	}
}
