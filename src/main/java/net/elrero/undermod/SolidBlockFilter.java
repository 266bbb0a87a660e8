/*
 * Keeps the input only where the existing state is in Fluid2.SOLID; otherwise it returns null.
 */
package net.elrero.undermod;

class SolidBlockFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView cell, BlockVector position, Block2 input) {
        return Fluid2.SOLID.containsValue(cell.loadState(position)) ? input : null;
    }
}
