/*
 * Rejects a position whose current block is in the SLABS set and passes ref unchanged otherwise.
 */
package net.elrero.undermod;

class PaletteFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (Fluid2.SLABS.containsValue(state)) {
            return null;
        }
        return ref;
    }
}
