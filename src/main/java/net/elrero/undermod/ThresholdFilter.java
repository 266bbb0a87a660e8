/*
 * Samples the noise at pos; values below the threshold pass ref unchanged, while values at or
 * above it hand the decision to otherwise.
 */
package net.elrero.undermod;

class ThresholdFilter extends BlockFilter {
    final DensitySource noise;
    final float threshold;
    final BlockFilter otherwise;

    ThresholdFilter(DensitySource noise, float threshold, BlockFilter otherwise) {
        this.noise = noise;
        this.threshold = threshold;
        this.otherwise = otherwise;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        float test = noise.sampleAt(pos);
        if (test < threshold) {
            return ref;
        }
        return otherwise.apply(chunk, pos, ref);
    }
}
