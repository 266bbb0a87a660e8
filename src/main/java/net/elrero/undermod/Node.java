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
	
	public DataStore getWalkState()
	{
		if (walkState == null)
			walkState = new DataStore();
		return walkState;
	}
}
