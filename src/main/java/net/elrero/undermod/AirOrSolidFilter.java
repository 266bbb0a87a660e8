/*
 * Passes the input block through where the block already at the position is AIR or in
 * Fluid2.SOLID, and returns null otherwise.
 */
package net.elrero.undermod;

class AirOrSolidFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        Block2 occupied = cell.loadState(position);

        return occupied == Block2.AIR || Fluid2.SOLID.containsValue(occupied) ? input : null;
    }
}
