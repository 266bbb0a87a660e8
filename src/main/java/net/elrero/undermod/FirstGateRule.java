/*
 * Lets the proposed state through only at or above the creature's centre height and where the
 * current block is not in Fluid2.EMPTY; otherwise returns null.
 */
package net.elrero.undermod;

class FirstGateRule extends BlockFilter {
    final WaveCreature creature;

    FirstGateRule(WaveCreature creature) {
        this.creature = creature;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector tp, Block2 state) {
        if (tp.getBlockY() < creature.center.getVecY()) return null;
        Block2 cur = chunk.loadState(tp);
        if (Fluid2.EMPTY.containsValue(cur)) return null;
        return state;
    }
}
