/*
 * Gives an object an integer bounding box that spatial containers query.
 */
package net.elrero.undermod;

public interface Bounded {
	IntBoundingBox bounds();
}
