package net.elrero.undermod;

/**
 * Width multiplier of the spring's trail fin: the creature's wave at the sample's angle around the
 * centre, blended by how far up the trail band (surface to surface + tailExtent) the sample lies.
 */
class FinWidthField extends BodyWidthField {
    FinWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        super(creature, center, fromY);
    }

    @Override
    protected float blend(double y) {
        float bottom = creature.getSurfaceHeight();
        // Below the surface the blend is 0, and at surface + tailExtent or above it is 1. With
        // surface 60 and tailExtent 8, y = 64 gives 0.5. A tailExtent of 0 or less gives 1 and
        // never divides.
        return creature.tailExtent > 0 ? MathUtils.clampFloat((float)(y - bottom) / creature.tailExtent, 0f, 1f) : 1f;
    }
}
