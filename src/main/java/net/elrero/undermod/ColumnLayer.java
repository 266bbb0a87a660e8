/*
 * Writes a vertical run of one block set in a single (x, z) column. place uses the bounds' minimum
 * x and z and passes y 1; the two flags from setSkips choose the first and last heights.
 */
package net.elrero.undermod;

public class ColumnLayer extends PlacementHandler {
   private BlockSet block;
   private boolean startAtMin;
   private boolean fullHeight;

   public ColumnLayer() {
      this.block = Block2.specialLeafPrimerBKey;
   }

   public ColumnLayer(BlockSet block) {
      this.block = block;
   }

   /**
    * Returns this so the call can be chained after a constructor.
    */
   public ColumnLayer setSkips(boolean startAtMin, boolean fullHeight) {
      this.startAtMin = startAtMin;
      this.fullHeight = fullHeight;
      return this;
   }

   @Override
   public void place(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, BlockFilter filter) {
      this.placeColumn(chunk, bounds, checker, flags, bounds.minX, bounds.minZ);
   }

   public void placeColumn(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, int x, int z) {
      this.placeBlocks(chunk, bounds, checker, flags, x, 1, z);
   }

   public void placeBlocks(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, int x, int y, int z) {
      BlockVector pos = new BlockVector(x, 0, z);
      // With fullHeight false the run always ends at 196; with it true it ends at y. startAtMin
      // picks y instead of 1 as the first layer. So with both false, layers 1 through 196 are
      // written, and with fullHeight true and y 1 only layer 1 is.
      int top = this.fullHeight ? y : 196;

      for(int currentY = this.startAtMin ? y : 1; currentY <= top; ++currentY) {
         pos.setBlockY(currentY);
         checker.applyBounded(chunk, pos, this.block, new ModifierData(1.0D), flags, true);
      }

   }
}
