/*
 * For each (x, z) column of the bounds, finds runs of CAVE_AIR between minY and maxY, samples
 * noiseCurve at each run's top, and paints a layered gradient down from that top where the sample
 * reaches cutoff. The sample's excess over cutoff becomes a 0 to 1 strength. placeGradientStep
 * turns the strength into a depth through a power curve and lerpFloat, then writes the block
 * provider at each layer with a fade weight and the variant read from the block just above the
 * run.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.MutablePair;

public class GradientBlockFeature extends PlacementHandler {
   /**
    * Sentinel returned by variantAt; placeGradientStep stops when it sees it.
    */
   private static String noVariant = "no_variant";
   private RandomProvider block;
   private int minY;
   private int maxY;
   private int minX;
   private int maxX;
   private float minValue = 0F;
   private float valueRange = 0F;
   private float curvePower = 1.5F;
   private float ratioFactor = 0F;
   private float extraDensity = 0F;
   private float surfaceCap = 0F;
   private float step;

   private DensitySource noiseCurve;
   private float cutoff = 0.5F;


   public GradientBlockFeature(RandomProvider block, int minY, int maxY, int minX, int maxX, float minValue, float valueRange, float surfaceCap, float curvePower, float ratioFactor, float unusedDensity, DensitySource noiseCurve, float cutoff) {
      this.block = block;
      this.minY = minY;
      this.maxY = maxY;
      this.minX = minX;
      this.maxX = maxX;
      int size = this.block.size();
      // surfaceCap cannot exceed the provider's size; placeGradientStep compares depth against it
      // to decide whether the fade is treated as deep.
      this.surfaceCap = Math.min(surfaceCap, (float)size);
      // One layer's share of the provider: a size of 4 gives 0.25.
      this.step = 1F / (float)size;
      this.minValue = minValue;
      this.valueRange = valueRange;
      this.curvePower = curvePower;
      this.ratioFactor = ratioFactor;
      this.ratioFactor = ratioFactor;
      this.noiseCurve = noiseCurve;
      this.cutoff = cutoff;
   }

   @Override
   public void place(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, byte flags, @Nullable BlockFilter filter) {
      // Both corners sit at minY, so the loop visits each (x, z) column of the bounds once; the
      // vertical range comes from the scan instead.
      BlockVector start = new BlockVector(bounds.minX, this.minY, bounds.minZ);
      BlockVector end = new BlockVector(bounds.maxX, this.minY, bounds.maxZ);
      List targets = new ArrayList();
      targets.add(Block2.CAVE_AIR);
      Iterator positions = BlockVector.blocksBetween(start, end).iterator();

      while(positions.hasNext()) {
         BlockVector pos = (BlockVector)positions.next();
         // Each run is a pair of y values with left as the lower end and right as the upper end; a
         // null left is later read as minY.
         Iterator runs = WorldScan.findRuns(chunk, targets, pos.getBlockX(), pos.getBlockZ(), this.minY, this.maxY, this.minX, this.maxX, false, false, false, false).iterator();

         while(runs.hasNext()) {
            MutablePair run = (MutablePair)runs.next();
            if (run.right != null) {
               float value = this.noiseCurve.sampleAt(pos.getBlockX(), (Integer)run.right, pos.getBlockZ());
               if (value >= this.cutoff) {
                  if (run.left == null || !((double)value > (double)this.cutoff * (double)this.ratioFactor)) {
                     ;
                  }

                  if (run.left == null) {
                     run.left = this.minY;
                  }

                  // The excess over cutoff is rescaled to 0..1: with cutoff 0.5, a value of 0.75
                  // gives 0.25 / 0.5 = 0.5, and a value equal to cutoff gives 0.
                  this.placeGradientStep(chunk, checker, new BlockVector(pos), run, (value - this.cutoff) / (1F - this.cutoff), flags, filter);
               }
            } else if (run.left != null) {
               float lowerValue = this.noiseCurve.sampleAt(pos.getBlockX(), (Integer)run.left, pos.getBlockZ());
               if (lowerValue >= this.cutoff) {
                  ;
               }
            }
         }
      }

   }

   public void placeGradientStep(ChunkView chunk, ComparisonChecker checker, BlockVector pos, MutablePair<Integer, Integer> run, float strength, byte flags, BlockFilter filter) {
      // An inverted run, with left above right, writes nothing.
      if ((Integer)run.left > (Integer)run.right) {
         return;
      }
      int belowRun = (Integer)run.left - 1;
      // The variant is read one block above the run's top, clamped to 196.
      pos.setBlockY((Integer)run.right + 1);
      if (pos.getBlockY() > 196) {
         pos.setBlockY(196);
      }
      String variant = variantAt(chunk, pos);
      if ((variant).equals(noVariant)) {
         return;
      }
      // The curve input is strength raised to curvePower, so with curvePower 1.5 a strength of
      // 0.25 gives 0.125. The lerpFloat result is rounded to a whole number of layers.
      float depth = Math.round(MathUtils.lerpFloat(this.minValue, this.valueRange, (float)Math.pow((double)strength, (double)this.curvePower)));
      boolean deep = depth > this.surfaceCap;
      // At most depth + 1 layers are written, fewer when the run's lower end comes first.
      int y = (Integer)run.right;

      // Walk down from the top of the run, fading the value with depth
      for(int layer = 0; (float)layer <= depth && y >= (Integer)run.left; --y) {
         pos.setBlockY(y);
         float fade;
         // The deep fade falls linearly to 0 at the last layer: depth 4 gives 1, 0.75, 0.5, 0.25,
         // 0. The shallow fade is step times the layers left, clamped to 0..1: step 0.25 and depth
         // 2 give 0.5, 0.25, 0.
         if (deep) {
            fade = (depth - (float)layer) / depth;
         } else {
            fade = MathUtils.clampFloat(this.step * (depth - (float)layer), 0F, 1F);
         }

         checker.place(chunk, pos, this.block, new ModifierData(fade, variant), filter, flags);
         ++layer;
      }
   }

   /**
    * The block's path is used as the variant only when Fluid2.SOLID holds both the state as a
    * value and the path as a key.
    */
   private String variantAt(ChunkView chunk, BlockVector pos) {
      Block2 state = chunk.loadState(pos);
      String path = state.getPath();
      if (Fluid2.SOLID.containsValue(state) && Fluid2.SOLID.containsKey(path)) {
         return path;
      }
      return noVariant;
   }
}
