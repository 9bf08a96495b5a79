/*
 * Immutable wrapper around an ordered sequence of anchors. At construction it computes, once, the
 * sequence without its end anchors and its length. Equality and hashing depend only on the anchor
 * sequence.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

public class AnchorSet implements Product, Serializable {
   private final IndexedSeq anchors;
   /**
    * Holds the anchors from index 1 up to, but not including, the last one; with 5 anchors that is
    * positions 1, 2 and 3.
    */
   private final IndexedSeq withoutFirstAndLast;
   private final int length;

   public IndexedSeq anchors() {
      return this.anchors;
   }

   public boolean canEqual(final Object other) {
      return other instanceof AnchorSet;
   }

   /**
    * Only the anchors are compared; the other two fields are derived from them, so equal anchor
    * sequences give equal sets.
    */
   public boolean equals(final Object other) {
      if (this != other) {
         if (other instanceof AnchorSet) {
            AnchorSet that = (AnchorSet)other;
            sameAnchors: {
               IndexedSeq thisAnchors = this.anchors();
               IndexedSeq thatAnchors = that.anchors();
               if (thisAnchors != null) {
                  if (thisAnchors.equals(thatAnchors)) {
                     break sameAnchors;
                  }
               } else if (thatAnchors == null) {
                  break sameAnchors;
               }

               return false;
            }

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
      return ScalaRunTime$.MODULE$._hashCode(this);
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
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(n).toString());
      }
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   public String productPrefix() {
      return "AnchorSet";
   }

   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }

   public IndexedSeq withoutFirstAndLast() {
      return this.withoutFirstAndLast;
   }

   public AnchorSet(final IndexedSeq anchors) {
      this.anchors = anchors;
      Product$class.$init$(this);
      // slice clamps its bounds, so 0, 1 or 2 anchors give an empty middle; with 0 anchors the end
      // bound is -1 and the result is still empty.
      this.withoutFirstAndLast = (IndexedSeq)anchors.slice(1, anchors.size() - 1);
      // FirstAndLastFuzzyAnchorFilter reads this length and skips the middle check when it is
      // below 3.
      this.length = anchors.length();
   }
}
