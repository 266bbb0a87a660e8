/*
 * Lets the proposed state through only at or below creature.height, on air or cave air, and where
 * the squared horizontal distance from the centre lies between (0.8·radius)² and (half the bounds
 * width)². For example, radius 10 with width 30 keeps a ring from 8 to 15.
 */
package net.elrero.undermod;

class SideGateRule extends BlockFilter {
    final WaveCreature creature;

    SideGateRule(WaveCreature creature) {
        this.creature = creature;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector tp, Block2 state) {
        if ((float)tp.getBlockY() > creature.height) return null;
        Block2 cur = chunk.loadState(tp);
        if (cur == Block2.CAVE_AIR || cur == Block2.AIR) {
            float rsq = (float)new MutableVector(tp)
                    .subtract(creature.center).planarLengthSquared();
            float r = creature.radius * 0.8f;
            float fin = creature.getBounds().sizeX() / 2.0f;
            if (rsq < r * r || rsq > fin * fin) return null;
            return state;
        }
        return null;
    }
}
