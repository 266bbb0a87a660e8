/*
 * The pillar shapes that footprint sizing and block placement switch on.
 */
package net.elrero.undermod;

public enum PillarShape {
    FLAT,
    FLAT_SMALL,
    FLAT_LARGE,
    TALL
}
