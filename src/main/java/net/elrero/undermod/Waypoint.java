/*
 * Holds one block position found by a target search.
 */
package net.elrero.undermod;

public class Waypoint {
    private BlockVector pos;

    public Waypoint(BlockVector pos) {
        this.pos = pos;
    }

    public BlockVector getPos() {
        return pos;
    }
}
