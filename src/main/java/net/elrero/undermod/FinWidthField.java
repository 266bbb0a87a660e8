package net.elrero.undermod;

/**
 * Width multiplier of the spring's trail fin: the creature's wave at the sample's angle around the
 * centre, blended by how far up the trail band (surface to surface + tailExtent) the sample lies.
 */
class FinWidthField extends DensitySource {
    final WaveCreature creature;
    final Vector2 center;
    final boolean fromY;

    FinWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        this.creature = creature;
        this.center = new Vector2(center);
        this.fromY = fromY;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        double angle = Math.atan2(z - center.getY(), x - center.getX());
        float bottom = creature.getSurfaceHeight();
        float blend = creature.tailExtent > 0 ? MathUtils.clampFloat((float)(y - bottom) / creature.tailExtent, 0f, 1f) : 1f;
        return creature.waveAt(angle, blend, fromY);
    }
}
