package net.elrero.undermod;

import java.util.ArrayList;

/**
 * The output boxes a node claims. A parent reserves the outputs of the nodes it attaches, so two
 * attached nodes never claim overlapping space.
 */
public class NodeOutputs extends ArrayList<BoundingBox> {

    /**
     * Adds all of the other node's boxes and returns true, unless one of them overlaps a box
     * already held here; then nothing is added and false is returned.
     */
    public boolean reserve(NodeOutputs other) {
        // Every box is checked before anything is added, so a failed reserve leaves this list
        // unchanged. The other node's boxes are not checked against each other.
        for (BoundingBox box : other) {
            for (BoundingBox held : this) {
                // The comparisons are strict, so boxes where one's max equals the other's min do
                // not count as overlapping.
                if (box.minX < held.maxX && box.maxX > held.minX
                        && box.minY < held.maxY && box.maxY > held.minY
                        && box.minZ < held.maxZ && box.maxZ > held.minZ)
                    return false;
            }
        }
        addAll(other);
        return true;
    }
}
