/*
 * Orders physics bodies by PhysicsBody.minOffsetTo against a fixed origin, so sorting puts the
 * body with the smallest offset first.
 */
package net.elrero.undermod;

import java.util.Comparator;

public class DistanceComparator implements Comparator
{
	private final MutableVector origin;

	public DistanceComparator(MutableVector origin)
	{
		this.origin = origin;
	}

	public int compareDistance(PhysicsBody a, PhysicsBody b)
	{
		float aScore = PhysicsBody.minOffsetTo(a, origin);
		float bScore = PhysicsBody.minOffsetTo(b, origin);
		if (aScore > bScore)
			return 1;
		if (aScore < bScore)
			return -1;

		return 0;
	}

	@Override
	public int compare(Object a, Object b)
	{
		// Raw Comparator: elements that are not PhysicsBody instances throw ClassCastException
		// here.
		return compareDistance((PhysicsBody) a, (PhysicsBody) b);
	}
}
