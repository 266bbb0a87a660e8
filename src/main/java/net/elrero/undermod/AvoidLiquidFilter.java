package net.elrero.undermod;

class AvoidLiquidFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkEntry cell, BlockVector position, Block2 input) {
        // Lava rejects the position wherever it is.
        if (BlockMap.LAVA.containsValue(cell.loadState(position))) {
            return null;
        }
        if (BlockMap.WATER.containsValue(cell.loadState(position))) {
            // Water is tolerated only inside the cell's inner box; outside it, the position is
            // rejected like lava.
            if (!cell.getInnerBox().contains(position)) {
                return null;
            }
        }
        // Any other block, and water inside the inner box, keeps the input unchanged.
        return input;
    }
}
