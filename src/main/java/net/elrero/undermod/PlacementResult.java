package net.elrero.undermod;

/**
 * The world and bounds that a building placement produced.
 */
public interface PlacementResult {
    LevelHolder getWorld();
    IntBoundingBox getBounds();

    /**
     * The node the placement hangs under; the name town decoration uses for getWorld.
     */
    default LevelHolder getRoot() {
        return getWorld();
    }
}
