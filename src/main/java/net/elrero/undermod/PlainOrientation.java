package net.elrero.undermod;

/**
 * Loads the block at the position through the filter unchanged.
 */
class PlainOrientation extends BlockRef {
    @Override
    public Block2 apply(ChunkView level, BiomeContext pos, Block2 state) {
        return BlockFilter.filter(level.loadState(pos), false, false);
    }
}
