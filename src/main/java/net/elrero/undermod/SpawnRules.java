/*
 * Runs spawn rules over every block of a cube view's bounds, optionally clipped. At each block the
 * rules are tried highest priority first. A rule fires when its density sample, or a random draw
 * if it has no density source, exceeds its stored threshold and its placement predicate accepts
 * the block. Each holder it generates is reserved, attached to the view and added to the view's
 * source.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

public class SpawnRules {

	private static final Comparator<SpawnRule> ORDER_BY_PRIORITY = (a, b) -> Integer.compare(b.getPriority(), a.getPriority()); //order by priority, highest first

	private final List<SpawnRule> rules = new ArrayList<>();

	/**
	 * Turns a chance into a threshold: 0.3 becomes 0.7, so a draw must exceed 0.7 to pass;
	 * out-of-range values clamp, so 1.5 gives 0.
	 */
	static float toProbability(float chance) {
		return MathUtils.clampFloat(1f-chance, 0f, 1f);
	}

	public SpawnRules withRule(PlacementRule type, int priority, float chance) {
		rules.add(new SpawnRule(type, priority, chance));
		return this;
	}

	public SpawnRules withRule(PlacementRule type, int priority, DensitySource spawnInfo, float chance) {
		rules.add(new SpawnRule(type, priority, spawnInfo, chance));
		return this;
	}

	public void apply(RandomSource2 random, LevelHolder parent) {
		apply(random, CubeView.of(parent));
	}

	public void apply(RandomSource2 random, CubeView view) {
		apply(random, view, null);
	}

	public void apply(RandomSource2 random, CubeView view, @Nullable IntBoundingBox bounds) {
		rules.sort(ORDER_BY_PRIORITY);
		// The view's bounds are copied before intersecting, so the view's own box is not changed.
		IntBoundingBox box = bounds != null ? new IntBoundingBox(view.getBounds()).intersectInPlace(bounds) : view.getBounds();
		if(box == null) {
			return;
		}
		for(BlockVector loc : BlockVector.blocksInBox(box)) {
			// Rules without a density source each take a random draw per block, in priority order,
			// so changing rule order or priorities changes which draws each rule sees.
			for(SpawnRule rule : rules) {
				PlacementRule placement = rule.getType();
				DensitySource spawnInfo = rule.getSpawnInfo();
				if(!((spawnInfo != null && spawnInfo.sampleAt(loc) > rule.getChance()) || (spawnInfo == null && random.nextFloat() > rule.getChance()))) {
					continue;
				}
				if (placement.getPredicate().test(view, loc)) {
					List<LevelHolder> instances = placement.generate(random, view, loc);
					if (instances == null) {
						continue;
					}
					for (LevelHolder entity : instances) {
						view.getSource().getOutputs().reserve(entity.getOutputs());
						view.attachNode(entity);
						view.getSource().addChild(entity, true);
					}
				}
			}
		}
	}

	// The names below are the ones the biome and dungeon decorators use; each one stands for the
	// member named in its body.

	public SpawnRules add(PlacementRule type, int priority, float chance) {
		return withRule(type, priority, chance);
	}

	public SpawnRules add(PlacementRule type, int priority, DensitySource spawnInfo, float chance) {
		return withRule(type, priority, spawnInfo, chance);
	}

	public SpawnRules addWithNoise(PlacementRule type, int priority, DensitySource spawnInfo, float chance) {
		return withRule(type, priority, spawnInfo, chance);
	}

	public void place(RandomSource2 random, CubeView view) {
		apply(random, view);
	}
}
