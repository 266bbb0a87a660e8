/*
 * Walks every cell of a RectRange row by row from the min corner to the max corner, with corners
 * allowed in either order. It yields the same MutableVec3i instance each time, changed in place.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

class RectRangeIterator extends AbstractIterator<MutableVec3i> {
	private MutableVec3i current;
	private final MutableVec3i step;
	final RectRange range;

	RectRangeIterator(RectRange range) {
		this.step = new MutableVec3i(0, 0);
		this.range = range;
	}

	protected MutableVec3i advance() {
		if (current == null) {
			current = new MutableVec3i(range.minX, range.minY);
			// Step signs point from min toward max on each axis. Example: (2,0) to (0,1) gives
			// (2,0), (1,0), (0,0), (2,1), (1,1), (0,1).
			step.setX(range.minX < range.maxX ? 1 : -1);
			step.setY(range.minY < range.maxY ? 1 : -1);
			return current;
		}

		if (current.x == range.maxX && current.y == range.maxY) { // We've reached the end
			return endOfData();
		}

		// At the end of a row, x goes back to minX and y moves one step.
		if (current.x == range.maxX) {
			current.x = range.minX;
			current.y += step.y;
		}

		else {
			current.x += step.x;
		}

		return current;
	}

	protected MutableVec3i computeNext() {
		return advance();
	}
}
