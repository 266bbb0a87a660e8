/*
 * Reduces a 3D sample to polar terms on the horizontal plane: y is dropped, and the subclass
 * receives the angle from the origin to (x, z) and, when relative, the distance to it.
 */
package net.elrero.undermod;

public abstract class Planar2DSource extends DensitySource
{
    private Vector2 origin;

    private boolean relative;

    public Planar2DSource(Vector2 origin, boolean relative)
    {
        this.origin = new Vector2(origin);
        this.relative = relative;
    }

    protected abstract float evaluate(double angle, double distance);

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random)
    {
        Vector2 position = new Vector2(x, z);
        double angle = Vector2.angleBetween(this.origin, position);
        // When not relative, the distance is passed as 0, so evaluate then depends on the angle
        // alone.
        double distance = this.relative ? position.subtract(this.origin).length() : 0;
        return this.evaluate(angle, distance);
    }
}
