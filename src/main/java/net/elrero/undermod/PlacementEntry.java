package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * One rule of a PlacementRules plan: how many instances (min to max), in which order of priority,
 * inside which area (null for the whole view), whether positions are scanned in random order, and
 * an optional filter handed to every placed node.
 */
public class PlacementEntry {
	private final PlacementRule rule;
	/**
	 * The counts have no getters and are read directly within the package. Nothing checks that min
	 * <= max.
	 */
	final int minCount;
	final int maxCount;
	private final int priority;
	/**
	 * Null means the whole view.
	 */
	@Nullable private final IntBoundingBox area;
	private final boolean randomOrder;
	/**
	 * Null means no filter is handed on.
	 */
	@Nullable private final BlockFilter filter;

	public PlacementEntry(PlacementRule rule, int min, int max, int priority, @Nullable IntBoundingBox area, boolean randomOrder, @Nullable BlockFilter filter) {
		this.rule = rule;
		this.minCount = min;
		this.maxCount = max;
		this.priority = priority;
		this.area = area;
		this.randomOrder = randomOrder;
		this.filter = filter;
	}

	public PlacementRule getRule() {
		return rule;
	}

	public int getPriority() {
		return priority;
	}

	@Nullable
	public IntBoundingBox getArea() {
		return area;
	}

	public boolean isRandomOrder() {
		return randomOrder;
	}

	@Nullable
	public BlockFilter getFilter() {
		return filter;
	}
}
