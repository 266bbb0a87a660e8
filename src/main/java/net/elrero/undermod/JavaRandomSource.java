/*
 * Implements the reseedable random source on top of java.util.Random, mapping each sampling call
 * onto Random's uniform, integer and Gaussian generators. The default constructor seeds the
 * generator with 0, matching the base seed of 0, so reset restores the same sequence in both
 * constructors.
 */
package net.elrero.undermod;

import java.util.Random;

public class JavaRandomSource extends RandomSource2
{
    private Random random;

    public JavaRandomSource(long seed)
    {
        super(seed);
        this.random = new Random(seed);
    }

    public JavaRandomSource()
    {
        this.random = new Random(0);
    }

    @Override
    public void reset()
    {
        // Putting the stored seed back into the same Random object restarts its sequence, so
        // reseed(s) followed by the same calls yields the same values without allocating a new
        // generator.
        this.random.setSeed(this.seed);
    }

    //======================================================= SCALAR SAMPLING

    //--------- FLOAT

    @Override
    public float nextFloat()
    {
        return this.random.nextFloat();
    }

    @Override
    public float nextFloatInRange(float min, float max)
    {
        // Scales a [0, 1) draw into [min, max); for example min 2 and max 6 with a draw of 0.25
        // gives 2 + 0.25 * 4 = 3.
        return min + this.random.nextFloat() * (max - min);
    }

    @Override
    public double nextDouble()
    {
        return this.random.nextDouble();
    }

    @Override
    public double nextDoubleBelow(double max)
    {
        return this.random.nextDouble() * max;
    }

    @Override
    public double nextDoubleInRange(double min, double max)
    {
        return min + this.random.nextDouble() * (max - min);
    }

    @Override
    public double nextSigned()
    {
        // Maps a [0, 1) draw onto [-1, 1); a draw of 0.75 gives 0.5.
        return this.random.nextDouble() * 2 - 1;
    }

    @Override
    public double nextScaledSigned(double min, double max)
    {
        double signed = this.nextSigned();
        return min + signed * max;
    }

    @Override
    public double nextTriangular(double mode, double min, double max)
    {
        double offset = this.nextSigned() * (max - min);
        return mode + (offset >= 0 ? offset + min : offset - min);
    }

    //--------- INT

    @Override
    public int nextInt()
    {
        return this.random.nextInt();
    }

    @Override
    public int nextIntBelow(int bound)
    {
        return this.random.nextInt(bound);
    }

    @Override
    public int nextIntInRange(int min, int max)
    {
        // The bound is the span plus one, so both ends are reachable; min 3 and max 7 gives
        // nextInt(5) + 3, a value from 3 to 7.
        return this.random.nextInt(Math.abs(max - min) + 1) + min;
    }

    //--------- LONG

    @Override
    public long nextLong()
    {
        return this.random.nextLong();
    }

    //--------- BOOL

    @Override
    public boolean nextBoolean()
    {
        return this.random.nextBoolean();
    }

    @Override
    public double nextUnit()
    {
        return this.random.nextDouble();
    }

    @Override
    public double nextGaussian()
    {
        return this.random.nextGaussian();
    }

    @Override
    public double nextAbsGaussian()
    {
        // Folding the Gaussian draw to its absolute value gives a non-negative value.
        return Math.abs(this.random.nextGaussian());
    }
}
