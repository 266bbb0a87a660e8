/*
 * Scores a point 1 inside a sphere around center and -1 outside, comparing squared distances so no
 * square root is taken.
 */
package net.elrero.undermod;

public class DistanceWeight extends ConstrainedPlacer {
   private final MutableVector center;
   private final float radiusSquared;

   public DistanceWeight(MutableVector center, float radius, BlockSet source) {
      super(source);
      this.center = center;
      this.radiusSquared = radius * radius;
   }

   @Override
   public ModifierData evaluate(ChunkView chunk, BlockVector pos, MutableVector point) {
      float distanceSquared = (float)(new MutableVector(point)).subtract(this.center).lengthSquared();
      // A point exactly on the radius counts as inside: for radius 3, a distance of 3 gives 9,
      // which is not above 9.
      if (distanceSquared > this.radiusSquared) {
         return new ModifierData(-1D);
      } else {
         return new ModifierData(1D);
      }
   }
}
