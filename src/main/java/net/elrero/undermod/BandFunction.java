/*
 * Returns a band value from the horizontal (x, z) distance d to the axis point, ignoring y; points
 * beyond offset, or within it when inverted, read 0.
 */
package net.elrero.undermod;

public class BandFunction extends DensitySource {
    private Vector2 axis;
    private float offset;
    private float width;
    private float low, high;
    private boolean inverted;

    public BandFunction(Vector2 axis, float offset, float width, boolean inverted,
                        float low, float high) {
        this.axis = axis;
        this.offset = offset;
        this.width = width;
        this.inverted = inverted;
        this.low = low;
        this.high = high;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        Vector2 pos = new Vector2(x, z);
        Vector2 off = Vector2.minus(pos, axis);
        double d = off.length();
        if ((inverted && d < offset) || (!inverted && d > offset)) {
            return 0f;
        }
        // Depth past the edge on the kept side is divided by width and clamped: offset 10, width
        // 4, d 8 gives c 0.5, halfway from high to low.
        double b = (inverted ? (d - offset) : (offset - d));
        double c = MathUtils.clampDouble(b / width, 0d, 1d);
        return (float) MathUtils.lerpDouble(high, low, c);
    }
}
