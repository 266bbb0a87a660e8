/*
 * Picks between the parent biome's under-block entries "m" and "b" from two density samples at the
 * position.
 */
package net.elrero.undermod;

class SecondaryBandProvider extends BlockSet {
    final DensitySource primaryFunction;
    final float primaryLimit;
    final DensitySource secondaryFunction;
    final float secondaryLimit;
    final UndergroundBiome parent;

    SecondaryBandProvider(UndergroundBiome parent, DensitySource primaryFunction, float primaryLimit,
                          DensitySource secondaryFunction, float secondaryLimit) {
        this.parent = parent;
        this.primaryFunction = primaryFunction;
        this.primaryLimit = primaryLimit;
        this.secondaryFunction = secondaryFunction;
        this.secondaryLimit = secondaryLimit;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        // Either test alone selects "m", and a primary sample above primaryLimit skips the
        // secondary sample. For example, with secondaryLimit 0.2, a secondary sample of 0.1 gives
        // "m" even when the primary test fails.
        if (primaryFunction.sampleAt(pos) > primaryLimit || secondaryFunction.sampleAt(pos) < secondaryLimit) {
            return parent.getUnderBlocks().get("m").resolveDefault();
        } else {
            return parent.getUnderBlocks().get("b").resolveDefault();
        }
    }
}
