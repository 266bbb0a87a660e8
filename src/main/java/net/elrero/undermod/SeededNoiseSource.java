/*
 * Produces value noise that is constant within each grid cell. A sample floors the position, maps
 * it to a cell, and derives the value from a hash of the seed and that cell.
 */
package net.elrero.undermod;

public class SeededNoiseSource extends DensitySource
{
    private final GridMapper noise;
    private final long seed;
    private final float scale;

    public SeededNoiseSource(long seed)
    {
        this(new OffsetGridMapper(1, 1, 1, 0), seed, 1.0f);
    }

    public SeededNoiseSource(long seed, float scale)
    {
        this(new OffsetGridMapper(1, 1, 1, 0), seed, scale);
    }

    public SeededNoiseSource(GridMapper noise, long seed, float scale)
    {
        this.noise = noise;
        this.seed = seed;
        this.scale = scale;
    }

    @Override
    public float sample(double x, double y, double z, RandomSource2 random)
    {
        int ix = MathUtils.floorToInt(x), iy = MathUtils.floorToInt(y), iz = MathUtils.floorToInt(z);
        BlockVector block = this.noise.toGridCoords(ix, iy, iz);
        // Reseeds the caller's random source, so its earlier state is lost; with a
        // JavaRandomSource the same cell yields the same value, within [0, scale).
        random.reseed(Vectors.hashCoords(this.seed, block.getBlockX(), block.getBlockY(), block.getBlockZ()));
        return random.nextFloat() * this.scale;
    }
}
