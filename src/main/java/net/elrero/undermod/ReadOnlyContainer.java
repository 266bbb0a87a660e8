/*
 * Wraps another SpatialContainer so reads pass through as unmodifiable lists while each mutator
 * reports an error code and leaves the wrapped container untouched.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;

public class ReadOnlyContainer<T extends Bounded> extends SpatialContainer<T> {
	private final SpatialContainer<T> wrapped;

	public ReadOnlyContainer(SpatialContainer<T> wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public void add2(T item) {
		// Reports the error and returns without forwarding, so nothing is added.
		ModErrorReporter.reportError("SC01", null);
	}

	@Override
	public void remove(T item) {
		ModErrorReporter.reportError("SC02", null);
	}

	@Override
	public List<T> query(IntBoundingBox box) {
		// Wraps the list the inner container returns; if that is its backing list, the view shows
		// later changes.
		return Collections.unmodifiableList(this.wrapped.query(box));
	}

	@Override
	public List<T> getAll() {
		return Collections.unmodifiableList(this.wrapped.getAll());
	}

	@Override
	public void clear() {
		ModErrorReporter.reportError("SC03", null);
	}
}
