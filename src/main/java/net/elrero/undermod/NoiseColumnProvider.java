/*
 * Picks a block from a weighted list using a random source seeded by a hash of the world seed and
 * the block coordinates.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class NoiseColumnProvider extends BlockSet {
    final LevelHolder world;
    final WeightedList lookup;

    NoiseColumnProvider(LevelHolder world, WeightedList lookup) {
        this.world = world;
        this.lookup = lookup;
    }

    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        long value = Vectors.hashCoords(world.getSeed(), pos.getBlockX(), pos.getBlockY(), pos.getBlockZ());
        RandomSource2 random = new JavaRandomSource(value);
        // Only the first float from the fresh random source is used for the weighted pick.
        return (Block2) lookup.lookup(random.nextFloat());
    }
}
