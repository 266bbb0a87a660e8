/*
 * Returns a growth cap from a random source and a position; PlantFeature uses it as its placement
 * limit.
 */
package net.elrero.undermod;

public interface SizeFunction {
    int determineHeapSize(RandomSource2 random, BlockVector biomeCoord);
}
