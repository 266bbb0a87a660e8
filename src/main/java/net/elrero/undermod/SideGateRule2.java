/*
 * Same test as SideGateRule: at or below creature.height, on air or cave air, and only within the
 * horizontal ring from 0.8·radius out to half the bounds width. For example, radius 5 with width
 * 20 allows squared distances from 16 to 100.
 */
package net.elrero.undermod;

class SideGateRule2 extends BlockFilter {
    final WaveCreature creature;

    SideGateRule2(WaveCreature creature) {
        this.creature = creature;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector tp, Block2 state) {
        if ((float)tp.getBlockY() > creature.height) return null;
        Block2 cur = chunk.loadState(tp);
        if (cur == Block2.CAVE_AIR || cur == Block2.AIR) {
            float rsq = (float)new MutableVector(tp)
                    .subtract(creature.center).planarLengthSquared();
            float inner = creature.radius * 0.8f;
            float fin = creature.getBounds().sizeX() / 2.0f;
            if (rsq < inner * inner || rsq > fin * fin) return null;
            return state;
        }
        return null;
    }
}
