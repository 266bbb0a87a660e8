/*
 * Stores items in a plain list; a query scans every item and keeps those whose bounds intersect
 * the box, so cost grows with item count.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class FlatContainer<T extends Bounded> extends SpatialContainer<T> {
	private final List<T> items = new ArrayList<T>();

	public FlatContainer() {
	}

	@Override
	public void add2(T item) {
		this.items.add(item);
	}

	@Override
	public void remove(T item) {
		// List.remove drops only the first equal element, so duplicates need repeated calls.
		this.items.remove(item);
	}

	@Override
	public List<T> query(IntBoundingBox box) {
		List<T> result = new ArrayList<T>();

		for (T item : this.items) {
			if (box.intersects(item.bounds())) {
				result.add(item);
			}
		}

		return result;
	}

	@Override
	public List<T> getAll() {
		// The backing list itself is returned, so edits by the caller change the container.
		return this.items;
	}

	@Override
	public void clear() {
		this.items.clear();
	}
}
