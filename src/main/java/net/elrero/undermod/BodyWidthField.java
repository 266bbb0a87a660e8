package net.elrero.undermod;

/**
 * Scale of the spring's body: the creature's wave at the sample's angle around the centre,
 * blended by how far up the body (surface to centre) the sample lies.
 */
class BodyWidthField extends DensitySource {
    final WaveCreature creature;
    final Vector2 center;
    final boolean fromY;

    BodyWidthField(WaveCreature creature, Vector2 center, boolean fromY) {
        this.creature = creature;
        this.center = new Vector2(center);
        this.fromY = fromY;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        double angle = Math.atan2(z - center.getY(), x - center.getX());
        float bottom = creature.getSurfaceHeight();
        float top = (float)creature.center.getVecY();
        float blend = top > bottom ? MathUtils.clampFloat((float)(y - bottom) / (top - bottom), 0f, 1f) : 1f;
        return creature.waveAt(angle, blend, fromY);
    }
}
