package net.elrero.undermod;

public class BoxZone extends Zone
{
	/**
	 * The inner box that the zone is meant to expand from.
	 */
	private IntBoundingBox baseBox;
	/**
	 * For an exterior zone, the base box grown by the zone's thickness; for an interior zone, the base box itself.
	 */
	private IntBoundingBox effectiveBox;
	
	public BoxZone(boolean interior, IntBoundingBox box)
	{
		this(interior, 1, 1, 1, box);
	}

	public BoxZone(boolean interior, int radius, IntBoundingBox box)
	{
		this(interior, radius, radius, radius, box);
	}
	
	private BoxZone(boolean interior, int dimX, int dimY, int dimZ, IntBoundingBox box)
	{
		super(interior, dimX, dimY, dimZ);
		
		// The copy keeps later changes to the caller's box out of this zone.
		this.baseBox = new IntBoundingBox(box);
		
		// An exterior zone grows by thickness minus one on each side. For example, minX 10 with
		// dimX 3 gives 8. dimX covers X and Z, dimY covers below, and dimZ covers above.
		if(interior)
			effectiveBox = baseBox;
		else
			effectiveBox = new IntBoundingBox(
				box.minX - dimX + 1, 
				box.minY - dimY + 1, 
				box.minZ - dimX + 1, 
				box.maxX + dimX - 1,
				box.maxY + dimZ - 1,
				box.maxZ + dimX - 1);
	}

	@Override
	public IntBoundingBox getOuterBox()
	{
		return effectiveBox;
	}
	
	@Override
	public IntBoundingBox getInnerBox()
	{
		return baseBox;
	}

	@Override
	public IntBoundingBox getShrunkBox()
	{
		IntBoundingBox shrunkBox = new IntBoundingBox(effectiveBox);
		
		// Above uses sizeY and below uses sizeZ, matching the constructor's swap.
		shrunkBox.extendToward(Direction2.ZENITH, -sizeY);
		shrunkBox.extendToward(Direction2.NADIR, -sizeZ);
		shrunkBox.extendToward(Direction2.EAST, -sizeX);
		shrunkBox.extendToward(Direction2.WEST, -sizeX);
		shrunkBox.extendToward(Direction2.NORTH, -sizeX);
		shrunkBox.extendToward(Direction2.SOUTH, -sizeX);
		
		return shrunkBox;
	}

	@Override
	public LocationResult locate(BlockVector at)
	{
		// With a thickness of one on every side, only the base box matters.
		if(sizeX == 1 && sizeZ == 1 && sizeY == 1)
		{
			return locateInBox(at);
		}
		
		return interior ? locateInward(at) : locateOutward(at);
	}
	
	@Override
	public Zone offset(BlockVector by)
	{
		IntBoundingBox newBounds = new IntBoundingBox(baseBox).translateByBlock(by);
		// sizeZ is passed before sizeY so the constructor's swap restores each thickness.
		return new BoxZone(this.interior, sizeX, sizeZ, sizeY, newBounds);
	}

	@Override
	public boolean intersects(Zone zone, int halfWidth)
	{
		return zone.intersects(this, halfWidth);
	}

	@Override
	public boolean intersects(BoxZone other, int halfWidth)
	{
		IntBoundingBox ourBox = this.effectiveBox;
		IntBoundingBox otherBox = other.effectiveBox;
		
		// A copy is made only when expanding, so the stored box is never mutated.
		if(halfWidth != 0)
		{
			ourBox = new IntBoundingBox(ourBox).expand(halfWidth);
			otherBox = new IntBoundingBox(otherBox).expand(halfWidth);
		}
		
		return otherBox.intersects(ourBox);
	}
	
	@Override
	public boolean intersects(IntBoundingBox otherBox, int halfWidth)
	{
		IntBoundingBox ourBox = this.effectiveBox;
		
		if(halfWidth != 0)
		{
			ourBox = new IntBoundingBox(ourBox).expand(halfWidth);
		}
		
		return otherBox.intersects(ourBox);
	}
	
	/**
	 * Special-case method for locating a point in a zone that is only one block thick. 
	 */
	private LocationResult locateInBox(BlockVector test)
	{
		if(baseBox.containsBlock(test))
		{
			BlockVector pushNormal = Directions.faceNormal(baseBox, test, !interior);
			if(pushNormal.isZero())
			{
				return new LocationResult(interior ? Containment.INTERIOR : Containment.EXTERIOR);
			}
			else
			{
				return new LocationResult(Containment.BORDER, pushNormal, interior);
			}
		}
		// it's not in the box
		else
		{
			// Outside the base box counts as exterior for an interior zone and as interior (free)
			// for a keep-out zone.
			return new LocationResult(interior ? Containment.EXTERIOR : Containment.INTERIOR);
		}
	}
	
	/** 
	 * For interior zones, finds the faces of the base box closest to the point within the zone's thickness.
	 */
	private LocationResult locateInward(BlockVector test)
	{
		BlockVector normal = new BlockVector(Directions.ORIGIN);
		
		// minD stays Integer.MAX_VALUE while no face is within thickness. That is the "not on
		// border" signal.
		int mapX, minX, dist, minD = Integer.MAX_VALUE;
		
		// Build the normal from the closest faces within the zone's thickness. Faces tied for the closest
		// distance accumulate into the normal, so these checks must sustain ties.
		
		// Establish minX
		mapX = test.getBlockX();
		minX = baseBox.minX;
		
		// Test min X for the left side
		dist = mapX - minX;
		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		// This is the first face tested, so it sets minD directly without a tie check.
		if(dist < sizeX)
		{
			normal.add(Directions.EAST_UNIT);
			minD = dist;
		}

		// Test max X for the right side
		dist = baseBox.maxX - mapX;
		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		if(dist < sizeX)
		{
			// Tied with the closest face so far: add this direction
			if(dist == minD)
			{
				normal.add(Directions.WEST_UNIT);
			}
			// A closer face replaces the normal.
			else if(dist < minD)
			{
				normal.set(Directions.WEST_UNIT);
				minD = dist;
			}
		}
		
		// Y
		mapX = test.getBlockY();
		minX = baseBox.minY;

		// Test min Y for the downward side
		dist = mapX - minX;
		
		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		// Below uses sizeZ and above uses sizeY.
		if(dist < sizeZ)
		{
			// Tied with the closest face so far: add this direction
			if(dist == minD)
			{
				normal.add(Directions.UP_UNIT);
			}
			else if(dist < minD)
			{
				normal.set(Directions.UP_UNIT);
				minD = dist;
			}
		}

		// Test max Y for the upward side
		dist = baseBox.maxY - mapX;

		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		if(dist < sizeY)
		{
			// Tied with the closest face so far: add this direction
			if(dist == minD)
			{
				normal.add(Directions.DOWN_UNIT);
			}
			else if(dist < minD)
			{
				normal.set(Directions.DOWN_UNIT);
				minD = dist;
			}
		}
		
		// Z
		mapX = test.getBlockZ();
		minX = baseBox.minZ;

		// Test min Z for the near side
		dist = mapX - minX;

		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		if(dist < sizeX)
		{
			// Tied with the closest face so far: add this direction
			if(dist == minD)
			{
				normal.add(Directions.SOUTH_UNIT);
			}
			else if(dist < minD)
			{
				normal.set(Directions.SOUTH_UNIT);
				minD = dist;
			}
		}

		// Test max Z for the far side
		dist = baseBox.maxZ - mapX;

		// A negative distance means we are outside
		if(dist < 0)
			return new LocationResult(Containment.EXTERIOR);

		if(dist < sizeX)
		{
			// Tied with the closest face so far: add this direction
			if(dist == minD)
			{
				normal.add(Directions.NORTH_UNIT);
			}
			else if(dist < minD)
			{
				normal.set(Directions.NORTH_UNIT);
				minD = dist;
			}
		}
		
		// If no face was within range, the point is in the interior
		if(minD < Integer.MAX_VALUE)
		{
			// The flag is true to mark an interior zone's border.
			return new LocationResult(Containment.BORDER, normal, minD, true);
		}
		else
		{
			return new LocationResult(Containment.INTERIOR);
		}
	}
	
	/**
	 * For points within an exterior zone, determines whether they are on the border of the zone, in the zone's interior
	 * region, or in the alcove near the zone. This can be used as a quick feasibility test for whether a given entity
	 * would intersect or be crowded by the zone.
	 */
	private LocationResult locateOutward(BlockVector test)
	{
		// max stays Integer.MIN_VALUE while no face is within thickness.
		int mapX, maxX, dist, max = Integer.MIN_VALUE;
		
		// Points inside the base box are classified like a one-thick zone.
		if(baseBox.containsBlock(test))
			return locateInBox(test);
		
		// Beyond the grown box the point is clear of the zone, reported as INTERIOR.
		if(!effectiveBox.containsBlock(test))
			return new LocationResult(Containment.INTERIOR);
		
		BlockVector normal = new BlockVector(Directions.ORIGIN);

		// Establish minX
		mapX = test.getBlockX();
		maxX = baseBox.minX;

		// Test min X for the left side
		dist = maxX - mapX;
		// normal points west
		if(dist >= 0 && dist < sizeX)
		{
			normal.add(Directions.WEST_UNIT);
			max = dist;
		}

		// Test max X for the right side
		dist = mapX - baseBox.maxX;
		// normal points east
		if(dist >= 0 && dist < sizeX)
		{
			// Tied with the deepest face so far: add this direction
			if(dist == max)
			{
				normal.add(Directions.EAST_UNIT);
			}
			// If we better the maximum, we get a new sole contributor.
			else if(dist > max)
			{
				normal.set(Directions.EAST_UNIT);
				max = dist;
			}
		}
		// Y
		mapX = test.getBlockY();
		// Below uses sizeY and above uses sizeZ, the reverse of locateInward.
		maxX = baseBox.minY;

		// Test min Y for the downward side
		dist = maxX - mapX;

		// normal points down
		if(dist >= 0 && dist < sizeY)
		{
			// Tied with the deepest face so far: add this direction
			if(dist == max)
			{
				normal.add(Directions.DOWN_UNIT);
			}
			// If we better the maximum, we get a new sole contributor.
			else if(dist > max)
			{
				normal.set(Directions.DOWN_UNIT);
				max = dist;
			}
		}

		// Test max Y for the upward side
		dist = mapX - baseBox.maxY;

		// normal points up
		if(dist >= 0 && dist < sizeZ)
		{
			// Tied with the deepest face so far: add this direction
			if(dist == max)
			{
				normal.add(Directions.UP_UNIT);
			}
			// If we better the maximum, we get a new sole contributor.
			else if(dist > max)
			{
				normal.set(Directions.UP_UNIT);
				max = dist;
			}
		}

		// Z
		mapX = test.getBlockZ();
		maxX = baseBox.minZ;

		// Test min Z for the near side
		dist = maxX - mapX;

		// normal points north
		if(dist >= 0 && dist < sizeX)
		{
			// Tied with the deepest face so far: add this direction
			if(dist == max)
			{
				normal.add(Directions.NORTH_UNIT);
			}
			// If we better the maximum, we get a new sole contributor.
			else if(dist > max)
			{
				normal.set(Directions.NORTH_UNIT);
				max = dist;
			}
		}

		// Test max Z for the far side
		dist = mapX - baseBox.maxZ;

		// normal points south
		if(dist >= 0 && dist < sizeX)
		{
			// Tied with the deepest face so far: add this direction
			if(dist == max)
			{
				normal.add(Directions.SOUTH_UNIT);
			}
			// If we better the maximum, we get a new sole contributor.
			else if(dist > max)
			{
				normal.set(Directions.SOUTH_UNIT);
				max = dist;
			}
		}

		// If no face was within range, the point is in the interior
		if(max > Integer.MIN_VALUE)
		{
			// The distance reported is the deepest face distance in the belt.
			return new LocationResult(Containment.BORDER, normal, max, false);
		}
		else
		{
			return new LocationResult(Containment.INTERIOR);
		}
	}
}
