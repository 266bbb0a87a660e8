/*
 * Fills a box with one block set. placeAt shifts the stored area by the position unless that
 * position is zero, then hands every block of the box to the checker at full weight.
 */
package net.elrero.undermod;

import java.util.Iterator;

import javax.annotation.Nullable;

public class AreaPlacer extends Placer {
   private final IntBoundingBox area;
   private final BlockSet block;

   public AreaPlacer(IntBoundingBox area, BlockSet block) {
      this.area = area;
      this.block = block;
   }

   @Override
   protected void placeAt(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      IntBoundingBox box = pos.isZero() ? this.area : (new IntBoundingBox(this.area)).translateByBlock(pos);
      // During MAIN_GENERATION the box is clipped to the chunk's inner box. intersectionOf gives
      // null when they do not overlap, and the null check below then writes nothing.
      if (chunk.getHandle() == GenerationPhase.MAIN_GENERATION) {
         box = IntBoundingBox.intersectionOf(box, chunk.getInnerBox());
      }

      if (box != null) {
         Iterator iterator = BlockVector.blocksInBox(box).iterator();

         while(iterator.hasNext()) {
            BlockVector target = (BlockVector)iterator.next();
            checker.place(chunk, target, this.block, new ModifierData(1.0D), filter, flags);
         }

      }
   }
}
