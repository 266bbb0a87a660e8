/*
 * An immutable triple of density source, base and scale; LayerConstraint turns it into a height as
 * base plus sample times scale.
 */
package net.elrero.undermod;

class Layer {

	private final DensitySource source;

	private final float base;

	private final float scale;

	public Layer(DensitySource source, float base, float scale) {
		this.source = source;
		this.base = base;
		this.scale = scale;
	}

	public DensitySource getSource() {
		return this.source;
	}

	public float getBase() {
		return this.base;
	}

	public float getScale() {
		return this.scale;
	}
}
