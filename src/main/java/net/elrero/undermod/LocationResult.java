package net.elrero.undermod;

/**
 * Result of a point-in-zone test. The location describes the region a point is in. For points on the border, the
 * pos holds the direction of the closest faces, the distance holds the distance to those faces and the flag records
 * whether the zone was an interior zone.
 */
public class LocationResult
{
	private final Containment location;
	private final int distance;
	private final BlockVector pos;
	/**
	 * This is the only mutable field, so a result can be re-flagged after creation.
	 */
	private boolean flag;
	
	/**
	 * The pos is the origin, the distance is 0 and the flag is false.
	 */
	public LocationResult(Containment location)
	{
		this(location, new BlockVector(Directions.ORIGIN), 0, false);
	}
	
	public LocationResult(Containment location, BlockVector pos)
	{
		this(location, pos, 0, false);
	}

	public LocationResult(Containment location, int distance)
	{
		this(location, new BlockVector(Directions.ORIGIN), distance, false);
	}

	public LocationResult(Containment location, BlockVector pos, boolean flag)
	{
		this(location, pos, 0, flag);
	}

	public LocationResult(Containment location, BlockVector pos, int distance, boolean flag)
	{
		this.location = location;
		this.pos = pos;
		this.distance = distance;
		this.flag = flag;
	}

	public Containment getLocation()
	{
		return location;
	}

	public int getDistance()
	{
		return distance;
	}

	public BlockVector getPos()
	{
		return pos;
	}

	public boolean getFlag()
	{
		return flag;
	}
	
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
}
