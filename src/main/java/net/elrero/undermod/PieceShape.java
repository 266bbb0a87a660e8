/*
 * Shape choices that pick which sides get side shapes built.
 */
package net.elrero.undermod;

public enum PieceShape {
    ALLEY,
    STRAIGHT,
    CORNER_LEFT,
    CORNER_RIGHT,
    T_JUNCTION,
    T_JUNCTION_LEFT,
    T_JUNCTION_RIGHT,
    CROSS;
 }
