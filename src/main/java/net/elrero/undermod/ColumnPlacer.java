/*
 * Grows vertical columns from a start position until a blocked position is reached. placeAt skips
 * a start that is itself blocked, builds one column in the direction of spacing and, when
 * doubleSided, one in the opposite direction, then places primary at the start. isBlocked treats
 * out-of-height positions, states outside barrier and states inside blockedBy as blocked; a null
 * barrier or blockedBy turns that test off.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class ColumnPlacer extends Placer {
   private final Fluid2 barrier;
   private final Fluid2 blockedBy;
   private final BlockSet primary;
   private final BlockSet secondary;
   private final int spacing;
   private final boolean doubleSided;

   public ColumnPlacer(BlockSet primary, BlockSet secondary, @Nullable Fluid2 barrier, @Nullable Fluid2 blockedBy, int spacing, boolean doubleSided) {
      this.primary = primary;
      this.secondary = secondary;
      this.barrier = barrier;
      this.blockedBy = blockedBy;
      this.spacing = spacing;
      this.doubleSided = doubleSided;
   }

   @Override
   public void placeAt(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      if (!this.isBlocked(chunk, pos)) {
         this.placeColumn(pos, chunk, checker, flags, filter, this.spacing);
         if (this.doubleSided) {
            this.placeColumn(pos, chunk, checker, flags, filter, -this.spacing);
         }

         // With spacing 0 the column pass writes the start itself, so this later call leaves
         // primary there last.
         checker.place(chunk, pos, this.primary, new ModifierData(1.0D), filter, flags);
      }
   }

   public void placeColumn(BlockVector pos, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter, int step) {
      // current is the block being written and ahead is one step further on. For step 2 from y 10,
      // the blocks written are y 12, 14 and so on; if y 16 is blocked, y 14 gets secondary and the
      // walk stops.
      BlockVector current = new BlockVector(pos);
      current.addOffset(0, step, 0);
      BlockVector ahead = new BlockVector(current);
      ahead.addOffset(0, step, 0);

      // The block before a blocked position gets the secondary source and ends the column
      boolean blocked = false;
      while (!blocked) {
         // A column that leaves the height range stops without writing.
         if (!ChunkView.isInHeightRange(current)) {
            return;
         }

         blocked = this.isBlocked(chunk, ahead);
         BlockSet source = blocked ? this.secondary : this.primary;
         // A null source writes nothing at this step, but the walk still continues or ends as
         // blocked says.
         if (source != null) {
             checker.place(chunk, current, source, new ModifierData(1.0D), filter, flags);
         }

         // A step of 0 never moves, so only one block is written.
         if (step == 0) {
            return;
         }

         current.addOffset(0, step, 0);
         ahead.addOffset(0, step, 0);
      }

   }

   private boolean isBlocked(ChunkView chunk, BlockVector pos) {
      if (!ChunkView.isInHeightRange(pos)) {
         return true;
      } else if (this.barrier != null && !this.barrier.containsValue(chunk.loadState(pos))) {
         return true;
      } else {
         return this.blockedBy != null && this.blockedBy.containsValue(chunk.loadState(pos));
      }
   }
}
