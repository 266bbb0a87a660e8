package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Result of a cube view raycast. distance is the number of steps to the stopping cell, or the
 * step limit plus one when no cell stopped the ray; cell, position and box are then null.
 */
public class RayHit {
    private final boolean found;
    private final int distance;
    @Nullable
    private final CellType cell;
    @Nullable
    private final BlockVector position;
    @Nullable
    private final IntBoundingBox box;

    /**
     * The constructor takes found, distance and the nullable fields independently and does not
     * check that they agree.
     */
    public RayHit(boolean found, int distance, @Nullable CellType cell, @Nullable BlockVector position, @Nullable IntBoundingBox box) {
        this.found = found;
        this.distance = distance;
        this.cell = cell;
        this.position = position;
        this.box = box;
    }

    public boolean isFound() {
        return found;
    }

    /**
     * With a step limit of n and nothing in the way this is n + 1. HallwayPiece relies on that to
     * tell a free run from a stop.
     */
    public int distance() {
        return distance;
    }

    /** The cell that stopped the ray. */
    @Nullable
    public CellType cell() {
        return cell;
    }

    /** Position of the cell that stopped the ray. */
    @Nullable
    public BlockVector getPosition() {
        return position;
    }

    /** The cells passed before the stop, from the start inclusive. */
    @Nullable
    public IntBoundingBox box() {
        return box;
    }
}
