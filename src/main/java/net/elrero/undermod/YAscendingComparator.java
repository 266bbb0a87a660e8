/*
 * Orders physics bodies by getExtent, smallest first. Non-PhysicsBody elements fail the cast with
 * ClassCastException.
 */
package net.elrero.undermod;

import java.util.Comparator;

public class YAscendingComparator implements Comparator
{
	
	public int compareAscending(PhysicsBody a, PhysicsBody b)
	{
		if (a.getExtent() > b.getExtent())
			return 1;
		if (a.getExtent() < b.getExtent())
			return -1;
		return 0;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return compareAscending((PhysicsBody) a, (PhysicsBody) b);
	}
}
