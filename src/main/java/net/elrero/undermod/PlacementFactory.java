/*
 * Creates a placement result for a building type from a chunk coordinate, position, bounds and two
 * offset bytes.
 */
package net.elrero.undermod;

public interface PlacementFactory {
    PlacementResult create(BuildingType buildingType, MutableVec3i chunkCoord, BlockVector position, IntBoundingBox size, byte xOffset, byte yOffset);
}
