/*
 * Orders tree nodes by the int cost stored under a key in each node's index, ascending, so a
 * priority queue polls the cheapest node first. Nodes without the key rank as the default value.
 */
package net.elrero.undermod;

import java.util.Comparator;

public class NodeCostComparator<T extends TreeNode> implements Comparator
{
	private final String key;
	private final int defaultValue;
	
	public NodeCostComparator(String key, int defaultValue)
	{
		this.key = key;
		this.defaultValue = defaultValue;
	}
	
	public int compareValues(T o1, T o2)
	{
		int value1 = o1.getIndex().getInt(this.key, this.defaultValue);
		int value2 = o2.getIndex().getInt(this.key, this.defaultValue);
		
		// Ascending order: lower costs come first.
		if(value1 > value2)
			return 1;
		else if(value1 < value2)
			return -1;
		else
			return 0;
	
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareValues((T)o1, (T)o2);
	}
	
}
