package net.elrero.undermod;

/**
 * Builds the placement for one building type at a chunk and position.
 */
public interface PlacementFactory {
    PlacementResult create(BuildingType buildingType, ChunkCoord chunkCoord, BiomeContext position, BoundingBox size, byte xOffset, byte yOffset);
}
