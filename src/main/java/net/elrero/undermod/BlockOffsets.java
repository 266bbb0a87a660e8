/*
 * Static helpers that turn centres, facings and sizes into block-aligned boxes, search a bounded
 * region for a free slot in front of an opening, and attach openings, frames and port templates to
 * a PhysicsBody. findSlot is the core search: tryPlace and tryPlaceSide work out a start point and
 * half-extents and hand them to it, and fitBox chains these probes to widen and heighten a slot
 * until it meets target dimensions. The frame helpers funnel into addSpacedShapes, which spaces
 * apertures along one edge, and the port helpers clip and flatten a box onto one face before
 * registering a template. Several arguments, such as boxes and bodies, are changed in place.
 */
package net.elrero.undermod;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Holds only static methods and no fields.
 */
public class BlockOffsets
{
	/**
	 * Builds a whole-block box reaching sideSize out from center along facing. For the four
	 * horizontal facings endSize.x is the width, centred across the facing, and endSize.y the
	 * height, rising from center's Y; for ZENITH and NADIR endSize spans X and Z, both centred.
	 * Every coordinate is floored, e.g. EAST with center (10.5, 64, 3.5), endSize (3, 2) and
	 * sideSize 4 gives X 10..14, Y 64..66, Z 2..5. Other facings get a box of size (endSize.x,
	 * sideSize, endSize.y) from fromCenterSize.
	 */
	public static IntBoundingBox faceBounds(MutableVector center, Direction2 facing, Vector2 endSize, float sideSize)
	{
		IntBoundingBox bounds;
		switch(facing)
		{
			case EAST:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = MathUtils.floorToInt(center.getVecX());
				bounds.minY = MathUtils.floorToInt(center.getVecY());
				bounds.minZ = MathUtils.floorToInt(center.getVecZ() - endSize.getX() / 2);
				bounds.maxX = MathUtils.floorToInt(center.getVecX() + sideSize);
				bounds.maxY = MathUtils.floorToInt(center.getVecY() + endSize.getY());
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ() + endSize.getX() / 2);
			break;
			case WEST:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = MathUtils.floorToInt(center.getVecX() - sideSize);
				bounds.minY = MathUtils.floorToInt(center.getVecY());
				bounds.minZ = MathUtils.floorToInt(center.getVecZ() - endSize.getX() / 2);
				bounds.maxX = MathUtils.floorToInt(center.getVecX());
				bounds.maxY = MathUtils.floorToInt(center.getVecY() + endSize.getY());
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ() + endSize.getX() / 2);
			break;
			case NORTH:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = MathUtils.floorToInt(center.getVecX() - endSize.getX() / 2);
				bounds.minY = MathUtils.floorToInt(center.getVecY());
				bounds.minZ = MathUtils.floorToInt(center.getVecZ() - sideSize);
				bounds.maxX = MathUtils.floorToInt(center.getVecX() + endSize.getX() / 2);
				bounds.maxY = MathUtils.floorToInt(center.getVecY() + endSize.getY());
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ());
			break;
			case SOUTH:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = MathUtils.floorToInt(center.getVecX() - endSize.getX() / 2);
				bounds.minY = MathUtils.floorToInt(center.getVecY());
				bounds.minZ = MathUtils.floorToInt(center.getVecZ());
				bounds.maxX = MathUtils.floorToInt(center.getVecX() + endSize.getX() / 2);
				bounds.maxY = MathUtils.floorToInt(center.getVecY() + endSize.getY());
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ() + sideSize);
			break;
			case ZENITH:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minY = MathUtils.floorToInt(center.getVecY());
				bounds.minX = MathUtils.floorToInt(center.getVecX() - endSize.getX() / 2);
				bounds.minZ = MathUtils.floorToInt(center.getVecZ() - endSize.getY() / 2);
				bounds.maxY = MathUtils.floorToInt(center.getVecY() + sideSize);
				bounds.maxX = MathUtils.floorToInt(center.getVecX() + endSize.getX() / 2);
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ() + endSize.getY() / 2);
			break;
			case NADIR:
				bounds = new IntBoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minY = MathUtils.floorToInt(center.getVecY() - sideSize);
				bounds.minX = MathUtils.floorToInt(center.getVecX() - endSize.getX() / 2);
				bounds.minZ = MathUtils.floorToInt(center.getVecZ() - endSize.getY() / 2);
				bounds.maxY = MathUtils.floorToInt(center.getVecY());
				bounds.maxX = MathUtils.floorToInt(center.getVecX() + endSize.getX() / 2);
				bounds.maxZ = MathUtils.floorToInt(center.getVecZ() + endSize.getY() / 2);
			break;
			default:
				return IntBoundingBox.fromCenterSize(center, new MutableVector(endSize.getX(), sideSize, endSize.getY()));
		}
		return bounds;
	}
	/**
	 * Same layout as faceBounds with the coordinates left unfloored, so a fractional center or
	 * size keeps its exact edges; other facings use BoundingBox.around with size (endSize.x,
	 * sideSize, endSize.y).
	 */
	public static BoundingBox faceBoundsDouble(MutableVector center, Direction2 facing, Vector2 endSize, float sideSize)
	{
		BoundingBox bounds;
		switch(facing)
		{
			case EAST:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = center.getVecX();
				bounds.minY = center.getVecY();
				bounds.minZ = center.getVecZ() - endSize.getX() / 2;
				bounds.maxX = center.getVecX() + sideSize;
				bounds.maxY = center.getVecY() + endSize.getY();
				bounds.maxZ = center.getVecZ() + endSize.getX() / 2;
			break;
			case WEST:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = center.getVecX() - sideSize;
				bounds.minY = center.getVecY();
				bounds.minZ = center.getVecZ() - endSize.getX() / 2;
				bounds.maxX = center.getVecX();
				bounds.maxY = center.getVecY() + endSize.getY();
				bounds.maxZ = center.getVecZ() + endSize.getX() / 2;
			break;
			case NORTH:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = center.getVecX() - endSize.getX() / 2;
				bounds.minY = center.getVecY();
				bounds.minZ = center.getVecZ() - sideSize;
				bounds.maxX = center.getVecX() + endSize.getX() / 2;
				bounds.maxY = center.getVecY() + endSize.getY();
				bounds.maxZ = center.getVecZ();
			break;
			case SOUTH:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minX = center.getVecX() - endSize.getX() / 2;
				bounds.minY = center.getVecY();
				bounds.minZ = center.getVecZ();
				bounds.maxX = center.getVecX() + endSize.getX() / 2;
				bounds.maxY = center.getVecY() + endSize.getY();
				bounds.maxZ = center.getVecZ() + sideSize;
			break;
			case ZENITH:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minY = center.getVecY();
				bounds.minX = center.getVecX() - endSize.getX() / 2;
				bounds.minZ = center.getVecZ() - endSize.getY() / 2;
				bounds.maxY = center.getVecY() + sideSize;
				bounds.maxX = center.getVecX() + endSize.getX() / 2;
				bounds.maxZ = center.getVecZ() + endSize.getY() / 2;
			break;
			case NADIR:
				bounds = new BoundingBox(0, 0, 0, 0, 0, 0);
				bounds.minY = center.getVecY() - sideSize;
				bounds.minX = center.getVecX() - endSize.getX() / 2;
				bounds.minZ = center.getVecZ() - endSize.getY() / 2;
				bounds.maxY = center.getVecY();
				bounds.maxX = center.getVecX() + endSize.getX() / 2;
				bounds.maxZ = center.getVecZ() + endSize.getY() / 2;
			break;
			default:
				return BoundingBox.around(center, new MutableVector(endSize.getX(), sideSize, endSize.getY()));
		}
		return bounds;
	}
	/**
	 * Pushes the box outward by pushDist on each side that holds the anchor of one of the level
	 * entries, at most once per side. The side is judged against the box as grown so far, so an
	 * earlier push can change which side a later anchor lies on. The loop stops once four distinct
	 * sides have been pushed.
	 */
	public static void addSideFaces(IntBoundingBox bounds, LevelHolder levels, int pushDist)
	{
		Set<Direction2> encodedSides = new LinkedHashSet<>();
		for(Edge entr : levels.getEntries())
		{
			Direction2 side = IntBoundingBox.sideOfBlockSimple(bounds, entr.getAnchor());
			if(encodedSides.contains(side)) continue;
			bounds.extendToward(side, pushDist);
			encodedSides.add(side);
			if(encodedSides.size() > 3) break;
		}
	}
	
	/**
	 * Returns a new aperture of size (wk, hk) with the same facing, bidirectional flag and group,
	 * its origin moved sideways along the axis one clockwise turn from the facing so the footprint
	 * lines up with the block grid.
	 */
	public static Aperture resizeShape(Aperture shape, int wk, int hk)
	{
		Vector2 baseSize = new Vector2(shape.getSize());
		
		MutableVector basePos = new MutableVector(shape.getOrigin());
		baseSize.set(wk, hk);
		// Lateral coordinate of the origin; its fractional part tells how far the origin sits past
		// a block edge, e.g. 5.3 gives frac 0.3.
		double coord = Math.abs(basePos.getComponent(Directions.axisUnit(Directions.rotateYCw(shape.getFacing()))));
		double frac = coord - MathUtils.floorToInt(coord);
		// Subtracting 0.01 before rounding up stops float noise from adding a block: 3.0 and 3.005
		// both give 3, while 3.02 gives 4.
		int iw = MathUtils.ceilToInt(baseSize.getX() - 0.009999999776482582);
		int ih = MathUtils.ceilToInt(baseSize.getY() - 0.009999999776482582);
		// Snap the lateral position so that even widths sit on block edges and odd widths on block centres
		if(iw % 2 == 0 && frac > 0.009999999776482582)
		{
			// Even width off an edge: move by -frac along the lateral unit vector, so with that
			// vector pointing +X a width of 2 at x 5.3 moves to 5.0, a block edge.
			basePos.add(MutableVector.fromBlockVector(Directions.unitVector(Directions.rotateYCw(shape.getFacing()))).scale(-frac));
		}
		else if(iw % 2 == 1 && frac < 0.009999999776482582)
		{
			// Odd width on an edge: move by 0.5 - frac, so with a +X vector a width of 3 at x 5.0
			// moves to 5.5, a block centre.
			basePos.add(MutableVector.fromBlockVector(Directions.unitVector(Directions.rotateYCw(shape.getFacing()))).scale(0.5D - frac));
		}
		
		return Aperture.createCentered(basePos, shape.getFacing(), baseSize, shape.isBidirectional(), shape.getGroupId());
	}
	
	/**
	 * Finds a box of dims blocks in front of the aperture inside compBox, or null. Depth (dims.z)
	 * is probed straight along the facing with minimum, normal and maximum all set to dims.z; if
	 * that slot's lateral (dims.x) or vertical (dims.y) size falls short, it is widened by probing
	 * out of its own faces. The returned box is the probe's own bounds changed in place, while
	 * finalBounds is a copy that keeps the first probe's sizes for the shortfall arithmetic.
	 */
	public static IntBoundingBox fitBox(Aperture shape, IntBoundingBox compBox, BlockVector dims, int endExtension, float targetDepth, SpatialContainer<PhysicsBody> grid, @Nullable Set<PhysicsBody> skipSet, boolean exactFit)
	{
		PlacementProbe solution = tryPlace(shape, compBox, dims.getBlockZ(), dims.getBlockZ(), dims.getBlockZ(), endExtension, targetDepth, grid, skipSet);
		IntBoundingBox fitShape = solution.bounds;
		if(fitShape == null) return null;
		IntBoundingBox finalBounds = new IntBoundingBox(fitShape);
		BlockVector clearanceK = Directions.axisUnit(Directions.rotateYCw(shape.getFacing()));
		int clearance = finalBounds.sizeAlong(clearanceK);
		if(clearance < dims.getBlockX())
		{
			// Starts on the clockwise face and runs counterclockwise across the whole slot for the
			// full width; a hit replaces the slot.
			PlacementProbe expLess = tryPlaceSide(fitShape, compBox, Directions.rotateYCcw(shape.getFacing()), 0, 1, dims.getBlockX(), dims.getBlockX(), true, endExtension, grid, skipSet);
			if(expLess.bounds != null) fitShape.setFrom(expLess.bounds);
			// Grows out of the clockwise face by the shortfall plus one, e.g. width 5 against
			// clearance 3 asks for 3 blocks, and is merged in with encompass.
			PlacementProbe expPlus = tryPlaceSide(fitShape, compBox, Directions.rotateYCw(shape.getFacing()), 0, 1, dims.getBlockX(), dims.getBlockX() - clearance + 1, false, endExtension, grid, skipSet);
			if(expPlus.bounds != null) fitShape.encompass(expPlus.bounds);
			// Still narrower than dims.x after both probes means no fit.
			if(fitShape.sizeAlong(clearanceK) < dims.getBlockX()) return null;
		}
		if(finalBounds.sizeY() < dims.getBlockY())
		{
			// Same two steps vertically: a full-height probe rising from the bottom face, then,
			// unless exactFit, a probe down from the bottom face for the shortfall plus one.
			PlacementProbe expLess = tryPlaceSide(fitShape, compBox, Direction2.ZENITH, 0, 1, dims.getBlockY(), dims.getBlockY(), true, endExtension, grid, skipSet);
			if(expLess.bounds != null) fitShape.setFrom(expLess.bounds);
			if(!exactFit)
			{
				expLess = tryPlaceSide(fitShape, compBox, Direction2.NADIR, 0, 1, dims.getBlockY() - finalBounds.sizeY() + 1, dims.getBlockY() - finalBounds.sizeY() + 1, false, endExtension, grid, skipSet);
			}
			// With exactFit the downward probe is skipped and expLess still holds the upward
			// result, so this merge adds nothing beyond the box already set from it.
			if(expLess.bounds != null) fitShape.encompass(expLess.bounds);
			if(fitShape.sizeY() < dims.getBlockY()) return null;
		}
		else if(exactFit)
		{
			// Tall enough already with exactFit: the top is cut so the height is exactly dims.y,
			// treating the bounds as inclusive, e.g. minY 64 and dims.y 3 give maxY 66.
			fitShape.maxY = fitShape.minY + dims.getBlockY() - 1;
		}
		return fitShape;
	}
	/**
	 * Starts the search from the shape's centre (its position; getCenter is its bottom), pushed
	 * forward along its facing by depthOffset when that is positive. Half the shape size is used as
	 * the extent on each side.
	 */
	public static PlacementProbe tryPlace(Aperture shape, IntBoundingBox compBox, int minAccept, int normalSize, int maxSize, int endExtension, float depthOffset, SpatialContainer<PhysicsBody> grid, @Nullable Set<PhysicsBody> skipSet)
	{
		MutableVector searchCenter = shape.getPosition();
		if(depthOffset > 0.0F)
		{
			// The shift is the facing's unit vector times depthOffset, e.g. a depthOffset of 1.5
			// moves the start 1.5 blocks ahead; zero or negative offsets leave the start at the
			// shape's position.
			MutableVector searchOffset = MutableVector.fromBlockVector(Directions.unitVector(shape.getFacing()));
			searchOffset.scale(depthOffset);
			searchCenter = MutableVector.sum(searchCenter, searchOffset);
		}
		// ignoreDepth is 0, so occupiers are checked from the very first block of the slot.
		return findSlot(searchCenter, Vector2.scaled(shape.getSize(), 0.5D), shape.getFacing(), 0, minAccept, normalSize, maxSize, endExtension, compBox, grid, skipSet);
	}
	/**
	 * Probes outward from one face of an existing box in direction offf, using half that face's
	 * size as cross extents. An impossible range, with minAccept not positive or maxSize below it,
	 * yields an empty probe with null bounds, distance 0 and no occupier.
	 */
	public static PlacementProbe tryPlaceSide(IntBoundingBox bounds, IntBoundingBox compBox, Direction2 offf, int oDepth, int minAccept, int normalSize, int maxSize, boolean opposite, int endExtension, SpatialContainer<PhysicsBody> grid, @Nullable Set<PhysicsBody> skipSet)
	{
		if(minAccept <= 0 || maxSize < minAccept) return new PlacementProbe(null, 0, null);
		// With opposite set the start is the face opposite offf, so the new slot runs back across
		// the box toward offf; otherwise it starts on the offf face and grows outward.
		MutableVector searchCenter = opposite ? bounds.faceCenterPoint(Directions.opposite(offf), true) : bounds.faceCenterPoint(offf, true);
		return findSlot(searchCenter, Vector2.scaled(bounds.faceSize2D(offf), 0.5D), offf, oDepth, minAccept, normalSize, maxSize, endExtension, compBox, grid, skipSet);
	}
	public static BoxZone createMarginRegion(boolean enabled, BlockVector pos, BlockVector size, int margin)
	{
		// Box around the given size, grown by the margin on every side
		IntBoundingBox bounds = IntBoundingBox.fromColumnSize(new MutableVec3i(pos.getBlockX(), pos.getBlockZ()), size.getBlockX() + 2 * margin, size.getBlockZ() + 2 * margin);
		// The vertical range is inclusive from pos.y - margin to pos.y + size.y - 1 + margin, e.g.
		// pos.y 64, size.y 5 and margin 2 give 62..70.
		bounds.minY = pos.getBlockY() - margin;
		bounds.maxY = pos.getBlockY() + size.getBlockY() - 1 + margin;
		return new BoxZone(enabled, margin, bounds);
	}
	/**
	 * Creates an aperture facing along offset, sized shapeSizeX by shapeSizeY, centred at pos
	 * moved lateralOffsetZ + 0.5 times offset and raised by half the height; e.g. pos (0, 64, 0),
	 * offset (1, 0, 0), lateralOffsetZ 0 and height 2 give (0.5, 65, 0). When origin is given the
	 * aperture is also registered as its secondary link; it is returned either way.
	 */
	public static Aperture createShape(@Nullable PhysicsBody origin, MutableVector pos, MutableVector offset, float lateralOffsetZ, float shapeSizeX, float shapeSizeY, boolean bidir, int group)
	{
		Aperture link = new Aperture(
			MutableVector.sum(
				pos, MutableVector.scaled(offset, lateralOffsetZ + 0.5F)
			).add(
				new MutableVector(0.0D, shapeSizeY / 2.0F, 0.0D)
			), offset, new Vector2(shapeSizeX, shapeSizeY), bidir, group
		);
		if(origin != null) origin.addSecondaryLink(link);
		return link;
	}
	/**
	 * Builds a connector between two bodies, or returns null when either aperture is null or
	 * neither is fixed in position. A fixed aperture becomes the origin; the shape is port2 only
	 * when both are fixed, otherwise the same aperture as the origin.
	 */
	public static Connector createConnector(IntBoundingBox bounds, @Nullable Aperture basePort1, @Nullable Aperture basePort2, PhysicsBody origin1, PhysicsBody origin2)
	{
		Connector output;
		if(basePort1 == null || basePort2 == null) return null;
		
		Aperture origin = null;
		Aperture shape = null;
		if(basePort1.isFixedPosition())
		{
			origin = basePort1;
			shape = basePort2.isFixedPosition() ? basePort2 : basePort1;
		}
		else if(basePort2.isFixedPosition())
		{
			origin = basePort2;
			shape = basePort2;
		}
		// The host comes from the deeper body, with ties going to origin1.
		Ticket host = origin1.getDepth() >= origin2.getDepth() ? origin1.getHost() : origin2.getHost();
		if(origin == null || shape == null) return null;
		
		// The id is origin2's and the position origin1's; origin1's two flag bytes go through
		// subtractClamped and addClamped with 15, and the sources are set on the connector after
		// it is built.
		output = new ConnectorBuilder(
			origin2.getId(), origin1.getPosition(), bounds, 
			ComparisonChecker.subtractClamped(origin1.getFlagsA(), (byte)15), 
			ComparisonChecker.addClamped(origin1.getFlagsB(), (byte)15), 
			origin, shape
		).withHost(host).build();
		output.setSources(origin1, origin2);
		return output;
	}
	/**
	 * Adds up to autoCount apertures of equal width along the segment from selfPos to spaceVector
	 * in the XZ plane, each facing along the segment's perpendicular, with shapeBoundsOffset kept
	 * clear at both ends and addSpacing between neighbours. Each is boundsSizeY tall with its
	 * bottom at baseY, and its width is capped at maxBoundsSize.
	 */
	public static void addSpacedShapes(PhysicsBody origin, Vector2 selfPos, Vector2 spaceVector, float baseY, int autoCount, float addSpacing, float shapeBoundsOffset, float minBoundsSize, float maxBoundsSize, float boundsSizeY, boolean bidir, int group, boolean noTransform)
	{
		Vector2 boundsFlat = Vector2.minus(spaceVector, selfPos);
		Vector2 shapeNormal = boundsFlat.perpendicular();
		float boundsRange = (float)boundsFlat.length();
		// Raised by one so the loop's first pass tries the requested count. For length 20, offset
		// 1, spacing 2, minimum 4 and count 4: four shapes get (20 - 2 - 6) / 4 = 3, too small;
		// three get (20 - 2 - 4) / 3 ≈ 4.67, which is kept. If no count fits, the loop ends at
		// zero and nothing is added.
		autoCount++;
		float chunkSize;
		// Drop shapes until each one is at least the minimum size
		do
		{
			autoCount--;
			chunkSize = (boundsRange - shapeBoundsOffset * 2.0F - (autoCount - 1) * addSpacing) / autoCount;
		}
		while(autoCount > 0 && chunkSize < minBoundsSize);
		for(int i = 0; i < autoCount; i++)
		{
			// The fraction along the segment marks the shape's centre: offset, plus i whole chunks
			// and gaps, plus half a chunk, over the length; in the example above shape 0 sits at
			// (1 + 2.33) / 20 ≈ 0.17.
			Vector2 localPos = MathUtils.lerpVector3d(selfPos, spaceVector, (shapeBoundsOffset + (chunkSize + addSpacing) * i + chunkSize / 2.0F) / boundsRange);
			// noTransform chooses addSecondaryLink over addLink.
			if(noTransform) origin.addSecondaryLink(new Aperture(new MutableVector(localPos.getX(), baseY + boundsSizeY / 2.0F, localPos.getY()), new MutableVector(shapeNormal.getX(), 0.0D, shapeNormal.getY()), new Vector2(Math.min(chunkSize, maxBoundsSize), boundsSizeY), bidir, group));
			else origin.addLink(new Aperture(new MutableVector(localPos.getX(), baseY + boundsSizeY / 2.0F, localPos.getY()), new MutableVector(shapeNormal.getX(), 0.0D, shapeNormal.getY()), new Vector2(Math.min(chunkSize, maxBoundsSize), boundsSizeY), bidir, group));
		}
	}
	/**
	 * Frames the zone's outer box, using its maximum size as the inset for the edge segments.
	 */
	public static void addFrameShapes(PhysicsBody origin, Zone overlap, float addSpacing, float shapeBoundsOffset, float minBoundsSize, float maxBoundsSize, boolean bidir, int group, int amtZneg, int amtXpos, int amtZpos, int amtXneg, boolean noTransform)
	{
		addFrame(origin, overlap.getOuterBox(), overlap.getMaxSize(), addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, bidir, group, amtZneg, amtXpos, amtZpos, amtXneg, noTransform);
	}
	/**
	 * Rotates the four per-side counts by offset before building the frame. NORTH keeps them as
	 * given; SOUTH swaps opposite sides, so the minZ edge gets amtZpos and the maxX edge amtXneg;
	 * WEST gives the minZ edge amtXpos and so on around; EAST, ZENITH, NADIR and NULL take the
	 * default, which gives the minZ edge amtXneg.
	 */
	public static void addSidedFrame(PhysicsBody origin, IntBoundingBox spaceInset, int innerOffset, float addSpacing, float shapeBoundsOffset, float minBoundsSize, float maxBoundsSize, boolean bidir, int group, int amtZneg, int amtXpos, int amtZpos, int amtXneg, boolean noTransform, Direction2 offset)
	{
		int xenith = 0, yenith = 0, adnuz = 0, senoj = 0;
		switch(offset)
		{
			case NORTH:
				xenith = amtXpos;
				adnuz = amtZneg;
				yenith = amtXneg;
				senoj = amtZpos;
			break;
			// The default label sits mid-switch, but SOUTH and WEST still match their own labels,
			// and the break keeps default from falling into SOUTH.
			default:
				xenith = amtZneg;
				adnuz = amtXneg;
				yenith = amtZpos;
				senoj = amtXpos;
			break;
			case SOUTH:
				xenith = amtXneg;
				adnuz = amtZpos;
				yenith = amtXpos;
				senoj = amtZneg;
			break;
			case WEST:
				xenith = amtZpos;
				adnuz = amtXpos;
				yenith = amtZneg;
				senoj = amtXneg;
			break;
		}
		// The locals go in the Zneg, Xpos, Zpos, Xneg parameter order as adnuz, xenith, senoj,
		// yenith.
		addFrame(origin, spaceInset, innerOffset, addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, bidir, group, adnuz, xenith, senoj, yenith, noTransform);
	}
	/**
	 * Lays shapes along the four edges of the box shrunk inward by innerOffset, spanning the
	 * shrunk box's height. Each edge line runs through the centres of the outer box's border
	 * blocks (min + 0.5 or max + 0.5), and each segment ends at the shrunk max plus one to cover
	 * the far side of the last block.
	 */
	public static void addFrame(PhysicsBody origin, IntBoundingBox spaceInset, int innerOffset, float addSpacing, float shapeBoundsOffset, float minBoundsSize, float maxBoundsSize, boolean bidir, int group, int amtZneg, int amtXpos, int amtZpos, int amtXneg, boolean noTransform)
	{
		IntBoundingBox inner = new IntBoundingBox(spaceInset);
		inner.expand(-innerOffset);
		// The edges are walked minZ from -X to +X, maxX from -Z to +Z, maxZ back from +X to -X,
		// then minX back from +Z to -Z, so every segment turns the same way round the box and its
		// perpendicular points the same way relative to the box on each side.
		addSpacedShapes(origin, new Vector2(inner.minX, spaceInset.minZ + 0.5F), new Vector2(inner.maxX + 1, spaceInset.minZ + 0.5F), inner.minY, amtZneg, addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, inner.sizeY(), bidir, group, noTransform);
		addSpacedShapes(origin, new Vector2(spaceInset.maxX + 0.5F, inner.minZ), new Vector2(spaceInset.maxX + 0.5F, inner.maxZ + 1), inner.minY, amtXpos, addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, inner.sizeY(), bidir, group, noTransform);
		addSpacedShapes(origin, new Vector2(inner.maxX + 1, spaceInset.maxZ + 0.5F), new Vector2(inner.minX, spaceInset.maxZ + 0.5F), inner.minY, amtZpos, addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, inner.sizeY(), bidir, group, noTransform);
		addSpacedShapes(origin, new Vector2(spaceInset.minX + 0.5F, inner.maxZ + 1), new Vector2(spaceInset.minX + 0.5F, inner.minZ), inner.minY, amtXneg, addSpacing, shapeBoundsOffset, minBoundsSize, maxBoundsSize, inner.sizeY(), bidir, group, noTransform);
	}
	/**
	 * Uses the zone's inner box as the holder.
	 */
	public static void addERoomCompShapes(PhysicsBody mother, Zone holder, @Nullable Vector2 selfOffset, @Nullable Vector2 sizeCorrection, Vector2 addDim, Vector2 addMember, boolean dual, boolean strict, boolean required, @Nullable Set<Integer> roomApplyID, @Nullable Direction2 facing, @Nullable IntBoundingBox bounds, boolean duplicate)
	{
		IntBoundingBox inner = holder.getInnerBox();
		addERoomFaceShapes(mother, inner, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, facing, bounds, duplicate);
	}
	/**
	 * Registers a port template for one face of holder, clipped to bounds when given, or for all
	 * six faces when facing is null or NULL.
	 */
	public static void addERoomFaceShapes(PhysicsBody mother, IntBoundingBox holder, @Nullable Vector2 selfOffset, @Nullable Vector2 sizeCorrection, Vector2 addDim, Vector2 addMember, boolean dual, boolean strict, boolean required, @Nullable Set<Integer> roomApplyID, @Nullable Direction2 facing, @Nullable IntBoundingBox bounds, boolean duplicate)
	{
		IntBoundingBox blackened = new IntBoundingBox(holder);
		// No ports are needed if the holder doesn't touch the given volume
		if(bounds != null && blackened.intersectInPlace(bounds) == null) return;
		// Null is mapped to NULL so the switch below can take it; each of the six recursive calls
		// starts again from the unclipped holder and clips it itself.
		if(facing == null) facing = Direction2.NULL;
		// Flatten the box onto the requested face; no facing means every face
		switch(facing)
		{
			case EAST:
				blackened.minX = blackened.maxX;
			break;
			case NADIR:
				blackened.maxY = blackened.minY;
			break;
			case NORTH:
				blackened.maxZ = blackened.minZ;
			break;
			case SOUTH:
				blackened.minZ = blackened.maxZ;
			break;
			case WEST:
				blackened.maxX = blackened.minX;
			break;
			case ZENITH:
				blackened.minY = blackened.maxY;
			break;
			case NULL:
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.EAST, bounds, duplicate);
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.WEST, bounds, duplicate);
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.SOUTH, bounds, duplicate);
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.NORTH, bounds, duplicate);
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.ZENITH, bounds, duplicate);
				addERoomFaceShapes(mother, holder, selfOffset, sizeCorrection, addDim, addMember, dual, strict, required, roomApplyID, Direction2.NADIR, bounds, duplicate);
				return;
			default:
				return;
		}
		// sizeCorrection trims the face along its second axis, each new edge clamped into the
		// current range so the two edges never cross: on side faces X raises the bottom and Y
		// lowers the top, e.g. Y 60..70 with (1, 2) becomes 61..68; NADIR and ZENITH trim X, with
		// the two components swapped between them.
		if(sizeCorrection != null)
		{
			switch(facing)
			{
				case EAST:
				case NORTH:
				case SOUTH:
				case WEST:
					blackened.minY = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minY + sizeCorrection.getX(), blackened.minY, blackened.maxY));
					blackened.maxY = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxY - sizeCorrection.getY(), blackened.minY, blackened.maxY));
				break;
				case NADIR:
					blackened.minX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minX + sizeCorrection.getX(), blackened.minX, blackened.maxX));
					blackened.maxX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxX - sizeCorrection.getY(), blackened.minX, blackened.maxX));
				break;
				case ZENITH:
					blackened.minX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minX + sizeCorrection.getY(), blackened.minX, blackened.maxX));
					blackened.maxX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxX - sizeCorrection.getX(), blackened.minX, blackened.maxX));
				break;
				default:
				break;
			}
		}
		// selfOffset trims the face across its width: Z on EAST, WEST, NADIR and ZENITH, X on
		// NORTH and SOUTH. The component that trims the min edge flips between opposite faces: Y
		// on EAST and NORTH, X on WEST and SOUTH.
		if(selfOffset != null)
		{
			switch(facing)
			{
				case EAST:
					blackened.minZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minZ + selfOffset.getY(), blackened.minZ, blackened.maxZ));
					blackened.maxZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxZ - selfOffset.getX(), blackened.minZ, blackened.maxZ));
				break;
				case NADIR:
				case ZENITH:
					blackened.minZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minZ + selfOffset.getY(), blackened.minZ, blackened.maxZ));
					blackened.maxZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxZ - selfOffset.getX(), blackened.minZ, blackened.maxZ));
				break;
				case NORTH:
					blackened.minX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minX + selfOffset.getY(), blackened.minX, blackened.maxX));
					blackened.maxX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxX - selfOffset.getX(), blackened.minX, blackened.maxX));
				break;
				case SOUTH:
					blackened.minX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minX + selfOffset.getX(), blackened.minX, blackened.maxX));
					blackened.maxX = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxX - selfOffset.getY(), blackened.minX, blackened.maxX));
				break;
				case WEST:
					blackened.minZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.minZ + selfOffset.getX(), blackened.minZ, blackened.maxZ));
					blackened.maxZ = MathUtils.floorToInt(MathUtils.clampDouble(blackened.maxZ - selfOffset.getY(), blackened.minZ, blackened.maxZ));
				break;
				default:
				break;
			}
		}
		ApertureTemplate template = new ApertureTemplate(blackened, facing, roomApplyID, addDim, addMember, dual, strict, required);
		// duplicate sends the template through addSecondaryPort instead of addPort.
		if(duplicate) mother.addSecondaryPort(template);
		else mother.addPort(template);
	}
	
	/**
	 * Measures a slot starting at the block holding pos and running along facing, up to maxSize
	 * blocks but never past compBox, with fateSize as cross extents on each side. Grid occupiers
	 * not in skipSet cut the slot short at the nearest one. The probe holds the box, the free
	 * distance and the nearest occupier; bounds are null when pos lies outside compBox, the facing
	 * is not one of the six, or the distance is below minAccept.
	 */
	public static PlacementProbe findSlot(MutableVector pos, Vector2 fateSize, Direction2 facing, int ignoreDepth, int minAccept, int normalSize, int maxSize, int endExtension, IntBoundingBox compBox, SpatialContainer<PhysicsBody> grid, @Nullable Set<PhysicsBody> skipSet)
	{
		if(!compBox.containsPoint(pos)) return new PlacementProbe(null, 0, null);
		// Shrinking the half-extents by 0.01 keeps an edge that lands exactly on a block boundary
		// from flooring into the next block: centre 10.5 with half-width 1.5 spans 9..11, three
		// blocks, not 9..12.
		Vector2 fateSize2 = Vector2.minus(fateSize, new Vector2(0.009999999776482582, 0.009999999776482582));
		BlockVector blockPos = BlockVector.fromVector(pos);
		int minX, maxX, minY, maxY, minZ, maxZ, dim, posDim;
		switch(facing)
		{
			case EAST:
			case WEST:
				// Along the facing the slot starts at pos's block; posDim is the room from that
				// block to compBox's face ahead, and dim is that room capped by maxSize. E.g.
				// EAST, block x 10, maxSize 5 and compBox.maxX 12 give X 10..12, posDim 2 and dim
				// 2.
				minX = facing == Direction2.EAST ? blockPos.getBlockX() : Math.max(compBox.minX, blockPos.getBlockX() - maxSize + 1);
				maxX = facing == Direction2.EAST ? Math.min(compBox.maxX, blockPos.getBlockX() + maxSize - 1) : blockPos.getBlockX();
				minY = MathUtils.floorToInt(pos.getVecY() - fateSize2.getY());
				maxY = MathUtils.floorToInt(pos.getVecY() + fateSize2.getY());
				minZ = MathUtils.floorToInt(pos.getVecZ() - fateSize2.getX());
				maxZ = MathUtils.floorToInt(pos.getVecZ() + fateSize2.getX());
				posDim = facing == Direction2.EAST ? compBox.maxX - blockPos.getBlockX() : blockPos.getBlockX() - compBox.minX;
				dim = facing == Direction2.EAST ? Math.min(maxSize, compBox.maxX - minX) : Math.min(maxSize, maxX - compBox.minX);
			break;
			case NADIR:
			case ZENITH:
				// For vertical facings fateSize.y spans X and fateSize.x spans Z.
				minX = MathUtils.floorToInt(pos.getVecX() - fateSize2.getY());
				maxX = MathUtils.floorToInt(pos.getVecX() + fateSize2.getY());
				minY = facing == Direction2.ZENITH ? blockPos.getBlockY() : Math.max(compBox.minY, blockPos.getBlockY() - maxSize + 1);
				maxY = facing == Direction2.ZENITH ? Math.min(compBox.maxY, blockPos.getBlockY() + maxSize - 1) : blockPos.getBlockY();
				minZ = MathUtils.floorToInt(pos.getVecZ() - fateSize2.getX());
				maxZ = MathUtils.floorToInt(pos.getVecZ() + fateSize2.getX());
				posDim = facing == Direction2.ZENITH ? compBox.maxY - blockPos.getBlockY() : blockPos.getBlockY() - compBox.minY;
				dim = facing == Direction2.ZENITH ? Math.min(maxSize, compBox.maxY - minY) : Math.min(maxSize, maxY - compBox.minY);
			break;
			case NORTH:
			case SOUTH:
				minX = MathUtils.floorToInt(pos.getVecX() - fateSize2.getX());
				maxX = MathUtils.floorToInt(pos.getVecX() + fateSize2.getX());
				minY = MathUtils.floorToInt(pos.getVecY() - fateSize2.getY());
				maxY = MathUtils.floorToInt(pos.getVecY() + fateSize2.getY());
				minZ = facing == Direction2.NORTH ? Math.max(compBox.minZ, blockPos.getBlockZ() - maxSize + 1) : blockPos.getBlockZ();
				maxZ = facing == Direction2.NORTH ? blockPos.getBlockZ() : Math.min(compBox.maxZ, blockPos.getBlockZ() + maxSize - 1);
				posDim = facing == Direction2.NORTH ? blockPos.getBlockZ() - compBox.minZ : compBox.maxZ - blockPos.getBlockZ();
				dim = facing == Direction2.SOUTH ? Math.min(maxSize, compBox.maxZ - minZ) : Math.min(maxSize, maxZ - compBox.minZ);
			break;
			default:
				return new PlacementProbe(null, 0, null);
		}
		IntBoundingBox output = new IntBoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
		IntBoundingBox cOut = new IntBoundingBox(output);
		PhysicsBody origin = null;
		int minDist = Integer.MAX_VALUE;
		// When ignoreDepth covers the whole length no occupier is checked; otherwise the first
		// ignoreDepth blocks at the rear are dropped from the box occupiers are clipped against,
		// while the grid is still queried with the full box.
		if(ignoreDepth < cOut.sizeAlong(Directions.axisUnit(facing)))
		{
			cOut.extendToward(Directions.opposite(facing), -ignoreDepth);
			// Cut the slot short at the nearest occupier in the facing direction
			for(PhysicsBody occupier : grid.query(output))
			{
				if(skipSet != null && skipSet.contains(occupier)) continue;
				IntBoundingBox o = PhysicsBody.clipAgainst(cOut, occupier, endExtension);
				// A null overlap means this occupier does not block the slot.
				if(o == null) continue;
				int dist;
				// The slot's far face moves to the overlap's near face and dist is measured from
				// the start block, e.g. EAST from block x 10 to an overlap starting at x 13 gives
				// dist 3 and maxX 13.
				switch(facing)
				{
					case NORTH:
						minZ = o.maxZ;
						dist = blockPos.getBlockZ() - o.maxZ;
					break;
					case EAST:
						maxX = o.minX;
						dist = o.minX - blockPos.getBlockX();
					break;
					case SOUTH:
						maxZ = o.minZ;
						dist = o.minZ - blockPos.getBlockZ();
					break;
					case WEST:
						minX = o.maxX;
						dist = blockPos.getBlockX() - o.maxX;
					break;
					case ZENITH:
						maxY = o.minY;
						dist = o.minY - blockPos.getBlockY();
					break;
					case NADIR:
						minY = o.maxY;
						dist = blockPos.getBlockY() - o.maxY;
					break;
					default: return new PlacementProbe(null, 0, null);
				}
				// Any single occupier closer than minAccept ends the search at once, reporting its
				// distance and the occupier but no box.
				if(dist < minAccept)
				{
					return new PlacementProbe(null, dist, occupier);
				}
				// Only a nearer occupier replaces the box, so the slot ends at the closest one
				// whatever order the grid returns them in.
				if(dist < minDist)
				{
					minDist = dist;
					origin = occupier;
					output.setBounds(minX, minY, minZ, maxX, maxY, maxZ);
				}
			}
		}
		// With nothing hit, a slot longer than normalSize is pulled back to it, e.g. dim 8 and
		// normalSize 5 move the far face in by 3.
		if(origin == null && normalSize < dim)
		{
			output.extendToward(facing, normalSize - dim);
		}
		// Without a hit the free distance counts pos's own block: EAST from x 10 with compBox.maxX
		// 12 and normalSize 5 gives min(5, 3) = 3.
		int dist = origin != null ? minDist : Math.min(normalSize, posDim + 1);
		if(dist < minAccept)
		{
			return new PlacementProbe(null, 0, null);
		}
		return new PlacementProbe(output, dist, origin);
	}
	
	public static BlockSet createAxisSwitch(BlockSet base, BlockSet oc, BlockSet om, boolean boc, boolean bom)
	{
		// Maps oc and boc to the upper set and its flag, om and bom to the lower set and its flag,
		// and base to the fallback.
		return new AxisBranchShape(base, oc, boc, om, bom);
	}
	public static BlockSet createCompositeShape(BlockSet base, BlockSet n, BlockSet ne, BlockSet nem1, BlockSet nem2, BlockSet u, BlockSet uem2, BlockSet uzm1, BlockSet uzm2, BlockSet d, BlockSet dem2, BlockSet dzm1, BlockSet dzm2)
	{
		// The thirteen sets reach DirectionalRouter in a different order from their declaration
		// here, so a change to either signature must keep this mapping.
		return new DirectionalRouter(base, n, uzm1, u, uzm2, uem2, ne, dzm1, d, dzm2, dem2, nem2, nem1);
	}

	// The names the roof, wall and plant builders use; each one stands for the method named in
	// its body.

	public static BoxZone makeFrame(boolean enabled, BlockVector pos, BlockVector size, int margin)
	{
		return createMarginRegion(enabled, pos, size, margin);
	}
}
