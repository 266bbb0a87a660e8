/*
 * Gives DirectionalKeys a random horizontal unit direction as the data position, seeded per block
 * position, before letting it resolve.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class ShiftedSourceProvider extends DirectionalKeys {
    final long seed;
    final UndergroundBiome parent;

    ShiftedSourceProvider(UndergroundBiome parent, long seed) {
        this.parent = parent;
        this.seed = seed;
    }

    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        // The direction is set on modData, not on the caller's data, and only modData is passed to
        // super.resolve.
        ModifierData modData = new ModifierData(data);
        RandomSource2 random;
        if (pos != null) {
            random = new JavaRandomSource(Vectors.hashCoords(seed, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()));
        } else {
            // Without a position, the bare seed is used, so every null-position call gets the same
            // direction.
            random = new JavaRandomSource(seed);
        }
        modData.setPosition(Directions.unitVector(Directions.horizontalFromRandom(random)));
        return super.resolve(modData, pos);
    }
}
