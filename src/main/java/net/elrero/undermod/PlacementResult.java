/*
 * Exposes the world holder and bounding box that a placement produced.
 */
package net.elrero.undermod;

public interface PlacementResult {
    LevelHolder getWorld();
    IntBoundingBox getBounds();
}
