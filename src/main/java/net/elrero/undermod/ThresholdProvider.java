/*
 * Resolves through the Mode-chosen block set, then swaps the "b" result for the matching "c" entry
 * in low-density spots, or else defers to the parent's surface choice.
 */
package net.elrero.undermod;

class ThresholdProvider extends BlockSet {
    final Mode supplier;
    final DensitySource depthFunction;
    final float threshold;
    final DensitySource altFunction;
    final float altThreshold;
    final UndergroundBiome parent;

    ThresholdProvider(UndergroundBiome parent, Mode supplier, DensitySource depthFunction,
                      float threshold, DensitySource altFunction, float altThreshold) {
        this.parent = parent;
        this.supplier = supplier;
        this.depthFunction = depthFunction;
        this.threshold = threshold;
        this.altFunction = altFunction;
        this.altThreshold = altThreshold;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        // The supplier picks a block set from the position and data, and that set resolves the
        // block.
        Block2 res = supplier.supply(pos, data).resolve(data, pos);
        // Only a result equal to either family's "b" entry is density-tested. For example, with
        // threshold 0.3, a sample of 0.1 returns the "c" entry of the family it matched.
        if (res == parent.getSurfaceBlocks().get("b") || res == parent.getUnderBlocks().get("b")) {
            double density = depthFunction.sampleAt(pos);
            if (density < threshold) {
                if (parent.getUnderBlocks().get("b") == res) {
                    return parent.getUnderBlocks().get("c").resolveDefault();
                } else {
                    return parent.getSurfaceBlocks().get("c").resolveDefault();
                }
            }
        }
        // A data position with positive Y returns the resolved block unchanged. Every other case,
        // including null data, goes to chooseSurfaceBlock.
        if (data != null && data.getPosition() != null && data.getPosition().getBlockY() > 0) {
            return res;
        }
        return parent.chooseSurfaceBlock(res, altFunction, altThreshold, pos);
    }
}
