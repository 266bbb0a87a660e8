/*
 * Base for the placers. placeWithOrigin copies the position, adds the stored origin if one is set,
 * combines the slope filter with the caller's filter, and then calls the subclass's placeAt.
 * placeInWorld does the same with no position, so the target starts from a no-argument
 * BlockVector.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public abstract class Placer {
   private BlockVector origin;

   protected abstract void placeAt(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter);

   public void setOrigin(BlockVector origin) {
      this.origin = origin;
   }

   public void placeWithOrigin(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      filter = BlockFilter.sequenceFilter(BlockFilter.slopeFilter(), filter);
      // Copying leaves the caller's vector unchanged when the origin is added.
      BlockVector target = pos != null ? new BlockVector(pos) : new BlockVector();
      if (this.origin != null) {
         target.add(this.origin);
      }

      this.placeAt(target, seed, strength, chunk, checker, flags, filter);
   }

   public void placeInWorld(long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      this.placeWithOrigin((BlockVector)null, seed, strength, chunk, checker, flags, filter);
   }
}
