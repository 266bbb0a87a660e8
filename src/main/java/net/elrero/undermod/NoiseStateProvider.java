/*
 * Picks a block from a weighted list using a coordinate hash seeded with 0, so the pick does not
 * change with the world seed.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class NoiseStateProvider extends BlockSet {
    final WeightedList lookup;

    NoiseStateProvider(WeightedList lookup) {
        this.lookup = lookup;
    }

    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        if (pos == null) {
            // With no position there is nothing to hash, so cave air is returned.
            return Block2.CAVE_AIR;
        }
        long value = Vectors.hashCoords(0, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ());
        RandomSource2 random = new JavaRandomSource(value);
        return (Block2) lookup.lookup(random.nextFloat());
    }
}
