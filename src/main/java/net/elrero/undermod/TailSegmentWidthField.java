package net.elrero.undermod;

/**
 * Radius multiplier of the spring's tail: the creature's wave at the sample's angle around the
 * centre, blended by how far the sample lies from the top of the tail band (height down to
 * height - tailLength).
 */
class TailSegmentWidthField extends DensitySource {
    final WaveCreature creature;
    final Vector2 center;
    final boolean fromY;

    TailSegmentWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        this.creature = creature;
        this.center = new Vector2(center);
        this.fromY = fromY;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        double angle = Math.atan2(z - center.getY(), x - center.getX());
        float blend = creature.tailLength > 0 ? MathUtils.clampFloat((float)(creature.height - y) / creature.tailLength, 0f, 1f) : 1f;
        return creature.waveAt(angle, blend, fromY);
    }
}
