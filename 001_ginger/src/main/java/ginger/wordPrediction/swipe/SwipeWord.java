/*
 * Immutable record of one recognized swipe word: its normalized and original forms, three anchor
 * counts, the full anchor sequence, and whether it came from the personal vocabulary. Equality and
 * hashing cover all seven fields. The Product methods expose the fields by position in constructor
 * order, and toString follows the same order.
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

public class SwipeWord implements Product, Serializable {
   /**
    * equals compares this field through the object's own equals, so a String and a StringBuilder
    * holding the same characters are not equal.
    */
   private final CharSequence normalizedWord;
   private final int amountOfFuzzyAnchorsInMiddle;
   private final int amountOfMissingAnchors;
   private final int numOfMatchingAnchors;
   private final IndexedSeq allAnchors;
   private final CharSequence originalWord;
   private final boolean fromPersonalVocab;

   public SwipeWord(CharSequence normalizedWord, int amountOfFuzzyAnchorsInMiddle, int amountOfMissingAnchors, int numOfMatchingAnchors, IndexedSeq allAnchors, CharSequence originalWord, boolean fromPersonalVocab) {
      this.normalizedWord = normalizedWord;
      this.amountOfFuzzyAnchorsInMiddle = amountOfFuzzyAnchorsInMiddle;
      this.amountOfMissingAnchors = amountOfMissingAnchors;
      this.numOfMatchingAnchors = numOfMatchingAnchors;
      this.allAnchors = allAnchors;
      this.originalWord = originalWord;
      this.fromPersonalVocab = fromPersonalVocab;
      Product$class.$init$(this);
   }

   public CharSequence normalizedWord() {
      return this.normalizedWord;
   }

   public int amountOfFuzzyAnchorsInMiddle() {
      return this.amountOfFuzzyAnchorsInMiddle;
   }

   public int amountOfMissingAnchors() {
      return this.amountOfMissingAnchors;
   }

   public int numOfMatchingAnchors() {
      return this.numOfMatchingAnchors;
   }

   public IndexedSeq allAnchors() {
      return this.allAnchors;
   }

   public CharSequence originalWord() {
      return this.originalWord;
   }

   public boolean fromPersonalVocab() {
      return this.fromPersonalVocab;
   }

   @Override
   public boolean canEqual(Object other) {
      return other instanceof SwipeWord;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SwipeWord) {
            SwipeWord word = (SwipeWord) other;
            CharSequence thisNormalized = this.normalizedWord();
            CharSequence otherNormalized = word.normalizedWord();
            // Fields are checked in constructor order, and checking stops at the first mismatch. A
            // reference field passes when both sides are null or when they are equal.
            if ((thisNormalized == null ? otherNormalized == null : thisNormalized.equals(otherNormalized))
                  && this.amountOfFuzzyAnchorsInMiddle() == word.amountOfFuzzyAnchorsInMiddle()
                  && this.amountOfMissingAnchors() == word.amountOfMissingAnchors()
                  && this.numOfMatchingAnchors() == word.numOfMatchingAnchors()) {
               IndexedSeq thisAnchors = this.allAnchors();
               IndexedSeq otherAnchors = word.allAnchors();
               // The anchor sequences are compared with the sequence's own equals, so two
               // sequences with the same elements in the same order match.
               if (thisAnchors == null ? otherAnchors == null : thisAnchors.equals(otherAnchors)) {
                  CharSequence thisOriginal = this.originalWord();
                  CharSequence otherOriginal = word.originalWord();
                  if ((thisOriginal == null ? otherOriginal == null : thisOriginal.equals(otherOriginal))
                        && this.fromPersonalVocab() == word.fromPersonalVocab() && word.canEqual(this)) {
                     return true;
                  }
               }
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Each field is mixed into the running hash in constructor order, starting from a fixed
      // seed. The boolean contributes one of two fixed constants, one for true and one for false,
      // and the finalize step takes the field count 7. Because equals compares exactly these
      // fields, equal words produce equal hashes.
      return Statics.finalizeHash(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(Statics.mix(-889275714, Statics.anyHash(this.normalizedWord())),
            this.amountOfFuzzyAnchorsInMiddle()), this.amountOfMissingAnchors()), this.numOfMatchingAnchors()),
            Statics.anyHash(this.allAnchors())), Statics.anyHash(this.originalWord())), this.fromPersonalVocab() ? 1231 : 1237), 7);
   }

   @Override
   public int productArity() {
      return 7;
   }

   @Override
   public Object productElement(int index) {
      // The three int fields share one boxing step after the switch. Reference fields return
      // directly, and the boolean is boxed in its own case. For example, index 2 returns
      // amountOfMissingAnchors as a boxed Integer, while 7 or -1 throw with the index as the
      // message.
      int intElement;
      switch (index) {
         case 0:
            return this.normalizedWord();
         case 1:
            intElement = this.amountOfFuzzyAnchorsInMiddle();
            break;
         case 2:
            intElement = this.amountOfMissingAnchors();
            break;
         case 3:
            intElement = this.numOfMatchingAnchors();
            break;
         case 4:
            return this.allAnchors();
         case 5:
            return this.originalWord();
         case 6:
            return BoxesRunTime.boxToBoolean(this.fromPersonalVocab());
         default:
            throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
      }
      return BoxesRunTime.boxToInteger(intElement);
   }

   @Override
   public Iterator productIterator() {
      return ScalaRunTime$.MODULE$.typedProductIterator(this);
   }

   @Override
   public String productPrefix() {
      return "SwipeWord";
   }

   @Override
   public String toString() {
      return ScalaRunTime$.MODULE$._toString(this);
   }
}
