/*
 * Returns the directional lookup of the state already at the position, with no default applied and
 * no null check.
 */
package net.elrero.undermod;

class PlainOrientation extends BlockFilter {
    @Override
    public Block2 apply(ChunkView level, BlockVector pos, Block2 state) {
        return ProducerFactory.lookupDirectional(level.loadState(pos), false, false);
    }
}
