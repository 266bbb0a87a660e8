/*
 * Grows a hanging run of a directional plant from a position that holds requiredBlock and has at
 * least one diagonal neighbour matching surface. One of those directions is picked with a random
 * source built from the seed, and the run length is countCurve's entry for the strength. Every
 * block gets the plant with the chosen direction's unit vector.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class RandomSpreadPlacer extends Placer {
   private final Fluid2 requiredBlock;
   private final Fluid2 surface;
   private final SortedWeightedList<Integer> countCurve;
   private final DensitySource noise;
   private final DirectionalKeys plant;

   public RandomSpreadPlacer(Fluid2 requiredBlock, Fluid2 surface, SortedWeightedList<Integer> countCurve, @Nullable DensitySource noise, DirectionalKeys plant) {
      this.requiredBlock = requiredBlock;
      this.surface = surface;
      this.countCurve = countCurve;
      this.noise = noise;
      this.plant = plant;
   }

   @Override
   public void placeAt(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      if (this.requiredBlock.containsValue(chunk.loadState(pos))) {
         List directions = WorldScan.collectDiagonalDirections(chunk, pos, this.surface::containsValue);
         if (!directions.isEmpty()) {
            Direction2 direction = (Direction2)directions.get(new JavaRandomSource(seed).nextIntBelow(directions.size()));
            BlockVector current = new BlockVector(pos);
            int count = (Integer)this.countCurve.lookup(strength);

            // The run stops early at the first block that no longer holds requiredBlock.
            for(int i = 0; i < count && this.requiredBlock.containsValue(chunk.loadState(current)); ++i) {
               checker.place(chunk, current, this.plant, new ModifierData(Directions.unitVector(direction)), filter, flags);
               // Each step moves the position one block down, as a hanging vine grows.
               current.moveDown();
            }

         }
      }
   }
}
