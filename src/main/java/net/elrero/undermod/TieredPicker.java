/*
 * Picks one piece for a town body, either by tier or by the body's base offset. In tag mode the
 * body's tags choose one of three weight tables, and the tier rolled from it selects the primary
 * or secondary list, with anything else going to the fallback list. In offset mode, offsets under
 * 11 take primary and the rest take secondary. An empty fallback list, when needed, is logged and
 * thrown as S005 or S006. getWidth reports the widest piece across all three lists.
 */
package net.elrero.undermod;

import java.util.Iterator;
import java.util.List;

class TieredPicker implements PieceFactory2 {
   final boolean offsetBased;
   final WeightedList primaryWeights;
   final WeightedList secondaryWeights;
   final WeightedList fallbackWeights;
   final List primaryPieces;
   final List secondaryPieces;
   final List fallbackPieces;
   final TownGenerator generator;

   TieredPicker(TownGenerator generator, boolean offsetBased, WeightedList primaryWeights, WeightedList secondaryWeights, WeightedList fallbackWeights, List primaryPieces, List secondaryPieces, List fallbackPieces) {
      this.generator = generator;
      this.offsetBased = offsetBased;
      this.primaryWeights = primaryWeights;
      this.secondaryWeights = secondaryWeights;
      this.fallbackWeights = fallbackWeights;
      this.primaryPieces = primaryPieces;
      this.secondaryPieces = secondaryPieces;
      this.fallbackPieces = fallbackPieces;
   }

   @Override
   public ProfileState createPiece(RandomSource2 random, IntBoundingBox bounds, PhysicsBody body, Aperture aperture, ExpansionSettings settings) {
      ProfileState piece = null;
      int offset = body.getBaseOffset();
      WeightedList weights;
      String tier;
      if (!this.offsetBased) {
         // The body's tag decides which weights are used to roll the tier
         if (body.hasTag("al.t.g")) {
            weights = this.primaryWeights;
         } else if (body.hasTag("al.t.m")) {
            weights = this.secondaryWeights;
         } else {
            weights = this.fallbackWeights;
         }

         // weights.lookup maps a random float to a tier string. A tier other than the two tags, or
         // a matching tier whose list is empty, goes to the fallback list, so an empty primary
         // list never falls through to secondary here.
         tier = (String)weights.lookup(random.nextFloat());
         if (tier.equals("al.t.g") && !this.primaryPieces.isEmpty()) {
            piece = (ProfileState)this.primaryPieces.get(random.nextIntBelow(this.primaryPieces.size()));
         } else if (tier.equals("al.t.m") && !this.secondaryPieces.isEmpty()) {
            piece = (ProfileState)this.secondaryPieces.get(random.nextIntBelow(this.secondaryPieces.size()));
         } else {
            if (this.fallbackPieces.isEmpty()) {
               ModErrorReporter.log("S005", body);
               // The body is logged before the throw; S005 marks tag mode and S006 marks offset
               // mode.
               throw new RuntimeException("S005");
            }

            piece = (ProfileState)this.fallbackPieces.get(random.nextIntBelow(this.fallbackPieces.size()));
         }
      } else if (offset < 11 && !this.primaryPieces.isEmpty()) {
         piece = (ProfileState)this.primaryPieces.get(random.nextIntBelow(this.primaryPieces.size()));
      } else if (!this.secondaryPieces.isEmpty()) {
         piece = (ProfileState)this.secondaryPieces.get(random.nextIntBelow(this.secondaryPieces.size()));
      } else {
         if (this.fallbackPieces.isEmpty()) {
            ModErrorReporter.log("S006", body);
            throw new RuntimeException("S006");
         }

         piece = (ProfileState)this.fallbackPieces.get(random.nextIntBelow(this.fallbackPieces.size()));
      }

      return piece;
   }

   @Override
   public ProfileState getTemplate() {
      // Reads the first secondary piece, so an empty secondary list throws
      // IndexOutOfBoundsException.
      return (ProfileState)this.secondaryPieces.get(0);
   }

   @Override
   public int getWidth() {
      // The result stays Integer.MIN_VALUE when all three lists are empty; otherwise it is the
      // largest totalWidth in any list, so widths 5, 9 and 7 give 9.
      int maxWidth = Integer.MIN_VALUE;
      Iterator iterator = this.primaryPieces.iterator();

      ProfileState piece;
      while(iterator.hasNext()) {
         piece = (ProfileState)iterator.next();
         if (maxWidth < piece.totalWidth) {
            maxWidth = piece.totalWidth;
         }
      }

      iterator = this.secondaryPieces.iterator();

      while(iterator.hasNext()) {
         piece = (ProfileState)iterator.next();
         if (maxWidth < piece.totalWidth) {
            maxWidth = piece.totalWidth;
         }
      }

      iterator = this.fallbackPieces.iterator();

      while(iterator.hasNext()) {
         piece = (ProfileState)iterator.next();
         if (maxWidth < piece.totalWidth) {
            maxWidth = piece.totalWidth;
         }
      }

      return maxWidth;
   }
}
