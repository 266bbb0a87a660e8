/*
 * Declares the factory that supplies a tunnel profile and related dimensions.
 */
package net.elrero.undermod;

public interface PieceFactory2 {
   ProfileState createPiece(RandomSource2 rng, IntBoundingBox bounds, PhysicsBody room, Aperture path, ExpansionSettings settings);

   ProfileState getTemplate();

   int getWidth();
}
