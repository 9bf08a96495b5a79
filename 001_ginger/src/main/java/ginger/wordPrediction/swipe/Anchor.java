/*
 * Immutable value holding a position, the character at it, the anchor's origin type and the set of
 * characters accepted for it. AnchorBuilder fills that set with the path letter and its keyboard
 * neighbors, while FirstAndLastFuzzyAnchorFilter leaves it empty. Equality, hashing and printing
 * all cover the four fields, so anchors behave as values inside sets, maps and sequence
 * comparisons.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.immutable.Set;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;
import scala.Enumeration.Value;

public class Anchor implements Product, Serializable {
   private final int index;
   private final char char_;
   private final Value anchorType;
   private final Set anchorPlusNeighbors;

   public Anchor(final int index, final char char_, final Value anchorType, final Set anchorPlusNeighbors) {
      this.index = index;
      this.char_ = char_;
      this.anchorType = anchorType;
      this.anchorPlusNeighbors = anchorPlusNeighbors;
      Product$class.$init$(this);
   }

   public Set anchorPlusNeighbors() {
      return this.anchorPlusNeighbors;
   }

   public Value anchorType() {
      return this.anchorType;
   }

   public boolean canEqual(final Object other) {
      return other instanceof Anchor;
   }

   public char char_() {
      return this.char_;
   }

   /**
    * Two anchors are equal when index and char match directly and the type and neighbor set match
    * null-safely. The final canEqual call on the other object keeps the check symmetric. Two
    * anchors at the same index with different neighbor sets are not equal.
    */
   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof Anchor) {
            Anchor that = (Anchor)other;
            if (this.index() == that.index() && this.char_() == that.char_()) {
               Value thisType = this.anchorType();
               Value thatType = that.anchorType();
               if (thisType == null) {
                  if (thatType != null) {
                     return false;
                  }
               } else if (!thisType.equals(thatType)) {
                  return false;
               }

               Set thisNeighbors = this.anchorPlusNeighbors();
               Set thatNeighbors = that.anchorPlusNeighbors();
               if (thisNeighbors == null) {
                  if (thatNeighbors != null) {
                     return false;
                  }
               } else if (!thisNeighbors.equals(thatNeighbors)) {
                  return false;
               }

               if (that.canEqual(this)) {
                  return true;
               }
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Mixes index, char and the hashes of the type and the set into a fixed seed, then finalizes
      // with the field count 4, so anchors that are equal by equals also hash alike.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, this.index()), this.char_()), Statics.anyHash(this.anchorType())), Statics.anyHash(this.anchorPlusNeighbors())), 4);
   }

   public int index() {
      return this.index;
   }

   public int productArity() {
      return 4;
   }

   /**
    * Returns the fields by position 0 to 3 in constructor order; any other n throws
    * IndexOutOfBoundsException with n as the message.
    */
   public Object productElement(final int n) {
      switch (n) {
         case 0:
            return BoxesRunTime.boxToInteger(this.index());
         case 1:
            return BoxesRunTime.boxToCharacter(this.char_());
         case 2:
            return this.anchorType();
         case 3:
            return this.anchorPlusNeighbors();
         default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
      }
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   public String productPrefix() {
      return "Anchor";
   }

   /**
    * Prints as Anchor followed by the four fields in parentheses, separated by commas.
    */
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }
}
