/*
 * Base for linear transforms of MutableVector: subclasses supply transform, and the helpers add a
 * variant on a new vector and one relative to a pivot.
 */
package net.elrero.undermod;

public abstract class VectorTransform {
	public VectorTransform() {
	}

	public abstract MutableVector transform(MutableVector vector);

	public MutableVector apply(MutableVector a) {
		// Transforms a new vector built from a, leaving a unchanged.
		return this.transform(new MutableVector(a));
	}

	public MutableVector transformAbout(MutableVector v, MutableVector about) {
		// v itself is shifted by subtract; the transformed result is then shifted back by about.
		v.subtract(about);
		MutableVector result = this.transform(v);
		result.add(about);
		return result;
	}
}
