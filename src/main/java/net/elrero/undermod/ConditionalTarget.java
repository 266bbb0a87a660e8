/*
 * A building type that an optional density sampler can switch on or off by position, plus a static
 * search that scans a box for positions where each target's settings allow placement. findTargets
 * samples the search weight at each position and compares it with the previous position's value.
 * It records waypoints for each target in a LinkedHashMap that keeps the order of the given list.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConditionalTarget extends BuildingType {

    private DensitySource sampler;
    private float threshold;

    public static Map<ConditionalTarget, List<Waypoint>> findTargets(ConstrainedPlacer search, IntBoundingBox bounds, List<ConditionalTarget> targets, double z) {
        Map<ConditionalTarget, List<Waypoint>> results = new LinkedHashMap<ConditionalTarget, List<Waypoint>>();
        for (ConditionalTarget target : targets) {
            results.put(target, new ArrayList<Waypoint>());
        }
        MutableVector x = new MutableVector();
        BlockVector y = bounds.minBlock();
        BlockVector y2 = bounds.maxBlock();
        // value at the block above, cleared at the top layer
        Double d = null;

        for (BlockVector v : BlockVector.blocksBetweenShell(y2, y)) {
            if (v.getBlockY() == y2.getBlockY()) {
                d = null;
            }

            x.set(v.getBlockX(), v.getBlockY(), v.getBlockZ());
            double t = search.weigh(null, v, x).getValue();
            for (BuildingType target : targets) {
                PieceSettings settings = target.getSettings();
                if (settings == null) {
                    continue;
                }

                DensitySource mat = settings.getMaterial();
                if (mat != null && mat.sampleAt(v) > settings.getStrength()) {
                    continue;
                }

                if (settings.isLocked() && t < z && t > 0.05000000074505806D) {
                    results.get(target).add(new Waypoint(new BlockVector(v)));
                }

                // Active targets take positions where the weight falls from above z to z or below.
                // Example: z 0.5, previous 0.7 and current 0.3 add a waypoint, and a target that
                // is both locked and active can receive the same position twice.
                if (settings.isActive() && d != null && d > z && t <= z) {
                    results.get(target).add(new Waypoint(new BlockVector(v)));
                }
            }

            d = t;
        }
        return results;
    }

    public ConditionalTarget(String mode, PlacementFactory master, PieceSettings sentinelProb) {
        super(mode, master, sentinelProb);
    }

    public ConditionalTarget(ConditionalTarget ltp) {
        super(ltp);
        this.withSampler(ltp.sampler, ltp.threshold);
    }

    public BuildingType withSampler(DensitySource sampler, float threshold) {
        this.sampler = sampler;
        this.threshold = threshold;
        return this;
    }

    /**
     * Accepts every position when no sampler is set. Otherwise the sample must reach the
     * threshold, so a sample equal to it passes.
     */
    public boolean accepts(BlockVector local) {
        if (sampler == null) {
            return true;
        } else if (sampler.sampleAt(local.getBlockX(), local.getBlockY(), local.getBlockZ()) >= threshold) {
            return true;
        } else {
            return false;
        }
    }
}
