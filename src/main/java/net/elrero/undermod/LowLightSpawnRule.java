/*
 * Chooses cave air or moving water for a position: cave air with no position or above height 8,
 * moving water below 0, and otherwise a hash draw weighted by height.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class LowLightSpawnRule extends BlockSet {

    @Override
    public Block2 resolve(final ModifierData data, @Nullable final BlockVector pos) {
        if (pos == null) {
            return Block2.CAVE_AIR;
        }
        if (pos.getBlockY() > 8) {
            return Block2.CAVE_AIR;
        }
        if (pos.getBlockY() < 0) {
            return Block2.WATER_MOVING;
        }
        // Falls from 1 at height 0 to 0.5 at height 4 and 0 at height 8.
        float mushroomBias = 1.0f - (float) pos.getBlockY() / 8.0f;
        float rand = (float) Vectors.hashInRange(0L, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), 0, 1000) / 1000.0f;
        if (rand < mushroomBias) {
            return Block2.WATER_MOVING;
        } else {
            return Block2.CAVE_AIR;
        }
    }
}
