/*
 * Contract for returning a Profile from randomness, bounds, caller and settings.
 */
package net.elrero.undermod;

public interface SizeSelector {
	Profile provideProfile(RandomSource2 screamer, IntBoundingBox availableBounds,
			PhysicsBody caller, ExpansionSettings controls);
}
