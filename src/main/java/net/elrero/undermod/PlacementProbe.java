package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Result of probing for a free slot: the slot box (null when none fits), its free depth and the
 * body that bounded it, if any.
 */
public class PlacementProbe {
    /**
     * The fields are public, and the getters return the same values.
     */
    @Nullable
    public final IntBoundingBox bounds;
    public final int distance;
    @Nullable
    public final PhysicsBody occupier;

    public PlacementProbe(@Nullable IntBoundingBox bounds, int distance, @Nullable PhysicsBody occupier) {
        this.bounds = bounds;
        this.distance = distance;
        this.occupier = occupier;
    }

    @Nullable
    public IntBoundingBox getBounds() {
        return bounds;
    }

    /**
     * This returns the distance field.
     */
    public int getDepth() {
        return distance;
    }

    /** The body whose face ended the slot, or null when the slot ran free. */
    @Nullable
    public PhysicsBody getRoom() {
        return occupier;
    }
}
