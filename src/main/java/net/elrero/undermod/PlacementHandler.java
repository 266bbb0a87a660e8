package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Strategy for placing an agent's terrain effect into a chunk region.
 *
 * @see AreaPlacer2
 * @see ConstrainedPlacer
 */
public abstract class PlacementHandler {

	/**
	 * Places the geometry into the specified region of the chunk.
	 *
	 * @param entry the chunk entry being populated
	 * @param box the bounding box to place into
	 * @param checker the checker that accepts and applies block changes
	 * @param parity   parity byte
	 * @param hit      the block filter, or {@code null}
	 */
	public abstract void place(ChunkView entry, IntBoundingBox box, ComparisonChecker checker, byte parity, @Nullable BlockFilter hit);
}
