package net.elrero.undermod;

import java.util.Comparator;

/**
 * Orders graph nodes by descending priority, so a {@link java.util.PriorityQueue}
 * using it returns the highest-priority node first.
 */
class FeaturePriorityComparator implements Comparator {

	/**
	 * Compares two graph nodes by descending priority.
	 *
	 * @param a   first node
	 * @param b   second node
	 * @return    negative if {@code a} has higher priority, positive if
	 *            {@code b} has higher priority, 0 if equal
	 */
	public int comparePriority(LevelHolder a, LevelHolder b) {
		// Higher priority sorts first; for example priorities 5 and 3 return -1, so the 5 is
		// polled first.
		if (a.getPriority() < b.getPriority()) {
			return 1;
		}
		if (a.getPriority() > b.getPriority()) {
			return -1;
		}
		return 0;
	}

	@Override
	public int compare(Object a, Object b) {
		return this.comparePriority((LevelHolder)a, (LevelHolder)b);
	}
}
