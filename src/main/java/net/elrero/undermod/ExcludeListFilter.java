/*
 * Rejects a position whose current chunk state is on the list, returning null, and passes ref
 * unchanged otherwise.
 */
package net.elrero.undermod;

import java.util.List;

class ExcludeListFilter extends BlockFilter {
    final List excluded;

    ExcludeListFilter(List exclude) {
        this.excluded = exclude;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (excluded.contains(state)) {
            return null;
        }
        return ref;
    }
}
