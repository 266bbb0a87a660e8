/*
 * Six axis directions plus NULL, which Directions maps to the zero vector.
 */
package net.elrero.undermod;

public enum Direction2 {
    ZENITH,
    NORTH,
    EAST,
    SOUTH,
    WEST,
    NADIR,
    NULL,
    ;
}
