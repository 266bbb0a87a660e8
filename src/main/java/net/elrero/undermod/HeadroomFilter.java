package net.elrero.undermod;

// keeps the input only if one of the three blocks from the position upward is not passable
class HeadroomFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        // Works on a copy so the caller's position is not moved by addOffset.
        BlockVector current = new BlockVector(position);
        // Checks y, y+1 and y+2; for y = 64 the loop stops once current reaches 67.
        for(; current.getBlockY() < position.getBlockY() + 3; current.addOffset(0, 1, 0)) {
            Block2 occupied = cell.loadState(current);
            if(occupied != Block2.AIR && !BlockStateUtil.isPassable(occupied)) {
                return input;
            }
        }
        // Null is returned only when all three blocks are air or passable.
        return null;
    }
}
