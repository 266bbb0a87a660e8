package net.elrero.undermod;

/** decides whether a piece may be placed at the start block within the given bounds. */
public interface PlacementFilter {
    /**
     * start is the unclipped cell or step origin, and bounds is the box clipped to the node.
     */
    boolean canPlace(BlockVector start, IntBoundingBox bounds);
}
