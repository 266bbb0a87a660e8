/*
 * Pairs an item key with a density source; create wraps a given source, while createNoise
 * assembles a sum field of a constant and an octave noise scaled by plateauWidth.
 */
package net.elrero.undermod;

public class NoiseSampler {
    //holds the density sampler for one item type
    private final ItemKey level;
    private final DensitySource sampler;

    public static NoiseSampler create(ItemKey level, DensitySource sampler){
        return new NoiseSampler(level, sampler);
    }

    /**
     * Result is the product of noise and plateauWidth plus the constant
     * (1 - plateauWidth) * min.
     */
    public static NoiseSampler createNoise(ItemKey level, float min, float plateauWidth, float wateriness, long seed){
        // wateriness is used for all three components of the noise vector.
        OctaveNoise noise = new OctaveNoise(new MutableVector(wateriness, wateriness, wateriness),
                3, true, min, seed);
        ProductField levels = new ProductField();
        levels.multiply(noise);
        levels.multiply(new ConstantField(plateauWidth));
        // Example: min 0.2 and plateauWidth 0.5 give 0.5 × noise + 0.1.
        ConstantField mins = new ConstantField((1-plateauWidth)*min);
        SumField sum = new SumField();
        sum.add(mins);
        sum.add(levels);
        return new NoiseSampler(level, sum);
    }

    private NoiseSampler(ItemKey level, DensitySource sampler){
        this.level = level;
        this.sampler = sampler;
    }

    public DensitySource getSampler(){
        return sampler;
    }
}
