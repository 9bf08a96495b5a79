/*
 * Decides whether a candidate word holds the swipe anchors in order, matching each anchor or one
 * of its neighbors and allowing up to allowedMissingAnchors anchors not found. shouldKeepWord
 * hands a label and a closure to x.a.a; the closure picks the search window and runs the matcher.
 * The matcher walks the anchors left to right, and each search starts just after the previous
 * match. The result gives the keep flag, the fuzzy and missing counts and, when tracking is on,
 * the matched positions and letters.
 */
package ginger.wordPrediction.swipe;

import ginger.b.aa;
import ginger.b.x;

import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;

public class FuzzyAnchorFilter implements IFuzzyAnchorFilter {
   /**
    * Set to 1, so one missing anchor is tolerated and a second rejects the word.
    */
   private final int allowedMissingAnchors;

   public FuzzyAnchorFilter() {
      IFuzzyAnchorFilter$class.$init$(this);
      allowedMissingAnchors = 1;
   }

   public FuzzyAnchorFilterResult shouldKeepWord(CharSequence word, IndexedSeq anchors, boolean trackMatchedAnchors, boolean ignoreFirstLastCharacters) {
      return (FuzzyAnchorFilterResult) x.a.a("FuzzyAnchorFilter", new FuzzyAnchorFilter$$anonfun$shouldKeepWord$1(this, word, anchors, trackMatchedAnchors, ignoreFirstLastCharacters));
   }

   /**
    * Works as a loop in which the parameters hold the state: the current anchor, the position of
    * the last match, the counts and the matched list. It returns Empty() at the first miss that
    * comes once the missing budget is already used.
    */
   public FuzzyAnchorFilterResult ginger$wordPrediction$swipe$FuzzyAnchorFilter$$wordContainsAnchorsRecursive(CharSequence word, IndexedSeq anchors, int anchorIndex, int wordIdex, int lastWordIndex, int amountOfFuzzyAnchors, int amountOfMissingAnchors, IndexedSeq allAnchors, boolean trackMatchedAnchors) {
      while (anchorIndex != anchors.size()) {
         Anchor anchor = (Anchor) anchors.apply(anchorIndex);
         // The result is used as a word position, and -1 is treated as no match between wordIdex +
         // 1 and lastWordIndex.
         int foundAnchorIndex = aa.a.a(word, anchor.anchorPlusNeighbors(), wordIdex + 1, lastWordIndex);

         // A match is dropped when too few letters are left after it for the remaining anchors
         int remainingSlots = ((lastWordIndex - foundAnchorIndex) + allowedMissingAnchors()) - amountOfMissingAnchors;
         // Take lastWordIndex 5, a match at 4, an allowance of 1 and none missing: slots = 5 - 4 +
         // 1 - 0 = 2. With 3 anchors still to go, the match is discarded as a miss. A -1 result
         // gives large slots, so this check never triggers on it.
         int remainingAnchors = (anchors.size() - anchorIndex) - 1;

         if (remainingSlots < remainingAnchors) foundAnchorIndex = -1;

         if ((foundAnchorIndex == -1) && (amountOfMissingAnchors == allowedMissingAnchors())) return FuzzyAnchorFilterResult$.MODULE$.Empty();
         if (foundAnchorIndex > -1) {
            // When a neighbor letter matched, the next letter may be the exact anchor. The code
            // moves there only if slots strictly exceed the remaining anchors, because moving
            // right uses up one slot.
            int realAnchorIndex = getIndexOfBetterAnchorIfExists(word, foundAnchorIndex, anchor.char_());
            if ((realAnchorIndex != -1) && (remainingSlots > remainingAnchors)) foundAnchorIndex = realAnchorIndex;

            // This is decided after any shift, so a match moved onto the exact anchor letter is
            // not counted as fuzzy.
            boolean fuzzyAnchor = word.charAt(foundAnchorIndex) != anchor.char_();
            if (trackMatchedAnchors) {
               // Records the word's actual letter at the matched position, not the anchor's
               // letter, and uses Anchor's default values for its other two arguments.
               allAnchors = (IndexedSeq) allAnchors.$colon$plus(new Anchor(foundAnchorIndex, word.charAt(foundAnchorIndex), Anchor$.MODULE$.$lessinit$greater$default$3(), Anchor$.MODULE$.$lessinit$greater$default$4()), IndexedSeq$.MODULE$.canBuildFrom());
            } else {
               // Without tracking, the list is reset to empty on every match, so the result
               // carries no positions.
               allAnchors = package$.MODULE$.Vector().empty();
            }
            // For a doubled letter the next search skips the second copy. In "hello" a match at 2
            // sets wordIdex to 3, so the next anchor is searched from 4.
            wordIdex = (isDoubleLetterCase(foundAnchorIndex, word)) ? foundAnchorIndex + 1 : foundAnchorIndex;
            anchorIndex++;
            amountOfFuzzyAnchors = (fuzzyAnchor) ? (amountOfFuzzyAnchors + 1) : amountOfFuzzyAnchors;
         } else {
            // A miss leaves wordIdex where it was, so the next anchor is searched from the same
            // place.
            anchorIndex++;
            amountOfMissingAnchors++;
         }
      }
      // The word is kept: every anchor matched or was missed within the allowance.
      return new FuzzyAnchorFilterResult(true, amountOfFuzzyAnchors, amountOfMissingAnchors, allAnchors);
   }

   public int allowedMissingAnchors() {
      return allowedMissingAnchors;
   }

   /**
    * Returns -1 if the letter found already equals the anchor or is the last character. Otherwise
    * it skips non-letters and checks only the next letter. In "don't", a neighbor match at 'n' (2)
    * with anchor 't' skips the apostrophe and returns 4.
    */
   private int getIndexOfBetterAnchorIfExists(CharSequence word, int anchorFoundIndex, char anchorCharacter) {
      if ((word.charAt(anchorFoundIndex) == anchorCharacter) || (anchorFoundIndex == (word.length() - 1))) return -1;

      for (int i = anchorFoundIndex + 1; i < word.length(); i++) {
         char c = word.charAt(i);
         if (Character.isLetter(c)) return (c == anchorCharacter) ? i : -1;
      }
      return -1;
   }

   private boolean isDoubleLetterCase(int candidateIndex, CharSequence candidate) {
      // The end check keeps charAt from reading past the word's last character.
      return (candidateIndex != (candidate.length() - 1)) && (candidate.charAt(candidateIndex) == candidate.charAt(candidateIndex + 1));
   }

   public int ginger$wordPrediction$swipe$FuzzyAnchorFilter$$getFirstWordIndex(boolean ignoreFirstLastCharacters, CharSequence word) {
      // With the flag set, the search skips the first letter, and the second as well if it repeats
      // the first: "cat" gives 1 and "aardvark" gives 2. The flag needs at least two characters.
      return (ignoreFirstLastCharacters) ? (((word.charAt(0) == word.charAt(1))) ? 2 : 1) : 0;
   }

   public int ginger$wordPrediction$swipe$FuzzyAnchorFilter$$getLastWordIndex(boolean ignoreFirstLastCharacters, CharSequence word) {
      // This mirrors the start: "cat" gives 1 and "all" gives 0 because its last two letters
      // match. Without the flag the end is length - 1.
      return (ignoreFirstLastCharacters) ? ((word.charAt(word.length() - 1) != word.charAt(word.length() - 2)) ? word.length() - 2 : word.length() - 3) : word.length() - 1;
   }
}
