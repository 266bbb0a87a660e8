/*
 * Bundles a placer with a density source, threshold and priority, plus an optional block list and
 * predicate that limit where it applies. score returns 0 when the block at the position is not in
 * the list or the predicate fails, and the noise sample otherwise. Dispatchers compare values
 * against the threshold and order rules with byPriority.
 */
package net.elrero.undermod;

import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class WeightedRule {
    // Higher priority sorts first
    public static Comparator<WeightedRule> byPriority = (first, second) -> {
        // Equal priorities compare as 0, so their order depends on how the caller sorts.
        if (first.getPriority() > second.getPriority()) {
            return -1;
        }
        return first.getPriority() < second.getPriority() ? 1 : 0;
    };
    private final List<Block2> blocks;
    private final Placer placer;
    private final DensitySource noise;
    private final float threshold;
    private final int priority;
    private final BiPredicate<ChunkView, BlockVector> predicate;

    public WeightedRule(List<Block2> blocks, Placer placer, DensitySource noise, int priority) {
        // Defaults to a threshold of 0.5 and no predicate.
        this(blocks, placer, noise, priority, 0.5F, null);
    }

    public WeightedRule(@Nullable List<Block2> blocks, Placer placer, DensitySource density, int priority, float threshold) {
        this(blocks, placer, density, priority, threshold, null);
    }

    public WeightedRule(@Nullable List<Block2> blocks, Placer placer, DensitySource density, int priority, float threshold, @Nullable BiPredicate<ChunkView, BlockVector> predicate) {
        this.blocks = blocks;
        this.placer = placer;
        this.noise = density;
        this.priority = priority;
        this.threshold = threshold;
        this.predicate = predicate;
    }

    public float score(ChunkView chunk, BlockVector pos) {
        if (this.blocks != null && !this.blocks.contains(chunk.loadState(pos))) {
            // With a threshold of 0.5, this 0 never passes the dispatchers' strict greater-than
            // test; a threshold below 0 would let it pass.
            return 0.0F;
        } else {
            return this.predicate != null && !this.predicate.test(chunk, pos) ? 0.0F : this.noise.sampleAt(pos);
        }
    }

    public List<Block2> getBlocks() {
        return this.blocks;
    }

    public Placer getPlacer() {
        return this.placer;
    }

    public DensitySource getNoise() {
        return this.noise;
    }

    public float getThreshold() {
        return this.threshold;
    }

    public int getPriority() {
        return this.priority;
    }
}
