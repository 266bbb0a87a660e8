/*
 * Describes an inclusive block box by two corners and iterates it with Y varying fastest.
 */
package net.elrero.undermod;

import java.util.Iterator;

class Region implements Iterable<BlockVector> {
	final int minX;
	final int minY;
	final int minZ;
	final int maxX;
	final int maxY;
	final int maxZ;

	Region(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
	}

	@Override
	public Iterator<BlockVector> iterator() {
		// Each call builds a new iterator, so the region can be walked more than once.
		return new YFirstRegionIterator(this);
	}
}
