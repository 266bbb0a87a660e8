/*
 * Purposes a cell can serve in a layout, paired with a CellKind in CellType.
 */
package net.elrero.undermod;

public enum CellRole {
    OBJECT,
    OBJECT_SURFACE,
    OBJECT_SIDE_SURFACE,
    TERRAIN,
    WALL,
    FLOOR,
    CEILING,
    INTERIOR,
    SOLID_BLOCK,
    ENTITY_SPAWN,
    EMPTY_NOT_ROOM,
    VOID,
    OUTER_SPACE
}
