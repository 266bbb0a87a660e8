package net.elrero.undermod;

/**
 * Scale of the spring's body: the creature's wave at the sample's angle around the centre,
 * blended by how far up the body (surface to centre) the sample lies. The fin and tail fields
 * blend over their own bands.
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
        // center's y holds the z coordinate; atan2 gives the angle from -pi to pi, measured from
        // the x axis towards z.
        double angle = Math.atan2(z - center.getY(), x - center.getX());
        return creature.waveAt(angle, blend(y), fromY);
    }

    /** Where y lies in this field's band, from 0 to 1. */
    protected float blend(double y) {
        float bottom = creature.getSurfaceHeight();
        float top = (float)creature.center.getVecY();
        // A band of zero or negative height gives full blend 1 instead of dividing by zero.
        // Example: surface 40, centre 60 and y 50 give 0.5.
        return top > bottom ? MathUtils.clampFloat((float)(y - bottom) / (top - bottom), 0f, 1f) : 1f;
    }
}
