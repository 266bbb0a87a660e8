/*
 * Maps unnormalized octave noise onto low..high: (a + 0.5) / 1.5 is clamped to [0, 1], so a of
 * -0.5 or below gives low, 1 or above gives high, and 0.25 lands halfway.
 */
package net.elrero.undermod;

public class ClampedOctaveNoise extends OctaveNoise {
    float low, high;

    public ClampedOctaveNoise(float low, float high, MutableVector scale, int octaves, long seed) {
        super(new OffsetGridMapper(1, 1, 1, 0), scale, octaves, false, 1f, seed);
        this.low = low;
        this.high = high;
    }

    @Override
    public float sample(double x, double y, double z, RandomSource2 rand) {
        float a = super.sample(x, y, z, rand);
        a = MathUtils.clampFloat((a + 0.5f) / 1.5f, 0f, 1f);
        return MathUtils.lerpFloat(low, high, a);
    }
}
