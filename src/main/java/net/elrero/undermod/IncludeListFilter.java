/*
 * Passes ref only when the chunk's current state at pos is on the list, returning null otherwise,
 * so an empty list rejects everything.
 */
package net.elrero.undermod;

import java.util.List;

class IncludeListFilter extends BlockFilter {
    final List included;

    IncludeListFilter(List includes) {
        this.included = includes;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (included.contains(state)) {
            return ref;
        }
        return null;
    }
}
