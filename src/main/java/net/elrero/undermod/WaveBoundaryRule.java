/*
 * Picks the creature's body block for points inside its wave-shaped horizontal outline and defers
 * to the fallback rule everywhere else, returning null when there is no fallback.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Route modifier of the spring: the body block inside the creature's waved radius around its
 * centre, the fallback outside it.
 */
class WaveBoundaryRule extends BlockSet {
    final WaveCreature creature;

    WaveBoundaryRule(WaveCreature creature) {
        this.creature = creature;
    }

    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        if (position == null)
            return creature.bodyBlock;
        double dx = position.getBlockX() - creature.center.getVecX();
        double dz = position.getBlockZ() - creature.center.getVecZ();
        float bottom = creature.getSurfaceHeight();
        float top = (float)creature.center.getVecY();
        // The blend runs from 0 at the surface height to 1 at the centre's height, clamped to that
        // range. It is 1 when the centre is not above the surface.
        float blend = top > bottom ? MathUtils.clampFloat((float)(position.getBlockY() - bottom) / (top - bottom), 0f, 1f) : 1f;
        double limit = creature.radius * creature.waveAt(Math.atan2(dz, dx), blend, true);
        // Comparing squared distances avoids a square root. With a limit of 6, dx 3 and dz 5 give
        // 9 + 25 = 34 ≤ 36, so the point is inside.
        if (dx * dx + dz * dz <= limit * limit)
            return creature.bodyBlock;
        return creature.fallback != null ? creature.fallback.resolve(context, position) : null;
    }
}
