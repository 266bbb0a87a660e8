/*
 * Sorts Bounded items into quadrants of the X/Z plane, not eight octants. An item lives at the
 * deepest node whose quadrant fully contains it; items straddling a split stay at the parent. A
 * node that reaches maxItems below maxDepth splits and pushes down what fits. Queries descend only
 * into the quadrant holding the query box, or all four when it straddles.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class OctTree<T extends Bounded> extends SpatialContainer<T> {
	/**
	 * Both constructors overwrite these, so the initializers never take effect.
	 */
	private int maxItems = 10;
	private int maxDepth = 3;
	private final int depth;
	private final ArrayList<T> items;
	private final IntBoundingBox bounds;
	private final OctTree<T>[] children;

	public OctTree(IntBoundingBox bounds, int maxItems, int maxDepth) {
		this(0, bounds, maxItems, maxDepth);
	}

	private OctTree(int depth, IntBoundingBox bounds, int maxItems, int maxDepth) {
		this.depth = depth;
		this.bounds = bounds;
		this.maxItems = maxItems;
		this.maxDepth = maxDepth;
		this.items = new ArrayList<T>();
		// subdivide fills all four slots at once, so a non-null children[0] is the test for an
		// already split node.
		this.children = new OctTree[4];
	}

	@Override
	public void clear() {
		// Nulling the children turns the node back into a leaf for later adds.
		this.items.clear();

		for (int i = 0; i < this.children.length; ++i) {
			if (this.children[i] != null) {
				this.children[i].clear();
				this.children[i] = null;
			}
		}

	}

	@Override
	public void add2(T item) {
		if (this.children[0] != null) {
			int childIndex = this.childIndexFor(item.bounds());
			if (childIndex != -1) {
				this.children[childIndex].add2(item);
				return;
			}
		}

		this.items.add(item);
		// With maxItems 10 the tenth item kept at this node triggers the split and redistribution.
		if (this.items.size() >= this.maxItems && this.depth < this.maxDepth) {
			// A split node also reaches here when a straddling item lands, and the rescan below
			// pushes down any item that now fits.
			if (this.children[0] == null) {
				this.subdivide();
			}

			int i = 0;

			// The index advances only when an item stays, because remove(i) shifts later items
			// down.
			while (i < this.items.size()) {
				T item1 = this.items.get(i);
				int childIndex = this.childIndexFor(item1.bounds());
				if (childIndex != -1) {
					this.children[childIndex].add2(this.items.remove(i));
				} else {
					++i;
				}
			}

		}
	}

	@Override
	public void remove(T item) {
		// Follows the same path as add2, so the item is found only if its bounds still lead to the
		// node that holds it.
		if (this.children[0] != null) {
			int childIndex = this.childIndexFor(item.bounds());
			if (childIndex != -1) {
				this.children[childIndex].remove(item);
				return;
			}
		}

		// Children are never merged back, even when they empty.
		this.items.remove(item);
	}

	public ArrayList<T> getAllItems() {
		return this.collectAll(new ArrayList<T>());
	}

	public ArrayList<T> queryItems(IntBoundingBox bounds) {
		ArrayList<T> gathered = this.collectMatching(new ArrayList<T>(), bounds);
		ArrayList<T> results = new ArrayList<T>();

		for (T obj : gathered) {
			if (bounds.intersects(obj.bounds())) {
				results.add(obj);
			}
		}

		return results;
	}

	/**
	 * Children's items come first, then this node's own.
	 */
	private ArrayList<T> collectAll(ArrayList<T> list) {
		if (this.children[0] != null) {
			list = this.children[0].collectAll(list);
			list = this.children[1].collectAll(list);
			list = this.children[2].collectAll(list);
			list = this.children[3].collectAll(list);
		}

		list.addAll(this.items);
		return list;
	}

	private ArrayList<T> collectMatching(ArrayList<T> list, IntBoundingBox bounds) {
		if (this.children[0] != null) {
			// A query box that fits one quadrant skips the other three; items kept here are still
			// checked, since they may straddle into it.
			int childIndex = this.childIndexFor(bounds);
			if (childIndex == -1) {
				list = this.children[0].collectMatching(list, bounds);
				list = this.children[1].collectMatching(list, bounds);
				list = this.children[2].collectMatching(list, bounds);
				list = this.children[3].collectMatching(list, bounds);
			} else {
				list = this.children[childIndex].collectMatching(list, bounds);
			}
		}

		for (T item : this.items) {
			if (bounds.intersects(item.bounds())) {
				list.add(item);
			}
		}

		return list;
	}

	// Splits the X/Z extent into four quarters; children span the full Y range.
	private void subdivide() {
		int width = this.bounds.sizeX() / 2;
		int depth = this.bounds.sizeZ() / 2;
		// Low halves end at minX + width and high halves start one past it, so quarters do not
		// overlap; children 0 to 3 are high-X/low-Z, low/low, low-X/high-Z and high/high.
		this.children[0] = new OctTree<T>(this.depth + 1, new IntBoundingBox(this.bounds.minX + width + 1, -2147483648, this.bounds.minZ, this.bounds.maxX, 2147483647, this.bounds.minZ + depth), this.maxItems, this.maxDepth);
		this.children[1] = new OctTree<T>(this.depth + 1, new IntBoundingBox(this.bounds.minX, -2147483648, this.bounds.minZ, this.bounds.minX + width, 2147483647, this.bounds.minZ + depth), this.maxItems, this.maxDepth);
		this.children[2] = new OctTree<T>(this.depth + 1, new IntBoundingBox(this.bounds.minX, -2147483648, this.bounds.minZ + depth + 1, this.bounds.minX + width, 2147483647, this.bounds.maxZ), this.maxItems, this.maxDepth);
		this.children[3] = new OctTree<T>(this.depth + 1, new IntBoundingBox(this.bounds.minX + width + 1, -2147483648, this.bounds.minZ + depth + 1, this.bounds.maxX, 2147483647, this.bounds.maxZ), this.maxItems, this.maxDepth);
	}

	// Returns the quarter that fully contains the given bounds, or -1 if it straddles a split.
	private int childIndexFor(IntBoundingBox bounds) {
		int result = -1;
		// Matches subdivide's split: with minX 0 and width 8, X span 2..8 is low, 9..12 is high,
		// and 7..10 straddles, giving -1.
		float divX = (float) (this.bounds.minX + this.bounds.sizeX() / 2);
		float divZ = (float) (this.bounds.minZ + this.bounds.sizeZ() / 2);
		// Y is never tested, matching children that span all Y.
		boolean fitsLowZ = bounds.minZ >= this.bounds.minZ && bounds.maxZ <= divZ;
		boolean fitsHighZ = bounds.maxZ <= this.bounds.maxZ && bounds.minZ > divZ;
		if (bounds.minX >= this.bounds.minX && bounds.maxX <= divX) {
			if (fitsLowZ) {
				result = 1;
			} else if (fitsHighZ) {
				result = 2;
			}
		} else if (bounds.maxX <= this.bounds.maxX && bounds.minX > divX) {
			if (fitsLowZ) {
				result = 0;
			} else if (fitsHighZ) {
				result = 3;
			}
		}

		return result;
	}

	@Override
	public List getAll() {
		return this.getAllItems();
	}

	@Override
	public List query(IntBoundingBox box) {
		return this.queryItems(box);
	}
}
