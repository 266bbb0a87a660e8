/*
 * Builds composed density fields out of octave noise, thresholds, and constant, sum and product
 * fields. Most presets go through createBlended, which mixes a thresholded noise layer with a flat
 * constant. createLayered further multiplies that mix by per-cell seeded noise, and createSlope
 * thresholds a seed-zero noise that is scaled on y differently from x and z.
 */
package net.elrero.undermod;

public class SourceFactory
{
    public static DensitySource createPlanar(int octaves, float evolution, long seed)
    {
        OctaveNoise noise = new OctaveNoise(
            new MutableVector(evolution, evolution, evolution),
            octaves, true, 1.0f, seed
        );
        return noise;
    }

    public static DensitySource createDefault(long seed)
    {
        // createDefault and createFlat differ only in evolution and threshold: 31 and 0.7 here,
        // against 82 and 0.67 there.
        DensitySource level = SourceFactory.createBlended(1.0f, 1, 31.0f, 0.7f, 1.0f, seed);
        return level;
    }

    public static DensitySource createLayered(long seed)
    {
        ProductField combinedLevel = new ProductField();
        DensitySource strata = SourceFactory.createBlended(1.0f, 1, 82.0f, 0.67f, 1.0f, seed);
        combinedLevel.multiply(strata);

        DensitySource level = new SeededNoiseSource(seed, 1.0f);
        combinedLevel.multiply(level);

        return combinedLevel;
    }

    public static DensitySource createFlat(long seed)
    {
        DensitySource level = SourceFactory.createBlended(1.0f, 1, 82.0f, 0.67f, 1.0f, seed);
        return level;
    }

    /**
     * The result is (1 - blend) * madness plus blend * madness times the thresholded noise. With
     * blend 1 and madness 1, as in every preset here, the constant part is 0 and the output is
     * just the threshold layer.
     */
    public static DensitySource createBlended(float blend, int octaves, float evolution, float threshold, float madness, long seed)
    {
        OctaveNoise noise = new OctaveNoise(
            new MutableVector(evolution, evolution, evolution),
            octaves, true, 1, seed
        );

        // Parts
        Threshold noisePlane = new Threshold(noise, threshold, 0.0f, -1, false, true);
        ProductField blendedPlane = new ProductField();
        blendedPlane.multiply(noisePlane);
        blendedPlane.multiply(new ConstantField(blend * madness));

        ConstantField flatPlane = new ConstantField((1 - blend) * madness);

        // Sum of the flat plane and the weighted noise layer.
        SumField mixedPlane = new SumField();
        mixedPlane.add(flatPlane);
        mixedPlane.add(blendedPlane);

        return mixedPlane;
    }

    public static DensitySource createSlope(double frequency, double evolution)
    {
        // Unlike the other presets, this uses a fixed seed of 0 and 4 octaves; frequency scales x
        // and z, while evolution scales y.
        OctaveNoise noise = new OctaveNoise(
            new OffsetGridMapper(1, 1, 1, 0),
            new MutableVector(frequency, evolution, frequency),
            4, false, 1.0f, 0
        );

        Threshold level = new Threshold(noise, 0.5f, 0.0f, 1, false, true);
        return level;
    }
}
