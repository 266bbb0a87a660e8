// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.util;

import java.util.Random;

/** A seeded source of random numbers. */
public interface RandomSource {
    /** A new source seeded from the clock. */
    static RandomSource m_216327_() {
        return new SeededRandomSource(new Random().nextLong());
    }

    /** A new source with the given seed; equal seeds give equal sequences. */
    static RandomSource m_216335_(long seed) {
        return new SeededRandomSource(seed);
    }

    void m_188584_(long seed);

    int m_188503_(int bound);

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();
}

/** RandomSource backed by java.util.Random. */
final class SeededRandomSource implements RandomSource {
    private final Random random;

    SeededRandomSource(long seed) {
        random = new Random(seed);
    }

    @Override
    public void m_188584_(long seed) {
        random.setSeed(seed);
    }

    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    @Override
    public double m_188583_() {
        return random.nextGaussian();
    }
}
