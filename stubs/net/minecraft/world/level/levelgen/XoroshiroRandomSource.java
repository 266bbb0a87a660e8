// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A xoroshiro128++ generator; a 64-bit seed is spread over the 128-bit state with splitmix64. */
public class XoroshiroRandomSource implements RandomSource {
    private long lo;
    private long hi;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public XoroshiroRandomSource(long seed) {
        m_188584_(seed);
    }

    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    @Override
    public void m_188584_(long seed) {
        // Minecraft XORs the seed with a fixed constant before mixing, so the same seed gives a
        // different sequence here than in Minecraft.
        lo = mix(seed + 0x9E3779B97F4A7C15L);
        hi = mix(seed + 2 * 0x9E3779B97F4A7C15L);
        if ((lo | hi) == 0L)
            hi = 0x9E3779B97F4A7C15L;
        haveNextGaussian = false;
    }

    private long nextLong() {
        long s0 = lo;
        long s1 = hi;
        long result = Long.rotateLeft(s0 + s1, 17) + s0;
        s1 ^= s0;
        lo = Long.rotateLeft(s0, 49) ^ s1 ^ (s1 << 21);
        hi = Long.rotateLeft(s1, 28);
        return result;
    }

    private int nextBits(int bits) {
        return (int) (nextLong() >>> (64 - bits));
    }

    @Override
    public int m_188503_(int bound) {
        if (bound <= 0)
            throw new IllegalArgumentException("Bound must be positive");
        // Minecraft redraws when the low bits of this product fall below a threshold, which
        // removes a slight bias. This stub keeps the bias.
        long product = (nextLong() >>> 32) * bound;
        return (int) (product >>> 32);
    }

    @Override
    public boolean m_188499_() {
        return (nextLong() & 1L) != 0L;
    }

    @Override
    public float m_188501_() {
        return nextBits(24) * 0x1.0p-24F;
    }

    @Override
    public double m_188500_() {
        return nextBits(53) * 0x1.0p-53;
    }

    /** Polar method: two normal values per round, the second kept for the next call. */
    @Override
    public double m_188583_() {
        if (haveNextGaussian) {
            haveNextGaussian = false;
            return nextGaussian;
        }
        double v1, v2, s;
        do {
            v1 = 2.0D * m_188500_() - 1.0D;
            v2 = 2.0D * m_188500_() - 1.0D;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1.0D || s == 0.0D);
        double multiplier = Math.sqrt(-2.0D * Math.log(s) / s);
        nextGaussian = v2 * multiplier;
        haveNextGaussian = true;
        return v1 * multiplier;
    }
}
