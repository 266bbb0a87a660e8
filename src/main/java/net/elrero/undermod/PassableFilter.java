/*
 * Keeps the input where the existing block is AIR or counts as passable for BlockStateUtil, and
 * returns null otherwise.
 */
package net.elrero.undermod;

class PassableFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        Block2 occupied = cell.loadState(position);
        if(occupied == Block2.AIR || BlockStateUtil.isPassable(occupied)) {
            return input;
        }
        return null;
    }
}
