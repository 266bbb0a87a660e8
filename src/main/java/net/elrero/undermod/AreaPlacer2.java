/*
 * Walks every block of a box, or only its outer shell, and asks the wrapped ConstrainedPlacer for
 * a value at each position the checker accepts. Positions whose value is above the threshold are
 * handed back to the checker to apply.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class AreaPlacer2 extends PlacementHandler {

	final boolean shell;

	final ConstrainedPlacer placer;

	AreaPlacer2(boolean shell, ConstrainedPlacer placer) {
		this.shell = shell;
		this.placer = placer;
	}

	@Override
	public void place(ChunkView entry, IntBoundingBox box, ComparisonChecker checker, byte parity, @Nullable BlockFilter hit) {
		BlockVector min = new BlockVector(box.minX, box.minY, box.minZ);
		BlockVector max = new BlockVector(box.maxX, box.maxY, box.maxZ);
		MutableVector point = new MutableVector();
		for (BlockVector pos : this.shell ? BlockVector.blocksBetweenShell(min, max) : BlockVector.blocksBetween(min, max)) {
			if (!checker.matches(pos, parity, hit)) {
				continue;
			}
			point.setFromBlockVectorCentered(pos);
			ModifierData value = this.placer.weigh(entry, pos, point);
			// Same threshold as ConstrainedPlacer.EPSILON; the negated test also skips NaN values.
			if (!(value.getValue() > 1.0000000116860974E-7)) {
				continue;
			}
			checker.apply(entry, pos, this.placer.getNoiseSource(), value, hit, ComparisonChecker.addClamped(parity, value.getLevel()));
		}
	}
}
