/*
 * Samples a seeded TrilinearSampler, built on an OffsetGridMapper at the given origin, at the
 * floored transformed coordinates; unlike the other placers, it returns a new ModifierData on each
 * call.
 */
package net.elrero.undermod;

public class SingleNoisePlacer extends ConstrainedPlacer {

	private TrilinearSampler noiseGenerator;

	public SingleNoisePlacer(long seed, BlockVector origin, BlockSet source) {
		super(source);
		this.noiseGenerator = new TrilinearSampler(new OffsetGridMapper(origin.getBlockX(), origin.getBlockY(), origin.getBlockZ(), 0), seed);
	}

	@Override
	public ModifierData evaluate(ChunkView entry, BlockVector pos, MutableVector point) {
		return new ModifierData(this.noiseGenerator.sampleAt(MathUtils.floorToInt(point.getVecX()), MathUtils.floorToInt(point.getVecY()), MathUtils.floorToInt(point.getVecZ())));
	}
}
