/*
 * Rejects, by returning null, any position inside one of the given boxes and passes ref unchanged
 * elsewhere; an empty list passes every position.
 */
package net.elrero.undermod;

import java.util.List;

class BoxFilter extends BlockFilter {
    final List boxes;

    BoxFilter(List bounds) {
        this.boxes = bounds;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        for (IntBoundingBox box : (List<IntBoundingBox>) boxes) {
            if (box.containsBlock(pos)) {
                return null;
            }
        }
        return ref;
    }
}
