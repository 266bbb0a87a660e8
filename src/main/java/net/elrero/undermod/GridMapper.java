/*
 * Abstract conversion between block positions and grid cells; subclasses define both mapping
 * directions and the cell size on each axis.
 */
package net.elrero.undermod;

public abstract class GridMapper {

    public abstract BlockVector toGridCoords(int x, int y, int z);

    public final BlockVector toGridPos(BlockVector y) {
        return toGridCoords(y.getBlockX(), y.getBlockY(), y.getBlockZ());
    }

    public abstract MutableVector toWorldPos(BlockVector y);

    public abstract float getSizeX();

    public abstract float getSizeY();

    public abstract float getSizeZ();
}
