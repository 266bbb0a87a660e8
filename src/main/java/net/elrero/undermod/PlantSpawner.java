/*
 * Stacks barrel blocks carrying loot upward from the block above a position, while each spot holds
 * an allowed state. The stack height is countCurve's entry for the strength, which heightCurve
 * replaces when given. lightCurve decides per block between a directional barrel with highCount
 * items and a small barrel with lowCount items. All random draws come from one JavaRandomSource
 * built from the seed passed in.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PlantSpawner extends Placer {
   private final Fluid2 allowed;
   private final SortedWeightedList<Integer> countCurve;
   private final Callback2 plants;
   private final DensitySource heightCurve;
   private final DensitySource lightCurve;
   private int lowCount;
   private int highCount;

   public PlantSpawner(Fluid2 allowed, SortedWeightedList<Integer> countCurve, @Nullable DensitySource heightCurve, @Nullable DensitySource lightCurve, @Nullable Callback2 plants) {
      this.allowed = allowed;
      this.countCurve = countCurve;
      this.heightCurve = heightCurve;
      this.lightCurve = lightCurve;
      this.plants = plants;
      // Default item counts; setCounts changes them.
      this.lowCount = 6;
      this.highCount = 12;
   }

   public PlantSpawner setCounts(int lowCount, int highCount) {
      this.lowCount = lowCount;
      this.highCount = highCount;
      return this;
   }

   @Override
   public void placeAt(BlockVector pos, long seed, float strength, ChunkView chunk, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      BlockVector current = new BlockVector(pos);
      current.addOffset(0, 1, 0);
      if (this.allowed.containsValue(chunk.loadState(current))) {
         RandomSource2 random = new JavaRandomSource(seed);
         if (this.heightCurve != null) {
            strength = this.heightCurve.sampleAt(pos);
         }

         int count = (Integer)this.countCurve.lookup(strength);
         // The coin is drawn only when count is at most 1, so larger counts always try the lit
         // branch. Once a block takes the small-barrel branch, lit stays false and every block
         // above it is small too.
         boolean lit = count > 1 || random.nextBoolean();

         for(int i = 0; i < count; ++i) {
            Block2 block;
            if (lit && this.lightCurve != null && random.nextFloat() < this.lightCurve.sampleAt(current)) {
               // Half the time the barrel faces ZENITH; otherwise it faces a random horizontal
               // direction.
               Direction2 side = random.nextBoolean() ? Direction2.ZENITH : Directions.horizontalFromRandom(random);
               block = DirectionalKeys.BARREL.getSide(side).resolveDefault();
            } else {
               lit = false;
               block = Block2.SMALL_BARREL;
            }

            // The state is rechecked for every block because current moves up. A filter that
            // returns null for the chosen block also ends the stack.
            if (!this.allowed.containsValue(chunk.loadState(current)) || filter != null && filter.apply(chunk, current, block) == null) {
               break;
            }

            List items;
            if (lit) {
               // Without a plants callback the barrel gets an empty item list.
               items = this.plants != null ? this.plants.rollMany(random, (String)null, current, this.highCount) : new ArrayList();
            } else {
               items = this.plants != null ? this.plants.rollMany(random, (String)null, current, this.lowCount) : new ArrayList();
            }

            checker.place(chunk, current, new LootSupplier(block, (List)items), new ModifierData(1.0D), filter, flags);
            current.addOffset(0, 1, 0);
         }

      }
   }
}
