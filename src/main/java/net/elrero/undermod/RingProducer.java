package net.elrero.undermod;

import java.util.List;

/**
 * Produces blocks in a square ring around an origin, facing away from it.
 */
class RingProducer extends BlockSet {
	final MutableVec3i ringOrigin;
	final int minSize;
	final int maxSize;
	final List allowedDirections;
	final DirectionalKeys result;

	RingProducer(MutableVec3i ringOrigin, int minSize, int maxSize, List allowedDirections, DirectionalKeys result) {
		this.ringOrigin = ringOrigin;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.allowedDirections = allowedDirections;
		this.result = result;
	}

	@Override
	public Block2 resolve(ModifierData data, BlockVector location) {
		int posX = location.getBlockX() - ringOrigin.getX();
		// The Z offset uses the origin's Y component.
		int posZ = location.getBlockZ() - ringOrigin.getY();
		int max = Math.max(Math.abs(posX), Math.abs(posZ));
		// Uses Chebyshev distance, the larger of |dx| and |dz|, for the outer limit. The inner
		// limit uses the same distance, so the ring keeps its sides.
		if (max < minSize || max > maxSize) {
			return null;
		}
		Direction2 dir = Directions.nearestHorizontal(new MutableVector(posX, 0, posZ));
		// A null list allows every direction.
		if (allowedDirections != null && !allowedDirections.contains(dir)) {
			return null;
		}

		return result.getSide(dir).resolveDefault();
	}
}
