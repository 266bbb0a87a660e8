package net.elrero.undermod;

/**
 * A position with an optional weight, 0 when none is given, and a walk state made on first use.
 */
public class Node implements Vec3Provider
{
	private MutableVector position;
	private float weight;
	private DataStore walkState;
	
	public Node(MutableVector position)
	{
		this.position = position;
		weight = 0;
	}
	
	public Node(MutableVector position, float weight)
	{
		this.position = position;
		this.weight = weight;
	}
	
	@Override
	public MutableVector toVector()
	{
		return position;
	}

	public float getWeight()
	{
		return weight;
	}

	// The names the town's route growing uses: the position, and the weight as the reach radius.

	public MutableVector getPosition()
	{
		return position;
	}
	
	public DataStore getWalkState()
	{
		if (walkState == null)
			walkState = new DataStore();
		return walkState;
	}
}
