/*
 * Looks up a directional form of the block already at the position and returns its Fluid2 default,
 * or null when the lookup finds nothing.
 */
package net.elrero.undermod;

class AlignedOrientation extends BlockFilter {
    @Override
    public Block2 apply(ChunkView level, BlockVector pos, Block2 state) {
        Block2 base = ProducerFactory.lookupDirectional(level.loadState(pos), false, false);
        if (base == null) {
            return null;
        } else {
            return Fluid2.findDefault(base, true);
        }
    }
}
