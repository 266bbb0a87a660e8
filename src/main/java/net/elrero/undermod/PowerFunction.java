/*
 * Raises the base density to a fixed exponent with Math.pow, so 0.5 squared gives 0.25; a negative
 * sample with a fractional exponent gives NaN.
 */
package net.elrero.undermod;

public class PowerFunction extends DensitySource {
    private final DensitySource base;
    private final float exponent;

    public PowerFunction(DensitySource src, float to) {
        base = src;
        exponent = to;
    }

    @Override
    protected float sample(double x, double y, double z, RandomSource2 random) {
        float a = base.sampleWith(x, y, z, random);
        return (float) Math.pow(a, exponent);
    }
}
