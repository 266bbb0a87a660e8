/*
 * Chooses air or water for a position: air with no position or above height 8, water below 0, and
 * otherwise a hash draw weighted by height.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class HighLightSpawnRule extends BlockSet {

    @Override
    public Block2 resolve(final ModifierData data, @Nullable final BlockVector pos) {
        if (pos == null) {
            return Block2.AIR;
        }
        if (pos.getBlockY() > 8) {
            return Block2.AIR;
        }
        if (pos.getBlockY() < 0) {
            return Block2.WATER;
        }
        // Falls linearly from 1 at height 0 to 0 at height 8, so height 4 gives 0.5.
        float mushroomBias = 1.0f - (float) pos.getBlockY() / 8.0f;
        float rand = (float) Vectors.hashInRange(0L, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), 0, 1000) / 1000.0f;
        if (rand < mushroomBias) {
            return Block2.WATER;
        } else {
            return Block2.AIR;
        }
    }
}
