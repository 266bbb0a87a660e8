/*
 * Scores a position by how far its squared distance from a center lies from the squared offset.
 * That gap is turned into a value between minValue and maxValue through MathUtils.normalExpKernel,
 * with an optional hard cutoff, a noise-driven shift and noise-driven scaling of the gap.
 */
package net.elrero.undermod;

public class DistanceConstraint extends ConstrainedPlacer {

	private final MutableVector center;

	private final double offset;

	private final double sigma;

	private final double maxDistSq;

	private final boolean scaledLimit;

	private final double minValue;

	private final double maxValue;

	private DensitySource weightSource;

	private double weight;

	private final MutableVector scratchPoint = new MutableVector();

	private final ModifierData scratchResult = new ModifierData();

	private DensitySource scaleSource;

	public DistanceConstraint(BlockSet source, MutableVector center, double offset, double sigma) {
		this(source, center, offset, sigma, -1.0, false, 0.0, 1.0);
	}

	public DistanceConstraint(BlockSet source, MutableVector center, double offset, double sigma, double maxDist, boolean scaledLimit, double minValue, double maxValue) {
		super(source);
		this.center = new MutableVector(center);
		this.offset = offset;
		this.sigma = sigma;
		// A non-positive maxDist turns off every distance cutoff; -1 marks that state, and the
		// maxDistSq > 0 tests check for it.
		this.maxDistSq = maxDist > 0.0 ? maxDist * maxDist : -1.0;
		this.scaledLimit = scaledLimit;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setWeight(DensitySource source, double weight) {
		this.weightSource = source;
		this.weight = weight;
	}

	public DistanceConstraint setScaleSource(DensitySource source) {
		this.scaleSource = source;
		return this;
	}

	/**
	 * The offset is added only to a positive radius, so the -1 cutoff from computeRadius passes
	 * through unchanged.
	 */
	public double getThreshold(float f) {
		double d = this.computeRadius(f);
		if (d > 0.0) {
			d += this.offset;
		}
		return d;
	}

	public double computeRadius(float f) {
		// Maps f linearly so that minValue gives 0 and maxValue gives 1; equal min and max values
		// make the divisor zero.
		double normalized = (f - this.minValue) / (this.maxValue - this.minValue);
		double radius = MathUtils.boxMullerRadius(this.sigma, normalized);
		// Here the radius is compared against the unsquared distance limit.
		if (this.maxDistSq > 0.0 && radius > Math.sqrt(this.maxDistSq)) {
			radius = -1.0;
		}
		return radius;
	}

	@Override
	public ModifierData evaluate(ChunkView entry, BlockVector pos, MutableVector point) {
		// Example: a point 5 blocks from the center with offset 3 gives |25 - 9| = 16. With
		// maxDist 4 (maxDistSq 16) it is kept, since only values above 16 are cut.
		double d = Math.abs((float)this.scratchPoint.set(point).subtract(this.center).lengthSquared() - this.offset * this.offset);
		if (this.maxDistSq > 0.0 && !this.scaledLimit && d > this.maxDistSq) {
			this.scratchResult.setValue(-1.0);
			this.scratchResult.setLevelFromInt(0);
			return this.scratchResult;
		}
		if (this.weightSource != null) {
			double shift = this.weightSource.sampleAt(pos) * this.weight;
			// The weight sample is squared, so its sign does not matter, and d is floored at 0.
			d -= shift * shift;
			if (d < 0.0) {
				d = 0.0;
			}
		}
		float scale = this.scaleSource != null ? this.scaleSource.sampleWith(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), null) : 1.0f;
		// With scaledLimit set, the cutoff is checked after the weight shift and grows with the
		// sampled scale.
		if (this.maxDistSq > 0.0 && this.scaledLimit && d > this.maxDistSq * (double)scale) {
			this.scratchResult.setValue(-1.0);
			this.scratchResult.setLevelFromInt(0);
			return this.scratchResult;
		}
		float t = (float)MathUtils.normalExpKernel(d / (double)scale, this.sigma);
		this.scratchResult.setValue(MathUtils.lerpDouble(this.minValue, this.maxValue, t));
		this.scratchResult.setLevelFromInt(0);
		return this.scratchResult;
	}
}
