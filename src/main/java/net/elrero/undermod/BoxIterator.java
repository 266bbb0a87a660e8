/*
 * Yields the block positions of a BlockVectorRange one at a time through Guava's AbstractIterator.
 * Both corners are inclusive. The walk ends after the max corner.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

// Walks every block of the box, X fastest, then Y, then Z.
class BoxIterator extends AbstractIterator<BlockVector> {
	/**
	 * Read on every step; its min corner is the start and its max corner is the stop test.
	 */
	final BlockVectorRange box;
	private BlockVector current;
	private BlockVector step;

	BoxIterator(BlockVectorRange box) {
		this.step = new BlockVector();
		this.box = box;
	}

	protected BlockVector advance() {
		if (this.current == null) {
			this.current = new BlockVector(this.box.minX, this.box.minY, this.box.minZ);
			// The sign is chosen so the walk heads from min toward max even when min exceeds max,
			// e.g. minX 5 and maxX 2 give -1, visiting 5, 4, 3, 2.
			this.step.blockX = this.box.minX < this.box.maxX ? 1 : -1;
			this.step.blockY = this.box.minY < this.box.maxY ? 1 : -1;
			this.step.blockZ = this.box.minZ < this.box.maxZ ? 1 : -1;
			return this.current;
		} else if (this.current.blockX == this.box.maxX && this.current.blockY == this.box.maxY && this.current.blockZ == this.box.maxZ) {
			// Reached only on the call after the max corner was returned, so that corner is itself
			// yielded.
			return (BlockVector) this.endOfData();
		} else {
			if (this.current.blockX != this.box.maxX) {
				this.current.blockX += this.step.blockX;
			} else if (this.current.blockY != this.box.maxY) {
				this.current.blockX = this.box.minX;
				this.current.blockY += this.step.blockY;
			} else if (this.current.blockZ != this.box.maxZ) {
				this.current.blockX = this.box.minX;
				this.current.blockY = this.box.minY;
				this.current.blockZ += this.step.blockZ;
			}

			// The same BlockVector object is mutated and returned on every step, so a caller that
			// keeps it will see it change.
			return this.current;
		}
	}

	protected BlockVector computeNext() {
		return this.advance();
	}
}
