/*
 * Turns a density into a step: samples strictly above the threshold give aboveValue, the rest
 * (equal ones included) give belowValue, and either side can keep the raw sample instead. The
 * shortest constructor maps to 0 and 1, so with t 0.5 a sample of 0.5 becomes 0 and 0.6 becomes 1.
 */
package net.elrero.undermod;

public class Threshold extends DensitySource {
    private final DensitySource source;
    private final float threshold;
    private final float belowValue, aboveValue;
    private final boolean keepBelow, keepAbove;

    public Threshold(DensitySource src, float t) {
        this(src, t, 0f, 1f, false, false);
    }

    public Threshold(DensitySource src, float t, float below, float above) {
        this(src, t, below, above, false, false);
    }

    public Threshold(DensitySource src, float t, float below, float above, boolean keepB, boolean keepA) {
        source = src;
        threshold = t;
        belowValue = below;
        aboveValue = above;
        keepBelow = keepB;
        keepAbove = keepA;
    }

    @Override protected float sample(double x, double y, double z, RandomSource2 random) {
        float a = source.sampleWith(x, y, z, random);
        if (a > threshold) {
            return keepAbove ? a : aboveValue;
        }
        return keepBelow ? a : belowValue;
    }
}
