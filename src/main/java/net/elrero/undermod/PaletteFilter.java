package net.elrero.undermod;

/**
 * Rejects positions already holding any registry block.
 */
class PaletteFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkEntry chunk, BlockVector pos, Block2 ref) {
        Block2 state = chunk.loadState(pos);
        if (BlockMap.registry.containsValue(state)) {
            return null;
        }
        return ref;
    }
}
