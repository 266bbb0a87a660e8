/*
 * Strategy for picking a Y height for a body from random, facing and placement settings.
 */
package net.elrero.undermod;

public interface HeightDeterminer {
    float determineY(RandomSource2 random, PhysicsBody piece, Aperture facing, PlacementSettings placement);
}
