/*
 * Holds the outcome of the anchor filter as an immutable value: whether to keep the word, how many
 * anchors matched fuzzily, how many were missing, and the matched anchors. It implements Scala's
 * Product, so equality, hashing, printing and element access follow case-class rules over the four
 * fields in constructor order.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.IndexedSeq;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class FuzzyAnchorFilterResult implements Product, Serializable {
   private final boolean shouldKeep;
   private final int amountOfFuzzyAnchorsInMiddle;
   private final int amountOfMissingAnchors;
   /**
    * Stays empty unless matched-anchor tracking was requested while filtering.
    */
   private final IndexedSeq allAnchors;

   public FuzzyAnchorFilterResult(boolean shouldKeep, int amountOfFuzzyAnchorsInMiddle, int amountOfMissingAnchors, IndexedSeq allAnchors) {
      this.shouldKeep = shouldKeep;
      this.amountOfFuzzyAnchorsInMiddle = amountOfFuzzyAnchorsInMiddle;
      this.amountOfMissingAnchors = amountOfMissingAnchors;
      this.allAnchors = allAnchors;
      Product$class.$init$(this);
   }

   public boolean shouldKeep() {
      return this.shouldKeep;
   }

   public int amountOfFuzzyAnchorsInMiddle() {
      return this.amountOfFuzzyAnchorsInMiddle;
   }

   public int amountOfMissingAnchors() {
      return this.amountOfMissingAnchors;
   }

   public IndexedSeq allAnchors() {
      return this.allAnchors;
   }

   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }

   public int hashCode() {
      // Mixes the four fields in order into a fixed seed. The boolean is mixed as 1231 or 1237,
      // the same values Java's Boolean.hashCode uses, and finalizeHash takes the arity 4.
      int acc = -889275714;
      acc = Statics.mix(acc, (shouldKeep() ? 1231 : 1237));
      acc = Statics.mix(acc, amountOfFuzzyAnchorsInMiddle());
      acc = Statics.mix(acc, amountOfMissingAnchors());
      acc = Statics.mix(acc, Statics.anyHash(allAnchors()));
      return Statics.finalizeHash(acc, 4);
   }

   public boolean equals(Object x$1) {
      boolean res;
      // Returns true at once for the same instance. Otherwise it compares the flag, the two counts
      // and allAnchors in turn, allowing null for allAnchors, and then checks canEqual in the
      // other direction.
      if (this != x$1) {
         if (!(x$1 instanceof FuzzyAnchorFilterResult)) return false;
         FuzzyAnchorFilterResult result = (FuzzyAnchorFilterResult) x$1;
         res = false;
         if (shouldKeep() == result.shouldKeep()) {
            if (amountOfFuzzyAnchorsInMiddle() == result.amountOfFuzzyAnchorsInMiddle()) {
               if (amountOfMissingAnchors() == result.amountOfMissingAnchors()) {
                  IndexedSeq ap1 = allAnchors();
                  IndexedSeq ap2 = result.allAnchors();
                  if (ap1 == null ? ap2 == null : ap1.equals(ap2)) {
                     if (result.canEqual(this)) res = true;
                  }
               }
            }
         }
         return res;
      }
      res = true;
      return res;
   }

   public boolean canEqual(Object x$1) {
      return x$1 instanceof FuzzyAnchorFilterResult;
   }

   public int productArity() {
      return 4;
   }

   /**
    * Indexes 0 to 3 follow the constructor order, and any other index throws
    * IndexOutOfBoundsException with that index as its message.
    */
   public Object productElement(int x$1) {
      Object i;
      switch (x$1) {
      case 0:
         i = BoxesRunTime.boxToBoolean(shouldKeep());
         break;
      case 1:
         i = BoxesRunTime.boxToInteger(amountOfFuzzyAnchorsInMiddle());
         break;
      case 2:
         i = BoxesRunTime.boxToInteger(amountOfMissingAnchors());
         break;
      case 3:
         i = allAnchors();
         break;
      default:
         throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(x$1).toString());
      }
      return i;
   }

   /**
    * toString prints this prefix followed by the four fields in parentheses.
    */
   public String productPrefix() {
      return "FuzzyAnchorFilterResult";
   }

   /**
    * Walks productElement from 0 to productArity minus 1.
    */
   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }
}
