/*
 * Returns null at any lava position and at water outside the cell's inner box; every other
 * position keeps the input.
 */
package net.elrero.undermod;

class AvoidLiquidFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        if (Fluid2.LAVA.containsValue(cell.loadState(position))) {
            return null;
        }
        if (Fluid2.WATER.containsValue(cell.loadState(position))) {
            // Water inside the inner box falls through to the final return, so the input is kept
            // there.
            if (!cell.getInnerBox().containsBlock(position)) {
                return null;
            }
        }
        return input;
    }
}
