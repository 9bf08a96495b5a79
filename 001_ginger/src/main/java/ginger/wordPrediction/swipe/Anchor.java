package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.c.bz;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.ag;
import scala.e.u;
import scala.o;

/**
 * One swipe anchor: a position in the swipe path, the letter there, how it was found, and the
 * letters accepted in its place. Equality and hashing cover all four fields.
 */
public class Anchor implements cm, df {
   private final int index;
   private final char char_;
   private final o anchorType;
   private final bz anchorPlusNeighbors;

   public Anchor(final int index, final char char_, final o anchorType, final bz anchorPlusNeighbors) {
      this.index = index;
      this.char_ = char_;
      this.anchorType = anchorType;
      this.anchorPlusNeighbors = anchorPlusNeighbors;
      co.c(this);
   }

   public bz anchorPlusNeighbors() {
      return this.anchorPlusNeighbors;
   }

   public o anchorType() {
      return this.anchorType;
   }

   public boolean canEqual(final Object other) {
      return other instanceof Anchor;
   }

   public char char_() {
      return this.char_;
   }

   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof Anchor) {
            Anchor that = (Anchor)other;
            // Index and letter are compared first; type and neighbor set are then compared with
            // null counting as equal only to null.
            if (this.index() == that.index() && this.char_() == that.char_()) {
               o thisType = this.anchorType();
               o thatType = that.anchorType();
               if (thisType == null) {
                  if (thatType != null) {
                     return false;
                  }
               } else if (!thisType.equals(thatType)) {
                  return false;
               }

               bz thisNeighbors = this.anchorPlusNeighbors();
               bz thatNeighbors = that.anchorPlusNeighbors();
               if (thisNeighbors == null) {
                  if (thatNeighbors != null) {
                     return false;
                  }
               } else if (!thisNeighbors.equals(thatNeighbors)) {
                  return false;
               }

               // The symmetric canEqual check keeps equality symmetric if a subclass narrows what
               // it accepts as equal.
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
      // The hash mixes the four fields in the same order productElement exposes them, then
      // finalizes with arity 4, so equal anchors hash alike.
      return ag.c(ag.a(ag.a(ag.a(ag.a(-889275714, this.index()), this.char_()), ag.a(this.anchorType())), ag.a(this.anchorPlusNeighbors())), 4);
   }

   public int index() {
      return this.index;
   }

   public int productArity() {
      return 4;
   }

   /**
    * Exposes the fields by position 0 to 3; any other index throws with that index as the message.
    */
   public Object productElement(final int n) {
      switch (n) {
         case 0:
            return u.a(this.index());
         case 1:
            return u.a(this.char_());
         case 2:
            return this.anchorType();
         case 3:
            return this.anchorPlusNeighbors();
         default:
            throw new IndexOutOfBoundsException(u.a(n).toString());
      }
   }

   public cp productIterator() {
      return ae.a.c(this);
   }

   public String productPrefix() {
      return "Anchor";
   }

   public String toString() {
      return ae.a.a(this);
   }
}
