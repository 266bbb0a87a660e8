/*
 * Writes fixed LootSupplier entries at their stored positions, in insertion order, but only those
 * inside the bounds of each place call; entries outside stay for later calls.
 */
package net.elrero.undermod;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ProfileMap extends PlacementHandler {
   private Map entries;

   public ProfileMap() {
      this.entries = new LinkedHashMap();
   }

   public ProfileMap addEntry(BlockVector pos, LootSupplier placer) {
      // An equal position replaces the earlier supplier but keeps its first place in the order.
      this.entries.put(pos, placer);
      return this;
   }

   @Override
   public void place(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      Iterator iterator = this.entries.keySet().iterator();

      while(iterator.hasNext()) {
         BlockVector pos = (BlockVector)iterator.next();
         if (bounds.containsBlock(pos)) {
            checker.place(chunk, pos, (LootSupplier)this.entries.get(pos), new ModifierData(1.0D), filter, flags);
         }
      }

   }
}
