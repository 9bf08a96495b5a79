/*
 * Immutable record of a swipe candidate word with its n-gram order, frequency, similarity and
 * personal-vocabulary flag. It has value equality, hashing, printing and positional field access
 * over all five fields.
 */
package ginger.wordPrediction.swipe;

import scala.Product;
import scala.Product$class;
import scala.collection.Iterator;
import scala.Serializable;
import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;
import scala.runtime.BoxesRunTime;

public class SwipeCandidate implements Product, Serializable {
   private final CharSequence word;
   private final int ngramOrder;
   private final int frequency;
   private final double similarity;
   private final boolean fromPersonalVocab;

   public SwipeCandidate(final CharSequence word, final int ngramOrder, final int frequency, final double similarity, final boolean fromPersonalVocab) {
      this.word = word;
      this.ngramOrder = ngramOrder;
      this.frequency = frequency;
      this.similarity = similarity;
      this.fromPersonalVocab = fromPersonalVocab;
      Product$class.$init$(this);
   }


   public boolean canEqual(final Object other) {
      return other instanceof SwipeCandidate;
   }

   /**
    * Two candidates are equal when the other is a SwipeCandidate with an equal word, the same
    * numbers and flag, and its canEqual accepts this object. Words are compared with the word's
    * own equals, and a null word equals only a null word. A String word never equals a
    * StringBuilder holding the same text. Similarity is compared with ==, so a NaN similarity
    * makes a candidate unequal to every object except itself.
    */
   public boolean equals(final Object other) {
      boolean result;
      if (this != other) {
         matched: {
            boolean isCandidate;
            if (other instanceof SwipeCandidate) {
               isCandidate = true;
            } else {
               isCandidate = false;
            }

            if (isCandidate) {
               compare: {
                  SwipeCandidate that = (SwipeCandidate)other;
                  CharSequence thisWord = this.word();
                  CharSequence thatWord = that.word();
                  if (thisWord == null) {
                     if (thatWord != null) {
                        break compare;
                     }
                  } else if (!thisWord.equals(thatWord)) {
                     break compare;
                  }

                  if (this.ngramOrder() == that.ngramOrder() && this.frequency() == that.frequency() &&
                        this.similarity() == that.similarity() && this.fromPersonalVocab() == that.fromPersonalVocab() && that.canEqual(this)) {
                     result = true;
                     break matched;
                  }
               }
            }

            result = false;
            return result;
         }
      } else {
         result = true;
         return result;
      }
      return result;
   }

   public int frequency() {
      return this.frequency;
   }

   public boolean fromPersonalVocab() {
      return this.fromPersonalVocab;
   }

   public int hashCode() {
      // Mixes a fixed seed with the word's hash, both ints, the similarity's hash and 1231 or 1237
      // for the flag, then finalizes with the field count 5. Every field that equals compares
      // feeds into the hash.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.word())), this.ngramOrder()), this.frequency()), Statics.doubleHash(this.similarity())), this.fromPersonalVocab() ? 1231 : 1237), 5);
   }

   public int ngramOrder() {
      return this.ngramOrder;
   }

   public int productArity() {
      return 5;
   }

   /**
    * Exposes fields by position in constructor order, boxing primitives; an index outside 0 to 4
    * throws IndexOutOfBoundsException carrying that index.
    */
   public Object productElement(final int index) {

      Object element = switch (index) {
         case 0 -> this.word();
         case 1 -> BoxesRunTime.boxToInteger(this.ngramOrder());
         case 2 -> BoxesRunTime.boxToInteger(this.frequency());
         case 3 -> BoxesRunTime.boxToDouble(this.similarity());
         case 4 -> BoxesRunTime.boxToBoolean(this.fromPersonalVocab());
         default -> throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      };
      return element;
   }

   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   public String productPrefix() {
      return "SwipeCandidate";
   }

   public double similarity() {
      return this.similarity;
   }

   /**
    * Prints the prefix followed by the elements from productIterator. For example, word "hi",
    * order 2, frequency 7, similarity 0.5 and false print as SwipeCandidate(hi,2,7,0.5,false).
    */
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }

   public CharSequence word() {
      return this.word;
   }
}
