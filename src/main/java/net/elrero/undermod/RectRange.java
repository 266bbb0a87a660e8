/*
 * Holds the two corner points of an integer rectangle, both included, and creates a fresh
 * RectRangeIterator on every iterator() call.
 */
package net.elrero.undermod;

import java.util.Iterator;

class RectRange implements Iterable<MutableVec3i> {
	final int minX, minY;
	final int maxX, maxY;

	RectRange(int minX, int minY, int maxX, int maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	@Override public Iterator<MutableVec3i> iterator() {
		return new RectRangeIterator(this);
	}
}
