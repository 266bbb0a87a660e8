/*
 * Five kinds of cell content, each paired with a CellRole in CellType.
 */
package net.elrero.undermod;

public enum CellKind {
    EMPTY,
    BLOCK,
    ENTITY,
    VOID,
    OUTER_SPACE
}
