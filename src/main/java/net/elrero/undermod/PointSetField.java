/*
 * Tests whether a point's X/Z position falls within any of a set of disks and returns 1 or 0 by
 * the inside flag.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class PointSetField extends DensitySource {
	private List<Vector2> points;
	private List<Float> radiusSquared;
	private boolean inside;

	public PointSetField(boolean inside) {
		this.points = new ArrayList<Vector2>();
		this.radiusSquared = new ArrayList<Float>();
		this.inside = inside;
	}

	public void addPoint(Vector2 p, float radius) {
		this.points.add(p);
		// Squared radius is stored so sample compares squared distances without a square root.
		this.radiusSquared.add(radius * radius);
	}

	@Override
	protected float sample(double x, double y, double z, RandomSource2 random) {
		Vector2 p = new Vector2(x, z);

		for (int i = 0; i < this.points.size(); ++i) {
			Vector2 point = this.points.get(i);
			float radiusSquared = this.radiusSquared.get(i);
			// The boundary counts as a hit, and the first hit ends the scan.
			if (Vector2.minus(p, point).lengthSquared() <= radiusSquared) {
				return this.inside ? 1.0F : 0.0F;
			}
		}

		// Also reached with no points, e.g. inside true with an empty set gives 0.
		return this.inside ? 0.0F : 1.0F;
	}
}
