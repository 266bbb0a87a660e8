/*
 * Rejects a position whose current block is air and passes ref unchanged otherwise.
 */
package net.elrero.undermod;

class SolidFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (BlockStateUtil.isAir(state)) {
            return null;
        }
        return ref;
    }
}
