/*
 * Picks between the parent biome's surface entries "m" and "b" from two density samples at the
 * position.
 */
package net.elrero.undermod;

class PrimaryBandProvider extends BlockSet {
    final DensitySource primaryFunction;
    final float primaryLimit;
    final DensitySource secondaryFunction;
    final float secondaryLimit;
    final UndergroundBiome parent;

    PrimaryBandProvider(UndergroundBiome parent, DensitySource primaryFunction, float primaryLimit,
                        DensitySource secondaryFunction, float secondaryLimit) {
        this.parent = parent;
        this.primaryFunction = primaryFunction;
        this.primaryLimit = primaryLimit;
        this.secondaryFunction = secondaryFunction;
        this.secondaryLimit = secondaryLimit;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        // Either test alone selects "m". For example, with primaryLimit 0.5, a primary sample of
        // 0.6 gives "m" and secondaryFunction is never sampled. Only a position passing both tests
        // gets "b".
        if (primaryFunction.sampleAt(pos) > primaryLimit || secondaryFunction.sampleAt(pos) < secondaryLimit) {
            return parent.getSurfaceBlocks().get("m").resolveDefault();
        } else {
            return parent.getSurfaceBlocks().get("b").resolveDefault();
        }
    }
}
