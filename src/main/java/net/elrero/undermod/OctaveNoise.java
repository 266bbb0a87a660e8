/*
 * Sums several seeded Perlin layers into one density value. The constructor builds the layers from
 * one random source seeded with seed, so the same seed repeats the same layers. sample floors the
 * position, maps it to grid coordinates and lets sampleOctaves average the layers by amplitude;
 * the result is multiplied by scale, after being shifted from v to (v + 1) / 2 when normalize is
 * set.
 */
package net.elrero.undermod;

public class OctaveNoise extends DensitySource {
    protected GridMapper source;
    protected PerlinNoise[] noises;
    protected MutableVector[] scales;
    protected float[] amplitudes;
    protected float totalAmplitude;
    protected boolean normalize;
    protected float scale;

    public OctaveNoise(GridMapper source, MutableVector inScale, int octaves,
                       boolean norm, float whatDoIcallThis, long seed) {
        this.source = source;
        scales = new MutableVector[octaves];
        amplitudes = new float[octaves];
        noises = new PerlinNoise[octaves];
        totalAmplitude = 0;
        normalize = norm;
        scale = whatDoIcallThis;
        RandomSource2 rand = new JavaRandomSource().reseed(seed);
        for (int i = 0; i < octaves; i++) {
            noises[i] = new PerlinNoise(rand.nextInt());
            scales[i] = MutableVector.scaled(inScale, (float)Math.pow(2.0, i));
            // Layer i divides coordinates by inScale times 2^i and weighs 8^i, so coarser layers
            // dominate: three octaves give weights 1, 8 and 64 over a total of 73.
            amplitudes[i] = (float)Math.pow(8.0, i);
            totalAmplitude += amplitudes[i];
        }
    }

    public OctaveNoise(MutableVector inScale, int octaves,
        boolean norm, float whatDoIcallThis, long seed) {
        this(new OffsetGridMapper(1, 1, 1, 0), inScale, octaves, norm, whatDoIcallThis, seed);
    }

    public OctaveNoise(MutableVector inScale, int octaves, boolean norm, long seed) {
        this(new OffsetGridMapper(1, 1, 1, 0), inScale, octaves, norm, 1f, seed);
    }

    @Override
    public float sample(double x, double y, double z, RandomSource2 rand) {
        BlockVector origin = source.toGridCoords(MathUtils.floorToInt(x), MathUtils.floorToInt(y),
                MathUtils.floorToInt(z));
        float v = sampleOctaves(origin);
        if (normalize) {
            return scale * (v+1) / 2f;
        }
        return scale * v;
    }

    protected float sampleOctaves(BlockVector p) {
        float v = 0f;
        for (int i = 0; i < noises.length; i++) {
            v += (float) noises[i].sample(
                p.getBlockX() / scales[i].getVecX(),
                p.getBlockY() / scales[i].getVecY(),
                p.getBlockZ() / scales[i].getVecZ()) * amplitudes[i];
        }
        // With zero octaves both v and totalAmplitude are 0 and the division yields NaN.
        return v / totalAmplitude;
    }
}
