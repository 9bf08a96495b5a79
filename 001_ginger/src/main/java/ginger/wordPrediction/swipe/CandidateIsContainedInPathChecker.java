/*
 * Checks whether the letters of inputWord occur in word in the same order, with gaps allowed. Each
 * letter is searched for starting just past the previous match. Non-letters, and a letter equal to
 * the one before it, are skipped. When insertingANewLetter is set, a keyboard neighbor of the
 * letter also counts as a match.
 */
package ginger.wordPrediction.swipe;

import ginger.text.StringPredicates;
import ginger.wordPrediction.spelling.IRelatedLetters;

import scala.Predef$;
import scala.collection.immutable.Set;

public class CandidateIsContainedInPathChecker implements ICandidateIsContainedInPathChecker {
   private final IRelatedLetters neighboringLetters;

   /**
    * True when the character at index repeats the one before it; index 0 never counts as a repeat.
    */
   private boolean isDoubleLetterCase(final int index, final CharSequence inputWord) {
      if (index == 0) {
         return false;
      } else {
         return inputWord.charAt(index - 1) == inputWord.charAt(index);
      }
   }

   private boolean wordContainedInPathInCorrectOrderRecursive(
           final CharSequence inputWord, final String word, final int charIndex, final int wordIndex, final boolean insertingANewLetter) {
      int charIndex1 = charIndex;
      int wordIndex1 = wordIndex;

      // Each letter of the input must be found in the word, in the same order
      while(true) {
         // Returns true once every input character has been consumed, so an empty inputWord is
         // always contained.
         if (charIndex1 >= inputWord.length()) {
            return true;
         }

         char c = inputWord.charAt(charIndex1);
         Set anchorPlusNeighbors;
         if (insertingANewLetter) {
            anchorPlusNeighbors = this.neighboringLetters.getCharPlusKeyboardNeighbors(c, this.neighboringLetters.getCharPlusKeyboardNeighbors$default$2());
         } else {
            anchorPlusNeighbors = (Set)Predef$.MODULE$.Set().apply(Predef$.MODULE$.wrapCharArray(new char[]{c}));
         }

         // Example: inputWord ball against word bxaxl matches b at 0, a at 2 and l at 4, and the
         // second l is skipped as a double letter, so the result is true.
         if (Character.isLetter(c) && !this.isDoubleLetterCase(charIndex1, inputWord)) {
            int indexOfLetter = StringPredicates.INSTANCE.indexOfInSet(word, anchorPlusNeighbors, wordIndex1, word.length() - 1);
            if (indexOfLetter == -1) {
               return false;
            }

            charIndex1 = charIndex1 + 1;
            wordIndex1 = indexOfLetter + 1;
         } else {
            charIndex1 = charIndex1 + 1;
         }
      }
   }

   public boolean contained(final String word, final CharSequence inputWord, final boolean insertingANewLetter) {
      return this.wordContainedInPathInCorrectOrderRecursive(inputWord, word, 0, 0, insertingANewLetter);
   }

   public CandidateIsContainedInPathChecker(final IRelatedLetters neighboringLetters) {
      this.neighboringLetters = neighboringLetters;
   }
}
