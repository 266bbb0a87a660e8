/*
 * Stores the start block, facing, bounds, turn direction and skip flag of a walk around a bounding
 * box; each iterator() starts a new TraceIterator from these values.
 */
package net.elrero.undermod;

import java.util.Iterator;

class TraceIterable implements Iterable<Pair2<BlockVector, Direction2>> {
	final BlockVector start;
	final Direction2 facing;
	final IntBoundingBox bounds;
	final boolean clockwise;
	final boolean skipStart;

	TraceIterable(BlockVector start, Direction2 facing, IntBoundingBox bounds, boolean clockwise, boolean skipStart) {
		this.start = start;
		this.facing = facing;
		this.bounds = bounds;
		this.clockwise = clockwise;
		this.skipStart = skipStart;
	}

	@Override public Iterator<Pair2<BlockVector, Direction2>> iterator() {
		return new TraceIterator(this);
	}
}
