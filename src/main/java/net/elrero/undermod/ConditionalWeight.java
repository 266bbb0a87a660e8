/*
 * Scores a point 1 when the predicate box contains it and -1 otherwise, ignoring the chunk and
 * block position; the source set goes to ConstrainedPlacer.
 */
package net.elrero.undermod;

public class ConditionalWeight extends ConstrainedPlacer {
   private final BoundingBox predicate;

   public ConditionalWeight(BoundingBox predicate, BlockSet source) {
      super(source);
      this.predicate = predicate;
   }

   @Override
   public ModifierData evaluate(ChunkView chunk, BlockVector pos, MutableVector point) {
      return this.predicate.contains(point) ? new ModifierData(1.0D) : new ModifierData(-1.0D);
   }
}
