/*
 * Decides whether a candidate word survives the anchor check. Only the middle anchors go to an
 * inner fuzzy filter, and the end anchors are handled separately. In strict mode it builds anchors
 * for the word's first and last characters and appends them to the inner result's anchors when the
 * word is kept.
 */
package ginger.wordPrediction.swipe;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.package$;

public class FirstAndLastFuzzyAnchorFilter implements IFirstLastFuzzyAnchorFilter {
   private final IFuzzyAnchorFilter innerFilter;

   @Override
   public FuzzyAnchorFilterResult shouldKeepWord(final CharSequence inputWord, final AnchorSet anchors, final boolean strict) {
      package$ scalaPackage = package$.MODULE$;

      IndexedSeq endAnchors;
      // Strict mode reads the first and last characters before any length check, so an empty
      // inputWord throws here; for a one-letter word both end anchors sit at index 0.
      if (strict) {
         endAnchors = (IndexedSeq)scalaPackage.IndexedSeq().apply(Predef$.MODULE$.wrapRefArray((Object[])(new Anchor[]{new Anchor(0, inputWord.charAt(0), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4()), new Anchor(inputWord.length() - 1, inputWord.charAt(inputWord.length() - 1), Anchor$.MODULE$.apply$default$3(), Anchor$.MODULE$.apply$default$4())})));
      } else {
         endAnchors = scalaPackage.Vector().empty();
      }

      FuzzyAnchorFilterResult result;
      // A single-letter word is always rejected. With fewer than three anchors there is no middle
      // to check, so the word is kept with zero counts.
      if (inputWord.length() == 1) {
         result = new FuzzyAnchorFilterResult(false, 0, 0, endAnchors);
      } else if (anchors.length() < 3) {
         result = new FuzzyAnchorFilterResult(true, 0, 0, endAnchors);
      } else {
         FuzzyAnchorFilterResult middleAnchorCheck = this.innerFilter.shouldKeepWord(inputWord, anchors.withoutFirstAndLast(), strict, true);
         if (middleAnchorCheck.shouldKeep()) {
            IndexedSeq allAnchors;
            if (strict) {
               allAnchors = (IndexedSeq)middleAnchorCheck.allAnchors().$plus$plus(endAnchors, IndexedSeq$.MODULE$.canBuildFrom());
            } else {
               allAnchors = package$.MODULE$.Vector().empty();
            }

            result = new FuzzyAnchorFilterResult(true, middleAnchorCheck.amountOfFuzzyAnchorsInMiddle(), middleAnchorCheck.amountOfMissingAnchors(), allAnchors);
         } else {
            // When the inner filter rejects the word, its result is passed back unchanged and no
            // end anchors are added.
            result = middleAnchorCheck;
         }
      }

      return result;
   }

   public FirstAndLastFuzzyAnchorFilter(final IFuzzyAnchorFilter innerFilter) {
      this.innerFilter = innerFilter;
      IFirstLastFuzzyAnchorFilter$class.$init$(this);
   }
}
