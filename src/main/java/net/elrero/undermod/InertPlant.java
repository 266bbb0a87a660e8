/*
 * A PhysicsBody whose update and first-pass placement do nothing. updateBoundsCache calls
 * refreshBounds and returns this same instance, so callers can chain it.
 */
package net.elrero.undermod;

public class InertPlant extends PhysicsBody {

	protected InertPlant(long seed, MutableVec3i position, IntBoundingBox innerBox, byte halfWidth, byte wall, byte height,
			int reduction, Ticket ticket, boolean isStable) {
		super(seed, position, innerBox, halfWidth, wall, height, reduction, ticket, isStable);
	}

	protected InertPlant updateBoundsCache() {
		refreshBounds();
		return this;
	}

	@Override
	public void update(RandomSource2 screamer, WorldView useBias, Grid<Boolean> validator) {
	}

	@Override
	public void placeFirstPass(ChunkView snapshot, IntBoundingBox chunkBounds, ComparisonChecker offsets,
			CachedField builder, BlockFilter filter, byte pass) {
	}

}
