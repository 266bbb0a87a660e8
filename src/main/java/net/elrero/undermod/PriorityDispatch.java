/*
 * Places by the block found at each position. addRule files each rule in a priority queue under
 * every block in its list. place walks the overlap of region and bounds and tries that block's
 * rules from highest priority down, until one whose noise beats its threshold places at the
 * position. Scores here read only the rule's noise, not WeightedRule.score with its block list and
 * predicate.
 */
package net.elrero.undermod;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import javax.annotation.Nullable;

public class PriorityDispatch extends PlacementHandler {
   private long seed;
   private IntBoundingBox region;
   private Map queues;

   public PriorityDispatch(long seed, IntBoundingBox region) {
      this.seed = seed;
      this.region = region;
      this.queues = new LinkedHashMap();
   }

   public void addRule(WeightedRule rule) {
      // A rule listing the same block twice is queued twice under that block.
      if (rule.getBlocks() != null) {
         Iterator iterator = rule.getBlocks().iterator();

         while(iterator.hasNext()) {
            Block2 block = (Block2)iterator.next();
            if (!this.queues.containsKey(block)) {
               this.queues.put(block, new PriorityQueue(WeightedRule.byPriority));
            }

            ((PriorityQueue)this.queues.get(block)).add(rule);
         }

      }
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
      // When region and bounds do not overlap, nothing is written.
      IntBoundingBox overlap = IntBoundingBox.intersectionOf(this.region, bounds);
      if (overlap != null) {
         Iterator iterator = BlockVector.blocksBetween(new BlockVector(overlap.minX, overlap.minY, overlap.minZ), new BlockVector(overlap.maxX, overlap.maxY, overlap.maxZ)).iterator();

         while(iterator.hasNext()) {
            BlockVector pos = (BlockVector)iterator.next();
            Block2 block = chunk.loadState(pos);
            if (this.queues.containsKey(block)) {
               // Work on a copy so the stored queue keeps all its rules
               PriorityQueue queue = new PriorityQueue((PriorityQueue)this.queues.get(block));

               // poll returns rules by priority even though the queue's iteration order is
               // unsorted; equal priorities come out in no set order.
               while(!queue.isEmpty()) {
                  WeightedRule rule = (WeightedRule)queue.poll();
                  float value = rule.getNoise().sampleAt(pos);
                  // The comparison is strict, so noise equal to the threshold does not fire; the
                  // sampled value is passed on as the strength.
                  if (value > rule.getThreshold()) {
                     rule.getPlacer().placeWithOrigin(pos, Vectors.hashCoords(this.seed, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()), value, chunk, checker, flags, filter);
                     break;
                  }
               }
            }
         }

      }
   }
}
