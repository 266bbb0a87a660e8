/*
 * Interface for types that can turn themselves into a MutableVector; MutableVec3i implements it.
 */
package net.elrero.undermod;

public interface Vec3Provider {
	MutableVector toVector();
}
