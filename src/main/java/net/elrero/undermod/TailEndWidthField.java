package net.elrero.undermod;

/**
 * Radius multiplier of the spring's fin: the creature's wave at the sample's angle around the
 * centre, blended by how far up the tail band (height - tailLength to height) the sample lies.
 */
class TailEndWidthField extends DensitySource {
    final WaveCreature creature;
    final Vector2 center;
    final boolean fromY;

    TailEndWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        this.creature = creature;
        this.center = new Vector2(center);
        this.fromY = fromY;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        double angle = Math.atan2(z - center.getY(), x - center.getX());
        float bottom = creature.height - creature.tailLength;
        float blend = creature.tailLength > 0 ? MathUtils.clampFloat((float)(y - bottom) / creature.tailLength, 0f, 1f) : 1f;
        return creature.waveAt(angle, blend, fromY);
    }
}
