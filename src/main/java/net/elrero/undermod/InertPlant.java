package net.elrero.undermod;

/**
 * Feature with empty update and build steps; it only holds replacements and markers added by
 * StructureCarrier.
 */
public class InertPlant extends ConfiguredFeature2 {

	protected InertPlant(long seed, ChunkCoord position, BoundingBox innerBox, byte halfWidth, byte wall, byte height,
			int reduction, Ticket ticket, boolean isStable) {
		super(seed, position, innerBox, halfWidth, wall, height, reduction, ticket, isStable);
	}

	protected InertPlant updateBoundsCache() {
		// Returns the same instance after initialising it, so the call can be chained.
		ensureInitialized();
		return this;
	}

	@Override
	public void update(RandomSource2 screamer, FeatureFlags useBias, Callback<Boolean> validator) {
	}

	@Override
	public void prepareBuild(ChunkView snapshot, BoundingBox chunkBounds, PosOffset offsets,
			ChunkBuilder builder, BlockRef filter, byte pass) {
	}

}
