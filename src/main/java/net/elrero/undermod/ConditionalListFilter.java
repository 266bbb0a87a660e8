/*
 * Looks at the block already in the chunk at pos, not at ref: if that block is excluded, the
 * fallback decides, or null when there is none; otherwise ref passes unchanged.
 */
package net.elrero.undermod;

import java.util.List;

class ConditionalListFilter extends BlockFilter {
    final List excluded;
    final BlockFilter fallback;

    ConditionalListFilter(List exclude, BlockFilter fallback) {
        this.excluded = exclude;
        this.fallback = fallback;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (excluded.contains(state)) {
            return fallback == null ? null : fallback.apply(chunk, pos, ref);
        }
        return ref;
    }
}
