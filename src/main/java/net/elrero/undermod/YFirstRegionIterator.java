/*
 * Yields every block position of a Region through Guava's AbstractIterator. Both corners are
 * inclusive, and the walk stops after the max corner.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

// Walks every block of the region, Y fastest, then X, then Z.
class YFirstRegionIterator extends AbstractIterator<BlockVector> {
	final Region region;
	private BlockVector current;
	private BlockVector step;

	YFirstRegionIterator(Region region) {
		this.step = new BlockVector();
		this.region = region;
	}

	protected BlockVector advance() {
		if (this.current == null) {
			this.current = new BlockVector(this.region.minX, this.region.minY, this.region.minZ);
			// Signs point each axis from min toward max, so a region with min above max walks
			// downward; an axis with min equal to max never steps.
			this.step.blockX = this.region.minX < this.region.maxX ? 1 : -1;
			this.step.blockY = this.region.minY < this.region.maxY ? 1 : -1;
			this.step.blockZ = this.region.minZ < this.region.maxZ ? 1 : -1;
			return this.current;
		} else if (this.current.blockX == this.region.maxX && this.current.blockY == this.region.maxY && this.current.blockZ == this.region.maxZ) {
			// Reached only on the call after the max corner was returned, so every corner is
			// yielded.
			return (BlockVector) this.endOfData();
		} else {
			if (this.current.blockY != this.region.maxY) {
				this.current.blockY += this.step.blockY;
			} else if (this.current.blockX != this.region.maxX) {
				// Y restarts at minY each time X steps; a region from (0,0,0) to (1,1,0) yields
				// (0,0,0), (0,1,0), (1,0,0), (1,1,0).
				this.current.blockY = this.region.minY;
				this.current.blockX += this.step.blockX;
			} else if (this.current.blockZ != this.region.maxZ) {
				// A Z step restarts both X and Y at their minimums.
				this.current.blockX = this.region.minX;
				this.current.blockY = this.region.minY;
				this.current.blockZ += this.step.blockZ;
			}

			// The same BlockVector object is mutated and returned each time, so callers must read
			// it before the next step.
			return this.current;
		}
	}

	protected BlockVector computeNext() {
		return this.advance();
	}
}
