package net.elrero.undermod;

/**
 * A reseedable random number source that can be reused across seeds without creating new objects.
 * Also provides several higher-level sampling operations.
 */
public abstract class RandomSource2
{
    /**
     * Base seed, restored by reset after reseed.
     */
    protected long seed;

    // Samples between the lower or the upper clamped range, chosen with a weight proportional to the upper span.
    public static double sampleTriangularPair(RandomSource2 random, double center, double min, double max, double rangeA, double rangeB)
    {
        // Clamps both ranges to [min, max]; e.g. center 5, rangeA 2, rangeB 4, min 0, max 8 gives
        // min bounds 3 and 1 and max bounds 7 and 8.
        double clampedMinA = Math.max(min, center - rangeA);
        double clampedMinB = Math.max(min, center - rangeB);
        double clampedMaxA = Math.min(max, center + rangeA);
        double clampedMaxB = Math.min(max, center + rangeB);

        double spanMax = Math.abs(clampedMaxB - clampedMaxA);
        // With the example above spanMax is 1 and spanMin is 3, so the upper side is chosen a
        // third of the time; equal ranges give 0/0, which is NaN, so the lower side is always
        // taken.
        double spanMin = spanMax + Math.abs(clampedMinB - clampedMinA);

        if (random.nextDouble() < spanMax / spanMin)
            return MathUtils.lerpDouble(clampedMaxA, clampedMaxB, random.nextDouble());
        else
            return MathUtils.lerpDouble(clampedMinA, clampedMinB, random.nextDouble());
    }

    public RandomSource2()
    {
        this.seed = 0;
    }

    public RandomSource2(long seed)
    {
        this.seed = seed;
    }

    /**
     * Returns this so a call can chain straight into sampling.
     */
    public RandomSource2 reseed(long seed)
    {
        this.seed = seed;
        this.reset();
        return this;
    }

    /**
     * Call whenever a new seed has been applied to restore the state of the random number generator.
     */
    protected abstract void reset();

    //======================================================= SCALAR SAMPLING

    //--------- FLOAT

    public abstract float nextFloat();

    public abstract float nextFloatInRange(float min, float max);

    //--------- DOUBLE

    public abstract double nextDouble();

    public abstract double nextDoubleBelow(double max);

    public abstract double nextDoubleInRange(double min, double max);

    public abstract double nextSigned();

    public abstract double nextScaledSigned(double min, double max);

    public abstract double nextTriangular(double mode, double min, double max);

    public abstract double nextUnit();

    public abstract double nextGaussian();

    public abstract double nextAbsGaussian();

    //--------- INT

    public abstract int nextInt();

    public abstract int nextIntBelow(int max);

    public abstract int nextIntInRange(int min, int max);

    public int nextInt(int max)
    {
        return nextIntBelow(max);
    }

    public int nextInt(int min, int max)
    {
        return nextIntInRange(min, max);
    }

    public float nextFloat(float min, float max)
    {
        return nextFloatInRange(min, max);
    }

    //--------- LONG

    public abstract long nextLong();

    //--------- BOOL

    public abstract boolean nextBoolean();

    //--------------------------------------------------------------------------------------------------- GETTERS

    public long getSeed()
    {
        return this.seed;
    }
}
