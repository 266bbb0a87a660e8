/*
 * Yields position and facing pairs: first the start, then one block per step, moving forward while
 * the next block stays inside the bounds. When it would leave the bounds, it turns clockwise or
 * counter-clockwise until an in-bounds neighbour is found. It ends when a full turn finds none,
 * or, with skipStart, when the walk returns to the start.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

class TraceIterator extends AbstractIterator<Pair2<BlockVector, Direction2>> {
	private BlockVector current;
	private Direction2 currentFacing;
	final TraceIterable owner;

	TraceIterator(TraceIterable owner) {
		this.currentFacing = Direction2.NULL;
		this.owner = owner;
	}

	protected Pair2<BlockVector, Direction2> advance() {
		if (current == null) {
			current = new BlockVector(owner.start);
			currentFacing = owner.facing;
			return new Pair2<>(current, currentFacing);
		} else {
			BlockVector nextPos = BlockVector.sum(current, Directions.unitVector(currentFacing));

			Direction2 nextDirection = currentFacing;
			// Turns one step at a time from the current facing; getting back to the original
			// facing means every direction was out of bounds.
			while (!owner.bounds.containsBlock(nextPos)) {
				nextDirection = owner.clockwise
						? Directions.rotateYCw(nextDirection)
						: Directions.rotateYCcw(nextDirection);

				if (currentFacing.equals(nextDirection)) return endOfData(); // There's nothing to iterate

				nextPos = BlockVector.sum(current, Directions.unitVector(nextDirection));
			}

			// The current block is changed in place, so every pair returned holds the same
			// BlockVector reference.
			current.set(nextPos);
			currentFacing = nextDirection;

			if (owner.skipStart && current.equals(owner.start)) {
				// We just also found the starting point and that must be skipped
				return endOfData();
			}

			return new Pair2<>(current, currentFacing);
		}
	}

	protected Pair2<BlockVector, Direction2> computeNext() {
		return advance();
	}
}
