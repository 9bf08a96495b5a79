/*
 * Decides whether a candidate word can stand for a swipe and, if so, wraps it as a SwipeWord;
 * getSwipeWordIfLegal returns None at the first check that fails.
 */
package ginger.wordPrediction.swipe;

import ginger.b.aa;

import scala.None$;
import scala.Option;
import scala.Some;

public class SwipeCandidateFilter implements ISwipeCandidateFilter {

   private final IFirstLastFuzzyAnchorFilter fuzzyAnchorFilter;
   private final ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker;

   public SwipeCandidateFilter(final IFirstLastFuzzyAnchorFilter fuzzyAnchorFilter, final ICandidateIsContainedInPathChecker candidateIsContainedInPathChecker) {
      this.fuzzyAnchorFilter = fuzzyAnchorFilter;
      this.candidateIsContainedInPathChecker = candidateIsContainedInPathChecker;
   }

   public Option getSwipeWordIfLegal(final CharSequence candidate, final CharSequence normalizedCandidate, final AnchorSet anchors, final ISwipeInfo swipeInfo,
      final boolean fromPersonalVocab) {
      Option result;
      // Rejects text too short for the anchors: with 5 anchors, the normalized candidate needs at
      // least 4 characters.
      if (normalizedCandidate.length() < anchors.length() - 1) {
         result = None$.MODULE$;
      } else if (this.candidateIsContainedInPathChecker.contained(swipeInfo.path(), normalizedCandidate, true)) {
         // Reached only after the path-containment check passes; the fuzzy anchor check runs last,
         // also on the normalized text.
         final FuzzyAnchorFilterResult filterResult = this.fuzzyAnchorFilter.shouldKeepWord(normalizedCandidate, anchors, false);
         if (filterResult.shouldKeep()) {
            final CharSequence withoutFinalApostrophes = aa.a.c(normalizedCandidate);
            // Matched anchors are the anchor count minus the missing ones, so 6 anchors with 2
            // missing gives 4. The raw candidate and the flag are kept alongside the text returned
            // by aa.a.c.
            final SwipeWord word = new SwipeWord(withoutFinalApostrophes, filterResult.amountOfFuzzyAnchorsInMiddle(),
                  filterResult.amountOfMissingAnchors(), anchors.length() - filterResult.amountOfMissingAnchors(), filterResult.allAnchors(), candidate, fromPersonalVocab);
            result = new Some(word);
         } else {
            result = None$.MODULE$;
         }
      } else {
         result = None$.MODULE$;
      }

      return result;
   }
}
