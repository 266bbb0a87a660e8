/*
 * Collects placement rules with count ranges, priorities, optional areas and filters, and places
 * them into a cube view. apply sorts the rules highest priority first. For each rule it draws a
 * count and tries that many placements inside the rule's area clipped to the view, either by a
 * shuffled scan of the box or by up to thirty random picks. tryPlace runs the rule's predicate and
 * generator, then attaches each generated holder whose outputs can be reserved.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Nullable;

public class PlacementRules {

    private static final Comparator<PlacementEntry> ORDER_BY_PRIORITY_DESC = (a, b) -> Integer.compare(b.getPriority(), a.getPriority());

    private static final int MAX_ATTEMPTS = 30;

    private final List<PlacementEntry> rules = new ArrayList<>();

    /**
     * Shorthand with strict false and no filter.
     */
    public PlacementRules withRule(PlacementRule rule, int min, int max, int priority, IntBoundingBox area) {
        return withRule(rule, min, max, priority, area, false, null);
    }

    public PlacementRules withRule(PlacementRule rule, int min, int max, int priority, IntBoundingBox area, boolean strict) {
        rules.add(new PlacementEntry(rule, min, max, priority, area, strict, null));
        return this;
    }

	public PlacementRules withRule(PlacementRule rule, int min, int max, int priority, IntBoundingBox area, boolean strict, @Nullable BlockFilter filter) {
		rules.add(new PlacementEntry(rule, min, max, priority, area, strict, filter));
		return this;
	}

    public void apply(RandomSource2 random, LevelHolder parent) {
        apply(random, CubeView.of(parent));
    }

    public void apply(RandomSource2 random, CubeView view) {
        // Sorts in place on every call; List.sort is stable, so rules of equal priority keep the
        // order they were added in.
        rules.sort(ORDER_BY_PRIORITY_DESC);

        for(PlacementEntry entry : rules) {
            placeEntry(random, view, entry);
        }
    }

    private void placeEntry(RandomSource2 random, CubeView view, PlacementEntry entry) {
        // With no area the whole view is used; a null result from the intersection skips the rule.
        IntBoundingBox box = entry.getArea() != null ? IntBoundingBox.intersectionOf(entry.getArea(), view.getBounds()) : view.getBounds();
        if(box == null) {
            return;
        }

        int count = random.nextIntInRange(entry.minCount, entry.maxCount);
        if (count <= 0) {
            return;
        }

        if (entry.isRandomOrder()) {
            // Seeded from the source's next long, so the shuffles follow the source's state.
            Random generator = new Random(random.nextLong());

	        List<Integer> xList = IntStream.rangeClosed(box.minX, box.maxX).boxed().collect(Collectors.toList());
	        List<Integer> zList = IntStream.rangeClosed(box.minZ, box.maxZ).boxed().collect(Collectors.toList());
	        List<Integer> yList = IntStream.rangeClosed(box.minY, box.maxY).boxed().collect(Collectors.toList());
            BlockVector pos = new BlockVector();

            // Each placement shuffles x, then z for each x, then y for each z, and stops at the
            // first accepted position; a placement that finds none has scanned the whole box.
            for(int i = 0; i < count; i++) {
	            boolean success = false;
                Collections.shuffle(xList, generator);
                for(int x : xList) {
                    Collections.shuffle(zList, generator);
                    for(int z : zList) {
                        Collections.shuffle(yList, generator);
                        for(int y : yList) {
                            pos.set(x, y, z);
                            if (tryPlace(random, view, entry, pos)) {
	                            success = true;
                                break;
                            }
                        }
	                    if (success) {
		                    break;
	                    }
                    }
	                if (success) {
		                break;
	                }
                }
            }
        }
        else {
            for(int i = 0; i < count; i++) {
                // Each placement gets at most MAX_ATTEMPTS random positions; after 30 failures it
                // is given up and the next one starts.
                for (int j = 0; j < MAX_ATTEMPTS; j++)
                    if (tryPlace(random, view, entry, box.randomBlock(random))) {
                        break;
                    }
            }
        }
    }

    /**
     * Returns true once the predicate passes and the generator returns a list, even if no holder
     * in that list could reserve its outputs.
     */
    public static boolean tryPlace(RandomSource2 random, CubeView view, PlacementEntry entry, BlockVector pos) {
        PlacementRule rule = entry.getRule();
        if (rule.getPredicate().test(view, pos)) {
            List<LevelHolder> instances = rule.generate(random, view, pos);
            if (instances == null) {
                return false;
            }
            for (LevelHolder entity : instances) {
                // A holder is attached only when reserve accepts its outputs; any other holder is
                // dropped without notice.
                if (view.getSource().getOutputs().reserve(entity.getOutputs())) {
	                if (entry.getFilter() != null) {
		                entity.setFilter(entry.getFilter());
	                }
                    view.attachNode(entity);
                    view.getSource().addChild(entity, true);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The order the dungeon builder passes: rule, priority, then the count range and the area.
     */
    public PlacementRules add(PlacementRule rule, int priority, int min, int max, IntBoundingBox area) {
        return withRule(rule, min, max, priority, area);
    }

    public PlacementRules add(PlacementRule rule, int priority, int min, int max, IntBoundingBox area, boolean strict) {
        return withRule(rule, min, max, priority, area, strict);
    }
}
