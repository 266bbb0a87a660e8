package net.elrero.undermod;

/**
 * Supplies the cell that a renderer's pieces report at a position.
 */
@FunctionalInterface
public interface CubeProvider {
    /**
     * The interface has one method, so a lambda or method reference can stand in for it.
     */
    CellType getCubeAt(BlockVector pos);
}
