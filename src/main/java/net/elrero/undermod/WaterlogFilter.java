/*
 * Swaps the input for whatever ProducerFactory.lookupNullable returns for the current state at the
 * position, and keeps the input when that lookup gives null.
 */
package net.elrero.undermod;

class WaterlogFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        Block2 waterloggerBlockId = ProducerFactory.lookupNullable(cell.loadState(position), false);
        if(waterloggerBlockId != null) {
            return waterloggerBlockId;
        }
        return input;
    }
}
