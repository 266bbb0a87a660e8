/*
 * Rejects a position when the block at it or the block directly below it is in the SLABS set, else
 * passes ref.
 */
package net.elrero.undermod;

class FloorFilter extends BlockFilter {
    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        BlockVector below = new BlockVector().set(pos).addOffset(0, -1, 0);
        if (Fluid2.SLABS.containsValue(chunk.loadState(pos))) {
            return null;
        }
        if (Fluid2.SLABS.containsValue(chunk.loadState(below))) {
            return null;
        }
        return ref;
    }
}
