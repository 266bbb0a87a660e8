/*
 * Chooses which axes selectBest ignores when it ranks overlapping link candidates by distance.
 */
package net.elrero.undermod;

public enum ClosestMode {
    CLOSEST_HORIZONTAL,
    CLOSEST_VERTICAL,
    CLOSEST_OVERALL;
}
