package ginger.wordPrediction.swipe;

import scala.cm;
import scala.co;
import scala.collection.ap;
import scala.collection.cp;
import scala.df;
import scala.e.ae;
import scala.e.u;

/**
 * Ordered anchors of one swipe, with the inner anchors and the count computed once at
 * construction.
 */
public class AnchorSet implements cm, df {
   private final ap anchors;
   private final ap withoutFirstAndLast;
   private final int length;

   public ap anchors() {
      return this.anchors;
   }

   public boolean canEqual(final Object other) {
      return other instanceof AnchorSet;
   }

   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof AnchorSet) {
            AnchorSet that = (AnchorSet)other;
            sameAnchors: {
               ap thisAnchors = this.anchors();
               ap thatAnchors = that.anchors();
               if (thisAnchors != null) {
                  if (thisAnchors.equals(thatAnchors)) {
                     break sameAnchors;
                  }
               } else if (thatAnchors == null) {
                  break sameAnchors;
               }

               return false;
            }

            // Equal anchor lists alone are not enough; the other side must also accept this type.
            if (that.canEqual(this)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return ae.a.b(this);
   }

   public int length() {
      return this.length;
   }

   public int productArity() {
      return 1;
   }

   public Object productElement(final int n) {
      switch (n) {
         case 0:
            return this.anchors();
         default:
            throw new IndexOutOfBoundsException(u.a(n).toString());
      }
   }

   public cp productIterator() {
      return ae.a.c(this);
   }

   public String productPrefix() {
      return "AnchorSet";
   }

   public String toString() {
      return ae.a.a(this);
   }

   public ap withoutFirstAndLast() {
      return this.withoutFirstAndLast;
   }

   /**
    * The anchors must not be null, since size and slice are called on them.
    */
   public AnchorSet(final ap anchors) {
      this.anchors = anchors;
      co.c(this);
      // Drops the first and last anchor; for four anchors this keeps indices 1 and 2, and with two
      // or fewer it is empty.
      this.withoutFirstAndLast = (ap)anchors.slice(1, anchors.size() - 1);
      this.length = anchors.length();
   }
}
