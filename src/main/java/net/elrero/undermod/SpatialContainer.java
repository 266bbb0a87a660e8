/*
 * Defines the storage API for Bounded items shared by the flat, tree and read-only containers;
 * addAll routes every item through add2.
 */
package net.elrero.undermod;

import java.util.Collection;
import java.util.List;

public abstract class SpatialContainer<T extends Bounded> {
	public abstract void add2(T item);

	public abstract void remove(T item);

	public abstract List<T> query(IntBoundingBox box);

	public abstract List<T> getAll();

	public abstract void clear();

	/**
	 * Pulls items from the other container's getAll and inserts each one through this container's
	 * own add2.
	 */
	public void addAll(SpatialContainer<? extends T> others) {
		for (Bounded other : others.getAll()) {
			this.add2((T) other);
		}

	}

	public void addAll(Collection<? extends T> others) {
		for (Bounded other : others) {
			this.add2((T) other);
		}

	}
}
