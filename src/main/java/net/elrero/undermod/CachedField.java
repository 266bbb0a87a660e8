/*
 * Memoizes another DensitySource per integer block inside a fixed box, sampling each block lazily
 * on first request. Points outside the box go straight to the wrapped source each time.
 */
package net.elrero.undermod;

public class CachedField extends DensitySource {
	private final DensitySource source;
	private final boolean[] computed;
	private final float[] cache;
	private final int sizeX;
	private final int sizeY;
	private final int sizeZ;
	private final int sliceSize;
	private final int minX;
	private final int minY;
	private final int minZ;

	public CachedField(DensitySource source, IntBoundingBox defBounds) {
		this.source = source;
		this.minX = defBounds.minX;
		this.minY = defBounds.minY;
		this.minZ = defBounds.minZ;
		this.sizeX = defBounds.sizeX();
		this.sizeY = defBounds.sizeY();
		this.sizeZ = defBounds.sizeZ();
		// Cells in one Y layer, e.g. sizeX 4 and sizeZ 3 give 12.
		this.sliceSize = this.sizeX * this.sizeZ;
		// Both arrays share one index; with the sizes above, local (1, 2, 2) maps to 2*12 + 1*3 +
		// 2 = 29.
		this.computed = new boolean[this.sizeY * this.sliceSize];
		this.cache = new float[this.sizeY * this.sliceSize];
	}

	public float valueAt(int x, int y, int z) {
		int localX = x - this.minX;
		int localY = y - this.minY;
		int localZ = z - this.minZ;
		if (localX >= 0 && localX < this.sizeX && localY >= 0 && localY < this.sizeY && localZ >= 0 && localZ < this.sizeZ) {
			// Cache is laid out in Y slices, each slice X-major with Z contiguous.
			int index = localY * this.sliceSize + localX * this.sizeZ + localZ;
			// A separate flag is needed because a cached value of 0.0 cannot mark an empty cell.
			if (!this.computed[index]) {
				this.cache[index] = this.source.sampleAt(x, y, z);
				this.computed[index] = true;
			}

			return this.cache[index];
		} else {
			// Outside the box nothing is stored, so repeated calls here resample.
			return this.source.sampleAt(x, y, z);
		}
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		// Flooring makes every point within one block share one cached value.
		return this.valueAt(MathUtils.floorToInt(x), MathUtils.floorToInt(y), MathUtils.floorToInt(z));
	}
}
