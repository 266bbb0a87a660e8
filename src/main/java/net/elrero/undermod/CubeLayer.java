package net.elrero.undermod;

/**
 * One layer of a cube view: a bounded region that reports a cell for each block position.
 * Layers with a higher priority are asked first.
 */
public interface CubeLayer extends Bounded {
    /**
     * Higher values win; at equal priority the layer added later wins.
     */
    byte getPriority();

    CellType getCube(BlockVector pos);

    default IntBoundingBox getBounds() {
        return bounds();
    }
}
