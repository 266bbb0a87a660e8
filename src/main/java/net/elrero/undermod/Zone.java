package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition for some region of space. In particular, this stores sufficient information to place a rectangular
 * "belt" of some thickness around a box.
 */
public abstract class Zone
{
	/**
	 * Apply a translation to a list of zones.
	 */
	public static List<Zone> transformAll(List<Zone> zones, BlockVector shift)
	{
		// A new list is built, and the input list is left unchanged.
		List<Zone> result = new ArrayList<>();
		
		for(Zone zone : zones)
			result.add(zone.offset(shift));
		
		return result;
	}
	
	/**
	 * Thickness of the zone along the X and Z axes.
	 */
	protected int sizeX;
	/**
	 * Thickness of the zone above the box.
	 */
	protected int sizeY;
	/**
	 * Thickness of the zone below the box.
	 */
	protected int sizeZ;
	
	/**
	 * If true, the pocket is for place-in. Otherwise, it is a keep-out area.
	 */
	protected boolean interior;
	
	/**
	 * Whether this zone should be checked for keep-out areas.
	 */
	protected boolean active;
	
	/**
	 * dimY is stored in sizeZ and dimZ in sizeY. Callers that rebuild a zone pass sizeZ before
	 * sizeY so values round-trip.
	 */
	public Zone(boolean interior, int dimX, int dimY, int dimZ)
	{
		this.sizeX = dimX;
		this.sizeZ = dimY;
		this.sizeY = dimZ;
		this.interior = interior;
		// Only interior zones start active.
		this.active = interior;
	}
	
	public abstract IntBoundingBox getOuterBox();
	public abstract IntBoundingBox getInnerBox();
	public abstract IntBoundingBox getShrunkBox();
	
	public abstract LocationResult locate(BlockVector at);
	
	public abstract Zone offset(BlockVector by);
	
	public abstract boolean intersects(Zone zone, int halfWidth);
	public abstract boolean intersects(BoxZone box, int halfWidth);
	/**
	 * Tests whether a box intersects the zone, extended by some nominal count of blocks. The expansion factor can be
	 * positive to "fatten" the filter box, or negative to "shrink" it.
	 */
	public abstract boolean intersects(IntBoundingBox box, int halfWidth);
	
	public int getSizeX()
	{
		return sizeX;
	}
	public int getSizeZ()
	{
		return sizeZ;
	}
	public int getSizeY()
	{
		return sizeY;
	}
	
	/**
	 * This is the thinnest of the three belt thicknesses.
	 */
	public int getMinSize()
	{
		return Math.min(Math.min(sizeX, sizeZ), sizeY);
	}
	public int getMaxSize()
	{
		return Math.max(Math.max(sizeX, sizeZ), sizeY);
	}
	
	public boolean isActive()
	{
		return active;
	}
	
	public void setActive(boolean flag)
	{
		this.active = flag;
	}

	public boolean isInterior()
	{
		return interior;
	}
}
