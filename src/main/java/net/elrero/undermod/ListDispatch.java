/*
 * Walks every block of the bounds, clipped to an optional region. At each block the first rule in
 * priority order whose score beats its threshold places there, with a seed that Vectors.hashCoords
 * mixes from this handler's seed and the block coordinates. The rule list is sorted in place on
 * every place call, so rules added between calls are ordered before use.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class ListDispatch extends PlacementHandler {
   private final long seed;
   private final IntBoundingBox region;
   private final List rules;

   public ListDispatch(long seed) {
      // Without a region, the whole bounds passed to place are used.
      this(seed, (IntBoundingBox)null);
   }

   public ListDispatch(long seed, @Nullable IntBoundingBox region) {
      this.seed = seed;
      this.region = region;
      this.rules = new ArrayList();
   }

   public void addRule(WeightedRule rule) {
      this.rules.add(rule);
   }

   public void addRules(List rules) {
      Iterator iterator = rules.iterator();

      while(iterator.hasNext()) {
         WeightedRule rule = (WeightedRule)iterator.next();
         this.addRule(rule);
      }

   }

   @Override
   public void place(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      IntBoundingBox area;
      if (this.region != null) {
         area = IntBoundingBox.intersectionOf(this.region, bounds);
         if (area == null) {
            return;
         }
      } else {
         area = bounds;
      }

      BlockVector min = new BlockVector(area.minX, area.minY, area.minZ);
      BlockVector max = new BlockVector(area.maxX, area.maxY, area.maxZ);
      // List.sort is stable, so rules of equal priority keep their insertion order.
      this.rules.sort(WeightedRule.byPriority);
      Iterator positions = BlockVector.blocksBetween(min, max).iterator();

      while(positions.hasNext()) {
         BlockVector pos = (BlockVector)positions.next();
         Iterator ruleIterator = this.rules.iterator();

         while(ruleIterator.hasNext()) {
            WeightedRule rule = (WeightedRule)ruleIterator.next();
            float value = rule.score(chunk, pos);
            // The comparison is strict, so a score equal to the threshold does not match. The
            // break lets at most one rule place per block, so a lower-priority rule runs only
            // where every higher one failed.
            if (value > rule.getThreshold()) {
               rule.getPlacer().placeWithOrigin(pos, Vectors.hashCoords(this.seed, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()), value, chunk, checker, flags, filter);
               break;
            }
         }
      }

   }
}
