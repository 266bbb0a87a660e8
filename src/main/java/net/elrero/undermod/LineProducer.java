/*
 * Picks a directional block from a cell's signed distance to a line along one axis.
 */
package net.elrero.undermod;

import java.util.List;

class LineProducer extends BlockSet {
	final BlockVector lineAxis;
	final int lineOffset;
	final int minDistance;
	final int maxDistance;
	final List allowedDirections;
	final DirectionalKeys result;

	LineProducer(BlockVector lineAxis, int lineOffset, int minDistance, int maxDistance, List allowedDirections, DirectionalKeys result) {
		this.lineAxis = lineAxis;
		this.lineOffset = lineOffset;
		this.minDistance = minDistance;
		this.maxDistance = maxDistance;
		this.allowedDirections = allowedDirections;
		this.result = result;
	}

	@Override
	public Block2 resolve(ModifierData data, BlockVector location) {
		// Signed distance along the axis: with lineOffset 10 and a coordinate of 7 it is -3, which
		// is kept when minDistance ≤ 3 ≤ maxDistance.
		int distance = location.getComponent(lineAxis)-lineOffset;
		if (Math.abs(distance) < minDistance || Math.abs(distance) > maxDistance) {
			return null;
		}
		MutableVector dir = new MutableVector();
		// Only the axis component is set, so the sign of the distance alone decides which side of
		// result is used.
		dir.setComponent(lineAxis, distance);
		Direction2 direction = Directions.nearestHorizontal(dir);
		// A null list allows every direction.
		if(allowedDirections != null && !allowedDirections.contains(direction)) {
			return null;
		}
		return result.getSide(direction).resolveDefault();
	}
}
